/*
 * Adapts DCDx to the toolbar's function manager, where the profile's single config object acts as
 * the one tool function. Creating, copying and fetching functions all return that config, removal
 * is refused and the limit is one. Edits from the function dialog rename or re-describe the
 * config, then regenerate code, update registers and notify the Controller. A listener refreshes
 * the function bar for changes made elsewhere.
 */
package com.ralvelor.swtools.dcdx;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.dcdx.controller.Controller;
import com.ralvelor.swtools.dcdx.model.config.IConfig;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.utils.dialog.ToolFunctionModification;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.utils.toolbar.AFunctionManager;
import com.ralvelor.swtools.utils.tools.IToolFunction;

import java.util.List;

/**
 * Class responsible for handling changes in the DCDx tool function.
 */
public class DCDxFunctionManager extends AFunctionManager {

    public DCDxFunctionManager() {
        Controller.getInstance().addListener(7, new IEventListener() {
            
            @Override
            public void handle(@NonNull ToolEvent event) {
                // Events raised by this manager itself are skipped, so only changes from other
                // sources refresh the function bar.
                if (event.originator != DCDxFunctionManager.this) {
                    updateFunctionBar();
                }
            }
        });
    }

    @Override
    public void update(List<ToolFunctionModification> toolFunctions) {
        // Exactly one modification is expected because there is only one function. Any other count
        // trips the assertion and, with assertions off, falls through to the regeneration below
        // without renaming.
        if (toolFunctions.size() == 1) {
            ToolFunctionModification modConfig = toolFunctions.get(0);
            IConfig config = (IConfig) modConfig.getOriginalFunction();
            // Name and description are copied only when the edited function is the current config;
            // an edit aimed at another object changes nothing but still triggers the regeneration.
            if (config == getWorkingFunction()) {
                config.setName(modConfig.getName());
                config.setDescription(modConfig.getDescription());
            }
        } else {
            assert false : "ToolFunctionDialog shall update only one supported function in DCDx.";
        }

        // Regeneration and the register update run before handleChange, so the notification is
        // sent after the profile reflects the edit.
        Controller.getInstance().getProfile().regenerateCode();
        Controller.getInstance().getProfile().updateRegisters(false);
        Controller.getInstance().handleChange(com.ralvelor.swtools.utils.Messages.get().ToolFunctionDialog_Properties,
                this, null, 2);
    }

    @Override
    public void setWorkingFunction(IToolFunction function) {
        //there can be only one! no need to set anything
    }

    @Override
    public void setCalledFromDefaultInit(IToolFunction function, boolean called) {
        assert called == false : "CalledFromDefaultInit is not supported in DCDx.";
    }

    @Override
    public boolean removeFunction(IToolFunction function) {
        return false;
    }

    @Override
    public boolean isToolSpecificPropertiesValid(ToolFunctionModification function, List<ToolFunctionModification> functions) {
        return true;
    }

    @Override
    public IToolFunction getWorkingFunction() {
        return Controller.getInstance().getProfile().getConfig();
    }

    @Override
    public @Nullable StorageTool getStorageTool() {
        return Controller.getInstance().getProfile().toStorageProfile();
    }

    @Override
    public String getReservedFunctionName() {
        return "DCD has no default initialization function"; //$NON-NLS-1$
    }

    @Override
    public int getMaxToolFunctions() {
        return 1;
    }

    @Override
    public List<? extends IToolFunction> getFunctions() {
        // This is always a one-element list holding the current config.
        return CollectionsUtils.asList(getWorkingFunction());
    }

    @Override
    public String getDefaultFunctionName() {
        return "Device_configuration"; //$NON-NLS-1$
    }

    /**
     * createNewFunction and copyFunction ignore their arguments and return the existing config,
     * which keeps the count at getMaxToolFunctions().
     */
    @Override
    public IToolFunction createNewFunction(String functionName) {
        return getWorkingFunction();
    }

    @Override
    public @NonNull IToolFunction copyFunction(ToolFunctionModification functionToCopy) {
        return getWorkingFunction();
    }

    @Override
    public boolean allowMultipleCallFromInit() {
        return false;
    }

}
