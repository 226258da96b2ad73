package com.ralvelor.swtools.dcd.controller;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.controller.AController;
import com.ralvelor.swtools.dcd.DCDProblemsManager;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.codegen.adapter.gui.DCDScriptProfile;
import com.ralvelor.swtools.dcd.controller.binders.ImageBinder;
import com.ralvelor.swtools.dcd.mcu.EmptyMcu;
import com.ralvelor.swtools.dcd.mcu.IMcu;
import com.ralvelor.swtools.dcd.mcu.Mcu;
import com.ralvelor.swtools.dcd.mcu.McuFactory;
import com.ralvelor.swtools.dcd.model.BlankCommand;
import com.ralvelor.swtools.dcd.model.DataDirectory;
import com.ralvelor.swtools.dcd.views.DCDSceneCreator;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.ISharedConfigurationListener;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationAdapter;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.helper.CommonConfigImpl;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.dcd.StorageDCDCommand;
import com.ralvelor.swtools.provider.configuration.storage.dcd.StorageDCDTool;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.utils.scripting.CodeGenerator;
import com.ralvelor.swtools.utils.scripting.JavaScriptHelper;
import com.ralvelor.swtools.utils.scripting.ScriptFileProvider;
import com.ralvelor.swtools.utils.scripting.ScriptResult;
import com.ralvelor.swtools.utils.scripting.api.IProfileProvider;

import java.io.File;
import java.text.MessageFormat;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.script.CompiledScript;

import org.eclipse.swt.widgets.Display;

/**
 * @description This is the controller of the DCD Tool
 */
public class DCDController extends AController {
	/**
	 * Shared by all instances of the controller.
	 */
	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(DCDController.class);

	/** The MCU in use in the DCD Tool */
	@NonNull
	protected IMcu mcu;

	/** Listener to be attached to the Shared Config */
	@Nullable
	private ISharedConfigurationListener sharedConfigListener;

	@NonNull
	protected final ISharedConfiguration sharedConfig = SharedConfigurationFactory
			.getSharedConfigurationSingleton();

	private boolean disposed = false;

	protected boolean enabled = true;

	private boolean isOn;

	@Nullable
	private DCDSceneCreator dcdScene;

	@Nullable
	private ImageBinder imageBinder;

	/** The problems found during build/validation */
	@NonNull
	private DCDProblemsManager problemsManager;

	/** the file name of code generation script */
	@NonNull
	public static final String EXPORT_CODE_GENERATION_SCRIPT_NAME = "exportcodegeneration.js"; //$NON-NLS-1$

	@NonNull
	private ScriptResult generatedCode = new ScriptResult.Builder().build();
	
	
	private boolean saved = false;

	/**
	 * DCD controller
	 */
	private DCDController() {
		// Order matters here: the tool storage exists before the MCU is read, mcu is assigned
		// before the reload reads it, and the listener is added last.
		super();

		// Let's initialize the DCD Tool
		storeDCDTool();

		// Let's retrieve the configuration available in the shared
		// configuration.
		mcu = getMcuFromSharedConfig(sharedConfig);

		// Let's reload the information in the shared config in the DCD Tool.
		reloadFromSharedConfig(sharedConfig);

		// Listener that will be called when the config change in the shared
		// config
		sharedConfigListener = new SharedConfigurationAdapter() {
			@Override
			public void configurationReloaded(@NonNull ISharedConfiguration sharedConfiguration,
					@NonNull ConfigChangeReason reason) {
				// Re-reads the MCU and enabled flag, then notifies tool listeners.
				reloadFromSharedConfig(sharedConfiguration);
			}

			// A full reload runs only when the MCU identification differs from the one in use.
			// Other common-config changes are ignored here.
			@Override
			public void commonConfigurationChanged(@NonNull ISharedConfiguration sharedConfiguration) {
				// test if mcu change
				if (!sharedConfiguration.getCommonConfig().getMcuIdentification()
						.equals(mcu.getMcuIdentification())) {
					// this causes reloadFromSharedConfig(sharedConfig) with mcu
					// =getMcuFromSharedConfig(sharedConfiguration)
					configurationReloaded(sharedConfig, ConfigChangeReason.UNKNOWN);
				}
			}

			@Override
			public void configurationChanged(@NonNull ISharedConfiguration sharedConfiguration,
					@NonNull IConfigChangeContext changeContext) {
				Object source = changeContext.getSource();
				if (source instanceof StorageDCDTool) {
					// Reacts only when the stored enabled flag differs from the cached one.
					// regenerateCode runs after the reload, so it sees the new isOn and MCU.
					if (((StorageDCDTool) source).isEnabled() != enabled) {
						configurationReloaded(sharedConfiguration, ConfigChangeReason.UNKNOWN);
						regenerateCode();
					}
				} else if (source instanceof CommonConfigImpl) {
					CommonConfigImpl cci = (CommonConfigImpl) source;
					ProcessorCore core = cci.getSelectedCore();
					if (core != null) {
						// The shared config is passed as originator, so handleSettingChange skips
						// setDirty and only notifies listeners.
						handleSettingChange(1, sharedConfig, null);
					}
				}
			}
		};
		sharedConfig.addListener(sharedConfigListener);

		// Created after the initial reload. That is possible because dcdScene is still null then,
		// so disableEnableDCDScene never reaches problemsManager.
		problemsManager = new DCDProblemsManager();
	}

