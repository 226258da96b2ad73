package com.ralvelor.swtools.utils.view;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Handler that holds a refresh manager of a view
 * 
 */
public interface IViewRefreshManagerHandler {

	/**
	 * Set the IViewRefreshManager for this handler
	 * 
	 * @param mgr IViewRefreshManager
	 */
	public void setRefreshManager(@NonNull IViewRefreshManager mgr);

	/**
	 * This method is called when showing handler
	 */
	public void create();

	/**
	 * This method is called when removing handler
	 */
	public void dispose();

}
