/*
 * Plugs the IVT tool into the tool framework. It reports a fixed id, treats its configuration as
 * always up to date, and hands processor-support checks and code generation to the IVTController
 * singleton.
 */
package com.ralvelor.swtools.ivt;

import com.ralvelor.swtools.codemanager.ICodeGenerator;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTTool;
import com.ralvelor.swtools.utils.tools.ITool;

public class IVTTool implements ITool{

	@Override
	public @NonNull String getToolId() {
		return "IVT";
	}

	@Override
	public boolean isUpdated(@NonNull ISharedConfiguration configuration) {
		// no update required
		return true;
	}

	@Override
	public boolean waitUntilUpdated(@NonNull ISharedConfiguration configuration) {
		// Returns at once without waiting, matching isUpdated, which always reports true.
		return true;
	}

	@Override
	public boolean isProcessorSupported(@NonNull ISharedConfiguration configuration) {
		// Support is decided by the controller from the common configuration and the "ivt_model"
		// key.
		return IVTController.getInstance().isMcuSupported(configuration.getCommonConfig(),"ivt_model");
	}

	@Override
	public @NonNull StorageTool createStorageTool(@NonNull ISharedConfiguration sharedConfig) {
		// Precondition: storage is created only while the shared configuration holds no IVT tool
		// yet; this is enforced only when assertions are enabled.
		assert sharedConfig.getTools().getIVTTool() == null;
		return new StorageIVTTool();
	}

	@Override
	public boolean isFunctionalGroupSupported() {
		return false;
	}

	@Override
	public @Nullable ICodeGenerator getCodeGenerator() {
		// The controller itself also acts as the code generator.
		return IVTController.getInstance();
	}

	
}
