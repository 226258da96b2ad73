/*
 * Parses a peripherals YAML stream into a shared configuration and merges two peripheral tool
 * storages for the import wizard. In parse, the converter output is turned into a configuration, a
 * core id is given to functional groups that have none, and the converted tool storage is then set
 * on the result. In mergeStorageTools, functional groups and components from both tools are
 * combined; the first tool's init group decides which merged groups are called from init. The
 * merge options offered depend on how many functional groups the current Controller profile holds
 * compared with its maximum.
 */
package com.ralvelor.swtools.periphs.controller.importer;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.logging.UserLogger;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.periphs.controller.Controller;
import com.ralvelor.swtools.periphs.model.yaml.PeripheralsYamlConverter;
import com.ralvelor.swtools.periphs.model.yaml.PeriphsProfileInfo;
import com.ralvelor.swtools.periphs.model.yaml.converters.YamlStorageConverter;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsComponent;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsFuncGroup;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsTool;
import com.ralvelor.swtools.provider.importer.IToolImporter;
import com.ralvelor.swtools.provider.importer.YamlNotFoundException;
import com.ralvelor.swtools.utils.scripting.FileYamlContent;
import com.ralvelor.swtools.utils.wizards.importWizard.ImportHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.progress.UIJob;

public class PeriphsImporter implements IToolImporter {

	/**
	 * Chosen once when the class loads: the UCT product also accepts file names matching a
	 * case-insensitive "_cfg.c" pattern; other products accept only "peripherals...c" names.
	 */
	@NonNull
	private static List<@NonNull Pattern> FILES_REGEX;

	static {
		if (SwToolsProduct.isUctProduct()) {
			FILES_REGEX = CollectionsUtils.unmodifiableList(Arrays.asList(Pattern.compile("peripherals.*\\.c"), //$NON-NLS-1$
					Pattern.compile(".*\\_cfg.c", Pattern.CASE_INSENSITIVE))); //$NON-NLS-1$
		} else {
			FILES_REGEX = CollectionsUtils.unmodifiableList(CollectionsUtils.asList(Pattern.compile("peripherals.*\\.c"))); //$NON-NLS-1$
		}
	}

	// Logger
	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(PeriphsImporter.class);

	/**
	 * Returns null when the test property is on or no UI job can be created. On the UI thread the
	 * logger is fetched directly; elsewhere a system UI job fetches it and this thread blocks on
	 * join until the job has run.
	 */
	@Nullable
	Logger getUserLogger() {
		if (SWToolsProperties.isTestOn()) {
			// UserLogger is disabled with the test property
			return null;
		}

		Display currentDisplay = Display.getCurrent();
		if (/* eclipse UI only */ (currentDisplay != null)
				&& (/* eclipse UI thread */Thread.currentThread().equals(currentDisplay.getThread()))) {
			return UserLogger.getInstance();
		} else {
			AtomicReference<@Nullable Logger> result = new AtomicReference<>(null);
			// The lambda runs on the UI thread, so the AtomicReference carries the value it sets
			// back to this waiting thread.
			UIJob runUiJobSystem = UIJobHelper.runUIJobSystem(() -> {
				result.set(UserLogger.getInstance());
			});

			if (runUiJobSystem == null) {
				//Can occur if no UI display can be found
				return null;
			}

			try {
				((Job) runUiJobSystem).join();
			} catch (InterruptedException e) {
				// Restores the interrupt flag for the caller; the job may not have run yet, so the
				// returned value can still be null.
				Thread.currentThread().interrupt();
			}
			return result.get();
		}
	}

	@Override
	public @NonNull String getToolId() {
		return "Peripherals";
	}

	@Override
	public @Nullable ISharedConfiguration parse(@NonNull InputStream inputStream, @NonNull StringBuffer outMessage,
			@NonNull ParseMode mode, @Nullable IMcuIdentification targetMcuConfig, @Nullable String coreId)
			throws IOException, YamlNotFoundException {
		PeripheralsYamlConverter converter = new PeripheralsYamlConverter();
		FileYamlContent<@NonNull PeriphsProfileInfo, @NonNull IYamlStorable> parsed_yaml = converter
				.parse(inputStream);

		// The converter found no YAML content, so there is nothing to import.
		if (parsed_yaml == null) {
			return null;
		}

		// Device data is checked, or downloaded, only in headless runs.
		if (SWToolsProperties.isHeadlessOn()) {
			ImportHelper.checkOrDownloadDevice(parsed_yaml);
		}

		ISharedConfiguration result = parsed_yaml.toConfiguration(targetMcuConfig);

		ISupportedDerivativesForSwTools supportedDerivatives = SupportedDerivativesForSwTools
				.getSupportedDerivativesForSwTools();

		// With IMPORT_TO_CURRENT, the core selected in the shared configuration singleton replaces
		// the coreId argument; if no core is selected, the argument is kept.
		if (IToolImporter.ParseMode.IMPORT_TO_CURRENT == mode) {
			ProcessorCore selectedCore = SharedConfigurationFactory.getSharedConfigurationSingleton().getCommonConfig()
					.getSelectedCore();
			if (selectedCore != null) {
				coreId = selectedCore.getID();
			}
		}
		// Only groups with an empty selected core get the id; groups that already name a core keep
		// it. This runs before toStorage below, so the stored groups carry the assignment.
		if (coreId != null) {
			for (StoragePeriphsFuncGroup yamlFuncGroup : parsed_yaml.getProfileInfo().getFunctionalGroups()) {
				if (yamlFuncGroup.getSelectedCore().isEmpty()) {
					yamlFuncGroup.setSelectedCore(coreId);
				}
			}
		}

		result.getTools().setTool(YamlStorageConverter.toStorage(parsed_yaml, supportedDerivatives));

		return result;
	}

