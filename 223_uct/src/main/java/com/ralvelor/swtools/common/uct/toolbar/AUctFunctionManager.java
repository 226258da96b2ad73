package com.ralvelor.swtools.common.uct.toolbar;

import com.ralvelor.swtools.common.uct.controller.AUctController;
import com.ralvelor.swtools.common.uct.mcu.EmptyMcu;
import com.ralvelor.swtools.common.uct.mcu.IMcu;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.utils.dialog.ToolFunctionModification;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.utils.toolbar.AFunctionManager;
import com.ralvelor.swtools.utils.tools.IToolFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * Function manager working with an {@link AUctController}; supports setting a custom UCT controller without
 * interrupting other functionality.
 */
public abstract class AUctFunctionManager extends AFunctionManager {
    
    /**
     * The one shared function shown in the bar. It is returned for every query, creation and copy
     * request.
     */
    protected IToolFunction toolFunction;
    protected AUctController uctController;
    
    /** Event type that refreshes the function bar. */
    private final int eventType;
    
    /** Controllers that already carry the refresh listener. */
    private final List<AUctController> listenedControllers = new ArrayList<>();
    
    /**
     * The toolbar function is built before the listener is registered, so a refresh triggered by
     * the first event can already read it.
     */
    public AUctFunctionManager(AUctController uctController, int eventType, String errorMessage) {
        this.uctController = uctController;
        toolFunction = new UctToolFunction(this.uctController, errorMessage);
        this.eventType = eventType;
        // Each event of eventType on this controller refreshes the function bar. setUctController
        // registers the same refresh on each new controller.
        listenTo(uctController);
    }
    
    /**
     * Zero, because there is no list of user functions to manage.
     */
    public int getMaxToolFunctions() {
        return 0;
    };
    
    /**
     * There is just one function, so an empty list is returned.
     */
    public @NonNull List<? extends @NonNull IToolFunction> getFunctions() {
        // A new empty list on each call. Adding to it has no effect on this manager.
        return new ArrayList<>();
    }
    
    public @NonNull IToolFunction getWorkingFunction() {
        // Always the single toolFunction, whatever setWorkingFunction was given.
        return toolFunction;
    }
    
    public boolean removeFunction(@NonNull IToolFunction toolFunction) {
        // Nothing can be removed, so the answer is always false.
        return false;
    }
    
    public void setWorkingFunction(@NonNull IToolFunction toolFunction) {
        
    }
    
    /**
     * Method which defines behavior on functions changes, by default set to do nothing
     */
    public void update(@NonNull List<@NonNull ToolFunctionModification> functions) {
        
    };
    
    /**
     * Receives information on function that has failed read operation even before
     * this controller is activated
     *
     *
     * @param function
     * @param calledFromDefault
     */
    public void setCalledFromDefaultInit(@NonNull IToolFunction function, boolean calledFromDefault) {
    };
    
    /**
     * Whether controller allows to many instances of function that has failed default read operation
     *
     * @return true - multiple instances allowed, false - only single instance
     */
    public boolean allowMultipleCallFromInit() {
        return false;
    }
    
    /**
     * Checks whether given {@linkplain ToolFunctionModification} has all its properties set correctly.
     *
     * @param func - {@linkplain ToolFunctionModification} to be verified
     * @return boolean true if all properties are set correctly, false if one or
     *         more settings are incorrect.
     */
    public boolean isToolSpecificPropertiesValid(@NonNull ToolFunctionModification func,
            @NonNull List<@NonNull ToolFunctionModification> allFunctions) {
        // Always false for this manager, whatever the arguments.
        return false;
    }
    
    /**
     * Returns a {@linkplain String} prefix for tool-specific set of reserved function names;
     * all other functions must have other name.
     */
    public @NonNull String getReservedFunctionName() {
        return "";
    }
    
    /**
     * Create new function of the same type as the one that uses this FunctionManager implementation
     *
     * @return {@linkplain IToolFunction} a new function of the same type as the one that uses this
     *         FunctionManager implementation.
     */
    @SuppressWarnings("null")
    public @NonNull IToolFunction createNewFunction(@NonNull String functionName) {
        // The name is ignored. The shared function is returned instead of a new one.
        return toolFunction;
    }
    
    /**
     * Returns a {@linkplain String} prefix for tool-specific set of functions that are considered Default.
     */
    public @NonNull String getDefaultFunctionName() {
        return "";
    }
    
    /**
     * Create a copy of the {@linkplain IToolFunction} using important data from given
     * {@linkplain ToolFunctionModification}.
     *
     * @param func the {@linkplain ToolFunctionModification} holding the required data to copy.
     * @return the function holding the same data the given {@linkplain ToolFunctionModification}.
     */
    public @NonNull IToolFunction copyFunction(@NonNull ToolFunctionModification func) {
        // The modification is ignored. The shared function is returned instead of a copy.
        return toolFunction;
    }
    
    /**
     * Swapping UCT controller
     *
     * @param uctController uct controller to be set to UI presentation
     */
    public void setUctController(AUctController uctController) {
        // The cast expects toolFunction to still hold the UctToolFunction built in the
        // constructor. If a subclass reassigns the field to another type, this throws
        // ClassCastException.
        this.uctController = uctController;
        listenTo(uctController);
        //And implementation class
        ((UctToolFunction) toolFunction).setUctController(uctController);
    }
    
    private void listenTo(AUctController controller) {
        if (controller == null || listenedControllers.contains(controller)) {
            return;
        }
        listenedControllers.add(controller);
        controller.addListener(eventType, new IEventListener() {
            
            @Override
            public void handle(@NonNull ToolEvent event) {
                updateFunctionBar();
            }
        });
    }
    
    //Implementation class of disabled function operator
    private static class UctToolFunction implements IToolFunction {
        
        private AUctController uctController;
        
        private String disableMessage;
        
        //Provide context to disabled class
        public UctToolFunction(AUctController uctController, String disableMessage) {
            this.uctController = uctController;
            this.disableMessage = disableMessage;
        }
        
        @Override
        public @NonNull String getName() {
            // Name and description both show the current status message, so the bar shows why the
            // tool is unavailable.
            return getMessage();
        }
        
        @Override
        public @NonNull String getDescription() {
            return getMessage();
        }
        
        @Override
        public void setName(String name) {
            //Not implemented
        }
        
        @Override
        public void setDescription(String name) {
            //Not implemented
        }
        
        @Override
        public @Nullable String getError() {
            // An empty message means no problem, and it is reported as null so that no error is
            // shown.
            String err = getMessage();
            if (err.isEmpty()) {
                return null;
            } else {
                return err;
            }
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
        public void setCalledFromDefaultInit(boolean calledFromDefaultInit) {
            //Not implemented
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
         * Set specific UCT controller
         *
         * @param uctController specific UCT controller
         */
        public void setUctController(AUctController uctController) {
            this.uctController = uctController;
        }
        
        /**
         * Getting proper message
         *
         * @return proper message depending on current runtime state
         */
        @SuppressWarnings("null")
        String getMessage() {
            // Order matters here. An EmptyMcu reason takes precedence over the tool-disabled
            // message. A real MCU with the tool enabled yields "".
            IMcu mcu = uctController.getMcu();
            if (mcu instanceof EmptyMcu) {
                return ((EmptyMcu) mcu).getReason();
            }
            if (!uctController.isToolEnabled().get()) {
                return UtilsText.safeString(disableMessage);
            }
            return "";
        }
    }
    
}
