package com.ralvelor.swtools.gtm.controller;

import com.ralvelor.swtools.codemanager.ICodeGenerator;
import com.ralvelor.swtools.common.uct.codegen.scripting.AUctScriptProfile;
import com.ralvelor.swtools.common.uct.controller.AUctController;
import com.ralvelor.swtools.common.uct.mcu.IMcu;
import com.ralvelor.swtools.common.uct.mcu.McuErrorParseStatus;
import com.ralvelor.swtools.common.uct.ui.xml.settings.ItemSetting;
import com.ralvelor.swtools.common.uct.utils.EventTypes;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.gtm.controller.validation.GtmProblemsManager;
import com.ralvelor.swtools.gtm.controller.validation.GtmValidationHandler;
import com.ralvelor.swtools.gtm.model.mcu.GtmEmptyMcu;
import com.ralvelor.swtools.gtm.model.mcu.IGtmMcu;
import com.ralvelor.swtools.gtm.model.mcu.McuFactory;
import com.ralvelor.swtools.gtm.model.utils.GtmUtils;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmBoolSetting;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmEnumSetting;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmIntegerSetting;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmStructSetting;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmXmlConfiguration;
import com.ralvelor.swtools.gtm.model.xml.settings.IGtmSetting;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.ISharedConfigurationListener;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationAdapter;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.gtm.StorageGtmConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.gtm.StorageGtmContainer;
import com.ralvelor.swtools.provider.configuration.storage.gtm.StorageGtmSetting;
import com.ralvelor.swtools.provider.configuration.storage.gtm.StorageGtmTool;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.utils.resources.DataDirectoryUtils;
import com.ralvelor.swtools.utils.scripting.CodeGenerator;
import com.ralvelor.swtools.utils.scripting.JavaScriptHelper;
import com.ralvelor.swtools.utils.scripting.ScriptFileProvider;
import com.ralvelor.swtools.utils.scripting.ScriptResult;
import com.ralvelor.swtools.utils.scripting.api.IMcuInfo;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;

import java.io.File;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.script.CompiledScript;

import org.eclipse.swt.widgets.Display;

/**
 * Controller of the GTM tool, used as a singleton. It keeps its MCU and settings in step with the
 * shared configuration, checks the constraints of the settings in a background task, visible
 * settings first, validates them, generates the code and passes every change to the tool's
 * listeners.
 */
public class GtmController extends AUctController implements ICodeGenerator {

	private static final Logger LOGGER = LogManager.getLogger(GtmController.class);

	/** Name of the code generation script looked up in the gtm_scripts data folder */
	private static final String EXPORT_CODE_GENERATION_SCRIPT_NAME = "exportcodegeneration.js"; //$NON-NLS-1$

	@Nullable
	private ISharedConfigurationListener sharedConfigListener;
	private IGtmMcu gtmMcu;
	@Nullable
	private Display display;
	private GtmXmlConfiguration gtmXmlConfig;
	private McuErrorParseStatus mcuErrorParseStatus = new McuErrorParseStatus(false);
	private GtmValidationHandler validationHandler;

	/** Settings whose constraints remain to be checked, visible ones first */
	private final GtmConstraintsDequeContainer<IGtmSetting> constraintsDequeContainer = new GtmConstraintsDequeContainer<>();
	/** The constraints check running in the background, null when none was started */
	@Nullable
	private GtmCheckConstraintsTask checkConstraintsTask;
	/** The thread running {@link #checkConstraintsTask} */
	@Nullable
	private Thread checkConstraintsThread;
	/** The panel shown in the current pane; its settings are the visible ones */
	@Nullable
	private GtmStructSetting currentPanelSetting;
	/** True while the generated code does not follow the last change of the settings */
	private volatile boolean codeDirty = true;

