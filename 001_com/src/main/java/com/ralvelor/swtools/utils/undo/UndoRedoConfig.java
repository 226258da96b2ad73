package com.ralvelor.swtools.utils.undo;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationAdapter;
import com.ralvelor.swtools.utils.preferences.KEPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * Static registry of undo points. prepareUndoPoint keeps one pending operation per config, whose
 * snapshot is taken before the next change. createUndoPoint pushes that operation into the
 * workbench operation history.
 */
public class UndoRedoConfig {
    /**
     * Logger available to everyone (used by static and non static methods)
     */
    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(UndoRedoConfig.class);

    /**
     * At most one pending operation per configuration. It is not yet in the operation history.
     * Keyed by identity: a configuration's hash code follows its tools and common settings, which
     * each load or reload replaces.
     */
    @NonNull
    private static Map<@NonNull ISharedConfiguration, @Nullable ConfigOperation> operations = new IdentityHashMap<>();

    @NonNull
    private static SharedConfigurationAdapter sharedConfigListener = new SharedConfigurationAdapter() {

        @Override
        public void configurationChanged(ISharedConfiguration sharedConfiguration, IConfigChangeContext changeContext) {
            // Names the pending operation after the change just made. prepareUndoPoint then pushes
            // it into history and starts a new pending one for the next change.
            ConfigOperation operation = getOperations().get(sharedConfiguration);
            String actionName = changeContext.getActionName();
            if ( (operation != null) && !UtilsText.isEmpty(actionName)) {
                operation.setLabel(actionName);
            }
            prepareUndoPoint(sharedConfiguration);
        }

        @Override
        public void configurationReloaded(@NonNull ISharedConfiguration sharedConfiguration, @NonNull ConfigChangeReason reason) {
            // Reloads caused by undo/redo must not start a new undo step.
            if (!reason.equals(ConfigChangeReason.UNDO_REDO)){
                prepareUndoPoint(sharedConfiguration);    
            }
            
        }
        
    };

    @NonNull
    private static ArrayList<@NonNull ISharedConfiguration> configListners = new ArrayList<>();

    /**
     * We keep in this list configurations which are currently in "multiple operations change" state. It is needed so we know that
     * we should not create new undo/redo point
     */
    @NonNull
    private static HashMap<@NonNull Integer, @Nullable ConfigOperation> multipleOperationConfigs = new HashMap<>();

    public static final int DEFAULT_UNDO_HISTORY_SIZE = 10;

    /**
     * If config has to be modified in multiple places; we should rather use a following code sequence: startUndoPointForMultiOp;
     * try{ ... } finally { finishUndoPointForMultiOp(); } Typically this function: startUndoPointForMultiOp(), finishUndoPointForMultiOp()
     * are used by widgets commons so parsing is notified that it should handle each new modification; but effect will be that
     * no new ConfigOperation for undo/redo is added (so there will be a single undo of a function instead multiple undos).
     */
    public static @Nullable ConfigOperation createUndoPoint(@Nullable ISharedConfiguration config, @NonNull String label) {
        // A history size of 0 or less disables undo entirely.
        int undoRedoSteps = KEPreferences.getUndoHistorySize();
        if (undoRedoSteps <= 0) {
            return null;
        }

        // While a multi-op change is open, every call returns the same operation, so all its
        // changes undo as one step. This lookup runs before the null check.
        ConfigOperation multiOp = multipleOperationConfigs.get(Integer.valueOf(System.identityHashCode(config)));
        if (multiOp != null) {
            return multiOp;
        }
        if ( (config == null) || Rap.isActive()) {
            return  null;
        }

        long timeStampStart = System.currentTimeMillis();
        ConfigOperation operation = getOperations().get(config);
        // With no pending operation, one is created and snapshotted now, and the listener is
        // registered. Otherwise the pending operation is taken out of the map, so it is pushed
        // only once.
        if (operation == null) {
        	operation = new ConfigOperation(config, label, timeStampStart);
            operation.preExecute();
            registerConfigListener(config);
        } else {
            getOperations().remove(config);
        }
        operation.setLabel(label);

        ConfigOperation finalOperation = operation;
        // The operation is pushed on the UI thread, which also calls execute on it. The history
        // limit is reset each time to the current preference. Without a running workbench, the
        // operation is returned but never recorded.
        if (PlatformUI.isWorkbenchRunning()) {
            UIJobHelper.runUIJob(() -> {
                IWorkbench workbench = PlatformUI.getWorkbench();
                assert workbench != null;
                finalOperation.addContext(config.getUndoContext());
                IOperationHistory operationHistory = workbench.getOperationSupport().getOperationHistory();
                operationHistory.setLimit(config.getUndoContext(), undoRedoSteps);
                try {
                    operationHistory.execute(finalOperation, new NullProgressMonitor(), null);
                } catch (ExecutionException e) {
                    LOGGER.severe(e.getMessage());
                }
            }, label, true);
        }

        return operation;
    }

