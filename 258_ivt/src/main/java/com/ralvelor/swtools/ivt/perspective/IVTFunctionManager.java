/*
 * Supplies the IVT tool's function manager: it gives the base manager the IVT controller, the
 * change constant and the tool-disabled message, and fetches the IVT storage tool from shared
 * configuration.
 */
package com.ralvelor.swtools.ivt.perspective;

import com.ralvelor.swtools.bootimage.toolbar.ABootFunctionManager;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.ivt.IVTConstants;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;

/**
 * IVT tool function manager class.
 */
public class IVTFunctionManager extends ABootFunctionManager {

    /**
     * Constructor
     */
    public IVTFunctionManager() {
        super(IVTController.getInstance(), IVTConstants.CHANGE, Messages.Controller_ToolDisabled);
    }

    @Override
    public @Nullable StorageTool getStorageTool() {
        // Looked up on every call from the platform's shared configuration singleton instead of
        // being kept in a field.
        return SWToolsPlatform.getSharedConfigurationSingleton().getTools().getIVTTool();
    }
}
