/*
 * Keeps the IVT tool's MCU model, IVT configuration and image in step with the shared
 * configuration, writes edits back into it, and drives the JavaFX scene and code generation.
 * Construction builds the MCU from the shared configuration, makes sure a StorageIVTTool exists,
 * reloads once, then registers a listener that reloads again when the MCU identification or the
 * tool's enabled flag changes. A reload replaces the MCU, refreshes the configuration, loads the
 * image from storage, shows or hides the scene and ends in handleSettingChange, which marks the
 * configuration dirty and fires tool events. Code is produced by a JavaScript file from the MCU's
 * data directory, but only while the problems manager reports no blocking image problems.
 */
package com.ralvelor.swtools.ivt.controller;

import com.ralvelor.swtools.bootimage.settings.ABaseCustomComponentSetting;
import com.ralvelor.swtools.bootimage.settings.InputFileSetting;
import com.ralvelor.swtools.codemanager.ICodeGenerator;
import com.ralvelor.swtools.common.uct.controller.AUctController;
import com.ralvelor.swtools.common.uct.mcu.EmptyMcu;
import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.ivt.IVTConstants;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.codegen.adapter.gui.IVTScriptProfile;
import com.ralvelor.swtools.ivt.main.IVTServiceProvider;
import com.ralvelor.swtools.ivt.mcu.IIVTMcu;
import com.ralvelor.swtools.ivt.mcu.IVTEmptyMcu;
import com.ralvelor.swtools.ivt.mcu.IVTMcu;
import com.ralvelor.swtools.ivt.mcu.McuFactory;
import com.ralvelor.swtools.ivt.model.APointerModule;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.MemorySegment;
import com.ralvelor.swtools.ivt.model.PointerConfiguration;
import com.ralvelor.swtools.ivt.model.setting.IVTConfiguration;
import com.ralvelor.swtools.ivt.perspective.IVTProblem;
import com.ralvelor.swtools.ivt.utils.GenerateGmacUtils;
import com.ralvelor.swtools.ivt.utils.IVTLayoutUtils;
import com.ralvelor.swtools.ivt.utils.IVTProblemsManager;
import com.ralvelor.swtools.ivt.utils.IVTUtils;
import com.ralvelor.swtools.ivt.utils.IVTValidatedTextField;
import com.ralvelor.swtools.ivt.utils.StorageIVTUtils;
import com.ralvelor.swtools.ivt.views.APointerModuleNode;
import com.ralvelor.swtools.ivt.views.IVTPointerComponentsPanel;
import com.ralvelor.swtools.ivt.views.IVTSceneCreator;
import com.ralvelor.swtools.ivt.views.PointerConfigurationNode;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.ISharedConfigurationListener;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationAdapter;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.helper.CommonConfigImpl;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTPointer;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTRecords;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTTool;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.utils.resources.DataDirectoryUtils;
import com.ralvelor.swtools.utils.scripting.CodeGenerator;
import com.ralvelor.swtools.utils.scripting.JavaScriptHelper;
import com.ralvelor.swtools.utils.scripting.ScriptFileProvider;
import com.ralvelor.swtools.utils.scripting.ScriptResult;
import com.ralvelor.swtools.utils.scripting.api.IProfileProvider;

import java.io.File;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.layout.VBox;

import javax.script.CompiledScript;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.services.ISourceProviderService;

/**
 * Callers obtain the instance through getInstance, since the constructor is private.
 */
@NonNullByDefault
public class IVTController extends AUctController implements ICodeGenerator {
	private static final Logger LOGGER = LogManager.getLogger(IVTController.class);

	/**
	 * Replaced on every reload; it is an IVTEmptyMcu carrying a message when no MCU is selected,
	 * the MCU data cannot be built, or the tool is disabled.
	 */
	protected IIVTMcu ivtMcu;
	/**
	 * Taken from ivtMcu and refreshed only by setIvtConfig, so it must be called after ivtMcu
	 * changes or it keeps the previous MCU's configuration.
	 */
	private IVTConfiguration ivtConfig;
	/**
	 * Registered at the end of construction and removed again in dispose.
	 */
	@Nullable
	private ISharedConfigurationListener sharedConfigListener;
	/**
	 * Stays null until setIVTScene is called; while null, every UI step is skipped and the model
	 * is loaded on the calling thread.
	 */
	@Nullable
	private IVTSceneCreator ivtScene;
	/**
	 * Created during a reload only when the tool is enabled, the MCU is an IVTMcu and no image
	 * exists yet, so one image is reused across reloads.
	 */
	@Nullable
	private IVTImage ivtImage;
	