	/**
	 * Order matters here: the MCU must be set before its XML configuration is read, and the
	 * problems manager must exist before the reload clears it. The listener is registered only
	 * after the first load.
	 */
	private GtmController() {
		// no display in headless mode
		display = SWToolsProperties.isHeadlessOn() ? null : Display.getCurrent();

		gtmMcu = getMcuFromSharedConfig(getSharedConfig());
		setMcu(gtmMcu);

		gtmXmlConfig = gtmMcu.getGtmXmlConfig();

		problemsManager = new GtmProblemsManager();
		validationHandler = new GtmValidationHandler(gtmMcu, getProblemsManager());

		storeTool();
		// also set the values from the stored configuration
		reloadFromSharedConfig(getSharedConfig(), ConfigChangeReason.UNKNOWN);

		// add listener for changes in other tools
		sharedConfigListener = new SharedConfigurationAdapter() {

			@Override
			public void configurationReloaded(@NonNull ISharedConfiguration sharedConfiguration,
					@NonNull ConfigChangeReason reason) {
				reloadFromSharedConfig(sharedConfiguration, reason);
			}

			@Override
			public void commonConfigurationChanged(@NonNull ISharedConfiguration sharedConfiguration) {
				IMcu currentMcu = getMcu();
				if (currentMcu != null) {
					// Only a change of MCU identification causes a full reload.
					if (!sharedConfiguration.getCommonConfig().getMcuIdentification()
							.equals(currentMcu.getMcuIdentification())) {
						configurationReloaded(getSharedConfig(), ConfigChangeReason.UNKNOWN);
					}
				}
			}

			@Override
			public void configurationChanged(@NonNull ISharedConfiguration sharedConfiguration,
					@NonNull IConfigChangeContext changeContext) {
				Object source = changeContext.getSource();
				if (source instanceof StorageGtmTool) {
					// Reload only when the stored enabled flag differs from the controller's state.
					if (((StorageGtmTool) source).isEnabled() != isToolEnabled().get()) {
						configurationReloaded(sharedConfiguration, ConfigChangeReason.UNKNOWN);
					}
				}
			}
		};
		getSharedConfig().addListener(Objects.requireNonNull(sharedConfigListener));
	}

	/**
	 * Throws IllegalStateException if the singleton cannot be created or has already been
	 * disposed.
	 */
	@SuppressWarnings("null")
	public static GtmController getInstance() {
		try {
			GtmController controller = SWTFactoryProxy.INSTANCE
					.getSingletonInstance(GtmController.class);
			if (controller.isDisposed().get()) {
				throw new IllegalStateException("GTM Controller is disposed");
			}
			return controller;
		} catch (InstantiationException | IllegalAccessException e) {
			throw new IllegalStateException(
					"Cannot obtain user-singleton instance of: " + GtmController.class.getSimpleName(), e);
		}
	}

	/**
	 * Never returns null: a missing or unparsable MCU yields an empty placeholder MCU carrying a
	 * message. The current MCU is reused only if its identification matches, verification mode is
	 * off and it is not a placeholder.
	 */
	@Override
	protected IGtmMcu getMcuFromSharedConfig(ISharedConfiguration sharedConfiguration) {
		mcuErrorParseStatus.setErrorParseStatus(false);
		IGtmMcu selectedMcu = null;
		ICommonConfig commonConfig = sharedConfiguration.getCommonConfig();

		if (!commonConfig.getMcu().isEmpty()) {
			// is selected MCU already the one in use?
			IGtmMcu currentMcu = (IGtmMcu) getMcu();
			if (currentMcu == null || !commonConfig.getMcuIdentification().equals(currentMcu.getMcuIdentification())
					|| SWToolsProperties.isVerificationOn() || currentMcu instanceof GtmEmptyMcu) {
				// MCU is different so get a new one
				ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools
						.getSupportedDerivativesForSwTools();
				selectedMcu = McuFactory.create(derivatives, commonConfig, mcuErrorParseStatus);
			} else {
				selectedMcu = currentMcu;
			}
		} else {
			selectedMcu = new GtmEmptyMcu(
					UtilsText.safeString(com.ralvelor.swtools.common.uct.utils.Messages.Msg_NoMcuSelected));
		}

		// A null result from the factory is treated as corrupted MCU data.
		if (selectedMcu == null) {
			selectedMcu = new GtmEmptyMcu(com.ralvelor.swtools.common.uct.utils.Messages.Msg_CorruptedMcuData);
		}

		setMcu(selectedMcu);
		return selectedMcu;
	}

	/**
	 * Reloading is done by the overload that takes the change reason.
	 */
	@Override
	protected void reloadFromSharedConfig(ISharedConfiguration sharedConfiguration) {
		reloadFromSharedConfig(sharedConfiguration, ConfigChangeReason.UNKNOWN);
	}

