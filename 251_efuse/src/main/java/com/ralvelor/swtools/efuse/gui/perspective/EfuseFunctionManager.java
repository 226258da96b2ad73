/*
 * Connects the eFuse controller to the shared toolbar function machinery. The tool entry comes
 * from the eFuse part of the platform's shared configuration.
 */
package com.ralvelor.swtools.efuse.gui.perspective;

import com.ralvelor.swtools.common.uct.toolbar.AUctFunctionManager;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.efuse.controller.EfuseController;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;

public class EfuseFunctionManager extends AUctFunctionManager {

	public EfuseFunctionManager() {
		super(EfuseController.getInstance(), 4, "eFuse tool is disabled.");
	}

	/**
	 * This may return null when the shared configuration has no eFuse tool entry, so callers must
	 * handle that case.
	 */
	@Override
	public @Nullable StorageTool getStorageTool() {
		return SWToolsPlatform.getSharedConfigurationSingleton().getTools().getEfuseTool();
	}
}
