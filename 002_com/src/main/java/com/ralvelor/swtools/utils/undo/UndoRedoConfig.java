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
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * Configuration helper for the Undo/Redo support. Provides an undoable operation
 * and wraps the needed definitions for common configurations.
 *
 */
public class UndoRedoConfig {
	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(UndoRedoConfig.class);

	/**
	 * The pending operation of each configuration, keyed by identity: a configuration's hash code
	 * follows its tools and common settings, which each load or reload replaces.
	 */
	@NonNull
	private static Map<@NonNull ISharedConfiguration, @Nullable ConfigOperation> operations = new IdentityHashMap<>();

	@NonNull
	private static SharedConfigurationAdapter sharedConfigListener = new SharedConfigurationAdapter() {
		@Override
		public void configurationChanged(ISharedConfiguration sharedConfiguration,
				IConfigChangeContext changeContext) {
			ConfigOperation operation = getOperations().get(sharedConfiguration);
			String actionName = changeContext.getActionName();
			if (operation != null && !UtilsText.isEmpty(actionName)) {
				operation.setLabel(actionName);
			}
			// After every change a new pending operation is prepared, capturing the state before
			// the next change.
			prepareUndoPoint(sharedConfiguration, changeContext);
		}

		@Override
		public void configurationReloaded(@NonNull ISharedConfiguration sharedConfiguration,
				@NonNull ConfigChangeReason reason) {
			// Reloads caused by undo/redo itself must not prepare a new point, otherwise replaying
			// history would keep pushing fresh operations.
			if (!reason.equals(ConfigChangeReason.UNDO_REDO)) {
				prepareUndoPoint(sharedConfiguration, null);
			}
		}
	};

	@NonNull
	private static ArrayList<@NonNull ISharedConfiguration> configListners = new ArrayList<>();

	@NonNull
	private static HashMap<@NonNull Integer, @Nullable ConfigOperation> multipleOperationConfigs = new HashMap<>();

	/** Default value for how many times a tool can be undone */
	public final static int DEFAULT_UNDO_HISTORY_SIZE = 10;

	/**
	 * Indicates whether the last undo point was created explicitly with an IConfigChangeContext.
	 * Only then the last undo operation from the history is reused when a new operation is created.
	 */
	private static boolean lastUndoCreatedExplicitlyWithContext = false;

	/**
	 * Create an undo point to the given configuration and the label to be used for
	 * undo/redo.
	 *
	 * @param config configuration
	 * @param label label to be used
	 * @return The initialized and ready operation which needs to be added.
	 */
	public static @Nullable ConfigOperation createUndoPoint(@Nullable ISharedConfiguration config,
			@NonNull String label) {
		return createUndoPointInternal(config, null, label);
	}

	/**
	 * Create an undo point to the given configuration and the label to be used for
	 * undo/redo.
	 *
	 * @param config configuration
	 * @param label label to be used
	 * @param changeContext changeContext from configuration
	 * @return The initialized and ready operation which needs to be added.
	 */
	public static @Nullable ConfigOperation createUndoPoint(@Nullable ISharedConfiguration config,
			@Nullable IConfigChangeContext changeContext, @NonNull String label) {
		ConfigOperation operation = createUndoPointInternal(config, changeContext, label);
		// The flag is set after the internal call, so getUndoFromHistory inside that call still
		// sees the previous value.
		lastUndoCreatedExplicitlyWithContext = true;
		return operation;
	}

