package com.ralvelor.swtools.utils.view;

/**
 * Manager refreshing the content of a view
 * 
 */
public interface IViewRefreshManager {

	/**
	 * Method called in case of content refreshment
	 */
	public void refresh();

}
