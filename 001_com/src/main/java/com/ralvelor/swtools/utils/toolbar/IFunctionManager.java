package com.ralvelor.swtools.utils.toolbar;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.utils.dialog.IChangeListener;
import com.ralvelor.swtools.utils.dialog.IFunctionalGroupUpdateListener;
import com.ralvelor.swtools.utils.dialog.ISelectedFunctionProvider;
import com.ralvelor.swtools.utils.dialog.ToolFunctionModification;
import com.ralvelor.swtools.utils.tools.IToolFunction;

import java.util.Collection;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

/**
 * Manages the functions of one tool: listing, creating, copying and removing them, the working
 * function, and the call-from-default-init flag. Changes are reported through the
 * IFunctionBarManager given to setUpdateManager.
 */
public interface IFunctionManager {

    /**
     * @return the maximal number of created functions
     */
    int getMaxToolFunctions();

    /**
     * @return the list of tool functions supported by the shared configuration instance
     */
    @NonNull
    List<? extends @NonNull IToolFunction> getFunctions();

    /**
     * @return the working tool function
     */
    @NonNull
    IToolFunction getWorkingFunction();

    /**
     * removes the given function
     *
     * @param function
     * @return <code>true</code> when the function was removed
     */
    boolean removeFunction(@NonNull IToolFunction function);

    /**
     * edit/show the specific settings for each supported tool function manager implementation
     *
     * @param parent
     * @param selectedFunctionProvider
     * @param changeListener
     * @return the special settings component, or <code>null</code> when no specific settings exist
     */
    @Nullable
    IFunctionalGroupUpdateListener createSpecificProperties(@NonNull Composite parent,
            @NonNull ISelectedFunctionProvider selectedFunctionProvider,
            @NonNull IChangeListener changeListener);

    /**
     * sets/adds the given function manager and notify the list of listeners
     *
     * @param functionInfo
     */
    void setWorkingFunction(@NonNull IToolFunction functionInfo);

    /**
     * sets/adds the given function manager and (depending on the parameter <code>forceRefresh</code>) notify the
     * listeners provided by the function update manager instances <br>
     * the forceRefresh must be set to "true" when the call is performed from the initialization<br>
     * <br>
     * Note: it can be decided/changed by implementations whenever the refresh is mandatory (initialization calls)
     *
     * @param functionInfo
     * @param forceRefresh
     */
    void setWorkingFunction(@NonNull IToolFunction functionInfo, boolean forceRefresh);

    /**
     * Performs modification functions update (add / update / remove functions, modify functions attributes)
     *
     * @param modifiedFunctions
     *            list of {@link ToolFunctionModification}
     */
    void update(@NonNull List<@NonNull ToolFunctionModification> modifiedFunctions);

    /**
     * @param functionInfo
     * @param isCalledFromDefaultInit
     */
    void setCalledFromDefaultInit(@NonNull IToolFunction functionInfo, boolean isCalledFromDefaultInit);

    /**
     * sets the function update manager to be used for the notification of functions modification
     *
     * @param updateManager
     */
    void setUpdateManager(@NonNull IFunctionBarManager updateManager);

    /**
     * @return <code>true</code> when multiple usage of call from default initialization is allowed, otherwise
     *         <code>false</code>
     */
    boolean allowMultipleCallFromInit();

    /**
     * Validates the modification properties (tool specific, name, multiple call from init, etc.)
     *
     * @param modification
     * @param functionsWithoutEdited
     * @return <code>true</code> when the properties are valid
     */
    boolean isToolSpecificPropertiesValid(@NonNull ToolFunctionModification modification,
            @NonNull List<@NonNull ToolFunctionModification> functionsWithoutEdited);

    /**
     * @return the reserved system name
     */
    @NonNull
    String getReservedFunctionName();

    /**
     * creates the new function
     *
     * @param name
     * @return the new function
     */
    @NonNull
    IToolFunction createNewFunction(@NonNull String name);

    /**
     * notifies the tool function when it is changed the call from default init flag
     *
     * @param toolFunction
     * @param allFunctions
     * @param isFunctionCalledFromInit
     * @see IToolFunction#setCalledFromDefaultInit(boolean)
     */
    default void setCalledFromInit(@NonNull IToolFunction toolFunction,
            @NonNull Collection<? extends @NonNull IToolFunction> allFunctions, boolean isFunctionCalledFromInit) {
        // when should not be allowed multiple call for default init then clear others init info when the target
        // function is set to init
        if (!allowMultipleCallFromInit() && isFunctionCalledFromInit == true) {
            // Only runs when a single init function is allowed and the target is being switched
            // on. Every function in allFunctions is cleared, the target included if it is in the
            // collection.
            for (IToolFunction toolFunctionInfo : allFunctions) {
                toolFunctionInfo.setCalledFromDefaultInit(false);
            }
        }
        // Set after the clearing loop so the target keeps the new flag even when it is also in
        // allFunctions. Switching a flag off never touches the other functions. When multiple init
        // calls are allowed, only the target changes.
        toolFunction.setCalledFromDefaultInit(isFunctionCalledFromInit);
    }

    /**
     * got the system default name
     *
     * @return the system default name
     */
    @NonNull
    String getDefaultFunctionName();

    /**
     * creates the new wrapper for copy function
     *
     * @param toolFunctionModification
     *            the modified tool function
     * @return the new tool function to be used as wrapper to hold the data for copy function
     */
    @NonNull
    IToolFunction copyFunction(@NonNull ToolFunctionModification toolFunctionModification);

    /**
     * @return storage tool or <code>null</code> when not part of the shared configuration the function manager is
     *         associated with
     */
    @Nullable
    StorageTool getStorageTool();
}