	/**
	 * Looked up in the "ivt_scripts" data directory of the current MCU identification.
	 */
	public static final String EXPORT_CODE_GENERATION_SCRIPT_NAME = "exportcodegeneration.js"; //$NON-NLS-1$
	
	/**
	 * Set at the start of loadDataFromStorage and cleared at the end of the headless load, or by
	 * refreshUI, which on the UI path runs later on the JavaFX thread.
	 */
	private boolean isMexImportProcessRunning = false;
	private boolean isBlobImportProcessRunning = false;

	/**
	 * ivtMcu is set before the reload so getMcuFromSharedConfig can compare against it;
	 * problemsManager is assigned last, which the reload tolerates because ivtScene is still null
	 * and disableEnableToolScene therefore never reaches clearAllProblems.
	 */
	private IVTController() {
		ivtMcu = getMcuFromSharedConfig(getSharedConfig());
		setMcu(ivtMcu);
		ivtConfig = ivtMcu.getIvtConfiguration();

		// Ensures the tools storage holds a StorageIVTTool before the reload reads it.
		storeTool();
		reloadFromSharedConfig(getSharedConfig());

		sharedConfigListener = new SharedConfigurationAdapter() {
			public void configurationReloaded(final @NonNull ISharedConfiguration sharedConfiguration, final @NonNull ConfigChangeReason reason) {
				IVTController.this.reloadFromSharedConfig(sharedConfiguration);
			}

			// Other common-configuration edits are ignored; a reload happens only when the MCU
			// identification differs from the current MCU's, as when another derivative is chosen.
			public void commonConfigurationChanged(@NonNull ISharedConfiguration sharedConfiguration) {
                if (!sharedConfiguration.getCommonConfig().getMcuIdentification().equals(ivtMcu.getMcuIdentification())) {
                    this.configurationReloaded(getSharedConfig(), ConfigChangeReason.UNKNOWN);
                }
            }

			// A StorageIVTTool change reloads only when its enabled flag disagrees with the
			// controller's; a CommonConfigImpl change with a selected core re-fires CHANGE with
			// the shared configuration as originator, which keeps handleSettingChange from writing
			// the tool back when that object is the singleton.
			public void configurationChanged(@NonNull ISharedConfiguration sharedConfiguration, @NonNull IConfigChangeContext changeContext) {
				final Object source = changeContext.getSource();
				if (source instanceof StorageIVTTool) {
					if (((StorageIVTTool) source).isEnabled() != IVTController.this.isToolEnabled().get()) {
						this.configurationReloaded(sharedConfiguration, ConfigChangeReason.UNKNOWN);
					}
				} else {
					if (source instanceof CommonConfigImpl) {
						CommonConfigImpl commonConfigImpl = (CommonConfigImpl) source;
						ProcessorCore selectedCore = commonConfigImpl.getSelectedCore();
						if (selectedCore != null) {
							IVTController.this.handleSettingChange(IVTConstants.CHANGE, IVTController.this.getSharedConfig(), null);
						}
					}
				}
			}

			public int getListenerOrder() {
				return 1073742024;
			}
		};
		// requireNonNull only satisfies null analysis; the field was assigned just above.
		getSharedConfig().addListener(Objects.requireNonNull(sharedConfigListener));
		problemsManager = new IVTProblemsManager();
	}

	/**
	 * A disposed controller makes this throw IllegalStateException, so callers after dispose fail
	 * fast; reflective instantiation failures are wrapped the same way.
	 */
	public static IVTController getInstance() {
		try {
			IVTController controller = (IVTController) SWTFactoryProxy.INSTANCE.getSingletonInstance(IVTController.class);
			if (controller.isDisposed().get()) {
				throw new IllegalStateException("IVTController is disposed");
			} else {
				return controller;
			}
		} catch (InstantiationException | IllegalAccessException e) {
			throw new IllegalStateException("Cannot obtain user-singleton instance of: " + IVTController.class.getSimpleName(), e);
		}
	}

