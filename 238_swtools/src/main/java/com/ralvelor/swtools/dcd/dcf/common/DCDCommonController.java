package com.ralvelor.swtools.dcd.dcf.common;

import com.ralvelor.swtools.common.uct.controller.AUctController;
import com.ralvelor.swtools.common.uct.mcu.EmptyMcu;
import com.ralvelor.swtools.common.uct.mcu.McuErrorParseStatus;
import com.ralvelor.swtools.common.uct.svd.utils.PeripheralInfo;
import com.ralvelor.swtools.common.uct.utils.CustomMap;
import com.ralvelor.swtools.codemanager.ICodeGenerator;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.dcd.DCDProblemsManager;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.codegen.adapter.gui.DCDScriptProfile;
import com.ralvelor.swtools.dcd.controller.EventTypes;
import com.ralvelor.swtools.dcd.mcu.DCDEmptyMcu;
import com.ralvelor.swtools.dcd.mcu.IDCDMcu;
import com.ralvelor.swtools.dcd.model.BlankCommand;
import com.ralvelor.swtools.dcd.model.settings.AModel;
import com.ralvelor.swtools.dcd.perspective.DCDProblem;
import com.ralvelor.swtools.dcf.controller.DCFController;
import com.ralvelor.swtools.dcf.mcu.DCFMcu;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.ISharedConfigurationListener;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationAdapter;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.helper.CommonConfigImpl;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.dcd.StorageDCDTool;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxCommandGroup;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxConfiguration;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.utils.resources.DataDirectoryUtils;
import com.ralvelor.swtools.utils.scripting.CodeGenerator;
import com.ralvelor.swtools.utils.scripting.JavaScriptHelper;
import com.ralvelor.swtools.utils.scripting.ScriptFileProvider;
import com.ralvelor.swtools.utils.scripting.ScriptResult;
import com.ralvelor.swtools.utils.scripting.api.IProfileProvider;
import com.ralvelor.swtools.utils.view.IViewRefreshManager;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.property.SimpleBooleanProperty;

import javax.script.CompiledScript;

import org.eclipse.swt.widgets.Display;

/**
 * Base controller shared by the DCD and DCF tools. It keeps dcdMcu in step with the shared
 * configuration through a listener, and generates code from a per-MCU JavaScript export script.
 */
public abstract class DCDCommonController extends AUctController implements ICodeGenerator {

	@Nullable
	protected AImageBinder<?> imageBinder;

	protected @NonNull IDCDMcu dcdMcu;

	/**
	 * Listens to changes and reloads of the shared configuration
	 */
	@Nullable
	protected ISharedConfigurationListener sharedConfigListener;

	@Nullable
	protected CommonSceneCreator scene;
	public static final String EXPORT_CODE_GENERATION_SCRIPT_NAME = "exportcodegeneration.js"; //$NON-NLS-1$
	private static final Logger LOGGER = LogManager.getLogger(DCDCommonController.class);
	public SimpleBooleanProperty shouldCreateTool = new SimpleBooleanProperty(false);
	
	protected @Nullable DCDCommonSourceCodeRefreshHandler codeRefreshManagerHandler = null;

	/**
	 * Parse status of the MCU data, set by DCDCommonMcuFactory when the model files of the MCU are
	 * missing or cannot be read
	 */
	protected McuErrorParseStatus mcuErrorParseStatus = new McuErrorParseStatus(false);
	
