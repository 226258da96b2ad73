package com.ralvelor.swtools.gtm.gui.perspective;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.utils.toolbar.IFunctionManager;
import com.ralvelor.swtools.utils.toolbar.IToolbarContentProvider;

/**
 * This class holds the commands for the GTM tool's toolbar entries.
 */
public class GtmToolbarContentProvider implements IToolbarContentProvider {
		
    // The functions for the toolbar.
	private GtmFunctionManager gtmToolbarManager;
	
	/**
	 * Constructor, creates the actual toolbar-content
	 */
	public GtmToolbarContentProvider()
	{
		// Created once in the constructor, so getFunctionManager never returns null and always
		// returns the same manager.
		this.gtmToolbarManager = new GtmFunctionManager();
	}

	/**
	 * Get the function manager used by this tool.
	 * @return Function manager.
	 */
	@SuppressWarnings("null")
	public @NonNull IFunctionManager getFunctionManager()
	{
		return gtmToolbarManager;
	}
}