	/**
	 * Reuses the current MCU only when its identification matches, verification is off and it is
	 * not an EmptyMcu; otherwise McuFactory builds a new one. With verification on, each reload
	 * builds a fresh instance even for the same identification. An empty MCU string or a null from
	 * the factory yields an IVTEmptyMcu with a message, so the result is never null.
	 */
	protected IIVTMcu getMcuFromSharedConfig(final ISharedConfiguration sharedConfiguration) {
		IIVTMcu mcuLoc;
		ICommonConfig commonConfig = sharedConfiguration.getCommonConfig();
		if (!commonConfig.getMcu().isEmpty()) {
			IIVTMcu currentMcu = (IIVTMcu) this.getMcu();
			if (Objects.nonNull(currentMcu) && commonConfig.getMcuIdentification().equals(Objects.requireNonNull(currentMcu).getMcuIdentification()) && !SWToolsProperties.isVerificationOn() && !(currentMcu instanceof EmptyMcu)) {
				mcuLoc = currentMcu;
			} else {
				ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
				mcuLoc = McuFactory.create(derivatives, commonConfig);
			}
		} else {
			mcuLoc = new IVTEmptyMcu(UtilsText.safeString(Messages.Controller_McuNotSelectedMessage));
		}

		if (mcuLoc == null) {
			mcuLoc = new IVTEmptyMcu(UtilsText.safeString(Messages.Controller_CorruptedMcuData));
		}

		return mcuLoc;
	}

	/**
	 * Any configuration object other than the controller's own is rejected with
	 * IllegalArgumentException before state is touched.
	 */
	protected void reloadFromSharedConfig(@NonNull ISharedConfiguration sharedConfiguration) {
		if (this.getSharedConfig() != sharedConfiguration) {
			LOGGER.log(Level.SEVERE, "Unexpected change of shared configuration for IVT tool"); //$NON-NLS-1$
			throw new IllegalArgumentException("Unexpected change of shared configuration");
		} else {
			this.ivtMcu = this.getMcuFromSharedConfig(sharedConfiguration);
			this.setMcu(this.ivtMcu);
			this.setIvtConfig();
			StorageIVTTool stIvtTool = sharedConfiguration.getTools().getIVTTool();
			// A missing StorageIVTTool counts as enabled.
			this.setToolEnabled(stIvtTool == null || stIvtTool.isEnabled());
			if (isToolEnabled().get()) {
				if (this.ivtMcu instanceof IVTMcu && this.ivtImage == null) {
					IVTImage newIvtImage = new IVTImage();
					this.setIVTImage(newIvtImage);
				}

				// Storage must exist before loadDataFromStorage reads from it.
				this.storeTool();
				this.loadDataFromStorage();
			} else {
				// The MCU is swapped for a disabled placeholder, but setIvtConfig is not run
				// again, so ivtConfig still holds the configuration of the MCU built above.
				this.ivtMcu = new IVTEmptyMcu(UtilsText.safeString(Messages.Controller_ToolDisabled));
				this.setMcu(this.ivtMcu);
			}

			this.disableEnableToolScene();
			// Runs on both paths, so listeners hear of every reload, with the shared configuration
			// as originator.
			this.handleSettingChange(IVTConstants.CHANGE, sharedConfiguration, null);
		}

	}

	/**
	 * Under the monitor, and only when updates are allowed, the tool is enabled and the MCU is
	 * supported, the StorageIVTTool is put back into the current configuration and marked dirty
	 * with actionLabel, unless the event came from the shared configuration itself, so a reload is
	 * not echoed back as an edit. Listeners are notified in every case.
	 */
	@SuppressWarnings("null")
	public void handleSettingChange(final int eventType, @Nullable final Object eventOriginator, @Nullable final String actionLabel) {
		ISharedConfiguration currentSharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
		synchronized (this) {
			if (this.getShouldUpdateConfiguration().get() && this.isToolEnabled().get() && this.isMcuSupported(ivtMcu)) {
				if (eventOriginator != currentSharedConfig) {
					StorageIVTTool stIvtTool = this.storeTool();
					currentSharedConfig.getTools().setIVTTool(stIvtTool);
					this.setDirty(currentSharedConfig, "IVT", stIvtTool, actionLabel, IConfigChangeContext.ConfigChangeType.TOOL_SETTING_CHANGE);
				}

				this.setSaved(false);
			}

		}
		// Notification happens outside the monitor, now or in a job, on the current display, or
		// with no display when headless.
		UIJobHelper.runNowOrInJob(() -> {
			this.fireListeners(new ToolEvent.Builder(eventType).setOriginator(eventOriginator).build());
		}, "Handling changes", SWToolsProperties.isHeadlessOn() ? null : Display.getCurrent());
	}

