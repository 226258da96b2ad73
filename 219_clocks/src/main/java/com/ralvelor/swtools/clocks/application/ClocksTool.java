/*
 * Plugs the clocks tool into the tool framework under the id "Clocks". A processor counts as
 * supported only when the shared configuration yields an MCU descriptor that
 * ProcessorFilterForClocksTool accepts. The tool always reports itself as up to date. It creates
 * an empty clock storage on request, and the UiController singleton serves as its code generator.
 */
package com.ralvelor.swtools.clocks.application;

import com.ralvelor.swtools.clocks.data.McuDescriptor;
import com.ralvelor.swtools.clocks.resources.ProcessorFilterForClocksTool;
import com.ralvelor.swtools.clocks.ui.UiController;
import com.ralvelor.swtools.codemanager.ICodeGenerator;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksTool;
import com.ralvelor.swtools.utils.tools.ITool;

public class ClocksTool implements ITool {

    @Override
    public @NonNull String getToolId() {
        return "Clocks"; //$NON-NLS-1$
    }

    @Override
    public boolean isProcessorSupported(@NonNull ISharedConfiguration config) {
        McuDescriptor mcuDesc = McuDescriptor.fromSharedConfig(config.getCommonConfig());
        // A null descriptor, meaning no MCU could be derived from the common config, reports the
        // processor as unsupported.
        if (mcuDesc != null && ProcessorFilterForClocksTool.isSupported(mcuDesc)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isUpdated(@NonNull ISharedConfiguration sharedConfig) {
        // Always up to date, so callers never have to wait.
        return true;
    }

    @Override
    @SuppressWarnings("null")
    public boolean waitUntilUpdated(@NonNull ISharedConfiguration sharedConfig) {
        return true;
    }

    @SuppressWarnings({"static-method" })
    @Override
    public @NonNull StorageTool createStorageTool(@NonNull ISharedConfiguration sharedConfig) {
        // Precondition: called only while the shared configuration has no clock storage yet; with
        // assertions enabled, a second call fails.
        assert sharedConfig.getTools().getClock() == null;
        return new StorageClocksTool();
    }

    @Override
    public boolean isFunctionalGroupSupported() {
        return true;
    }


    @Override
    public @Nullable ICodeGenerator getCodeGenerator() {
        return UiController.getInstance();
    }

}