	protected void reloadFromSharedConfig(ISharedConfiguration sharedConfiguration, ConfigChangeReason reason) {
		// Only the configuration this controller is bound to is accepted, compared by identity.
		if (getSharedConfig() != sharedConfiguration) {
			LOGGER.log(Level.SEVERE, "Unexpected change of shared configuration for GTM tool");
			throw new IllegalArgumentException("Unexpected change of shared configuration");
		}
		// The settings queued for a check belong to the MCU being replaced.
		stopConstraintsCheck();
		constraintsDequeContainer.clear();
		currentPanelSetting = null;

		setGtmMcu(getMcuFromSharedConfig(sharedConfiguration));
		getProblemsManager().clearAllProblems();

		StorageGtmTool stGtmTool = sharedConfiguration.getTools().getGtmTool();

		// A missing storage tool always enables the tool. Otherwise the stored flag must be true
		// and the MCU must not be a placeholder.
		setToolEnabled((stGtmTool == null) || stGtmTool.isEnabled() && (!(gtmMcu instanceof GtmEmptyMcu)));

		if (isToolEnabled().get()) {
			storeTool();
			loadGtmConfiguration(reason);
		} else {
			// The placeholder message tells a parsing failure apart from a disabled tool.
			if (mcuErrorParseStatus.hasParsingFailed()) {
				setGtmMcu(new GtmEmptyMcu(com.ralvelor.swtools.common.uct.utils.Messages.Msg_CorruptedMcuData));
			} else {
				setGtmMcu(new GtmEmptyMcu("GTM tool is disabled.")); //$NON-NLS-1$
			}
		}

		// Fired after every reload, with the shared configuration as originator, so nothing is
		// marked dirty.
		handleSettingChange(EventTypes.UPDATE_SCENE_STATE, getSharedConfig(), null, null);
	}

	/**
	 * The MCU, its XML configuration and the validation handler listening to its settings are
	 * replaced together. A reused MCU keeps its handler, which is already listening to it.
	 */
	private void setGtmMcu(IGtmMcu newGtmMcu) {
		if (newGtmMcu != gtmMcu) {
			validationHandler = new GtmValidationHandler(newGtmMcu, getProblemsManager());
		}
		gtmMcu = newGtmMcu;
		setMcu(newGtmMcu);
		gtmXmlConfig = newGtmMcu.getGtmXmlConfig();
	}

	/**
	 * Values come from storage, or from the model defaults when nothing is stored or on
	 * CLEAR_CONFIG, in which case the stored configuration is replaced by a new empty one. The
	 * constraints of all settings are checked and the settings validated afterwards.
	 */
	private void loadGtmConfiguration(ConfigChangeReason reason) {
		StorageGtmTool stGtmTool = getSharedConfig().getTools().getGtmTool();

		if (stGtmTool != null) {
			StorageGtmConfiguration stGtmConfig = stGtmTool.getGtmConfiguration();
			// if there no saved configuration then load the default ones
			if ((stGtmConfig == null) || (reason.equals(ConfigChangeReason.CLEAR_CONFIG))) {
				GtmUtils.initAllUiComponents(gtmXmlConfig);
				GtmUtils.checkAllComponentsConstraints(gtmXmlConfig, gtmMcu);
				stGtmConfig = new StorageGtmConfiguration();
				stGtmTool.setGtmConfiguration(stGtmConfig);
			} else {
				loadGtmSettingsFromContainers(stGtmConfig.getContainers());
			}
			validate();
		}

		codeDirty = true;
		// Only the reset path passes the controller as originator with an action label, which
		// marks the storage dirty under that label.
		if (reason.equals(ConfigChangeReason.UNDO_REDO)) {
			handleSettingChange(EventTypes.REFRESH_UI, getSharedConfig(), null, null);
		} else if (reason.equals(ConfigChangeReason.CLEAR_CONFIG)) {
			handleSettingChange(EventTypes.CHANGE, this, null, "Reset to processor defaults"); //$NON-NLS-1$
			handleSettingChange(EventTypes.CREATE_LAYOUT, getSharedConfig(), null, null);
		} else {
			handleSettingChange(EventTypes.CREATE_LAYOUT, getSharedConfig(), null, null);
		}
		requestRegenerateCode();
	}