	/**
	 * Returns the stored tool, creating and installing an empty one when absent; it does not copy
	 * any model values.
	 */
	protected StorageIVTTool storeTool() {
		StorageIVTTool stIVTTool = this.getSharedConfig().getTools().getIVTTool();
		if (stIVTTool == null) {
			stIVTTool = new StorageIVTTool();
			this.getSharedConfig().getTools().setIVTTool(stIVTTool);
		}

		return stIVTTool;
	}

	/**
	 * Shows the root when the MCU is supported and the tool enabled; otherwise hides it and clears
	 * all problems. Without a scene nothing happens.
	 */
	public void disableEnableToolScene() {
		boolean isMcuSupported = this.isMcuSupported(ivtMcu);
		IVTSceneCreator currentIvtScene = ivtScene;
		if (isMcuSupported && this.isToolEnabled().get() && currentIvtScene != null) {
			currentIvtScene.getRootScene().getRoot().setVisible(true);
		} else if ((!isMcuSupported || !this.isToolEnabled().get()) && currentIvtScene != null) {
			currentIvtScene.getRootScene().getRoot().setVisible(false);
			this.getProblemsManager().clearAllProblems();
		}

	}

	/**
	 * Only an error-free result replaces the generated code; an errored result is dropped and the
	 * previously generated code stays.
	 */
	public void regenerateCode() {
		if (this.isToolEnabled().get() && this.isMcuSupported(ivtMcu)) {
			ScriptResult scriptResult = this.getCodeScriptResult();
			if (!scriptResult.containsAnyError()) {
				this.setGeneratedCode(scriptResult);
				return;
			}
		}
	}

	/**
	 * Finds the export script for the current MCU, compiles it, and runs it with a profile over
	 * ivtMcu. Every failed step falls through to one generic error result: a missing file also
	 * logs its search path, while a compile failure, image errors or an unsupported MCU return the
	 * error silently.
	 */
	private ScriptResult getCodeScriptResult() {
		if (this.isMcuSupported(ivtMcu)) {
			ISharedConfiguration sharedConfiguration = SharedConfigurationFactory.getSharedConfigurationSingleton();
			String ivtCodeGenScriptPath = DataDirectoryUtils.getDataDir(ivtMcu.getMcuIdentification(), "ivt_scripts");
			ScriptFileProvider fileProvider = new ScriptFileProvider(new String[] { ivtCodeGenScriptPath });
			File file = fileProvider.findScriptFile(EXPORT_CODE_GENERATION_SCRIPT_NAME);
			if (file != null) {
				CompiledScript compiledScript = JavaScriptHelper.compile(file);
				if (compiledScript != null) {
					final IVTScriptProfile ivtScriptProfile = new IVTScriptProfile(this.ivtMcu);
					// The same profile is handed out whichever thread asks.
					IProfileProvider profileProvider = new IProfileProvider() {
						public @NonNull IVTScriptProfile getProfile(@NonNull final Thread uiThread) {
							return ivtScriptProfile;
						}
					};
					if (!this.hasIvtImageErrors()) {
						// Dependencies are applied to the profile before the script runs against
						// it.
						ivtScriptProfile.applyDependencies();
						return (new CodeGenerator(profileProvider, fileProvider, sharedConfiguration.getPreferences())).generate(compiledScript);
					}
				}
			} else {
				LOGGER.severe(MessageFormat.format("Code generator script {0} not found at these paths: {1}", //$NON-NLS-1$
						EXPORT_CODE_GENERATION_SCRIPT_NAME, ivtCodeGenScriptPath));
			}
		}
		return (new ScriptResult.Builder()).appendError(UtilsText.safeString(Messages.CodeGenerationError)).build();
	}

	public void forceCodeRegeneration() {
		this.regenerateCode();
	}

	public void requestRegenerateCode() {
		this.regenerateCode();
	}