	@Override
	public @NonNull StoragePeriphsTool mergeStorageTools(@NonNull StorageTool storageTool1,
			@NonNull StorageTool storageTool2, boolean mergeFcGrStorages) {
		StoragePeriphsTool result = new StoragePeriphsTool();
		// If either tool is not a StoragePeriphsTool, the new empty tool is returned after a
		// severe log entry.
		if ((storageTool1 instanceof StoragePeriphsTool) && (storageTool2 instanceof StoragePeriphsTool)) {
			// Disabled only when both inputs are disabled; otherwise the new tool keeps its
			// default enabled state.
			if (!storageTool1.isEnabled() && !storageTool2.isEnabled()) {
				result.setEnabled(false);
			}
			StoragePeriphsTool storagePeriphsTool1 = (StoragePeriphsTool) storageTool1;
			StoragePeriphsTool storagePeriphsTool2 = (StoragePeriphsTool) storageTool2;

			//mergeFuncGroups
			ArrayList<@NonNull StoragePeriphsFuncGroup> funcGroups1 = storagePeriphsTool1.getFuncGroups();
			ArrayList<@NonNull StoragePeriphsFuncGroup> funcGroups2 = storagePeriphsTool2.getFuncGroups();

			// The first tool's init group is taken before merging. If groups "A" (init) and "B"
			// come in and the merge yields "A", "B" and "C", only "A" stays flagged. If the first
			// tool has no init group, the flags set by the merge are left unchanged.
			StoragePeriphsFuncGroup initFuncGroup = CollectionsUtils.nullableOptionalGet(
					funcGroups1.stream().filter(x -> x.isCalledFromInit()).findAny());

			List<@NonNull StoragePeriphsFuncGroup> resultFuncGroups = YamlStorageConverter
					.mergeFuncGroupsStorages(funcGroups1, funcGroups2, mergeFcGrStorages);

			if (initFuncGroup != null) {
				for (StoragePeriphsFuncGroup func : resultFuncGroups) {
					func.setCalledFromInit(Objects.equals(func.getName(), initFuncGroup.getName()));
				}
			}

			result.setFuncGroups(new ArrayList<>(resultFuncGroups));
			//merge components
			ArrayList<@NonNull StoragePeriphsComponent> components1 = storagePeriphsTool1.getComponents();
			ArrayList<@NonNull StoragePeriphsComponent> components2 = storagePeriphsTool2.getComponents();

			// Messages from the component merge go to the user logger, which may be null in tests
			// or without a UI.
			result.setComponents(
					YamlStorageConverter.mergeComponentsStorages(components1, components2, getUserLogger()));

			// Generated project files come only from the first tool.
			result.setGeneratedProjectFiles(storagePeriphsTool1.getGeneratedProjectFiles());
		} else {
			LOGGER.log(Level.SEVERE, "[TOOL] Trying to merge peripheral storages that are not instances of \"StoragePeriphsTool\"");
		}

		return result;
	}

	@Override
	public @NonNull List<@NonNull Pattern> getImportibleFilesRegexes() {
		return FILES_REGEX;
	}

	@Override
	public boolean importConfigurationFromBitFieldState(@NonNull Collection<?> bitFieldInfo,
			@Nullable Map<@NonNull String, @NonNull String> specificSettings) {
		// Bit-field state import is not handled here; false is returned for any input.
		return false;
	}

	@Override
	public boolean importConfigurationFromBitFieldState(@NonNull Collection<?> bitFieldInfo,
			@NonNull String functionialGroupName,
			@Nullable Map<@NonNull String, @NonNull String> specificSettings) {
		return false;
	}

	@Override
	public @NonNull List<@NonNull MergeOption> getSupportedMergeOptions() {
		// Copies the interface defaults so that adding or removing options does not change the
		// shared default list.
		List<@NonNull MergeOption> supportedOptions = new ArrayList<>(IToolImporter.super.getSupportedMergeOptions());
		supportedOptions.add(MergeOption.IMPORT_REPLACE_APPEND_COMPONENTS);

		// Check if we can add one more functional group
		if (!canAddFcGroup()) {
			// Renaming on import is not offered once the profile has reached its functional-group
			// limit.
			supportedOptions.remove(MergeOption.IMPORT_RENAME);
		}

		return supportedOptions;
	}

	private static boolean canAddFcGroup() {
		Controller controllerInstance = Controller.getInstance();
		// True only while the count is strictly below the maximum; with a maximum of 5, a profile
		// with 4 groups allows one more, while one with 5 does not.
		if (controllerInstance.getProfile().getFunctionalGroups()
				.size() < controllerInstance.getMaximumNumberOfFunctionalGroups()) {
			return true;
		}
		return false;
	}


}