	/**
	 * Sets the values stored in the given containers on the settings of the current MCU, then
	 * checks the constraints of all settings. A top level container stands for the layout content
	 * itself and its child containers for the nested structs with the same ids. Stored settings
	 * and containers the layout does not hold are ignored.
	 *
	 * @param containers the stored containers to load
	 */
	public void loadGtmSettingsFromContainers(List<StorageGtmContainer> containers) {
		GtmStructSetting layoutContent = gtmMcu.getGtmLayoutContent();
		for (StorageGtmContainer container : containers) {
			if (container.getId().equals(layoutContent.getId())) {
				loadGtmSettingsFromContainer(layoutContent, container);
			}
		}
		GtmUtils.checkAllComponentsConstraints(gtmXmlConfig, gtmMcu);
	}

	private void loadGtmSettingsFromContainer(GtmStructSetting structSetting, StorageGtmContainer container) {
		for (StorageGtmSetting stSetting : container.getSettings()) {
			String value = stSetting.getValue();
			GtmBoolSetting boolSetting = structSetting.getBoolSettingById(stSetting.getId());
			GtmEnumSetting enumSetting = structSetting.getEnumSettingById(stSetting.getId());
			GtmIntegerSetting integerSetting = structSetting.getIntegerSettingById(stSetting.getId());
			if (boolSetting != null) {
				synchronized (boolSetting) {
					boolSetting.setCurrentSelection("true".equalsIgnoreCase(value)); //$NON-NLS-1$
					boolSetting.setCurrentValue(value);
				}
			} else if (enumSetting != null) {
				synchronized (enumSetting) {
					// A stored id that matches no item leaves the enum unchanged.
					ItemSetting item = enumSetting.getItemById(value);
					if (item != null) {
						enumSetting.setCurrentSelection(item.getLabel());
						enumSetting.setCurrentValue(item.getId());
					}
				}
			} else if (integerSetting != null) {
				synchronized (integerSetting) {
					integerSetting.setCurrentValue(value);
				}
			}
		}
		for (StorageGtmContainer childContainer : container.getChildContainers()) {
			GtmStructSetting childStructSetting = structSetting.getStructSettingById(childContainer.getId());
			if (childStructSetting != null) {
				loadGtmSettingsFromContainer(childStructSetting, childContainer);
			}
		}
	}

	@SuppressWarnings("null")
	public IGtmMcu getGtmMcu() {
		return gtmMcu;
	}

	public GtmXmlConfiguration getGtmXmlConfig() {
		return gtmXmlConfig;
	}

	public GtmValidationHandler getValidationHandler() {
		return validationHandler;
	}

	public GtmConstraintsDequeContainer<IGtmSetting> getConstraintsDequeContainer() {
		return constraintsDequeContainer;
	}

	@SuppressWarnings("null")
	public GtmProblemsManager getProblemsManager() {
		return (GtmProblemsManager) problemsManager;
	}

	/**
	 * Validates all integer and enum settings of the current MCU.
	 */
	public void validate() {
		validationHandler.validateAllIntegerSettings();
		validationHandler.validateAllEnumSettings();
	}

	/**
	 * A setting of the current pane is about to change: the running check works on values that
	 * are no longer current, so it is stopped. The settings it did not poll stay queued.
	 */
	public void changeInCurrentPane() {
		stopConstraintsCheck();
		codeDirty = true;
	}

	/**
	 * Another panel is selected in the tree pane: the running check is stopped and no panel is
	 * current until the selected one is marked.
	 */
	public void changeInTreePane() {
		stopConstraintsCheck();
		currentPanelSetting = null;
	}

	/**
	 * @param panelSetting the struct setting now shown in the current pane
	 */
	public void markCurrentPanelSetting(GtmStructSetting panelSetting) {
		currentPanelSetting = panelSetting;
	}

	/**
	 * Queues every setting of the layout for a constraints check: the settings of the current
	 * panel as visible ones, to be checked first, and all others as non-visible ones.
	 */
	public void checkRemainingVisibleSettings() {
		Set<IGtmSetting> nonVisibleSettings = new HashSet<>();
		gtmMcu.getGtmLayoutContent().computeChildGtmSettings(nonVisibleSettings);

		Set<IGtmSetting> visibleSettings = new HashSet<>();
		GtmStructSetting panelSetting = currentPanelSetting;
		if (panelSetting != null) {
			panelSetting.computeChildGtmSettings(visibleSettings);
		}
		nonVisibleSettings.removeAll(visibleSettings);

		constraintsDequeContainer.clearAddVisibleSettings(visibleSettings);
		constraintsDequeContainer.clearAddNonVisibleSettings(nonVisibleSettings);
	}