	protected static @Nullable ConfigOperation createUndoPointInternal(@Nullable ISharedConfiguration config,
			@Nullable IConfigChangeContext changeContext, @NonNull String label) {
		int undoRedoSteps = KEPreferences.getUndoHistorySize();
		// A history size of zero or less turns undo/redo off entirely, and no operation is
		// created.
		if (undoRedoSteps <= 0) {
			// the undo/redo is disabled
			return null;
		}

		// Multi-operation points are keyed by identity hash, not equals. This check runs before
		// the null and RAP checks, so an open multi-operation point is returned even where a
		// single undo point would be refused.
		ConfigOperation multiOp = multipleOperationConfigs.get(System.identityHashCode(config));
		if (multiOp != null) {
			// a multiple operation undo point is open, return it
			return multiOp;
		}

		if (config == null || Rap.isActive()) {
			return null;
		}

		// usual behavior (single operation)
		long timeStampStart = System.currentTimeMillis();
		ConfigOperation operation = getOperations().get(config);
		if (operation == null) {
			//check if an undo point was created explicitly before
			ConfigOperation undoInHistory = getUndoFromHistory(config);
			operation = new ConfigOperation(config, label, timeStampStart, changeContext, undoInHistory);
			// pre-execute the initialization
			operation.preExecute();
			registerConfigListener(config);
		} else {
			// remove operation from the current stored ones (needed for new label)
			getOperations().remove(config);
		}
		operation.setLabel(label);
		ConfigOperation finalOperation = operation;
		// Without a running workbench the operation is still returned, but it is never executed
		// into the operation history.
		if (PlatformUI.isWorkbenchRunning()) {
			UIJobHelper.runUIJob(() -> {
				IWorkbench workbench = PlatformUI.getWorkbench();
				assert workbench != null;
				// The undo context is attached inside the UI job, just before execute, so the
				// history files the operation under this configuration.
				finalOperation.addContext(config.getUndoContext());
				IOperationHistory operationHistory = workbench.getOperationSupport().getOperationHistory();
				// Set the desired history size for the undo/redo
				operationHistory.setLimit(config.getUndoContext(), undoRedoSteps);
				// register the undable operation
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
	 * Get the Operation which is returned by getUndoOpeartion of the History. If the Undoopeartion is from another class, then return null
	 * @param config the current configuration
	 * @return ConfigOperation which is returned by getUndoOpeartion of the History or null if it is not a ConfigOperation or
	 * the last Undopoint was not added with createUndoPoint(config,changeContext) explicitly
	 */
	protected static @Nullable ConfigOperation getUndoFromHistory(ISharedConfiguration config) {

		// Reuse of the history's last operation happens only right after an explicit
		// createUndoPoint or startUndoPointForMultiOp with a context. prepareUndoPoint clears the
		// flag again.
		if(!lastUndoCreatedExplicitlyWithContext || !PlatformUI.isWorkbenchRunning()) {
			return null;
		}

		IWorkbench workbench = PlatformUI.getWorkbench();
		assert workbench != null;
		IOperationHistory operationHistory = workbench.getOperationSupport().getOperationHistory();
		IUndoableOperation operation = operationHistory.getUndoOperation(config.getUndoContext());
		return (operation instanceof ConfigOperation) ? (ConfigOperation) operation : null;
	}

	public static @Nullable ConfigOperation startUndoPointForMultiOp(@Nullable ISharedConfiguration config,
			@NonNull String label) {
		return startUndoPointForMultiOpInternal(config, null, label);
	}

	protected static @Nullable ConfigOperation startUndoPointForMultiOpInternal(@Nullable ISharedConfiguration config,
			@Nullable IConfigChangeContext changeContext, @NonNull String label) {
		if (config == null) {
			return null;
		}
		ConfigOperation operation = createUndoPointInternal(config, changeContext, label);
		// Start operation for multiple undable operations
		multipleOperationConfigs.put(System.identityHashCode(config), operation);
		return operation;
	}

	/**
	 * Start an undo point for multiple undoable operations under the given changeContext.
	 * The operation must be closed by calling {@link #finishUndoPointForMultiOp(ISharedConfiguration)}
	 * @param config the configuration to be used
	 * @param changeContext if not null the changeContext will be used
	 * @param label which will be shown in the undo menu
	 * @return The started operation or null if it was not possible
	 */
	public static @Nullable ConfigOperation startUndoPointForMultiOp(@Nullable ISharedConfiguration config,
			@Nullable IConfigChangeContext changeContext, @NonNull String label) {
		ConfigOperation operation = startUndoPointForMultiOpInternal(config, changeContext, label);
		// The explicit flag is set only if an operation was actually started.
		lastUndoCreatedExplicitlyWithContext = (operation != null);
		return operation;
	}

	public static void finishUndoPointForMultiOp(@Nullable ISharedConfiguration config) {
		// Removing the entry closes the multi-operation point. Later createUndoPointInternal calls
		// return to single-operation behaviour.
		multipleOperationConfigs.remove(System.identityHashCode(config));
	}

	/**
	 * @param config The configuration to be used
	 * @return return true if for the configuration there is already an undo point for multiple operations
	 */
	public static boolean hasUndoPointForMultiOp(@Nullable ISharedConfiguration config) {
		if (config == null) {
			return false;
		}
		ConfigOperation operation = multipleOperationConfigs.get(System.identityHashCode(config));
		if (operation == null) {
			return false;
		}
		return true;
	}

	/**
	 * Register a shared configuration config listener to observe the config
	 * save/load
	 *
	 * @param config the configuration to be listen
	 */
	public static void registerConfigListener(@NonNull ISharedConfiguration config) {
		// Uses equals, so each configuration gets the shared listener at most once. It is not
		// removed anywhere in this class.
		if (!configListners.contains(config)) {
			config.addListener(sharedConfigListener);
			configListners.add(config);
		}
	}

	/**
	 * Prepares the undo point for the next change of the configuration as long as
	 * the used #ConfigOperation is not executed.
	 *
	 * @param config the configuration to be used.
	 * @param changeContext a change context
	 * @return return the created operation or null
	 */
	public static @Nullable ConfigOperation prepareUndoPoint(@Nullable ISharedConfiguration config, @Nullable IConfigChangeContext changeContext) {
		if (config == null || Rap.isActive()) {
			return null;
		}

		int undoRedoSteps = KEPreferences.getUndoHistorySize();
		if (undoRedoSteps <= 0) {
			// the undo/redo is disabled
			return null;
		}

		long timeStampStart = System.currentTimeMillis();
		// instantly create an new operation
		ConfigOperation operation = getOperations().get(config);
		if (operation != null) {
			// Commits the pending operation under its action name. createUndoPointInternal also
			// removes it from the operations map.
			createUndoPoint(config, operation.getActionName());
		} else {
			// With no pending operation, the new one chains to the history's last operation, but
			// only when that was created explicitly.
			operation = getUndoFromHistory(config);
		}

		// The new pending operation keeps a link to the committed or history operation as its
		// predecessor.
		operation = new ConfigOperation(config, "", timeStampStart, changeContext, operation);
		operation.preExecute();

		// store the operation
		if (getOperations().get(config) != null) {
			getOperations().replace(config, operation);
		} else {
			getOperations().put(config, operation);
		}
		// Undo points created from here on do not reuse the history operation.
		lastUndoCreatedExplicitlyWithContext = false;
		return operation;
	}

	protected static Map<@NonNull ISharedConfiguration, @Nullable ConfigOperation> getOperations() {
		return operations;
	}

	/**
	 * Clear the Undo History of the config
	 *
	 * @param configuration the configuration for which the history should be
	 *        cleared
	 */
	public static void clearUndoHistory(@NonNull ISharedConfiguration configuration) {
		boolean headless = SWToolsProperties.isHeadlessOn();
		// In headless mode, or with no workbench, the history is left untouched.
		if (!headless && PlatformUI.isWorkbenchRunning()) {
			UIJobHelper.runUIJob(() -> {
				IWorkbench workbench = PlatformUI.getWorkbench();
				assert workbench != null;
				IOperationHistory operationHistory = workbench.getOperationSupport().getOperationHistory();
				// Flushes the undo entries, the redo entries and the context itself for this
				// configuration.
				operationHistory.dispose(configuration.getUndoContext(), true, true, true);
			}, "Clear undo history", true);
		}
	}
}