	/**
	 * With both image and scene present, the in-memory image is reloaded from the MCU defaults;
	 * otherwise the image, pointer and flash storage are reset instead. Either way CHANGE is fired
	 * with this controller as originator, so the tool is stored and marked dirty under the reset
	 * label.
	 */
	public void resetToProcessorDefaults() {
		IVTImage currentIvtImage = this.ivtImage;
		IVTSceneCreator currentIvtScene = this.ivtScene;
		if (currentIvtImage != null && currentIvtScene != null) {
			this.setIvtConfig();
			currentIvtImage.reloadInitialIVTImage();
		} else {
			StorageIVTUtils.resetStorageIvtImageToDefault();
			StorageIVTUtils.resetStorageIvtPointersToDefault();
			StorageIVTUtils.resetIVTFlashStorageToDefault();
		}

		this.handleSettingChange(IVTConstants.CHANGE, this, UtilsText.safeString(Messages.Controller_Action_ResetToProcessorDefaults));
	}

	public IIVTMcu getIvtMcu() {
		return this.ivtMcu;
	}

	public IVTConfiguration getIvtConfig() {
		return this.ivtConfig;
	}

	public void setIvtConfig() {
		this.ivtConfig = this.ivtMcu.getIvtConfiguration();
	}

	public @Nullable IVTImage getIVTImage() {
		return this.ivtImage;
	}

	public void setIVTImage(@Nullable IVTImage ivtImage) {
		this.ivtImage = ivtImage;
	}

	public void setIVTScene(@Nullable IVTSceneCreator ivtScene) {
		this.ivtScene = ivtScene;
	}

	public @Nullable IVTSceneCreator getIVTScene() {
		return this.ivtScene;
	}

	/**
	 * The constructor assigns an IVTProblemsManager, so the cast holds.
	 */
	public IVTProblemsManager getProblemsManager() {
		return (@NonNull IVTProblemsManager) super.problemsManager;
	}

