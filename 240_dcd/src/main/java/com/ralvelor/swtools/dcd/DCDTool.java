/*
 * Registers the DCD tool with the tool framework: it always reports itself up to date, leaves
 * processor support to the DCD controller's check of the common configuration, and supplies a new
 * storage object for its settings.
 */
package com.ralvelor.swtools.dcd;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.dcd.StorageDCDTool;
import com.ralvelor.swtools.utils.tools.ITool;

public class DCDTool implements ITool {

    /** @see com.ralvelor.swtools.utils.tools.ITool#getToolId() */
    @Override
    public @NonNull String getToolId() {
        return "DCD";
    }

    /** @see com.ralvelor.swtools.utils.tools.ITool#isUpdated(com.ralvelor.swtools.provider.configuration.ISharedConfiguration) */
    @Override
    public boolean isUpdated(@NonNull ISharedConfiguration sharedConfig) {
        // Always reports updated, so callers never wait on this tool; waitUntilUpdated also
        // returns true at once.
        return true;
    }

    /** @see com.ralvelor.swtools.utils.tools.ITool#waitUntilUpdated(com.ralvelor.swtools.provider.configuration.ISharedConfiguration) */
    @Override
    public boolean waitUntilUpdated(@NonNull ISharedConfiguration sharedConfig) {
        return true;
    }

    /** @see com.ralvelor.swtools.utils.tools.ITool#isProcessorSupported(com.ralvelor.swtools.provider.configuration.ISharedConfiguration) */
    @Override
    public boolean isProcessorSupported(@NonNull ISharedConfiguration sharedConfig) {
        // Only the controller singleton decides support, judging from the common part of the
        // shared configuration.
        return DCDController.getInstance().isMcuSupported(sharedConfig.getCommonConfig());
    }

    /** @see com.ralvelor.swtools.utils.tools.ITool#createStorageTool(com.ralvelor.swtools.provider.configuration.ISharedConfiguration) */
    @Override
    public @NonNull StorageTool createStorageTool(@NonNull ISharedConfiguration sharedConfig) {
        // Precondition: the shared configuration holds no DCD storage yet; with assertions
        // enabled, a call when one exists throws AssertionError.
        assert (sharedConfig.getTools().getDCDTool() == null);
        return new StorageDCDTool();
    }

}
