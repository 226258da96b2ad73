/*
 * Registers the eFUSE tool with the tool framework. It reports its id, leaves processor support to
 * ProcessorFilterForEfuse, reports itself as always updated, turns off functional groups and uses
 * the controller singleton as its code generator.
 */
package com.ralvelor.swtools.efuse.gui;

import com.ralvelor.swtools.codemanager.ICodeGenerator;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.efuse.controller.EfuseController;
import com.ralvelor.swtools.efuse.model.mcu.ProcessorFilterForEfuse;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.StorageTools;
import com.ralvelor.swtools.provider.configuration.storage.efuse.StorageEfuseTool;
import com.ralvelor.swtools.utils.tools.ITool;

public class EfuseTool implements ITool {

	public EfuseTool() {
	}

	@Override
	public String getToolId() {
		return "eFUSE";
	}

	@Override
	public boolean isProcessorSupported(ISharedConfiguration sharedConfig) {
		return ProcessorFilterForEfuse.isSupported(sharedConfig.getCommonConfig());
	}

	@Override
	public boolean isUpdated(ISharedConfiguration sharedConfig) {
		// Always true, so callers never treat this tool as out of date.
		return true;
	}

	@Override
	public boolean waitUntilUpdated(ISharedConfiguration sharedConfig) {
		// Returns true at once, without waiting.
		return true;
	}

	@Override
	public StorageTool createStorageTool(ISharedConfiguration sharedConfig) {
		StorageTools tools = sharedConfig.getTools();
		// The check that the shared configuration has no eFUSE storage tool yet runs only when
		// Java assertions are enabled.
		assert (tools.getEfuseTool() == null);
		return new StorageEfuseTool();
	}

	@Override
	public boolean isFunctionalGroupSupported() {
		return false;
	}

	@Override
	public @Nullable ICodeGenerator getCodeGenerator() {
		return EfuseController.getInstance();
	}

}
