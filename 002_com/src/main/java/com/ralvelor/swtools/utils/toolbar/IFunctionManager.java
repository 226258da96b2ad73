package com.ralvelor.swtools.utils.toolbar;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.utils.dialog.IChangeListener;
import com.ralvelor.swtools.utils.dialog.IFunctionalGroupUpdateListener;
import com.ralvelor.swtools.utils.dialog.ISelectedFunctionProvider;
import com.ralvelor.swtools.utils.dialog.ToolFunctionBuffer;
import com.ralvelor.swtools.utils.dialog.ToolFunctionModification;
import com.ralvelor.swtools.utils.tools.IToolFunction;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

/**
 * 
 * Manager interface for life cycle of the tool functions.
 * <p>
 * This manager incorporates working function capabilities, main methods for creating, modifying and collecting ToolFunctions for the
 * specific tool.
 * </p>
 * 
 */
public interface IFunctionManager {

    /**
     * Max amount of supported {@link IToolFunction} instances for the manager
     *
     * @return max amount of tool's function to be displayed in the default combo
     */
    int getMaxToolFunctions();

    /**
     * Return current toolFunction list.
     *
     * @return {@link List} of {@link IToolFunction} instances
     */
    @NonNull
    List<? extends @NonNull IToolFunction> getFunctions();

    /**
     * Returns working {@link IToolFunction} instance
     *
     * @return working {@link IToolFunction} instance
     */
    @NonNull
    IToolFunction getWorkingFunction();

    /**
     * Remove provided instance of {@link IToolFunction} from collection
     *
     * @param function
     *            {@link IToolFunction} instance to be removed
     * @return {@code true} if function was removed {@code false}otherwise
     */
    boolean removeFunction(@NonNull IToolFunction function);

    /**
     * Create tool specific (GUI) properties part of modifiable function properties dialog.
     * 
     * <p>
     * For example : name of filedDialog, extensions etc.
     * </p>
     * 
     * @param parent
     * @param function
     * @param functions
     * @param changeListener
     * @return instance of {@link IFunctionalGroupUpdateListener} for the specific function
     */
    @Nullable
    IFunctionalGroupUpdateListener createSpecificProperties(@NonNull Composite parent,
        @NonNull ISelectedFunctionProvider function, @NonNull List<@NonNull ToolFunctionModification> functions,
        @NonNull IChangeListener changeListener);

    /**
     * Set provided {@link IToolFunction} instance as working instance
     *
     * @param function
     *            instance to be set as working
     * @see #setWorkingFunction(IToolFunction,boolean) for undo scenario
     */
    void setWorkingFunction(@NonNull IToolFunction function);

    /**
     * This method set working function for the specified {@link IToolFunction} instance and handle {@code undo} scenario
     *
     * @param function
     *            {@link IToolFunction} instance that should be set as a working one for the manager
     * @param isUndoAction
     *            flag indicating that setter is handling undoScenario
     */
    void setWorkingFunction(@NonNull IToolFunction function, boolean isUndoAction);

    /**
     * Update a subset of modifiable function properties for a given functions list .
     *
     * @param functions
     *            actual list of modified subset of function.
     */
    void update(@NonNull List<@NonNull ToolFunctionModification> functions);

    /**
     * The method should handle defaultFunction logic and newDefaultFunction setting functionality.
     *
     * @param function
     *            {@link IToolFunction} instance that should be set as a default function
     * @param isCalledFromDefaultInit
     *            flag indicating that the function should be calle from default init sequence of tool jobs.
     */
    void setCalledFromDefaultInit(@NonNull IToolFunction function, boolean isCalledFromDefaultInit);
    
