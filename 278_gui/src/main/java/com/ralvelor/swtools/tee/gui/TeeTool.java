/*
 * Plugs the TEE feature into the generic tool framework. Support checks, update status and code
 * generation are delegated to the singleton TeeController, and each call creates a new TEE storage
 * entry.
 */
package com.ralvelor.swtools.tee.gui;

import com.ralvelor.swtools.codemanager.ICodeGenerator;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.StorageTools;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeTool;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.utils.tools.ITool;

public class TeeTool implements ITool {

    /**
     * Held per instance, although every instance gets the same singleton.
     */
    private TeeController controller = TeeController.getInstance();

    @Override
    public String getToolId() {
        return "TEE"; //$NON-NLS-1$
    }

    @Override
    public boolean isProcessorSupported(ISharedConfiguration sharedConfig) {
        // The MCU check is static and depends only on the shared common configuration.
        return TeeController.isMcuSupported(sharedConfig.getCommonConfig());
    }

    @Override
    public boolean isUpdated(ISharedConfiguration sharedConfig) {
        return controller.isUpdated();
    }

    @Override
    public boolean waitUntilUpdated(ISharedConfiguration sharedConfig) {
        return controller.waitUntilUpdated();
    }

    @Override
    public StorageTool createStorageTool(ISharedConfiguration sharedConfig) {
        StorageTools tools = sharedConfig.getTools();
        // Callers must create the TEE storage tool only once per shared configuration.
        assert tools.getTeeTool() == null;
        return new StorageTeeTool();
    }

    @Override
    public boolean isFunctionalGroupSupported() {
        return true;
    }

    @Override
    public @Nullable ICodeGenerator getCodeGenerator() {
        // The controller itself serves as the code generator.
        return controller;
    }

}