	/**
	 * Starts a constraints check when settings are queued and no check is running. A running check
	 * polls the settings queued meanwhile itself. The check calls this when it has emptied the
	 * queue; the code is then generated again from the checked values.
	 */
	public void updateConstraintsDeque() {
		boolean checkCompleted = false;
		synchronized (this) {
			GtmCheckConstraintsTask runningTask = checkConstraintsTask;
			boolean calledByTask = Thread.currentThread() == checkConstraintsThread;
			if (runningTask != null && !runningTask.isDone() && !calledByTask) {
				return;
			}
			checkConstraintsTask = null;
			checkConstraintsThread = null;
			if (!constraintsDequeContainer.isEmpty()) {
				GtmCheckConstraintsTask newTask = new GtmCheckConstraintsTask(this);
				Thread newThread = new Thread(newTask, "GTM constraints check"); //$NON-NLS-1$
				newThread.setDaemon(true);
				checkConstraintsTask = newTask;
				checkConstraintsThread = newThread;
				newThread.start();
			} else {
				checkCompleted = calledByTask;
			}
		}
		// Generated outside the lock, so listeners of the generation cannot block the controller.
		if (checkCompleted) {
			requestRegenerateCode();
		}
	}

	/**
	 * Interrupts the running constraints check, if any. An interrupted check stops between two
	 * settings and leaves the others queued.
	 */
	private synchronized void stopConstraintsCheck() {
		GtmCheckConstraintsTask runningTask = checkConstraintsTask;
		if (runningTask != null) {
			runningTask.cancel(true);
		}
	}

	/**
	 * Creates and attaches the storage tool only when none exists; otherwise returns the existing
	 * one.
	 */
	@Override
	protected StorageGtmTool storeTool() {
		StorageGtmTool stGtmTool = getSharedConfig().getTools().getGtmTool();
		if (stGtmTool == null) {
			stGtmTool = new StorageGtmTool();
			getSharedConfig().getTools().setGtmTool(stGtmTool);
		}

		return stGtmTool;
	}

	public synchronized void dispose() {
		// Marked disposed before the listener is removed, so getInstance fails from this point on.
		setDisposed(true);
		stopConstraintsCheck();

		ISharedConfigurationListener listenerLoc = sharedConfigListener;
		if (listenerLoc != null) {
			getSharedConfig().removeListener(listenerLoc);
		}
	}

	/**
	 * The setting change is stored with the given label as action; events coming from the shared
	 * configuration itself do not mark it dirty again.
	 */
	public void handleSettingChange(int eventType, @Nullable Object eventOriginator, @Nullable Object inputObject,
			@Nullable String actionLabel) {

		ISharedConfiguration currentSharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();

		synchronized (this) {
			IMcu currentMcu = getMcu();
			if ((currentMcu != null) && getShouldUpdateConfiguration().get()) {
				if (isToolEnabled().get() && isMcuSupported(currentMcu)) {

					if (eventOriginator != currentSharedConfig) {
						StorageGtmTool stGtmTool = storeTool();
						currentSharedConfig.getTools().setGtmTool(stGtmTool);

						setDirty(currentSharedConfig, "GTM", stGtmTool, actionLabel, //$NON-NLS-1$
								IConfigChangeContext.ConfigChangeType.TOOL_SETTING_CHANGE);
						codeDirty = true;
					}
					setSaved(false);
				}
			}
		}

		// Listeners are notified in every case, outside the lock, either now or in a job. The
		// display is null in headless mode.
		UIJobHelper.runNowOrInJob(() -> fireListeners(
				new ToolEvent.Builder(eventType).setObject(inputObject).setOriginator(eventOriginator).build()),
				"Refresh GTM tool", display); //$NON-NLS-1$
	}

	@Override
	public void handleSettingChange(int eventType, @Nullable Object eventOriginator, @Nullable String actionLabel) {
		handleSettingChange(eventType, eventOriginator, null, actionLabel);
	}

	/**
	 * Clears problems, then replaces the stored values with processor defaults.
	 */
	@Override
	public void resetToProcessorDefaults() {
		getProblemsManager().clearAllProblems();
		loadGtmConfiguration(ConfigChangeReason.CLEAR_CONFIG);
	}

	/*
	 *
	 *                                  CODE GENERATION
	 *
	 */

	@Override
	public void forceCodeRegeneration() {
		regenerateCode();
	}