    /**
     * The method should handle defaultFunction logic and newDefaultFunction setting functionality.
     *
     * @param function
     *            {@link IToolFunction} instance that should be set as a default function
     * @param functions
     *            {@link Collection} of All {@link IToolFunction} instances that should be relevance to this function
     * @param isCalledFromDefaultInit
     *            flag indicating that the function should be calle from default init sequence of tool jobs.
     */
    default void setCalledFromInit(@NonNull IToolFunction function,
        @NonNull Collection<? extends @NonNull IToolFunction> functions, boolean isCalledFromDefaultInit) {
        // When only one function may be called from default init, enabling one first clears the
        // flag on every function in the collection. Disabling, or allowing several, changes only
        // the given function.
        if (!this.allowMultipleCallFromInit() && isCalledFromDefaultInit) {
            // The collection may contain the given function itself. It is cleared here and set
            // again below, so the clearing must come first. Example: A, B, C with B flagged;
            // enabling C leaves only C flagged.
            for (IToolFunction func : functions) {
                func.setCalledFromDefaultInit(false);
            }
        }
        
        // Always applied, whether the flag is being set or cleared.
        function.setCalledFromDefaultInit(isCalledFromDefaultInit);
    }

    /**
     * Set updateManager that is responsible for update of the function combo(controller) itself.
     *
     * @param updateManager
     */
    void setUpdateManager(@NonNull IFunctionBarManager updateManager);

    /**
     * @return <code>true</code> if more than one function may be called from default init
     */
    boolean allowMultipleCallFromInit();

    /**
     * TODO maybe a more neat approach is possible. Check for "list", "string", "radio button" group or any other
     * functional group with <code>true</code> value
     *
     * @param name
     *            name of the functional group to be checked for flag for "callFromDefaultInit"
     * @return <code>true</code> if possible for creating a "Function Init" check-box on function config table
     */
    boolean canCallFromDefaultInitFunction(@NonNull String name);

    /**
     * Checks whether the tool specific properties of the function are valid.
     * 
     * @param function
     * 
     * @param functions
     * @return <code>true</code> if the tool specific properties are valid
     */
    boolean isToolSpecificPropertiesValid(@NonNull ToolFunctionModification function,
        @NonNull List<@NonNull ToolFunctionModification> functions);

    /**
     * Functions alternative names, mainly used for verification of names in "create function" scenario to keep all
     * functions names unique within the same groups.
     *
     * @return functional unique alternative names, empty collection is return if there should be no similarity
     *         verification
     */
    @NonNull
    Collection<@NonNull String> getAlternativeNames(@NonNull ToolFunctionModification function);

    /**
     * Return string ID for a given tool specific function. In terms of tool job - {@link IToolFunction#getName}
     * <p>
     * Use in all function creating scenarios as suggested function name   
     * </p>
     * 
     * @return function name string identifier
     */
    @NonNull
    String getReservedFunctionName();

    /**
     * Return string ID for a set of tool specific functions to be excluded from the function configuration scenarios.
     *
     * <p>
     * Use in all function creating scenarios as an exception. Hint "--NONE--" should be used as a friendly name.
     * </p>
     * 
     * @return list of function names to be excluded
     */
    @NonNull
    default List<@NonNull String> getReservedFunctionsNames() {
        // By default no names are reserved, so nothing is excluded from function creation.
        return Collections.emptyList();
    }

    /**
     * Create default {@link IToolFunction} instance for tool specific functionality. In terms of tool job - {@link IToolFunction#getName}
     *
     * <p>
     * Use in all function creating scenarios. Hint "--Default--" should be used as a friendly name.
     * </p>
     *
     *  
     * @return {@link IToolFunction} instance with tool specific defaults
     */
    @NonNull
    IToolFunction createNewFunction(@NonNull String functionName);

    /**
     * Return string default ID for a given tool specific functions group. In terms of tool job - {@link IToolFunction#getName}
     * <p>
     * Use in tool jobs if none of existing functional groups are specified as "call from default init"
     * </p>
     * 
     * @return default function name string identifier
     */
    @NonNull
    String getDefaultFunctionName();
    
    /**
     * May return null, so callers must handle a failed copy.
     */
    @Nullable
    IToolFunction copyFunction(@NonNull ToolFunctionModification function);

    /**
     * Simply return instance of a storage tool that will be used to store specific information for use case.
     *
     * @return StorageTool instance
     */
    @Nullable
    StorageTool getStorageTool();

    /**
     * The default ignores the buffer; only implementations that use one need to override this.
     */
    default void setFunctionsBuffer(@NonNull ToolFunctionBuffer functionsBuffer) {
    // empty implementation
    }

    /**
     * The default does nothing, so callers can invoke rollback on any manager without checking
     * whether it supports it.
     */
    default void rollback() {
    // empty implementation

    }

}
