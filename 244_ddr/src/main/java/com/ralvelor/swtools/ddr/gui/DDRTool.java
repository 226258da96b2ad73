/*
 * Describes the DDR tool to the tool framework under the id "DDR". It reports the configuration as
 * always up to date, delegates processor support to DataDirectoryForDDR, declares no
 * functional-group support and creates a fresh StorageDDRTool for storage.
 */
package com.ralvelor.swtools.ddr.gui;

import com.ralvelor.swtools.ddr.model.DataDirectoryForDDR;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.ddr.StorageDDRTool;
import com.ralvelor.swtools.utils.tools.ITool;

/**
 * Implementation of {@link ITool} interface for {@link DDRTool}.
 *
 */
public class DDRTool implements ITool {

	@Override
	public String getToolId() {
		return "DDR"; //$NON-NLS-1$
	}

	@Override
	public boolean isUpdated(ISharedConfiguration configuration) {
		return true;
	}

	/**
	 * Returns true immediately without waiting, consistent with isUpdated.
	 */
	@Override
	public boolean waitUntilUpdated(ISharedConfiguration configuration) {
		return true;
	}

	@Override
	public boolean isProcessorSupported(ISharedConfiguration configuration) {
		return DataDirectoryForDDR.isSupported(configuration.getCommonConfig());
	}

	@Override
	public boolean isFunctionalGroupSupported() {
		return false;
	}

	@Override
	public StorageTool createStorageTool(ISharedConfiguration sharedConfig) {
		// Precondition: the configuration must not already hold a DDR storage tool, so calling
		// this twice for the same configuration throws.
		if (sharedConfig.getTools().getDDRTool() != null) {
			throw new IllegalArgumentException("DDRTool object should be null"); //$NON-NLS-1$
		}
		return new StorageDDRTool();
	}
}