	/**
	 * Two checks, either of which answers true. First, for a signed image with an adkp setting,
	 * any problem whose resource equals that setting's label and is not WARNING_CUSTOM_SETTING
	 * counts; the loop breaks out of the labelled block when no such problem is left. Second,
	 * problems raised by custom component settings count only for component "ivt", matched
	 * case-insensitively, and only when they are errors; all other problems count unless their
	 * type is excluded or they belong to the pointer image. For example, a lone OUT_OF_RANGE_VALUE
	 * without a custom source is ignored.
	 */
	public boolean hasIvtImageErrors() {
		List<IVTProblem> ivtProblems = this.getProblemsManager().getProblemsList();
		List<AUctProblem.Type> excludedProblemTypes = Arrays.asList(AUctProblem.Type.WARNING_IMAGE_ADDRESS, AUctProblem.Type.WARNING_POINTER_SIZE, AUctProblem.Type.WARNING_LIFE_CYCLE,
				AUctProblem.Type.ERROR_COMPLETE_IMG_NOT_EXPORTED, AUctProblem.Type.FILE_DOES_NOT_EXIST, AUctProblem.Type.INVALID_HEADER_VALUE, AUctProblem.Type.CONFIGURATION_REQUIRED,
				AUctProblem.Type.WARNING_CUSTOM_SETTING, AUctProblem.Type.OUT_OF_RANGE_VALUE);
		adkpCheck: {
			if (this.ivtImage != null && this.ivtImage.getIvtImageMemSeg().getSignImageProperty().get()) {
				InputFileSetting adkpSetting = GenerateGmacUtils.getAdkpSetting();
				if (adkpSetting != null) {
					Iterator iterator = ivtProblems.iterator();

					IVTProblem ivtProblem;
					do {
						if (!iterator.hasNext()) {
							break adkpCheck;
						}

						ivtProblem = (IVTProblem) iterator.next();
					} while (!ivtProblem.getResource().equals(adkpSetting.getLabel()) || ivtProblem.getType() == AUctProblem.Type.WARNING_CUSTOM_SETTING);

					return true;
				}
			}
		}
		for (IVTProblem ivtProblem : ivtProblems) {
			ABaseCustomComponentSetting problemSource = null;
			String imageComponent = null;
			// A custom setting without an image component falls through to the type-based check
			// below.
			if (ivtProblem.getProblemSource() instanceof ABaseCustomComponentSetting) {
				problemSource = (ABaseCustomComponentSetting) ivtProblem.getProblemSource();
			}
			if (problemSource != null) {
				imageComponent = problemSource.getImageComponent();
			}
			if (problemSource != null && imageComponent != null) {
				if (imageComponent.equalsIgnoreCase("ivt") && ivtProblem.isError()) {
					return true;
				}
			} else if (!excludedProblemTypes.contains(ivtProblem.getType()) && !IVTUtils.isProblemOfPointerImage(ivtProblem)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses a narrower exclusion list than hasIvtImageErrors: only the three warnings and
	 * WARNING_CUSTOM_SETTING are ignored, so OUT_OF_RANGE_VALUE or CONFIGURATION_REQUIRED count
	 * here.
	 */
	public boolean hasIvtToolErrors() {
		List<IVTProblem> ivtProblems = this.getProblemsManager().getProblemsList();
		List<AUctProblem.Type> excludedProblemTypes = Arrays.asList(AUctProblem.Type.WARNING_IMAGE_ADDRESS, AUctProblem.Type.WARNING_POINTER_SIZE, AUctProblem.Type.WARNING_LIFE_CYCLE,
				AUctProblem.Type.WARNING_CUSTOM_SETTING);
		for (IVTProblem ivtProblem : ivtProblems) {
			if (!excludedProblemTypes.contains(ivtProblem.getType())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Marking disposed first makes later getInstance calls throw; the listener field is kept, so a
	 * second call removes it again.
	 */
	public synchronized void dispose() {
		this.setDisposed(true);
		ISharedConfigurationListener listenerLoc = this.sharedConfigListener;
		if (listenerLoc != null) {
			this.getSharedConfig().removeListener(listenerLoc);
		}

	}

	/**
	 * Headless runs reset and refill the image on this thread. Otherwise createUI,
	 * loadModelFromStorage and refreshUI each queue work on the JavaFX thread when a scene exists,
	 * and Platform.runLater runs it in posting order: layout rebuild, then model load, then
	 * refresh.
	 */
	public void loadDataFromStorage() {
		// Cleared again at the end of the headless load, or by refreshUI.
		this.setMexImportProcessStatus(true);
		if (SWToolsProperties.isHeadlessOn()) {
			IVTImage currentIvtImage = this.getIVTImage();
			StorageIVTTool stIvtTool = this.getSharedConfig().getTools().getIVTTool();
			if (currentIvtImage != null) {
				// Custom blob segments, structs, pointers and pointer modules are reset first so
				// storage is applied to a clean image.
				currentIvtImage.getCustomBlobImageSegments().clear();
				currentIvtImage.resetStructsToInitialValues();
				currentIvtImage.resetPointers();
				currentIvtImage.resetPointersModules();
				// Storage equal to a new StorageIVTTool is treated as nothing saved, and the
				// processor's initial image is loaded instead.
				if (stIvtTool != null && !stIvtTool.equals(new StorageIVTTool())) {
					StorageIVTUtils.updateIvtImageFromStorage(currentIvtImage, stIvtTool);
				} else {
					currentIvtImage.reloadInitialIVTImage();
				}

				currentIvtImage.updateConstraintsSettingsState();
				IVTUtils.updatePointersStartAddrValToWrite();
				IVTUtils.updateWarningMessagesState();
				IVTUtils.calculateValuesExprForAllIntegerSettings(currentIvtImage);
			}
			this.setMexImportProcessStatus(false);
		} else {
			this.createUI();
			this.loadModelFromStorage();
			this.refreshUI();
		}

	}

	/**
	 * Custom pointers are removed from both the pointer and segment lists before the reset, and
	 * that reset happens immediately; only the refill is deferred when a scene exists.
	 */
	private void loadModelFromStorage() {
		IVTImage currentIvtImage = this.getIVTImage();
		if (currentIvtImage != null) {
			List<IVTPointer> currentCustomPointers = currentIvtImage.getAllCustomPointers();
			currentIvtImage.getPointersList().removeAll(currentCustomPointers);
			currentIvtImage.getSegmentsList().removeAll(currentCustomPointers);
			currentIvtImage.getCustomBlobImageSegments().clear();
			currentIvtImage.resetStructsToInitialValues();
			currentIvtImage.resetPointers();
			currentIvtImage.resetPointersModules();
			StorageIVTTool stIvtTool = this.getSharedConfig().getTools().getIVTTool();
			// stIvtTool is captured now, so the deferred refill uses the storage object present at
			// call time.
			Runnable innerLoadModelFromStorage = () -> {
				if (stIvtTool != null && !stIvtTool.equals(new StorageIVTTool())) {
					StorageIVTUtils.updateIvtImageFromStorage(currentIvtImage, stIvtTool);
				} else {
					currentIvtImage.reloadInitialIVTImage();
				}

				IVTUtils.updatePointersStartAddrValToWrite();
				IVTUtils.updateWarningMessagesState();
				IVTUtils.calculateValuesExprForAllIntegerSettings(currentIvtImage);
			};
			if (this.ivtScene == null) {
				innerLoadModelFromStorage.run();
			} else {
				Platform.runLater(innerLoadModelFromStorage);
			}

		}
	}

	/**
	 * Problems are cleared at once, while the layout rebuild is queued on the JavaFX thread;
	 * without a scene nothing happens.
	 */
	private void createUI() {
		IVTSceneCreator currentIvtScene = this.ivtScene;
		if (currentIvtScene != null) {
			this.getProblemsManager().clearAllProblems();
			Platform.runLater(new Runnable() {
				public void run() {
					currentIvtScene.getImageTableNode().clearCustomPointersNode();
					IVTLayoutUtils.updateAllPointerNodesEnState();
					IVTLayoutUtils.updateSignImageButtonsState(currentIvtScene);
					IVTLayoutUtils.clearAllCustomPointersNode(currentIvtScene);
					currentIvtScene.getBootConfigurationNode().createStructSettingsLayout();
					currentIvtScene.getBootConfigurationNode().createLayout();
					currentIvtScene.updateImageTableNode();
					currentIvtScene.refreshIvtPointersTextFields();
					currentIvtScene.getBootConfigurationNode().refreshIvtAddresses();
					IVTLayoutUtils.updateCustomFieldsPanels(currentIvtScene);
					currentIvtScene.validateAllCustomFields();
				}
			});
		}

	}

	/**
	 * The queued refresh calls stateShouldUpdate with false before pushing model values into the
	 * nodes and with true afterwards, then clears the import flag. With no image or no scene the
	 * flag is cleared at once.
	 */
	private void refreshUI() {
		IVTImage currentIvtImage = this.getIVTImage();
		if (currentIvtImage != null && this.ivtScene != null) {
			IVTSceneCreator currentIvtScene = this.ivtScene;
			Platform.runLater(new Runnable() {
				public void run() {
					IVTController.this.stateShouldUpdate(this, false);
					IVTLayoutUtils.updateAllPointerNodesEnState();
					IVTLayoutUtils.updateSignImageButtonsState(currentIvtScene);
					IVTLayoutUtils.clearAllCustomPointersNode(currentIvtScene);
					currentIvtScene.getBootConfigurationNode().createLayout();
					currentIvtScene.getBootConfigurationNode().updateStructSettingsNodesValues();
					currentIvtScene.getBootConfigurationNode().updateStructSettingsNodesState();
					currentIvtScene.getBootConfigurationNode().refreshIvtAddresses();
					currentIvtScene.updateImageTableNode();
					currentIvtScene.refreshIvtPointersTextFields();
					currentIvtScene.updateAllPointerModuleNodes();
					currentIvtImage.refreshSegmentsList();
					IVTLayoutUtils.updateCustomFieldsPanels(currentIvtScene);
					currentIvtScene.validateAllCustomFields();
					IVTController.this.updateMenuLockButtons();
					IVTController.this.stateShouldUpdate(this, true);
					IVTController.this.setMexImportProcessStatus(false);
				}
			});
		} else {
			this.setMexImportProcessStatus(false);
		}

	}

	/**
	 * Does nothing unless the workbench runs and the "isLockable" source provider is registered;
	 * otherwise it asks that provider to recompute its state.
	 */
	public void updateMenuLockButtons() {
		if (PlatformUI.isWorkbenchRunning()) {
			ISourceProviderService service = (ISourceProviderService) PlatformUI.getWorkbench().getService(ISourceProviderService.class);
			if (service != null) {
				IVTServiceProvider serviceProvider = (IVTServiceProvider) service.getSourceProvider("com.ralvelor.swtools.ivt.isLockable"); //$NON-NLS-1$
				if (serviceProvider != null) {
					serviceProvider.updateConfigurationState();
				}
			}
		}

	}

	/**
	 * When locking with a scene, each pointer panel first writes its address and size into the
	 * model so the locked values are current. Each segment is then locked only where its text
	 * field is valid: the image segment unless read-only, the life cycle segment, stored and model
	 * pointers, and the system image pointer and backup segments. A pointer with no panel is
	 * locked only when invisible.
	 */
	public void setIvtPointersLockState(boolean locked) {
		if (locked && this.ivtScene != null) {
			for (VBox container : this.ivtScene.getIvtPointersContainers()) {
				for (Node node : container.getChildren()) {
					if (node instanceof IVTPointerComponentsPanel) {
						((IVTPointerComponentsPanel) node).addressModelUpdater();
						((IVTPointerComponentsPanel) node).sizeModelUpdater();
					}
				}
			}
		}

		IVTImage image = this.getIVTImage();
		// Without an image, or below without stored records, the method returns before any change
		// event is fired.
		if (image == null) {
			return;
		}
		if(!image.getIvtImageSetting().getReadOnly()) {
			image.getIvtImageMemSeg().setLocked(locked);
		}

		MemorySegment lifeCycle = image.getLifeCycleMemSeg();
		if (lifeCycle != null && this.ivtScene != null) {
			IVTValidatedTextField lifeCycleAddressTextfield = this.ivtScene.getBootConfigurationNode().getLifeCycleTextField();
			if (lifeCycleAddressTextfield != null && lifeCycleAddressTextfield.isValid()) {
				lifeCycle.setLocked(locked);
			}
		}

		StorageIVTRecords toolIvtRecords = StorageIVTUtils.getStIvtRecords();
		if (toolIvtRecords == null) {
			return;
		}
		for (StorageIVTPointer stIVTPointer : toolIvtRecords.getIvtPointers()) {
			IVTPointerComponentsPanel ivtPointerNode = IVTLayoutUtils.getIvtPointerNodeByName(stIVTPointer.getName());
			if (ivtPointerNode != null && ivtPointerNode.getStartAddressTextField().isValid()) {
				stIVTPointer.setLocked(locked);
			}
		}

		for (IVTPointer ivtPointer : image.getPointersList()) {
			IVTPointerComponentsPanel ivtPointerNode = IVTLayoutUtils.getIvtPointerNodeByName(ivtPointer.getName());
			// A pointer whose start address field is invalid keeps its previous lock state.
			if (ivtPointerNode != null) {
				if (ivtPointerNode.getStartAddressTextField().isValid()) {
					ivtPointer.setLocked(locked);
				}
			} else if (!ivtPointer.isVisible()) {
				ivtPointer.setLocked(locked);
			}

			APointerModule pointerModule = ivtPointer.getPointerModule();
			if (pointerModule instanceof PointerConfiguration) {
				APointerModuleNode<?> hsePointerModuleNode = IVTLayoutUtils.getPointerModuleNodeByPointerName(ivtPointer.getName());
				if (hsePointerModuleNode != null) {
					PointerConfigurationNode hsePointerConfigNode = (PointerConfigurationNode) hsePointerModuleNode;
					PointerConfiguration pointerConfiguration = (PointerConfiguration) pointerModule;
					IVTValidatedTextField sysImgPointerAddressTextfield = hsePointerConfigNode.getSysImgPointerAddressTextfield();
					if (sysImgPointerAddressTextfield != null && sysImgPointerAddressTextfield.isValid()) {
						pointerConfiguration.getSysImgPointerSegment().setLocked(locked);
					}

					IVTValidatedTextField sysImgPointerAddressBackupTextfield = hsePointerConfigNode.getSysImgBackupPointerAddressTextfield();
					if (sysImgPointerAddressBackupTextfield != null && sysImgPointerAddressBackupTextfield.isValid()) {
						pointerConfiguration.getSysImgBackupPointerSegment().setLocked(locked);
					}
				}
			}
		}

		// The lock or unlock label names the change recorded on the shared configuration.
		String message = locked ? Messages.Controller_Action_LockAllPointers : Messages.Controller_Action_UnlockAllPointers;
		this.handleSettingChange(IVTConstants.CHANGE, this, UtilsText.safeString(message));
	}

	/**
	 * True while a storage load is running, until the headless load or refreshUI clears it.
	 */
	public boolean isMexImportProcessRunning() {
		return isMexImportProcessRunning;
	}
	
	public void setMexImportProcessStatus(boolean status) {
		isMexImportProcessRunning = status;
	}

	public boolean isBlobImportProcessRunning() {
		return isBlobImportProcessRunning;
	}

	public void setBlobImportProcessRunning(boolean status) {
		isBlobImportProcessRunning = status;
	}
	
}