	/**
	 * Order matters: the tool entry is stored first so the shared configuration holds a default
	 * state before the MCU is resolved. The listener is registered only after the initial reload,
	 * so that reload is not triggered again from inside the constructor.
	 */
	protected DCDCommonController() {
		/* Save tool in shared configuration to ensure a default state is stored there */
		storeTool();

		dcdMcu = getMcuFromSharedConfig(getSharedConfig());
		setMcu(dcdMcu);
		
		reloadFromSharedConfig(getSharedConfig());

		sharedConfigListener = new SharedConfigurationAdapter() {
			public void configurationReloaded(@NonNull ISharedConfiguration sharedConfiguration,
					@NonNull ConfigChangeReason reason) {
				reloadFromSharedConfig(sharedConfiguration);
			}

			public void commonConfigurationChanged(@NonNull ISharedConfiguration sharedConfiguration) {
				// Reload only when the MCU identification differs from the current one. Other
				// common-setting changes leave the controller state untouched.
				if (!sharedConfiguration.getCommonConfig().getMcuIdentification()
						.equals(dcdMcu.getMcuIdentification())) {
					configurationReloaded(getSharedConfig(), ConfigChangeReason.UNKNOWN);
				}
			}

			public void configurationChanged(@NonNull ISharedConfiguration sharedConfiguration,
					@NonNull IConfigChangeContext changeContext) {
				Object source = changeContext.getSource();
				if (source instanceof StorageDCDTool) {
					// A flip of the stored enabled flag, compared with the controller's own view,
					// forces a full reload and then code regeneration for the new state.
					if (((StorageDCDTool) source).isEnabled() != isToolEnabled().get()) {
							configurationReloaded(sharedConfiguration, ConfigChangeReason.UNKNOWN);
						requestRegenerateCode();
					}
				} else if (source instanceof CommonConfigImpl) {
					CommonConfigImpl commonConfigImpl = (CommonConfigImpl) source;
					ProcessorCore selectedCore = commonConfigImpl.getSelectedCore();
					if (selectedCore != null) {
						// The shared configuration is the originator, so handleSettingChange skips
						// writing the tool back when it is the same instance as the singleton.
						// This avoids echoing the change into the configuration that reported it.
						handleSettingChange(EventTypes.CHANGE, getSharedConfig(), null);
					}
				}
			}
		};

		getSharedConfig().addListener(Objects.requireNonNull(sharedConfigListener));
		problemsManager = new DCDProblemsManager();
	}

	/**
	 * Find MCU based ob config from shared configuration.
	 *
	 * @param sharedConfiguration
	 *            {@link ISharedConfiguration} instance
	 * @return MCU object that matches the selected mcu in the common configuration
	 *         from the specified sharedConfiguration
	 */
	@Override
	protected IDCDMcu getMcuFromSharedConfig(ISharedConfiguration sharedConfiguration) {
		ICommonConfig commonConfig = sharedConfiguration.getCommonConfig();
		IDCDMcu mcuLoc = null;
		IDCDMcu currentMcu = (IDCDMcu) getMcu();
		// An empty MCU string means no MCU is selected, which yields a placeholder MCU carrying
		// the "not selected" message.
		if (!commonConfig.getMcu().isEmpty()) {
			/*
			 * check if the current mcu matches the one from the shared configuration
			 * so we don't have to (re)load the MCU data again
			 */
			if (Objects.nonNull(currentMcu)
					&& commonConfig.getMcuIdentification().equals(Objects.requireNonNull(currentMcu).getMcuIdentification())
					&& !SWToolsProperties.isVerificationOn() && !(currentMcu instanceof EmptyMcu)) {
				// The loaded MCU is reused only if the identification matches, verification is off
				// and it is not an EmptyMcu. Otherwise the MCU data is recreated by the factory.
				mcuLoc = currentMcu;
			} else {
				ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools
						.getSupportedDerivativesForSwTools();
				mcuLoc = DCDCommonMcuFactory.create(derivatives, commonConfig.getMcuIdentification(),
						"dcd_config"); //$NON-NLS-1$
			}
		} else {
			mcuLoc = new DCDEmptyMcu(UtilsText.safeString(Messages.Controller_McuNotSelectedMessage));
		}

		/** if no mcu was found, then create an empty MCU */
		if (mcuLoc == null) {
			// The factory may return null. The corrupted-data message is shown only when the DCF
			// controller does not already hold a DCFMcu.
			if (!(DCFController.getInstance().getDcdMcu() instanceof DCFMcu)) {
				mcuLoc = new DCDEmptyMcu(UtilsText.safeString(Messages.Controller_CorruptedMcuData));
			} else {
				mcuLoc = new DCDEmptyMcu(UtilsText.safeString("")); //$NON-NLS-1$
			}
		}
		// Side effect: every lookup also replaces the MCU held by the base controller.
		setMcu(mcuLoc);
		return mcuLoc;
	}

