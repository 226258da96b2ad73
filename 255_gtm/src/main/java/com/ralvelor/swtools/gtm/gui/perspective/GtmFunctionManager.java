/*
 * Supplies the GTM controller singleton, a numeric setting and a disabled-tool message to the
 * shared toolbar function manager, and looks up the GTM storage tool in the platform's shared
 * configuration.
 */
package com.ralvelor.swtools.gtm.gui.perspective;

import com.ralvelor.swtools.common.uct.toolbar.AUctFunctionManager;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.gtm.controller.GtmController;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;

/**
 * GTM-specific function manager.
 *
 */
public class GtmFunctionManager extends AUctFunctionManager
{
	/**
	 * Constructor.
	 */
	@SuppressWarnings("null")
	public GtmFunctionManager()
	{
		super(GtmController.getInstance(),
				4,
				"GTM tool is disabled.");
	}

	@Override
	public @Nullable StorageTool getStorageTool()
	{
		// Looked up again on each call rather than cached; the result is nullable, so callers must
		// handle a missing GTM tool entry.
		return SWToolsPlatform.getSharedConfigurationSingleton().getTools().getGtmTool();
	}
}
