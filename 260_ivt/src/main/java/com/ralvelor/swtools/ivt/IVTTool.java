/*
 * Plugs the IVT tool into the tool framework. It reports its id, always claims to be up to date,
 * asks the IVTController singleton whether the configuration's MCU is supported and creates new
 * IVT storage on request.
 */
package com.ralvelor.swtools.ivt;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTTool;
import com.ralvelor.swtools.utils.tools.ITool;

public class IVTTool implements ITool{

	
	
	@Override
	public @NonNull String getToolId() {
		return "IVT"; //$NON-NLS-1$
	}

	@Override
	public boolean isUpdated(@NonNull ISharedConfiguration configuration) {
		// Returns true without inspecting the configuration, and waitUntilUpdated does the same,
		// so callers never wait on this tool.
		return true;
	}

	@Override
	public boolean waitUntilUpdated(@NonNull ISharedConfiguration configuration) {
		return true;
	}

	@Override
	public boolean isProcessorSupported(@NonNull ISharedConfiguration configuration) {
		return IVTController.getInstance().isMcuSupported(configuration.getCommonConfig());
	}

	@Override
	public @NonNull StorageTool createStorageTool(@NonNull ISharedConfiguration sharedConfig) {
		// Precondition: the shared configuration holds no IVT storage yet; this is checked only
		// when assertions are enabled.
		assert(sharedConfig.getTools().getIVTTool()==null);
		return new StorageIVTTool();
	}

	/**
	 * The IVT configuration is one per image, not split into functional groups.
	 */
	@Override
	public boolean isFunctionalGroupSupported() {
		return false;
	}


}