	/**
	 * @return the parse status of the MCU data, which the MCU factory updates
	 */
	public McuErrorParseStatus getMcuErrorParseStatus() {
		return mcuErrorParseStatus;
	}

	/**
	 * Handles changes in the model and in the view.
	 */
	public void handleSettingChange(int eventType, @Nullable Object eventOriginator, @Nullable String actionLabel) {
		ISharedConfiguration currentSharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();

		// The shared configuration is written and the tool marked unsaved only for an enabled tool
		// on a supported MCU. Listeners are notified in every case.
		if (isToolEnabled().get() && isMcuSupported(dcdMcu)) {
			if (eventOriginator != currentSharedConfig) {
				/* force updating of the shared configuration */
				StorageDCDTool stDcdTool = storeTool();
				setDirty(currentSharedConfig, "DCD", stDcdTool, actionLabel, //$NON-NLS-1$
						IConfigChangeContext.ConfigChangeType.TOOL_SETTING_CHANGE);
			}
			setSaved(false);
		}

		// Listeners run immediately or in a job. In headless mode no Display is passed.
		UIJobHelper.runNowOrInJob( //
				() -> fireListeners( //
						new ToolEvent.Builder(eventType) //
						.setOriginator(eventOriginator) //
						.build()), "Handling changes", SWToolsProperties.isHeadlessOn() ? null : Display.getCurrent()); //$NON-NLS-1$

	}
	
	/**
	 * Gets the {@link StorageDCDTool} from the {@link ISharedConfiguration}, adding a new one if there is none
	 *
	 * @return the stored {@link StorageDCDTool}
	 */
	@Override
	protected StorageDCDTool storeTool() {
		StorageDCDTool stDcdTool = getSharedConfig().getTools().getDCDTool();
		// Idempotent: a new tool is created and registered only when none exists, so repeated
		// calls return the same instance.
		if (stDcdTool == null) {
			stDcdTool = new StorageDCDTool();

			getSharedConfig().getTools().setDCDTool(stDcdTool);
		}

		return stDcdTool;
	}
	
	/**
	 * Disables/ Enables the DCD Tool scene.
	 */
	public void disableEnableToolScene() {
		boolean isMcuSupported = isMcuSupported(dcdMcu);
		if (isMcuSupported && isToolEnabled().get() && scene != null) {
			scene.getRootScene().getRoot().setVisible(true);
		} else if ((!isMcuSupported || !isToolEnabled().get()) && scene != null) {
			scene.getRootScene().getRoot().setVisible(false);
			getProblemsManager().clearAllProblems();
		}
	}
	
	/**
	 * Regenerates the code
	 */
	public void forceCodeRegeneration() {
		regenerateCode();
	}

	public IDCDMcu getDcdMcu() {
		return dcdMcu;
	}

	public @Nullable CommonSceneCreator getScene() {
		return scene;
	}

	public void setScene(@Nullable CommonSceneCreator scene) {
		this.scene = scene;
	}

	public DCDProblemsManager getProblemsManager() {
		// The cast relies on the constructor always assigning a DCDProblemsManager.
		return (@NonNull DCDProblemsManager) problemsManager;
	}

	public synchronized void dispose() {
		setDisposed(true);

		// Removing the listener stops any further reloads once the controller is disposed.
		ISharedConfigurationListener listenerLoc = sharedConfigListener;
		if (listenerLoc != null) {
			getSharedConfig().removeListener(listenerLoc);
		}
	}

	/**
	 * Returns an empty custom map or one with peripherals
	 *
	 * @return an empty map or one containing peripherals
	 */
	public CustomMap<String, PeripheralInfo> getPeripherals() {
		return dcdMcu.getPeripherals();
	}

	public void regenerateCode() {
		/*
		 * Do code generation only for supported mcus and if dcd tool is switched on
		 */
		if (isToolOn().get() && isMcuSupported(dcdMcu)) {
			ScriptResult scriptResult = getCodeScriptResult();
			setGeneratedCode(scriptResult);
		}
	}

