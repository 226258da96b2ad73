package com.ralvelor.swtools.quadspi.perspective;

import com.ralvelor.swtools.common.uct.toolbar.AUctFunctionManager;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.quadspi.Messages;
import com.ralvelor.swtools.quadspi.QuadSPIConstants;
import com.ralvelor.swtools.quadspi.controller.QuadSPIController;

/**
 * Manage all QuadSPI actions objects in the UI.
 * Enable or Disable the actions depending on the activation of the corresponding QuadSPI tool.
 */
public class QuadSpiFunctionManager extends AUctFunctionManager {

    /**
     * Constructor with default actions.
     */
    public QuadSpiFunctionManager() {
        // Binds the actions to the controller singleton that exists when this manager is created.
        super(QuadSPIController.getInstance(), QuadSPIConstants.CHANGE, Messages.Msg_ToolDisable);
    }

    /**
     * Returns the storage tool related to the current actions manager.
     * The tool will be necessary to check if the tool is active or not.
     */
    public @Nullable StorageTool getStorageTool() {
        // May be null. The base class uses this tool to decide whether the actions are enabled.
        return SWToolsPlatform.getSharedConfigurationSingleton().getTools().getQuadSPITool();
    }
}
