package com.ralvelor.swtools.utils.view;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Provides content for a shared view
 * 
 *
 */
public interface IViewContentProvider {

	/**
	 * Must never return null.
	 */
	@NonNull Object getContent();

}