	/**
	 * Passes the event to the listeners registered for its type.
	 *
	 * @param event the event to pass on
	 */
	public void handleEvent(ToolEvent event) {
		super.handleEvent(event);
	}

	/**
	 * Regenerates code if code preview is enabled or the tool runs headless; otherwise the code
	 * stays dirty until it is needed.
	 */
	public void requestRegenerateCode() {
		// Headless runs regenerate even with code preview disabled.
		if (getSharedConfig().getPreferences().isCodePreviewEnabled() || SWToolsProperties.isHeadlessOn()) {
			regenerateCode();
		}
	}

	/**
	 * Code is generated only for a supported MCU while the tool is enabled.
	 */
	public void regenerateCode() {
		if (isToolEnabled().get() && isMcuSupported(gtmMcu)) {
			// Cleared before generating, so a change made meanwhile leaves the code dirty.
			codeDirty = false;
			setGeneratedCode(getCodeScriptResult());
		}
	}

	/**
	 * A disabled tool or an unsupported MCU has no code to generate, so its code is never dirty.
	 *
	 * @return true while the generated code does not follow the last change of the settings
	 */
	public boolean isCodeDirty() {
		return codeDirty && isToolEnabled().get() && isMcuSupported(gtmMcu);
	}

	/**
	 * Generation runs synchronously, so a dirty code is generated here.
	 *
	 * @return true if the generated code follows the current settings
	 */
	public boolean waitUntilRegenerated() {
		if (isCodeDirty()) {
			regenerateCode();
		}
		return !isCodeDirty();
	}

	/**
	 * Get result of the last code generation for specific core. Does not wait for the generation
	 * to finish.
	 *
	 * @param coreId ID of core
	 * @return result of code generation
	 */
	public AExportWizard.GenerationResult getGenerationResult(String coreId) {
		ScriptResult scriptResult = getGeneratedCode();
		if (scriptResult.isFailed() || scriptResult.containsAnyError()) {
			return AExportWizard.GenerationResult.fail(scriptResult.getErrors());
		}
		return AExportWizard.GenerationResult.success(CollectionsUtils.safeMap(scriptResult.getOpenedFiles(coreId)),
				CollectionsUtils.safeMap(scriptResult.getOpenedBinaryFiles(coreId)));
	}

	/**
	 * Generates code using the script of the gtm_scripts data folder from the register values of
	 * the current settings. Returns a successful result only if there are no errors.
	 */
	private ScriptResult getCodeScriptResult() {
		if (isMcuSupported(gtmMcu)) {
			ISharedConfiguration sharedConfiguration = SharedConfigurationFactory.getSharedConfigurationSingleton();
			String gtmCodeGenScriptPath = DataDirectoryUtils.getDataDir(gtmMcu.getMcuIdentification(), "gtm_scripts"); //$NON-NLS-1$
			ScriptFileProvider fileProvider = new ScriptFileProvider(new String[] { gtmCodeGenScriptPath });
			File file = fileProvider.findScriptFile(EXPORT_CODE_GENERATION_SCRIPT_NAME);
			if (file != null) {
				CompiledScript compiledScript = JavaScriptHelper.compile(file);
				if (compiledScript != null && !getProblemsManager().hasGtmToolErrors()) {
					GtmUtils.calculateRegistersValue(gtmMcu);
					final IGtmMcu scriptMcu = gtmMcu;
					final AUctScriptProfile gtmScriptProfile = new AUctScriptProfile() {
						@Override
						public String getToolName() {
							return "GTM"; //$NON-NLS-1$
						}

						@Override
						public String getToolVersion() {
							return StorageGtmTool.GTM_TOOL_VERSION;
						}

						@Override
						public IMcuInfo getMcuInfo() {
							return scriptMcu;
						}

						@Override
						public @Nullable IRegistersDatabaseAPI getRegistersDB() {
							return null;
						}
					};
					gtmScriptProfile.applyDependencies();
					return new CodeGenerator(uiThread -> gtmScriptProfile, fileProvider, sharedConfiguration.getPreferences())
							.generate(compiledScript);
				}
			} else {
				LOGGER.severe(MessageFormat.format("Code generator script {0} not found at these paths: {1}", //$NON-NLS-1$
						EXPORT_CODE_GENERATION_SCRIPT_NAME, gtmCodeGenScriptPath));
			}
		}
		return new ScriptResult.Builder().appendError("Cannot generate the GTM code.").build(); //$NON-NLS-1$
	}
}
