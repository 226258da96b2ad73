/*
 * Presents the DDR tool to the function toolbar as one fixed function that cannot be edited. The
 * function list is always empty and the maximum is zero. The working, create and copy methods each
 * return the same toolFunction instance. The mutating overrides do nothing. The function's name,
 * description and error all come from the controller's current state, and the constructor
 * subscribes to a controller event that refreshes the function bar so this text is read again.
 * Storage comes from the shared platform configuration.
 */
package com.ralvelor.swtools.ddr.perspective;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ddr.Messages;
import com.ralvelor.swtools.ddr.controller.DDRController;
import com.ralvelor.swtools.periphs.model.data.mcu.EmptyMcu;
import com.ralvelor.swtools.periphs.model.data.mcu.IMcu;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.utils.dialog.ToolFunctionModification;
import com.ralvelor.swtools.utils.toolbar.AFunctionManager;
import com.ralvelor.swtools.utils.tools.IToolFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * Function manager for DDRTool.
 *
 * #getFunctions will always return empty list. #getWorkingFunction will always return
 * a single function {@link DDRToolFunction}. Overrides are done in the most handling methods with
 * a do-nothing implementation.
 */
public class DDRFunctionManager extends AFunctionManager {

    /**
     * Stateless shared instance. Because every accessor returns this object, identity comparisons
     * against the working function always succeed.
     */
    private final DDRToolFunction toolFunction = new DDRToolFunction();

    public DDRFunctionManager() {
        // Each matching controller event calls updateFunctionBar, which picks up status changes
        // such as the MCU or the on state.
        DDRController.getInstance().addListener(161, event -> updateFunctionBar());
    }

    @Override
    public int getMaxToolFunctions() {
        // Together with the empty getFunctions, this means no user-managed functions exist for
        // this tool.
        return 0;
    }

    @Override
    public List<? extends IToolFunction> getFunctions() {
        // A new list on each call, so a caller that modifies it changes nothing here.
        return new ArrayList<>();
    }

    @Override
    public IToolFunction getWorkingFunction() {
        return toolFunction;
    }

    @Override
    public boolean removeFunction(IToolFunction function) {
        return false;
    }

    @Override
    public void setWorkingFunction(IToolFunction function) {
    }

    @Override
    public void update(List<ToolFunctionModification> toolFunctions) {
    }

    @Override
    public void setCalledFromDefaultInit(IToolFunction function, boolean called) {
    }

    @Override
    public boolean allowMultipleCallFromInit() {
        return false;
    }

    @Override
    public boolean isToolSpecificPropertiesValid(ToolFunctionModification function, List<ToolFunctionModification> functions) {
        // Rejects every modification, whatever the input.
        return false;
    }

    @Override
    public String getReservedFunctionName() {
        return "";
    }

    @Override
    public IToolFunction createNewFunction(String functionName) {
        // Ignores functionName and hands back the single shared function.
        return toolFunction;
    }

    @Override
    public String getDefaultFunctionName() {
        return "";
    }

    @Override
    public @NonNull IToolFunction copyFunction(ToolFunctionModification functionToCopy) {
        return toolFunction;
    }

    @Override
    public @Nullable StorageTool getStorageTool() {
        // Nullable: the shared configuration's tools may have no DDR storage.
        return SWToolsPlatform.getSharedConfigurationSingleton().getTools().getDDRTool();
    }

    /**
     * Setters ignore their input, so getName and getDescription reflect the controller state at
     * the moment they are called.
     */
    static class DDRToolFunction implements IToolFunction {

        @Override
        public String getName() {
            return getMessage();
        }

        @Override
        public void setName(final String name) {
        }

        @Override
        public String getDescription() {
            return getMessage();
        }

        @Override
        public void setDescription(final String description) {
        }

        @Override
        public void setCalledFromDefaultInit(final boolean calledFromDefault) {
        }

        @Override
        public @Nullable String getError() {
            // An empty message means no error. With a real MCU and the tool on, getMessage returns
            // "" and this returns null. With an EmptyMcu, its reason is reported as the error and
            // is also used as the name and description.
            String status = getMessage();
            return status.isEmpty() ? null : status;
        }

        @Override
        public @Nullable String getWarning() {
            return null;
        }

        @Override
        public boolean isRemovable() {
            return false;
        }

        @Override
        public boolean isCalledFromDefaultInit() {
            return false;
        }

        @Override
        public boolean canBeCalledFromDefaultInit() {
            return false;
        }

        @Override
        public @Nullable String getSettingsSummary() {
            return null;
        }

        /**
         * The EmptyMcu test comes first, so a missing MCU's reason takes priority even when the
         * tool is also off.
         */
        private static String getMessage() {
            IMcu mcu = DDRController.getInstance().getMcu();
            if (mcu instanceof EmptyMcu) {
                return ((EmptyMcu) mcu).getReason();
            } else if (!DDRController.getInstance().isOn()) {
                return UtilsText.safeString(Messages.DDRController_ToolDisabled);
            }
            return "";
        }
    }
}