    /**
     * If config has to be modified in multiple places; we should rather use a following code sequence: startUndoPointForMultiOp;
     * try{ ... } finally { finishUndoPointForMultiOp(); }
     */
    public static @Nullable ConfigOperation startUndoPointForMultiOp(@Nullable ISharedConfiguration config, @NonNull String label) {
        if (config == null) {
            return null;
        }
        ConfigOperation operation = createUndoPoint(config, label);
        // The stored value may be null, for example when undo is disabled. hasUndoPointForMultiOp
        // then reports false.
        multipleOperationConfigs.put(Integer.valueOf(System.identityHashCode(config)), operation);
        return operation;
    }

    /**
     * Call this in a finally block after startUndoPointForMultiOp. Removing an absent entry has no
     * effect.
     */
    public static void finishUndoPointForMultiOp(@Nullable ISharedConfiguration config) {
        multipleOperationConfigs.remove(Integer.valueOf(System.identityHashCode(config)));
    }

    public static boolean hasUndoPointForMultiOp(@Nullable ISharedConfiguration config) {
        if (config == null) {
            return false;
        }
        ConfigOperation operation = multipleOperationConfigs.get(Integer.valueOf(System.identityHashCode(config)));
        if (operation != null) {
            return true;
        }
        return false;
    }

    public static void registerConfigListener(@NonNull ISharedConfiguration config) {
        // Prevents adding the same listener twice to one config.
        if (!configListners.contains(config)) {
            config.addListener(sharedConfigListener);
            configListners.add(config);
        }
    }

    public static @Nullable ConfigOperation prepareUndoPoint(@Nullable ISharedConfiguration config) {
        if ( (config == null) || Rap.isActive()) {
            return  null;
        }

        int undoRedoSteps = KEPreferences.getUndoHistorySize();
        if (undoRedoSteps <= 0) {
            return  null;
        }

        long timeStampStart = System.currentTimeMillis();
        ConfigOperation operation = getOperations().get(config);
        // Before starting a new pending operation, the previous one is pushed to history under its
        // action name. Each change thus becomes an undo step holding the state from before it.
        if (operation != null) {
            createUndoPoint(config, operation.getActionName());
        }
        operation = new ConfigOperation(config, "", timeStampStart);
        operation.preExecute();

        if (getOperations().get(config) != null) {
            getOperations().replace(config, operation);
        } else {
            getOperations().put(config, operation);
        }
        return operation;
    }

    protected static Map<@NonNull ISharedConfiguration, @Nullable ConfigOperation> getOperations() {
        return operations;
    }

    public static void clearUndoHistory(@NonNull ISharedConfiguration configuration) {
        // In headless mode there is no workbench history to clear.
        if (SWToolsProperties.isHeadlessOn()) {
            return;
        }

        if (PlatformUI.isWorkbenchRunning()) {
            UIJobHelper.runUIJob(() -> {
                IWorkbench workbench = PlatformUI.getWorkbench();
                assert workbench != null;
                IOperationHistory operationHistory = workbench.getOperationSupport().getOperationHistory();
                // Drops undo and redo entries for this configuration's context and flushes that
                // context.
                operationHistory.dispose(configuration.getUndoContext(), true, true, true);
            }, "Clear undo history", true); //$NON-NLS-1$
        }
    }

}