	/**
	 * Refreshes the generated code and the source views.
	 * 
	 * When possible, a faster update mechanism is used to evaluate code sections that don't have to change and replace them only if needed:
	 * 		If the files that were last generated when the action was launched and the new files generated now are identical, the refresh is skipped.
	 * 		If the new code generation is successful and the previous one was not, the views are re-generated.
	 * 		If the new code generation was not successful, but it was at a previous time, the new code should be displayed.
	 * 		If there are more files now than previously, the views are re-generated.
	 */
	public void refreshCodeAndSourceView() {
		//previous generation:
		AExportWizard.GenerationResult previousGenerationResult = AExportWizard.GenerationResult.fromScriptResult(getGeneratedCode());
		//new generation:
		ScriptResult currentScriptResult = getCodeScriptResult();
		AExportWizard.GenerationResult currentGenerationResult = AExportWizard.GenerationResult.fromScriptResult(currentScriptResult);
		
		// XOR: true only when exactly one of the two generations succeeded.
		if (currentGenerationResult.wasSuccessful ^ previousGenerationResult.wasSuccessful) {
			//code generation status was not the same in both instances, so the generated code has changed
			requestRegenerateCode();
			refreshSourceView();
		}
		else if (currentGenerationResult.wasSuccessful) {
			//code generation was successful both times: compare each of the source files
			Collection<@NonNull ISourceFile> previousSourceFiles = previousGenerationResult.getGeneratedSourceFiles();
			Collection<@NonNull ISourceFile> currentSourceFiles = currentGenerationResult.getGeneratedSourceFiles();
			// Files are compared pairwise in iteration order. Only a changed file or an extra
			// current file triggers a refresh. With a null file list on either side, nothing is
			// refreshed.
			if (previousSourceFiles != null && currentSourceFiles != null) {
				Iterator<ISourceFile> previousFile = previousSourceFiles.iterator();
				for (ISourceFile currentFile : currentSourceFiles) {
					if (previousFile.hasNext()) {
						if (!currentFile.getAsString().equals(previousFile.next().getAsString())) { 
							//first difference located: refresh and return
							requestRegenerateCode();
							refreshSourceView();
							return;
						}
					}
					else { //no next file for previous generation, but there are more current source files:
						requestRegenerateCode();
						refreshSourceView();
					}
				}
				//no difference located at the comparison between the source files.
				return;
			}
		}
	}

	/**
	 * Generates code using the provided code generation script and returns the result <br>
	 * Return a successful result only if there are no problems
	 */
	private ScriptResult getCodeScriptResult() {
		if (isMcuSupported(dcdMcu)) {
			ISharedConfiguration sharedConfiguration = SharedConfigurationFactory.getSharedConfigurationSingleton();

			String dcdCodeGenScriptPath = DataDirectoryUtils.getDataDir(dcdMcu.getMcuIdentification(),
					"dcd_scripts"); //$NON-NLS-1$
			ScriptFileProvider fileProvider = new ScriptFileProvider(dcdCodeGenScriptPath);
			File file = fileProvider.findScriptFile(EXPORT_CODE_GENERATION_SCRIPT_NAME);
			if (file != null) {
				CompiledScript compiledScript = JavaScriptHelper.compile(file);
				if (compiledScript != null) {
					ADCDScriptProfile dcdScriptProfile = createScriptProfile();
					IProfileProvider profileProvider = new IProfileProvider() {
						@Override
						public @NonNull ADCDScriptProfile getProfile(@NonNull Thread uiThread) {
							// The same profile is returned whatever UI thread is passed.
							return Objects.requireNonNull(dcdScriptProfile);
						}
					};
					ArrayList<DCDProblem> problems = new ArrayList<>(getProblemsManager().getUnmodifiableProblemsList());
					// Problems of level 1 do not block generation. Any other remaining problem
					// makes the method fall through to the error result.
					problems.removeIf(p -> p.getProblemLevel() == 1);
					if (problems.isEmpty()) {
						// Dependencies are applied to the profile before the script reads it.
						dcdScriptProfile.applyDependencies();
						return new CodeGenerator(profileProvider, fileProvider, sharedConfiguration.getPreferences())
						.generate(compiledScript);
					}
				}
			} else {
				LOGGER.severe(MessageFormat.format("Code generator script {0} not found at these paths: {1}", //$NON-NLS-1$
						EXPORT_CODE_GENERATION_SCRIPT_NAME, dcdCodeGenScriptPath));
			}
		}

		// Error result used when the MCU is unsupported, the script is missing or fails to
		// compile, or blocking problems exist.
		return new ScriptResult.Builder() //
		.appendError(UtilsText.safeString(Messages.CodeGenerationError)) //
		.build();
		
	}
	
