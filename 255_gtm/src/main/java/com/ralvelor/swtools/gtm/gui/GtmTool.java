package com.ralvelor.swtools.gtm.gui;

import com.ralvelor.swtools.codemanager.ICodeGenerator;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.gtm.controller.GtmController;
import com.ralvelor.swtools.gtm.model.mcu.ProcessorFilterForGTM;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.StorageTools;
import com.ralvelor.swtools.provider.configuration.storage.gtm.StorageGtmTool;
import com.ralvelor.swtools.utils.tools.ITool;

/**
 * Main class of the GTM tool. It is used both as an extension point for
 * enabling the GTM tool in the common configuration provider and as a main
 * place for accessing other GTM tool specific services (like code generation).
 *
 */
public class GtmTool implements ITool {

	@Override
	public @NonNull String getToolId() {
		return "GTM";
	}

	@Override
	public boolean isProcessorSupported(final @NonNull ISharedConfiguration sharedConfig) {
		return ProcessorFilterForGTM.isSupported(sharedConfig.getCommonConfig());
	}

	@Override
	public boolean isUpdated(final @NonNull ISharedConfiguration sharedConfig) {
		// The tool counts as up to date exactly when the generated code is not dirty.
		return !GtmController.getInstance().isCodeDirty();
	}

	@Override
	public boolean waitUntilUpdated(final @NonNull ISharedConfiguration sharedConfig) {
		final GtmController controller = GtmController.getInstance();
		// Waits for regeneration only when code preview is enabled; otherwise it reports updated
		// at once.
		if (sharedConfig.getPreferences().isCodePreviewEnabled()) {
			return controller.waitUntilRegenerated();
		}
		return true;
	}

	@Override
	public @NonNull StorageTool createStorageTool(final @NonNull ISharedConfiguration sharedConfig) {
		final StorageTools stTools = sharedConfig.getTools();
		// Precondition: the configuration must not already hold a GTM storage tool.
		assert (stTools.getGtmTool() == null);
		return new StorageGtmTool();
	}
	
	@Override
	public boolean isFunctionalGroupSupported() {
		return false;
	}
	
	@Override
	public @Nullable ICodeGenerator getCodeGenerator() {
		// The controller itself serves as the code generator.
		return GtmController.getInstance();
	}
	
}