	/**
	 * @return user-singleton instance of the DCD
	 *         controller.
	 */
	public static @NonNull DCDController getInstance() {
		// Once disposed, the singleton stays in place but every later call throws
		// IllegalStateException.
		try {
			DCDController controller = SWTFactoryProxy.INSTANCE.getSingletonInstance(DCDController.class);
			if (controller.disposed) {
				throw new IllegalStateException("DCDController is disposed");
			}

			return controller;

		} catch (InstantiationException | IllegalAccessException ex) {
			throw new IllegalStateException(
					"Cannot obtain user-singleton instance of: " + DCDController.class.getSimpleName(), //$NON-NLS-1$
					ex);
		}
	}

	/**
	 * Method called when the DCD Tool is closed
	 */
	public synchronized void dispose() {
		// Flag set before the listener is removed, so getInstance already rejects callers during
		// removal.
		disposed = true;
		ISharedConfigurationListener listener = sharedConfigListener;
		if (listener != null) {
			sharedConfig.removeListener(listener);
		}
	}

	/**
	 * Idempotent: creates and registers the tool storage only if none exists, then returns the
	 * stored one.
	 */
	private @NonNull StorageDCDTool storeDCDTool() {
		StorageDCDTool stDcdTool = sharedConfig.getTools().getDCDTool();
		if (stDcdTool == null) {
			stDcdTool = new StorageDCDTool();
			sharedConfig.getTools().setDCDTool(stDcdTool);
		}
		return stDcdTool;
	}

	public void setDcdScene(@Nullable DCDSceneCreator dcdScene) {
		this.dcdScene = dcdScene;
	}

	/**
	 * Return the loaded MCU providing new values
	 * 
	 * @return the MCU in use
	 */
	public @NonNull IMcu getMcu() {
		return mcu;
	}

	/**
	 * Loads configuration from current shared configuration.
	 * 
	 * @param sharedConfiguration
	 *            shared configuration.
	 * @return IMcu configuration (model of processor settings)
	 */
	protected @NonNull IMcu getMcuFromSharedConfig(@NonNull ISharedConfiguration sharedConfiguration) {
		// During construction, getMcu can return null before mcu is first assigned, which is why
		// nonNull is checked below.
		final ICommonConfig commonConfig = sharedConfiguration.getCommonConfig();
		IMcu result = null;
		IMcu currentMcu = getMcu();

		if (!commonConfig.getMcu().isEmpty()) {
			// The current MCU is reused only if the identification matches, verification is off
			// and it is not an EmptyMcu. Otherwise a new one is built from the provider data.
			if (Objects.nonNull(currentMcu)
					&& commonConfig.getMcuIdentification().equals(currentMcu.getMcuIdentification())
					&& (!SWToolsProperties.isVerificationOn())
					&& !(currentMcu instanceof EmptyMcu)) {
				result = currentMcu;

			} else {
				// create and init mcu - this will load data from provider
				final ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools
						.getSupportedDerivativesForSwTools();

				result = McuFactory.create(derivatives, commonConfig.getMcuIdentification());
			}
		} else {
			// No MCU selected gives an EmptyMcu, which every isMcuSupported check treats as
			// unsupported.
			result = new EmptyMcu(UtilsText.safeString(Messages.Controller_McuNotSelectedMessage));
		}

		if (result == null) { // just for safety
			result = new EmptyMcu(UtilsText.safeString(Messages.Controller_CorruptedMcuData));
		}

		return result;
	}

