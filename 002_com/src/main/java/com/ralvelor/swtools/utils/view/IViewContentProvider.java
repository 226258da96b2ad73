package com.ralvelor.swtools.utils.view;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Interface for providing content to views.
 *
 */
public interface IViewContentProvider {

	/**
	 * 
	 * @return the content of the view. 
	 */
	public @NonNull Object getContent();
	
}
