package com.ralvelor.swtools.clocks.ui;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.utils.view.ToolView;

/**
 * Add on for Clocks tool.
 * <p>
 * These plugins provide own view to extend clocks tool functionality.
 *
 */
public interface IClocksAddon {
	
	/**
	 * Create clock addon's view
	 * 
	 * @return the {@link ToolView} object which implements addon's view and functionality
	 */
	public @NonNull ToolView getView();
	
	/**
	 * Get clocks addon's ID
	 * 
	 * @return ID {@link String} clocks addon's identification for show/hide clocks addon's view from more options menu
	 */
	public @NonNull String getId();
}