	public boolean isMcuSupported(@NonNull final IMcuIdentification mcuId) {

		// Supported only when a "dcd_model" DB file is found. An empty name means none was found.
		return !UtilsText.isEmpty(getDbFile(mcuId, "dcd_model")); //$NON-NLS-1$
	}

	public static boolean isMcuSupported(@NonNull IMcu mcuToCheck) {
		// Any MCU other than EmptyMcu counts as supported.
		return !(mcuToCheck instanceof EmptyMcu);
	}

	public boolean isMcuSupported() {
		return isMcuSupported(mcu);
	}

	protected @NonNull String getDbFile(@NonNull IMcuIdentification mcuIdentification, @NonNull String fileType) {
		String file = null;

		final ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools
				.getSupportedDerivativesForSwTools();

		final String sdkVersion = mcuIdentification.getSdkVersion();
		IProcessorMasterToolInfo info = derivatives.getProcessorMasterToolInfo(mcuIdentification.getMcu(), sdkVersion);

		String partNum = mcuIdentification.getPackage();
		if (info != null) {
			file = derivatives.getDbFileName(info, partNum, fileType, 1, 0);
		} else {
			LOGGER.severe("Cannot get DB file of type: " + fileType); //$NON-NLS-1$
		}
		// Never null: "" when the processor info or file is missing.
		return file == null ? "" : file; //$NON-NLS-1$
	}

	/**
	 * Called when the shared configuration is reloaded.
	 * 
	 * @param sharedConfiguration
	 *            the new shared configuration that be loaded.
	 */
	protected void reloadFromSharedConfig(@NonNull ISharedConfiguration sharedConfiguration) {
		// Compared by identity; any other instance is rejected.
		if (sharedConfig != sharedConfiguration) {
			// The shared configuration instance is not expected to change.
			LOGGER.log(Level.SEVERE, "Unexpected change of shared configuration for DCD tool");
			throw new IllegalArgumentException("Unexpected change of shared configuration");
		}

		mcu = getMcuFromSharedConfig(sharedConfiguration);
		StorageDCDTool dcdTool = sharedConfiguration.getTools().getDCDTool();
		// A missing tool storage counts as enabled.
		this.enabled = dcdTool == null || dcdTool.isEnabled();

		// Set the data in the Model for all the new subviews
		if (enabled) {
			// make sure this is initialized first...
			storeDCDTool();

			// Commands are loaded only once a scene exists and the MCU is a real Mcu.
			if (dcdScene != null) {
				if (mcu instanceof Mcu) {
					if (imageBinder != null) {
						imageBinder.getModel().setDcdModel(mcu.getDcdConfig());
					}
					DCDUtils.loadCommandsFromSharedConfiguration();
				}
			}
		} else {
			// A disabled tool swaps in an EmptyMcu, so the scene hides and code generation stops
			// until it is re-enabled.
			mcu = new EmptyMcu(UtilsText.safeString(Messages.Controller_ToolDisabled));
		}

		// regenerateCode checks this flag.
		isOn = isDCDEnabled();

		disableEnableDCDScene();
		// The originator is the shared config, so a reload never marks it dirty, though saved is
		// still cleared.
		handleSettingChange(1, sharedConfiguration, null);
	}

	public void handleSettingChange(int eventType, @Nullable Object eventOriginator,
			@Nullable String actionLabel) {
		ISharedConfiguration currentSharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();

		if (enabled && isMcuSupported(mcu)) {
			// Changes that come from the shared config itself are not written back as dirty.
			if (eventOriginator != currentSharedConfig) {
				StorageDCDTool stDcdTool = storeDCDTool();
				setDirty(currentSharedConfig, "DCD", stDcdTool, actionLabel,
						IConfigChangeContext.ConfigChangeType.TOOL_SETTING_CHANGE);
			}
			// Cleared on every change while enabled and supported, including reloads.
			setSaved(false);
		}

		// Then let's jump in UI thread
		UIJobHelper.runNowOrInJob(() -> {
			fireListeners(new ToolEvent.Builder(eventType).setOriginator(eventOriginator).build());
		}, "Handling changes", SWToolsProperties.isHeadlessOn() ? null : Display.getCurrent());
	}

	/**
	 * @return The image binder attached to this controller
	 */
	public @Nullable ImageBinder getImageBinder() {
		return imageBinder;
	}