	public void refreshSourceView() {
			DCDCommonSourceCodeRefreshHandler refreshManagerHandler = getCodeRefreshManagerHandler();
			if(refreshManagerHandler != null) {
				IViewRefreshManager refreshManager = refreshManagerHandler.getRefreshManager();
				if(refreshManager != null)
					refreshManager.refresh();
			}
	}

	public @Nullable DCDCommonSourceCodeRefreshHandler getCodeRefreshManagerHandler() {
		return codeRefreshManagerHandler;
	}

	public void setSourceCodeRefreshManager(@Nullable DCDCommonSourceCodeRefreshHandler managerHandler) {
		this.codeRefreshManagerHandler = managerHandler;
	}
	
	public void removeSourceCodeRefreshManager() {
		this.codeRefreshManagerHandler = null;
	}

	/**
	 * Reloads the controller with data from the specified shared configuration
	 *
	 * @param sharedConfiguration
	 *            the current {@link ISharedConfiguration}
	 */
	protected void reloadFromSharedConfig(ISharedConfiguration sharedConfiguration) {
		// Only the controller's own configuration instance is accepted. Any other instance is
		// logged and rejected with an exception.
		if (getSharedConfig() != sharedConfiguration) {
			LOGGER.log(Level.SEVERE, "Unexpected change of shared configuration for DCD tool"); //$NON-NLS-1$
			throw new IllegalArgumentException("Unexpected change of shared configuration"); //$NON-NLS-1$
		}

		dcdMcu = getMcuFromSharedConfig(sharedConfiguration);

		// Setting true and then false pulses the property: observers see two changes per reload,
		// and it always ends false.
		this.shouldCreateTool.set(true);
		this.shouldCreateTool.set(false);

		refreshSourceView();

	}

	public void resetToProcessorDefaults() {
		StorageDCDTool dcdTool = getSharedConfig().getTools().getDCDTool();
		if (dcdTool != null) {
			// Assumes at least one configuration and that the first is a StorageDCDxConfiguration.
			// An empty list makes get(0) throw.
			StorageDCDxConfiguration dcdConfiguration = dcdTool.getConfigurations().get(0);
			for (StorageDCDxCommandGroup group : dcdConfiguration.getDCDxCommandGroups()) {
				group.getDCDxCommands().clear();
			}
			dcdTool.setSelfTest(false);
		}
		AImageBinder<?> imgBinder = getImageBinder();
		if (imgBinder != null) {
			imgBinder.getObservableModelList().clear();
			// After clearing, the list holds exactly one BlankCommand placeholder.
			imgBinder.getObservableModelList().add(new BlankCommand());
		}
		// The originator is this controller, not the shared configuration, so the reset is stored
		// and marked dirty with its action label.
		handleSettingChange(EventTypes.CHANGE, this, UtilsText.safeString(Messages.Controller_Action_ResetToProcessorDefaults));
	}

	public @Nullable AImageBinder<?> getImageBinder() {
		return imageBinder;
	}

	public void setImageBinder(AImageBinder<?> imageBinder) {
		this.imageBinder = imageBinder;
	}

	public AModel getModel() {
		return getDcdMcu().getModel();
	}

	public ADCDScriptProfile createScriptProfile() {
		return new DCDScriptProfile(dcdMcu);
	}
}