	/**
	 * Set the image binder for this controller
	 * 
	 * @param imageBinder
	 */
	public void setImageBinder(@Nullable ImageBinder imageBinder) {
		this.imageBinder = imageBinder;
	}

	/**
	 * Disable or Enables the DCD Scene based on the mcu in use
	 */
	public void disableEnableDCDScene() {
		// Without a scene nothing happens. Hiding the scene also clears all recorded problems.
		boolean isMcuSupported = isMcuSupported(mcu);
		if (isMcuSupported && enabled && dcdScene != null) {
			dcdScene.getScene().getRoot().setVisible(true);

		} else if ((!isMcuSupported || !enabled) && dcdScene != null) {
			dcdScene.getScene().getRoot().setVisible(false);
			problemsManager.clearAllProblems();
		}
	}

	public boolean isDCDEnabled() {
		return enabled;
	}

	public @NonNull DCDProblemsManager getProblemsManager() {
		return problemsManager;
	}

	/**rebuild code
	 * 
	 */
	public void regenerateCode() {

		// Off or unsupported leaves generatedCode as it was.
		if (!isOn || !isMcuSupported()) {
			return;
		}

		// retrieve the shared configuration for its preferences
		ISharedConfiguration sharedConfiguration = SharedConfigurationFactory.getSharedConfigurationSingleton();

		String dcdCodeGenScriptPath = DataDirectory.getDCDJavaScriptDir(mcu.getMcuIdentification());
		ScriptFileProvider fileProvider = new ScriptFileProvider(dcdCodeGenScriptPath);

		// Find the code generation script
		File file = fileProvider.findScriptFile(EXPORT_CODE_GENERATION_SCRIPT_NAME);
		// A missing script is only logged. As with a failed compile, generatedCode keeps its
		// previous value.
		if (file == null) {
			LOGGER.severe(MessageFormat.format("Code generator script {0} not found at these paths: {1}", //$NON-NLS-1$
					EXPORT_CODE_GENERATION_SCRIPT_NAME, dcdCodeGenScriptPath));
		} else {
			CompiledScript compiledScript = JavaScriptHelper.compile(file);
			if (compiledScript != null) {
				DCDScriptProfile dcdScriptProfile = new DCDScriptProfile(mcu);

				// Create an instance of script profile provider.
				IProfileProvider profileProvider = new IProfileProvider() {
					@Override
					public @NonNull DCDScriptProfile getProfile(@NonNull Thread uiThread) {
						return dcdScriptProfile;
					}
				};

				// Any recorded problem blocks generation and yields a result holding only an
				// error.
				if (problemsManager.getProblemsList().isEmpty()) {
					generatedCode = new CodeGenerator(profileProvider, fileProvider,
							sharedConfiguration.getPreferences()).generate(compiledScript);
				} else {
					generatedCode = new ScriptResult.Builder().appendError(Messages.CodeGenerationError).build();

				}
				// Dependencies are applied only when generation produced no error.
				if (!generatedCode.containsAnyError()) {
					dcdScriptProfile.applyDependencies();
				}
			}
		}
	}

	@NonNull
	public ScriptResult getGeneratedCode() {
		return generatedCode;
	}

	/**
	 * Reset DCD Tool to Processor Defaults
	 */
	public void resetToProcessorDefault() {
		// Stored commands are cleared first, then the UI list is reset to a single BlankCommand.
		// Passing this as originator makes handleSettingChange mark the config dirty.
		StorageDCDTool dcdTool = sharedConfig.getTools().getDCDTool();
		if(dcdTool != null) {
			StorageDCDCommand dcdCommands = dcdTool.getDcdCommand();
			dcdCommands.getCheckCommands().clear();
			dcdCommands.getNopCommands().clear();
			dcdCommands.getWriteCommands().clear();
			dcdTool.setSelfTest(false);
		}
		
		if(imageBinder != null) {
			imageBinder.getObservableModelList().clear();
			imageBinder.getObservableModelList().add(new BlankCommand());
			imageBinder.getModel().getIsST().set(false);
		}

		//Let's trigger an update of all the commands in the UI to realign the UI with the blank command list
		handleSettingChange(1, this, UtilsText.safeString(Messages.Controller_Action_ResetToProcessorDefaults));
	}

	public boolean isSaved() {
		return saved;
	}

	public void setSaved(boolean saved) {
		this.saved = saved;
	}

	public @Nullable DCDSceneCreator getDcdScene() {
		return dcdScene;
	}
}
