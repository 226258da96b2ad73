package com.ralvelor.swtools.utils;

import static com.ralvelor.swtools.expert.processordb.ITemplateInfo.TemplateType.ttTemplate;
import static java.util.logging.Level.SEVERE;
import static java.util.logging.Level.WARNING;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.dialogs.MessageBoxDialog;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.runtime.AdapterHelper;
import com.ralvelor.swtools.common.utils.runtime.ExecutableExtensionProvider;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.PEConfiguration;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.logging.UserLogger;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.ITemplateInfo;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.kex.analytics.DesktopAnalytics;
import com.ralvelor.swtools.kex.analytics.IAnalytics;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.kex.selector.IMcuSelection;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.change.DefaultConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.legacy.SharedConfigurationCompatibility;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsTool;
import com.ralvelor.swtools.provider.processors.DownloadStatus;
import com.ralvelor.swtools.utils.dialog.ToolsProgressMonitorDialog;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.processors.ProcessorDataUpdateUI;
import com.ralvelor.swtools.utils.tools.Tools;
import com.ralvelor.swtools.utils.undo.UndoRedoConfig;
import com.ralvelor.swtools.utils.wizards.WizardUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.logging.Logger;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Static helpers that create, open and save the shared configuration, apply templates, and locate
 * mex files in Eclipse projects.
 */
@NonNullByDefault
public class ConfigurationUtils {
	/**
	 * Tells open-configuration extensions how the open was triggered; it is passed unchanged to
	 * fireAfterConfigurationOpened.
	 */
	public enum OpenAction {
		/** open action triggered from the menu/command dialog */
		OPEN_CMD,

		/**
		 * Reopen the last opened configuration.
		 */
		AUTO_REOPEN,

		OPEN_INSTEAD_IMPORT
	}

	private static final Logger LOGGER = LogManager.getLogger(ConfigurationUtils.class);

	/**
	 * Resolves the mex file for a template. A variant without a directory replaces only the file
	 * name, so template "a/b/board" with variant "alt" gives "a/b" + separator + "alt". A variant
	 * with a directory replaces the whole relative name. The result may not exist, so callers
	 * check exists().
	 */
	public static File getTemplateFileName(ITemplateInfo template, @Nullable String mexVariant) {
		ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools
				.getSupportedDerivativesForSwTools();
		String mexFileName = template.getRelFileName();
		if (mexVariant != null) {
			if (UtilsFile.getFilePath(mexVariant).isEmpty()) {
				mexFileName = UtilsFile.getFilePath(mexFileName) + File.separator + mexVariant;
			} else {
				mexFileName = mexVariant;
			}
		}
		// Each supported suffix is tried in array order and the first existing file wins, so the
		// array order sets the priority.
		for (int i = 0; i < SharedConfigurationFactory.SUPPORTED_SUFFIX_VERSIONS.length; i++) {
			File file = new File(derivatives.getDataDir() + File.separator + mexFileName
					+ SharedConfigurationFactory.SUPPORTED_SUFFIX_VERSIONS[i]);
			if (file.exists()) {
				return file;
			}
		}
		// If no suffixed file exists, the bare name is returned even though it may be missing.
		return new File(derivatives.getDataDir() + File.separator + mexFileName);
	}

	/**
	 * Modifies the {@code targetSharedConfig} to represent the MEX from template.
	 *
	 * @param targetSharedConfig
	 *            the shared configuration to change
	 * @param template
	 *            the board info to apply
	 * @param configurationName
	 *            name of the configuration
	 * @param selCore
	 *            selected cpu core
	 * @param processorUpdater
	 *            interface used to edit processor
	 * @return true if mex was successfully applied
	 */
	public static boolean applyMexTemplate(ISharedConfiguration targetSharedConfig, ITemplateInfo template,
			@Nullable String mexVariant, @Nullable String configurationName, @Nullable ProcessorCore selCore,
			@Nullable Consumer<IMcuSelection> processorUpdater) {
		// Returns false, after logging, when the template file is missing or any step throws.
		// Target is only changed from applyNewConfig on, so a failure while loading or preparing
		// leaves it untouched.
		ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools
				.getSupportedDerivativesForSwTools();
		File mexFile = getTemplateFileName(template, mexVariant);
		if (mexFile.exists() && mexFile.isFile()) {
			try (InputStream stream = new FileInputStream(mexFile)) {
				ISharedConfiguration newConfig = SharedConfigurationFactory.createSharedConfiguration();
				// from mex
				SharedConfigurationFactory.loadSharedConfigurationFromXml(newConfig, stream);

				// The updater runs before applyCores so the cores are derived from the updated
				// processor selection.
				if (processorUpdater != null) {
					processorUpdater.accept(newConfig.getCommonConfig());
				}

				// to new config
				newConfig.setUUID(UtilsText.safeToString(UUID.randomUUID()));
				newConfig.getCommonConfig().setName(configurationName);
				SWToolsPlatform.applyCores(newConfig, derivatives);

				fixPinsProfile(newConfig);

				// Clearing the location makes the first save ask for a file name instead of
				// overwriting the template.
				targetSharedConfig.setLocationPath(null);
				targetSharedConfig.setCreatedFromUserTemplate(ttTemplate == template.getTemplateType());

				// ttKit has no break, so a kit template is checked for both a kit and a board
				// element, while a board template is checked only for the board element. Missing
				// elements are only logged.
				switch (template.getTemplateType()) {
				case ttKit:
					if (UtilsText.isEmpty(newConfig.getCommonConfig().getKit())) {
						LOGGER.severe("Kit " + mexFile + " does not contain proper <kit> element");
					}
				case ttBoard:
					if (UtilsText.isEmpty(newConfig.getCommonConfig().getBoard())) {
						LOGGER.severe("Board " + mexFile + " does not contain proper <board> element");
					}
					break;
				default:
					break;
				}
				Tools.disableUnconfiguredTools(newConfig);
				if (null != selCore) {
					newConfig.getCommonConfig().setSelectedCore(selCore);
				}
				// Default tool versions are set after applyNewConfig so they act on the tools now
				// held by the target.
				SharedConfigurationFactory.applyNewConfig(newConfig, targetSharedConfig, ConfigChangeReason.NEW_CONFIG);
				targetSharedConfig.getTools().getTools().stream().filter(Objects::nonNull)
						.forEach(t -> t.setDefaultVersion());
				// Marked dirty so a configuration made from a template is offered for saving.
				targetSharedConfig.setDirty("McuConfiguration", targetSharedConfig, null);
				return true;
			} catch (Exception e) {
				LOGGER.log(SEVERE, e.getMessage(), e);
			}
		}
		return false;
	}

	/**
	 * Sets the pin labels and expansion headers as from board.
	 * <p>
	 * This is used when selected board needs labels/expansion headers added later
	 * than the MEX was created. In such case the <i>from_board</i> must be set.
	 *
	 * @param config
	 *            the configuration to process (must not be <i>null</i>)
	 */
	private static void fixPinsProfile(ISharedConfiguration config) {
		// Without a pins tool there is nothing to fix, and the configuration is left unchanged.
		StoragePinsTool pinsConfig = config.getTools().getPins();
		if (pinsConfig != null) {
			StoragePinsTool.setLabelsAsFromBoard(pinsConfig);
			StoragePinsTool.setExpansionHeadersAsFromBoard(pinsConfig);
		}
	}

	/**
	 * Log message at SEVERE level to logger, with an exception if given, and
	 * optionally show it to user in an error dialog.
	 */
	public static void logAndShowError(@Nullable Shell shell, @Nullable String message, @Nullable Throwable exc) {
		// Always logs. A dialog is shown only with a shell and a message, outside silent test
		// mode, and while the shell is not disposed.
		if (exc != null) {
			LOGGER.log(SEVERE, message, exc);
		} else {
			LOGGER.severe(message);
		}

		if (null == shell || null == message)
			return;

		// syncExec blocks the caller until the dialog closes, so this can be called from the
		// forked open thread as well as the UI thread.
		if (!SWToolsProperties.isPropertyTrue("com.swtools.test.silentMode") && !shell.isDisposed())
			shell.getDisplay().syncExec(() -> MessageDialog.openError(shell, Messages.get().ConfigurationUtils_Error, message)); // FIXME - use our generic API
	}

	/**
	 * Log message at INFO level to logger, and optionally show it to user. </br>
	 * </br>
	 * Information dialog is used here.
	 */
	public static void logAndShowMessage(@Nullable Shell shell, @Nullable String message) {

		// Same rules as logAndShowError, but at INFO level and with an information dialog.
		LOGGER.info(message);

		if (null == shell || null == message)
			return;

		if (!SWToolsProperties.isPropertyTrue("com.swtools.test.silentMode") && !shell.isDisposed())
			shell.getDisplay().syncExec(() -> MessageDialog.openInformation(shell, Messages.get().ConfigurationUtils_Confirmation, message)); // FIXME - use our generic API
	}

	/**
	 * This method is called before first extension point
	 * {@link IOpenConfigurationExtension#afterConfigurationOpened(Shell, ISharedConfiguration, ConfigurationUtils.OpenAction, IProgressMonitor)}
	 * for a new {@link ISharedConfiguration configuration}.
	 */
	public static void fireBeforeConfigurationCreated(@Nullable Shell shell, IProgressMonitor monitor) {
		// Extensions are instantiated on each call and run in the order the provider returns them.
		// An exception from one stops the rest and reaches the caller.
		ExecutableExtensionProvider<IBeforeCreateConfigurationExtension> provider = new ExecutableExtensionProvider<>(
				"com.ralvelor.swtools.configuration.open", "beforeConfiguration", "class");
		for (IBeforeCreateConfigurationExtension openCfgExt : provider.getExtensions()) {
			openCfgExt.beforeConfigurationCreated(shell, monitor);
		}
	}

	/**
	 * This method is called after a new {@link ISharedConfiguration configuration}
	 * have been opened.
	 * <p>
	 * It is called to inform all inserted extensions of a fact that, the
	 * configuration was opened.
	 */
	static void fireAfterConfigurationOpened(@Nullable Shell shell,
			ISharedConfiguration configuration,
			OpenAction action,
			IProgressMonitor monitor) {
		ExecutableExtensionProvider<IOpenConfigurationExtension> provider = new ExecutableExtensionProvider<>(
				"com.ralvelor.swtools.configuration.open", "openConfiguration", "class");
		for (IOpenConfigurationExtension openCfgExt : provider.getExtensions()) {
			openCfgExt.afterConfigurationOpened(shell, configuration, action, monitor);
		}
	}

	/**
	 * This method is called after a new {@link ISharedConfiguration configuration}
	 * has been created from the KE scratch.
	 * <p>
	 * {@link ICreateConfigurationExtension} interface Method
	 */
	public static void fireAfterConfigurationCreated(@Nullable Shell shell,
			ISharedConfiguration configuration,
			IProgressMonitor monitor) {
		ExecutableExtensionProvider<ICreateConfigurationExtension> provider = new ExecutableExtensionProvider<>(
				"com.ralvelor.swtools.configuration.open", "createConfiguration", "class");
		for (ICreateConfigurationExtension createCfgExt : provider.getExtensions()) {
			createCfgExt.afterConfigurationCreated(shell, configuration, monitor);
		}
	}

	/**
	 * Maps a failed download status to a user message. CURRENT and any unlisted status give null,
	 * meaning no error.
	 */
	public static @Nullable String getDownloadStatusError(DownloadStatus status,
			@Nullable ISupportedDerivativesForSwTools derivatives) {
		switch (status) {
		case OFFLINE:
			return Messages.get().ConfigurationUtils_DownloadOffline;
		case ERROR:
			return Messages.get().ConfigurationUtils_DownloadError;
		case DISK_ERROR:
			// When no derivatives are given, the data directory from PEConfiguration is shown
			// instead.
			return MessageFormat.format(Messages.get().ConfigurationUtils_DiskOperationError,
					derivatives != null ? derivatives.getDataDir() : PEConfiguration.getDataDirectory());
		case CANCELLED:
			return Messages.get().ConfigurationUtils_DownloadCancelled;
		case CURRENT:
		default:
			return null;
		}
	}

	@SuppressWarnings("null")
	public static IRunnableWithProgress createRunnableToOpenConfiguration(@Nullable Shell shell, String filePath,
			@Nullable IPath file,
			OpenAction action,
			AtomicBoolean result) {
		// The flag must start false. The runnable sets it true only after a complete load, so
		// callers read it as the success result.
		assert !result.get();

		return monitor -> {
			SubMonitor subMonitor = SubMonitor.convert(monitor != null ? monitor : new NullProgressMonitor());
			assert null != subMonitor;

			// Progress budget: 18 units in total, with 2 after parsing, 6 after applying and 4 for
			// the open extensions. The failure branch reports the remaining 10 at once.
			fireBeforeConfigurationCreated(shell, subMonitor.newChild(1, 0));

			String taskName = Messages.get().ConfigurationUtils_Task_OpeningConfig
					+ (SWToolsPlatform.isRunningInEclipseIde() ? (" " + UtilsFile.getFileNameWithExtension(filePath))
							: "");
			subMonitor.beginTask(taskName, 18);
			try {
				final ISharedConfiguration configuration = SWToolsPlatform.getSharedConfigurationSingleton();

				// 1. Load and init data from selected file
				ISharedConfiguration newConfig = SharedConfigurationFactory.createSharedConfiguration();
				try (InputStream stream = new FileInputStream(filePath)) {
					SharedConfigurationFactory.loadSharedConfigurationFromXml(newConfig, stream);
					Tools.disableUnconfiguredTools(newConfig);
					subMonitor.worked(2);
					SharedConfigurationCompatibility sharedConfigurationCompatibility = new SharedConfigurationCompatibility();
					if (SwToolsProduct.isUctProduct()) {
						// ask for SDK change.
						ChangeSdkDialogResponse changeSdkDialogResponse = new ChangeSdkDialogResponse();

						String targetSdk = sharedConfigurationCompatibility.getTargetSdkVersion(newConfig);

						// check for SDK change if config compatibility over different SDK version
						if (shell != null && targetSdk != null) {
							Display display = shell.getDisplay();
							if (!display.isDisposed()) { // check for disposed display
								// The runnable runs off the UI thread, so the SDK question is
								// asked through syncExec and its answer is read after the call
								// returns.
								display.syncExec(() -> {
									IMcuIdentification mcuIdent = newConfig.getCommonConfig().getMcuIdentification();
									Shell messageShell = new Shell(shell);
									MessageBox messageBox = new MessageBox(messageShell,
											SWT.ICON_QUESTION | SWT.YES | SWT.NO);
									messageBox.setText(Messages.get().UpdateSDK_WindowName);
									messageBox.setMessage(MessageFormat.format(Messages.get().UpdateSDK_WindowMessage,
											mcuIdent.getSdkVersion(), targetSdk));
									changeSdkDialogResponse.setResponse(messageBox.open());
									messageShell.dispose();
								});
							}
						}
						// In the UCT product the compatibility fix runs only on confirmation. With
						// no shell, no target SDK or a disposed display no question is asked.
						// Other products always run the fix.
						if (changeSdkDialogResponse.isYes()) {
							// if user confirmed, fix tools and modules versions in check
							sharedConfigurationCompatibility.checkAndFixMcuCompatibility(newConfig);
						}
					} else {
						// fix tools and modules versions in check for kep
						sharedConfigurationCompatibility.checkAndFixMcuCompatibility(newConfig);
					}

					IMcuSelection mcuSelection = newConfig.getCommonConfig();
					String masterTool = mcuSelection.getMcu();
					String sdkVersion = mcuSelection.getSdkVersion();
					String board = UtilsText.safeString(mcuSelection.getBoard());
					String kit = UtilsText.safeString(mcuSelection.getKit());

					// 2. Load and install data
					DownloadStatus status = DownloadStatus.CURRENT;
					// Data download can be switched off by a development property; status then
					// stays CURRENT.
					if (!SWToolsProperties.isDevelopmentWithNoDataUpdateOn()) {
						// Check selected product for new data - if any, install it
						status = ProcessorDataUpdateUI.downloadOrUpdateAllData(
								ProcessorDataUpdateUI.DisplayProvider.create(shell), mcuSelection, subMonitor);
					}

					ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools
							.getSupportedDerivativesForSwTools();
					// check sdk is not empty
					if (!UtilsText.isEmpty(sdkVersion)) {
						// check data load from new and installed SDK
						if (derivatives.getProcessorMasterToolInfo(masterTool, sdkVersion) != null
								&& (UtilsText.isEmpty(board) || derivatives.getBoardById(board, sdkVersion) != null)
								&& (UtilsText.isEmpty(kit) || derivatives.getKitById(kit, sdkVersion) != null)) {

							// Set default parameters of data
							UndoRedoConfig.clearUndoHistory(configuration); // clear history from 1st loading
							configuration.setLocationPath(Path.fromOSString(filePath));
							checkUnsupportedPackage(newConfig, shell == null ? null : ShellProvider.getAnyShellParent());

							// Set the CPU cores reference (used by scheduler param. from configuration)
							SWToolsPlatform.applyCores(newConfig, derivatives);

							// Apply the newly loaded configuration stored to singleton object
							SharedConfigurationFactory.applyNewConfig(newConfig, configuration,
									ConfigChangeReason.LOAD_CONFIG);

							// Loading successful, do final actions:

							subMonitor.worked(6);

							// Clear dirty flags due to loading process
							configuration.clearDirty();

							// Check perspective, add to recent file list and switch
							String perspectiveId = KEPreferences.getPerspectiveForMex(filePath);
							// Must be read before addRecentConfigFileName, otherwise the file
							// would always be found in the list and firstTimeOpen would always be
							// false.
							final boolean firstTimeOpen = !KEPreferences.getAllRecentConfigFileNames()
									.contains(filePath);
							configuration.setFirstTimeOpen(firstTimeOpen);
							KEPreferences.addRecentConfigFileName(filePath, perspectiveId);

							// check if mex version is same as PEE
							if (checkUnsupportedMexVersion(newConfig, shell == null ? null : ShellProvider.getAnyShellParent())) {
								configuration.setDirty(new DefaultConfigChangeContext(
										IConfigChangeContext.ConfigChangeType.TOOL_SETTING_CHANGE,
										"McuConfiguration", configuration.getCommonConfig(),
										Messages.get().ConfigurationUtils_OldConfigurationMessage));
							}

							IProgressMonitor subMonYaml = subMonitor.newChild(4, 0);
							assert subMonYaml != null;
							fireAfterConfigurationOpened(shell, configuration, action, subMonYaml);
							// Reached only when every step above has completed without throwing.
							result.set(true);
						} else {
							subMonitor.worked(10);
							// Error state during loading
							// Print the error message to console
							if (shell != null) {
								String message;
								// A failed download takes precedence. Otherwise the message names
								// the first unsupported item, checked in the order kit, board,
								// processor.
								switch (status) {
								case OFFLINE:
								case ERROR:
								case DISK_ERROR:
								case CANCELLED:
									message = getDownloadStatusError(status, derivatives);
									break;
								default:
									if (UtilsText.nonEmpty(kit) && Objects.isNull(derivatives.getKitById(kit, sdkVersion))) {
										message = UtilsText.safeString(MessageFormat.format(
												Messages.get().ConfigurationUtils_KitNotSupported, kit, sdkVersion));
									} else
									if (UtilsText.nonEmpty(board) && Objects.isNull(derivatives.getBoardById(board, sdkVersion))) {
										message = UtilsText.safeString(MessageFormat.format(
												Messages.get().ConfigurationUtils_BoardNotSupported, board, sdkVersion));
									} else {
										message = UtilsText.safeString(MessageFormat.format(
												Messages.get().ConfigurationUtils_ProcessorNotSupported, masterTool, sdkVersion));
									}
									break;
								}

								if (SWToolsPlatform.isRunningInEclipseIde()) {
									message = MessageFormat.format(
											Messages.get().ConfigurationUtils_ErrorDuringOpeningConfigPrefix,
											UtilsFile.getFileNameWithExtension(filePath)) + message;
								}

								// Passing no exception logs the message without a stack trace.
								logAndShowError(shell, message, null);
							}
						}
					}
				} finally {
					subMonitor.done();
				}
			} catch (RuntimeException ex) {
				logAndShowError(shell, Messages.get().OpenConfigurationHandler_ErrorCorruptedYamlFormat, ex);
			} catch (Exception e) {
				String errorMsg = Messages.get().OpenConfigurationHandler_ErrorCorruptedYamlFormat + " " + filePath;
				logAndShowError(shell, errorMsg, e);
			}
		};
	}

	/**
	 * Used for re-opening the current configuration.
	 *
	 * @param shell
	 *                       parent shell
	 * @param filePath
	 *                       absolute path to file
	 * @param action
	 *                       the opening action
	 * @return true if the configuration was opened
	 */
	public static boolean openConfiguration(@Nullable Shell shell, String filePath, OpenAction action) {
		// Runs the open runnable with a progress dialog when a shell is given, or synchronously on
		// the calling thread otherwise. Returns the success flag the runnable set.
		AtomicBoolean result = new AtomicBoolean(false);

		IRunnableWithProgress runnable = createRunnableToOpenConfiguration(shell, filePath, null, action, result);
		ProgressMonitorDialog dialog = null;
		if (shell != null) {
			dialog = new ToolsProgressMonitorDialog(shell);
			// The dialog is stored on the shell under the key used by MessageBoxDialog, so message
			// boxes can find the running progress dialog.
			shell.setData(MessageBoxDialog.SHEL_DIALOG_MAPPING_KEY_NAME, dialog);
		}
		try {
			if (dialog != null) {
				// Forked and not cancelable, so the runnable executes on a non-UI thread and UI
				// work inside it must go through the display.
				dialog.run(true, false, runnable);
			} else {
				runnable.run(new NullProgressMonitor());
			}
		} catch (InvocationTargetException | InterruptedException e1) {
			LOGGER.log(SEVERE, e1.getMessage(), e1);
		}
		return result.get();
	}

	/**
	 * Opens given configuration
	 *
	 * @param shell
	 *                       parent shell
	 * @param file
	 *                       filesystem path to the configuration file
	 * @param action
	 *                       the opening action
	 * @return true if the configuration was opened
	 */
	public static boolean openConfiguration(@Nullable Shell shell, IPath file, OpenAction action) {
		// Same flow as the String overload, with the path taken from the IPath.
		AtomicBoolean result = new AtomicBoolean(false);

		@SuppressWarnings("null")
		String filePath = file.toFile().toString();
		assert filePath != null;
		IRunnableWithProgress runnable = createRunnableToOpenConfiguration(shell, filePath, file, action, result);
		ProgressMonitorDialog dialog = null;
		if (shell != null) {
			dialog = new ToolsProgressMonitorDialog(shell);
			shell.setData(MessageBoxDialog.SHEL_DIALOG_MAPPING_KEY_NAME, dialog);
		}
		try {
			if (dialog != null) {
				dialog.run(true, false, runnable);
			} else {
				runnable.run(new NullProgressMonitor());
			}
		} catch (InvocationTargetException | InterruptedException e1) {
			LOGGER.log(SEVERE, e1.getMessage(), e1);
		}
		return result.get();
	}

	/*
	 * Check processor package supported by currently opened SDK. If not, switch to
	 * package from database.
	 *
	 * DOESN'T CHANGE THE CONFIG DIRTY STATE!
	 *
	 * @param config configuration to check
	 *
	 * @param shell shell
	 */
	protected static void checkUnsupportedPackage(ISharedConfiguration config, @Nullable Shell shell) {
		// use current SDK to get proc. In 'config' is filled only packageId
		ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools
				.getSupportedDerivativesForSwTools();
		// Returns quietly when the processor is unknown for this SDK or lists no part numbers.
		IProcessorMasterToolInfo info = derivatives.getProcessorMasterToolInfo(
				UtilsText.safeString(config.getCommonConfig().getMcu()),
				UtilsText.safeString(config.getCommonConfig().getSdkVersion()));

		// check info for null
		Collection<String> partNums = (info == null) ? null : info.getPartNumbers();
		if (partNums == null || partNums.isEmpty()) {
			return;
		}

		// get current package
		String mcuPackage = config.getCommonConfig().getPackage();
		// An empty package is replaced by the default part number. A non-empty unsupported package
		// is kept as is and only reported.
		if (!partNums.contains(mcuPackage)) {
			// not correct, log it and replace
			LOGGER.log(WARNING, "Unsupported package " + mcuPackage);

			// empty - old MEX file, use default
			if (UtilsText.isEmpty(mcuPackage) && info != null) {
				mcuPackage = info.getDefaultPartNumber();
				config.switchPackage(mcuPackage);
			}

			if (!partNums.contains(mcuPackage)) {
				logAndShowError(shell, MessageFormat.format(Messages.get().ConfigurationUtils_UnsupportedPackageMessage,
						mcuPackage), null);
			}

		}
	}

	/*
	 * check if config version is same as supported config version in swtools
	 *
	 * DOESN'T CHANGE THE CONFIG DIRTY STATE!
	 *
	 * @param config configuration to check
	 *
	 * @param shell shell
	 */
	protected static boolean checkUnsupportedMexVersion(ISharedConfiguration config, @Nullable Shell shell) {
		// Returns true only for a configuration older than the supported version, and callers then
		// mark it dirty. A newer version is warned about but returns false. With silent mode, no
		// shell, or the silent-mode flag on the config, no check is made at all.
		if (SWToolsProperties.isPropertyTrue("com.swtools.test.silentMode") || shell == null || Boolean.TRUE.equals(config.getData("com.swtools.test.silentMode")))
			return false;
		if (config.getVersionDecimal().compareTo(ISharedConfiguration.CONFIG_VERSION_DEC) < 0) {
			LOGGER.warning(Messages.get().ConfigurationUtils_OldConfigurationMessage);
			shell.getDisplay().syncExec(() -> MessageDialog.openWarning(shell, Messages.get().ConfigurationUtils_Warning,
					Messages.get().ConfigurationUtils_OldConfigurationMessage));
			return true;
		} else if (config.getVersionDecimal().compareTo(ISharedConfiguration.CONFIG_VERSION_DEC) > 0) {
			LOGGER.warning(Messages.get().ConfigurationUtils_NewerConfigurationMessage);
			shell.getDisplay().syncExec(() -> MessageDialog.openWarning(shell, Messages.get().ConfigurationUtils_Warning,
					Messages.get().ConfigurationUtils_NewerConfigurationMessage));
			return false;
		}
		return false;
	}

	/**
	 * Save a dirty configuration with a confirm dialog.
	 *
	 * @param shell
	 *                          shell
	 * @param title
	 *                          dialog title
	 * @param message
	 *                          message on panel
	 * @param showCancel
	 *                          whether cancel button to be shown
	 *
	 * @return {@link SWT#YES}, {@link SWT#NO} or {@link SWT#CANCEL}
	 */
	public static int saveDirtyConfiguration(Shell shell, @Nullable String title, @Nullable String message,
			boolean showCancel) {
		// Returns SWT.YES without asking when the configuration is empty or not dirty.
		ISharedConfiguration configuration = SWToolsPlatform.getSharedConfigurationSingleton();
		if (!configuration.isEmpty() && configuration.isDirty()) {
			String[] buttonLabels = null;
			if (showCancel) {
				buttonLabels = new String[] { JFaceResources.getString("yes"), //$NON-NLS-1$
						JFaceResources.getString("no"), //$NON-NLS-1$
						JFaceResources.getString("cancel") }; //$NON-NLS-1$
			} else {
				buttonLabels = new String[] { JFaceResources.getString("yes"), JFaceResources.getString("no") }; //$NON-NLS-1$ //$NON-NLS-2$
			}

			title = title != null ? title : Messages.get().ConfigurationUtils_Confirmation;
			message = message != null ? message : Messages.get().ConfigurationUtils_DoYouWantToSaveConfig;
			MessageDialog conformDialog = new MessageDialog(shell, title, //
					null, // accept the default window icon
					message, MessageDialog.QUESTION,

					buttonLabels, 0); // yes is the default

			int result = conformDialog.open();

			// Dialog indices 0, 1 and 2 are yes, no and cancel. A failed or cancelled save turns
			// yes into SWT.CANCEL.
			if (0 == result) { // index of the YES button
				// save
				String fileName = ConfigurationUtils.saveConfiguration(shell, false); //$NON-NLS-1$
				if (fileName == null) {
					result = SWT.CANCEL;
				}
			}

			// SWT.CANCEL is neither 0 nor 1, so a failed save and a closed dialog (index -1) both
			// end as SWT.CANCEL.
			if (0 == result) {
				result = SWT.YES;
			} else if (1 == result) { // index of the NO button
				result = SWT.NO;
			} else {
				result = SWT.CANCEL;
			}
			return result;
		}
		return SWT.YES;
	}

	/**
	 * Ask user to discard current dirty configuration or cancel the operation
	 *
	 * @param shell
	 * @param message
	 *
	 * @return {@link SWT#YES} or {@link SWT#NO}
	 */

	public static int askDiscardDirtyConfiguration(Shell shell, String message) {
		// Returns SWT.YES when there is nothing to discard. Only the first button gives SWT.YES.
		ISharedConfiguration configuration = SWToolsPlatform.getSharedConfigurationSingleton();
		if (!configuration.isEmpty() && configuration.isDirty()) {
			String[] buttonLabels = new String[] { JFaceResources.getString("yes"), JFaceResources.getString("no") }; //$NON-NLS-1$ //$NON-NLS-2$

			String title = Messages.get().ConfigurationUtils_Confirmation;
			MessageDialog conformDialog = new MessageDialog(shell, title, //
					null, // accept the default window icon
					message, MessageDialog.QUESTION,

					buttonLabels, 0); // yes is the default

			int result = conformDialog.open();

			// YES is chosen
			if (0 == result) {
				return SWT.YES;
			}

			// NO is chosen or the dialog was closed
			return SWT.NO;
		}

		return SWT.YES;
	}

	/**
	 * Save current configuration. If the file path on disk is already known, the
	 * config is saved directly without bring up a dialog. A copy-saved function
	 * will bring up a dialog to ask user to choose working directory and save file
	 * name, the config parameters are still linked to the old file name.
	 *
	 * @param shell
	 * @param isBackupCommand
	 * @return the path the configuration was saved to, null if canceled or failed
	 */
	public static @Nullable String saveConfiguration(@Nullable Shell shell, boolean isBackupCommand) {
		// Saves the singleton configuration.
		return saveConfiguration(shell, SWToolsPlatform.getSharedConfigurationSingleton(), isBackupCommand);
	}

	public static @Nullable String saveConfiguration(@Nullable Shell shell,
			ISharedConfiguration configuration,
			boolean isBackupCommand) {
		assert configuration != null;

		// Each tool is waited on so pending updates are in the configuration before it is
		// serialized. A failed wait is only logged and the save still proceeds.
		Tools.getTools().forEach(t -> {
			if (!t.waitUntilUpdated(configuration)) {
				LOGGER.log(SEVERE, "saveConfiguration: waitUntilUpdated failed for tool: " + t.getToolId());
			}
			assert configuration.getTools().getTool(t.getToolId()) != null : // should be caller's bug
					"StorageTool for Pins/Clocks/Peripherals/DCDx/TEE must be included in the MEX: tool="
					+ t.getToolId();
		});

		try {
			// In RAP the file is streamed to the browser as a download named from the MCU (or
			// "configuration") plus date info. The returned name is not a local path, and location
			// and dirty state are not changed.
			if (Rap.isActive()) {
				File tempFile = File.createTempFile("PEE", ""); //$NON-NLS-1$ //$NON-NLS-2$
				assert null != tempFile;
				try (OutputStream out = new FileOutputStream(tempFile)) {
					SharedConfigurationFactory.saveSharedConfigurationToXml(configuration, out);
				}
				String tgtFileName = null;
				IMcuSelection mcuSelection = SWToolsPlatform.getMcuSelection();

				String prefix = "configuration"; //$NON-NLS-1$
				if (!UtilsText.isEmpty(mcuSelection.getMcu())) {
					prefix = mcuSelection.getMcu();
					assert prefix != null;
				}

				tgtFileName = UtilsFile.createDateInfoFileName(prefix, ".mex"); //$NON-NLS-1$
				SWTFactoryProxy.INSTANCE.downloadFile(tempFile, tgtFileName);
				return tgtFileName;
			}

			String filePath = null;

			// A backup ignores the known location and always asks for a file, so the current file
			// is never overwritten by it.
			if (!isBackupCommand) {
				filePath = configuration.getLocationOnDisk();
			}

			// With no shell and no known location nothing is saved and null is returned.
			if (null == filePath && null != shell) {
				FileDialog fd = new FileDialog(shell, SWT.SAVE);
				fd.setText(UtilsText.safeString(
						isBackupCommand ? Messages.get().SaveConfigurationHandler_BackupDialogTitle
								: Messages.get().SaveConfigurationHandler_SaveDialogTitle));
				SWTFactoryProxy.INSTANCE.setFilterExtensionNames(fd, WizardUtils.CONFIGURATION_FILTER_EXTS,
						WizardUtils.CONFIGURATION_FILTER_NAMES);
				SWTFactoryProxy.INSTANCE.setOverwrite(fd, !KEPreferences.isAlwaysOverwriteFile());
				SWTFactoryProxy.INSTANCE.setFilterPath(fd, KEPreferences.getLastSaveFolderPath());

				// A backup dialog starts in the current configuration's folder when that folder
				// still exists.
				if (isBackupCommand) {
					String curDir = configuration.getLocationOnDisk();
					if (null != curDir) {
						java.nio.file.Path curPath = Objects.requireNonNull(Paths.get(curDir).getParent());
						if (curPath.toFile().isDirectory()) {
							SWTFactoryProxy.INSTANCE.setFilterPath(fd, curPath.toString());
						}
					}
				}

				String defaultFileName = configuration.getLocationOnDisk();

				// If the configuration is not empty, i.e. loaded from a mex,
				// then use the default naming convention with a
				// "-copy[count]" appended for filename. Otherwise, if the configuration
				// is being created from the tools,
				// use the configuration name for the filename.
				if (!UtilsText.isEmpty(defaultFileName)) {
					assert defaultFileName != null;
					String path = UtilsFile.getFilePath(defaultFileName);
					defaultFileName = UtilsFile.getFileNameWithoutExtension(defaultFileName) + "-copy"; //$NON-NLS-1$
					// Default extra index number is empty
					String numSuffix = ""; //$NON-NLS-1$

					// Finds the first free name. For "board.mex" the candidates are
					// board-copy.mex, then board-copy1.mex, then board-copy2.mex, and so on.
					for (int num = 0; new File(path + File.separator + defaultFileName //
							+ numSuffix + ".mex").isFile(); ++num) {
						// Increment the index if the file already exists
						numSuffix = String.valueOf(num + 1);
					}

					defaultFileName = defaultFileName + numSuffix;
				} else {
					defaultFileName = configuration.getCommonConfig().getName();
				}

				// Appending the mex extension
				SWTFactoryProxy.INSTANCE.setFileName(fd, defaultFileName + ".mex"); // $NON-NLS-1$
				filePath = fd.open();
			}

			// Null (dialog cancelled) and empty paths skip saving. The path is returned unchanged.
			if (null != filePath && !filePath.isEmpty()) {
				// ensure the file has the mex extension
				filePath = filePath.endsWith(".mex") ? filePath
						: filePath.concat(".mex");

				// Save the path of this file as last save path
				String fileDir = UtilsFile.getFilePath(filePath);
				KEPreferences.setLastSaveFolderPath(fileDir);
				File folder = new File(fileDir);
				if (!folder.exists()) {
					// A failed mkdirs is only logged. The following write then fails and is
					// reported by the outer catch.
					if (!folder.mkdirs()) {
						LOGGER.log(SEVERE, "Failed to create: " + folder);
					}
				}

				// Serializes the configuration and stores to the file.
				try (OutputStream out = SWToolsPlatform.isRunningInEclipseIde() ? new ByteArrayOutputStream()
						: new FileOutputStream(filePath)) {
					SharedConfigurationFactory.saveSharedConfigurationToXml(configuration, out);
					if (out instanceof ByteArrayOutputStream) {
						try (InputStream bytes = new ByteArrayInputStream(((ByteArrayOutputStream) out).toByteArray())) {
							IProject ecliPrj = getEclipseProject(Path.fromOSString(filePath));
							if (null != ecliPrj) {

								IFile file = ecliPrj.getWorkspace().getRoot()
										.getFileForLocation(Path.fromOSString(filePath));

								if (null != file) {
									// The workspace cannot be modified while its tree is locked,
									// so the bytes are written to a file in the workspace root
									// folder instead and the user is told where.
									if (ecliPrj.getWorkspace().isTreeLocked()) {
										// can't get file access - do normal save to filesystem
										String name = UtilsFile.addFileExtension(UtilsFile.newFile("_",
												new String[] { ecliPrj.getName(),
														UtilsFile.getFileNameWithoutExtension(Objects.requireNonNull(file.getName())) }).getName(),
												Objects.requireNonNull(file.getFileExtension()));

										IPath location = ecliPrj.getWorkspace().getRoot().getRawLocation();
										if (null != location) {
											File localFile = location.append(name).toFile();
											Files.copy(bytes, localFile.toPath(),
													StandardCopyOption.REPLACE_EXISTING);
											logAndShowMessage(shell,
													"Project " + ecliPrj.getName()
													+ " was not accessible, saved to filesystem: "
													+ localFile.getAbsolutePath());
										}
									} else {
										if (file.exists()) {
											// Both calls pass force=true, so the write goes ahead
											// even if the resource is out of sync with the file
											// system.
											file.setContents(bytes, true, true, new NullProgressMonitor());
										} else {
											file.create(bytes, true, new NullProgressMonitor());
										}
									}
								} else {
									// do not save
									LOGGER.severe(
											"cannot find resource for mex location: " + filePath);
								}
							} else {
								// do normal save to filesystem
								LOGGER.info("mex is not in eclipse project, saving to filesystem");
								Files.copy(bytes, new File(filePath).toPath(),
										StandardCopyOption.REPLACE_EXISTING);
							}
						}
					} else {
						assert !SWToolsPlatform.isRunningInEclipseIde() : "we should run here in RCP or RAP only, not in eclipse";
					}
					final String logInfoMsg;
					// Only a normal save adopts the new path and clears dirty. A backup leaves
					// location and dirty state as they were.
					if (!isBackupCommand) { // save from workspace as

						// Saving successful?
						// Set the location for future save (overwrite) process
						configuration.setLocationPath(Path.fromOSString(filePath));
						// everything saved, dirty flag is no longer valid
						configuration.clearDirty();

						// The recent-file list needs the active perspective, so it is skipped when
						// headless.
						if (!SWToolsProperties.isHeadlessOn()) {
							KEPreferences.addRecentConfigFileName(filePath, PerspectivesHelper.getActivePerspectiveId());
						}

						logInfoMsg = Messages.get().ConfigurationUtils_Log_Saved + filePath;
					} else {
						logInfoMsg = Messages.get().ConfigurationUtils_Log_Backuped + filePath;
					}

					// Log to text area
					if (null != shell) {
						UserLogger.info(logInfoMsg, null, shell.getDisplay());
					}

					// Runs after every successful non-RAP save, including backups.
					saveProjectForAnalytics(configuration, filePath);
				}
			}
			return filePath;
		} catch (Exception e) {
			logAndShowError(shell, "[TOOL] Save configuration failed", e);
			return null;
		}
	}

	private static void saveProjectForAnalytics(ISharedConfiguration configuration, String fileName) {
		// Only a desktop analytics instance receives the project. The saved file is read back from
		// the given path, and read errors are only logged.
		if (!Rap.isActive() && KEPreferences.isAnalyticsEnabled()) {
			IAnalytics analytics = SWToolsPlatform.getAnalytics();
			if (analytics instanceof DesktopAnalytics desktopAnalytics) {
				try (InputStream stream = new FileInputStream(fileName)) {
					desktopAnalytics.logUserProject(configuration.getUUID(), stream);
				} catch (IOException e) {
					LOGGER.log(WARNING, e.getMessage(), e);
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Detect if an configuration is dirty(not saved when switch MCU package.
	 * Display up a confirm dialog for user to merge to save the dirty
	 * configuration.
	 * <P>
	 * Only used in GUI mode, in RAP or silent test mode it always returns true
	 * (not cancel).
	 *
	 * @return true if the dirty configuration is saved or doesn't need to be saved.
	 *         false if the dirty configuration is not saved, for wish user clicked
	 *         'cancel' button to cancel to switch mcu
	 */
	public static boolean saveBeforeSwitchPackage() {
		return saveBeforeSwitchAnything(UtilsText.safeString(Messages.get().ConfigurationUtils_SaveBeforePackageChange));
	}

	/** The same thing but for processor change */
	public static boolean saveBeforeSwitchProcessor() {
		return saveBeforeSwitchAnything(UtilsText.safeString(Messages.get().ConfigurationUtils_SaveBeforeProcessorChange));
	}

	/**
	 * This function should be called whenever user changes processor, board, kit
	 * <p>
	 * if the data is not changed - it returns true. </br>
	 * if the data is changed - it popups the dialog for 3 responses:
	 * <li>[yes] save and continue
	 * <li>[no] don't save and continue
	 * <li>[cancel] return with false
	 *
	 * @param message
	 *                the message to display
	 * @return true only if the user confirmed to continue otherwise false
	 */
	@SuppressWarnings("null")
	static boolean saveBeforeSwitchAnything(String message) {
		// In RAP and in silent test mode this always continues without asking or saving.
		if (Rap.isActive()) {
			// TODO: handle ask save in rap: this behavior works as "no save" in rap
			return true;
		}

		if (SWToolsProperties.isPropertyTrue("com.swtools.test.silentMode"))
			return true;

		// Without an active workbench shell the switch continues without asking.
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		if (null == shell)
			return true;

		MessageDialog dialog = new MessageDialog(shell, Messages.get().ConfigurationUtils_Confirmation, null, message, MessageDialog.QUESTION_WITH_CANCEL,
				new String[] { JFaceResources.getString("yes"), //$NON-NLS-1$
						JFaceResources.getString("no"), //$NON-NLS-1$
						JFaceResources.getString("cancel") }, //$NON-NLS-1$
				0) { // default index

			@Override
			protected int getShellStyle() {
				// SWT.SHEET is a style hint; platforms without sheet dialogs ignore it.
				return SWT.SHEET | super.getShellStyle();
			}
		};

		int result = dialog.open();

		// A failed or cancelled save blocks the switch. Otherwise only the third button (index 2)
		// cancels.
		if (0 == result) { // save (index of the YES button)
			String fileName = ConfigurationUtils.saveConfiguration(shell, false);
			if (fileName == null) {
				return false;
			}
		}
		return (result != 2); // index of the CANCEL button
	}

	/**
	 * Loads mex file. This function does nothing else besides just loading the mex
	 *
	 * @param mexFile
	 * @return SharedConfiguration loaded from mexFile
	 */
	public static @Nullable ISharedConfiguration loadConfigurationFromFile(File mexFile) {
		// Parses the file and disables unconfigured tools. Cores are not applied and the singleton
		// is not touched. Returns null, after logging, on a missing file or any parse error.
		if (mexFile.exists()) {
			try (InputStream stream = new FileInputStream(mexFile);) {
				ISharedConfiguration newConfig = SharedConfigurationFactory.createSharedConfiguration();
				// from mex
				SharedConfigurationFactory.loadSharedConfigurationFromXml(newConfig, stream);
				Tools.disableUnconfiguredTools(newConfig);
				return newConfig;
			} catch (Exception e) {
				LOGGER.log(SEVERE, e.getMessage(), e);
			}
		}
		return null;
	}

	/**
	 * Loads board or kit (depending on name) configuration and returns it as
	 * {@link ISharedConfiguration}. This function does NOT change singleton
	 * configuration just loads data on demand.
	 *
	 * @param device
	 *                      board name
	 * @param sdkVersion
	 *                      selected sdk version
	 * @param mexVariant
	 *                      name of mex
	 * @return SharedConfiguration for board (or kit) named by device
	 */
	public static @Nullable ISharedConfiguration loadBoardConfiguration(@Nullable String device, String sdkVersion,
			@Nullable String mexVariant) {
		ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools
				.getSupportedDerivativesForSwTools();
		assert derivatives != null;

		// either kit or board
		ITemplateInfo boardOrKit = null;
		// 1st kit (device can be null)
		if (device != null && !UtilsText.isEmpty(device)) {
			boardOrKit = derivatives.getKitById(device, sdkVersion);
		}
		// or 2nd board
		if (boardOrKit == null && device != null) {
			boardOrKit = derivatives.getBoardById(device, sdkVersion);
		}

		if (boardOrKit != null) {
			String mexFileName = boardOrKit.getRelFileName();
			File mexFile = getTemplateFileName(boardOrKit, mexVariant);
			// A template without a relative file name is not loaded even if the resolved file
			// exists.
			if (mexFile.exists() && !UtilsText.isEmpty(mexFileName)) {
				return loadConfigurationFromFile(mexFile);
			}
		}
		return null;
	}

	/**
	 * Returns the eclipse project from the linked resource for given shared
	 * configuration.
	 *
	 * @param configuration
	 *                          the shared configuration
	 * @return eclipse project or null
	 */
	public static @Nullable IProject getEclipseProject(ISharedConfiguration configuration) {
		// Null when the configuration has no location yet.
		IPath path = configuration.getLocationPath();
		if (path == null) {
			return null;
		}
		return getEclipseProject(path);
	}

	/**
	 * Returns the eclipse project from the linked resource for given path pointing
	 * to a resource in eclipse local storage (typically a {@link IFile})
	 *
	 * @param path
	 *                 the path to a resource in the workspace/project
	 * @return eclipse project or null
	 */
	public static @Nullable IProject getEclipseProject(IPath path) {
		// Null, after logging, when the location is not inside any workspace container.
		IContainer container = ResourcesPlugin.getWorkspace().getRoot()
				.getContainerForLocation(path);
		if (container == null) {
			LOGGER.severe("Cannot get container for IPath " + path.toString());
			return null;
		}
		return container.getProject();
	}

	/**
	 * Name of the file in the project root that holds the project's default mex name.
	 */
	public static final String DEFAULT_MEX_PREFERENCE_FILE = ".default_mex";

	/**
	 * Returns filename of default mex for project. If no settings is found,
	 * returns <i>projectName</i> + <b>.mex</b>
	 *
	 * @param project
	 *                    iproject
	 * @return default mex for project or null
	 */
	public static @Nullable String getDefaultMexForProject(IProject project) {
		IFile prefs = project.getFile(DEFAULT_MEX_PREFERENCE_FILE);
		try {
			if (prefs.exists()) {
				try (InputStream stream = prefs.getContents()) {
					// Content is returned exactly as stored, with no trimming, so it must hold
					// just the name. setDefaultMexForProject writes it that way.
					return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
				}
			}
		} catch (CoreException | IOException e) {
			LOGGER.log(SEVERE, "cannot get preference for default mex", e);
		}
		// Fallback, also used when reading fails: project "demo" gives "demo.mex".
		return project.getName() + ".mex";
	}

	/**
	 * Set default mex for project
	 *
	 * @param project
	 *                    iproject
	 * @param mexName
	 *                    mex file name
	 */
	public static void setDefaultMexForProject(IProject project, String mexName) {
		IFile prefs = project.getFile(DEFAULT_MEX_PREFERENCE_FILE);
		try {
			if (prefs.exists()) {
				// Flags 0 mean no force and no local history, so an out-of-sync file makes the
				// call fail with a logged CoreException.
				prefs.setContents(new ByteArrayInputStream(mexName.getBytes(StandardCharsets.UTF_8)), 0,
						new NullProgressMonitor());
			} else {
				prefs.create(new ByteArrayInputStream(mexName.getBytes(StandardCharsets.UTF_8)), 0,
						new NullProgressMonitor());
			}
		} catch (CoreException e) {
			LOGGER.log(SEVERE, "cannot create preference for default mex", e);
		}

	}

	/**
	 * Uses the default mex stored in the project's default mex preference file,
	 * otherwise checks if project contains a mex file and returns it.
	 *
	 * checks only files in root dir, makes not recursive lookups.
	 *
	 * @param project
	 *                the project to search
	 */
	public static @Nullable IFile findConfigurationInEclipseProject(IProject project) {
		// A closed or missing project yields null.
		if (!project.isAccessible()) {
			return null;
		}

		try {
			String defaultMex = getDefaultMexForProject(project);
			if (defaultMex != null) {
				IResource foundResource = project.findMember(defaultMex);
				if (foundResource instanceof IFile) {
					return (IFile) foundResource;
				}
			}

			// Takes the first root member with the "mex" extension, in the order members() returns
			// them. The comparison is case-sensitive.
			for (IResource resource : project.members()) {
				if (resource instanceof IFile) {
					IFile file = (IFile) resource;
					if ("mex".equals(file.getFileExtension())) {
						return file;
					}
				}
			}
		} catch (CoreException e) {
			LOGGER.log(SEVERE, "findConfigurationInEclipseProject: read project content", e);
		}
		return null;
	}

	/**
	 * Return the "project" that is currently selected in Project Explorer.
	 * <li>if nothing is selected returns <code>null</code>
	 * <li>if you select any element in tree, it will return project for element.
	 * <li>if you select ".mex" file, it will return project for mex
	 * <li>if you select more elements, it will return project for the first one
	 *
	 * @param selection
	 *                      structured selection of project explorer
	 */
	public static @Nullable IProject getIProjectFromStructuredSelection(IStructuredSelection selection) {
		// Only the first selected element counts.
		Object element = selection.getFirstElement();
		if (element == null) {
			return null;
		}

		return getIProjectForObject(element);
	}

	/**
	 * returns project for type that extends IAdaptable
	 *
	 * @param obj
	 *                an object that implements {@link IAdaptable}
	 */
	public static @Nullable IProject getIProjectForObject(Object obj) {
		// Tries an IProject adapter first, then an IResource adapter, then a direct IFile. Null if
		// none applies.
		IProject prj = AdapterHelper.getAdapter(obj, IProject.class);
		if (prj == null) {
			IResource resource = AdapterHelper.getAdapter(obj, IResource.class);
			if (resource != null) {
				prj = resource.getProject();
			} else if (obj instanceof IFile) {
				IFile f = (IFile) obj;
				prj = f.getProject();
			}
		}
		return prj;
	}

	/**
	 * Sets the configuration to one ready to use: downloads or updates the
	 * processor data for the selected mcu and SDK version, sets up the cores and
	 * applies the configuration to the singleton. In case of failure returns
	 * false.
	 *
	 * @param targetConfig
	 *                         the configuration to fill
	 * @param monitor
	 * @return true if the processor was set successfully
	 */
	public static boolean setMcuConfiguration(ISharedConfiguration targetConfig, @Nullable IProgressMonitor monitor) {
		IMcuSelection mcuSelection = targetConfig.getCommonConfig();
		String masterTool = mcuSelection.getMcu();
		String sdkVersion = mcuSelection.getSdkVersion();

		// Data is downloaded even when it is current. An error or cancel returns false and leaves
		// both configurations unchanged.
		DownloadStatus status = ProcessorDataUpdateUI.downloadOrUpdateProcessor_IgnoreCurrent(masterTool,
				UtilsText.safeString(sdkVersion),
				monitor != null ? monitor : new NullProgressMonitor());
		if (status.isErrorOrCancelled()) {
			return false;
		}

		// Proceed and load as new
		// Set the first default parameters
		targetConfig.setLocationPath(null);
		targetConfig.setCreatedFromUserTemplate(false);

		ISharedConfiguration config = SharedConfigurationFactory.getSharedConfigurationSingleton();
		ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools
				.getSupportedDerivativesForSwTools();
		SWToolsPlatform.applyCores(targetConfig, derivatives);

		// Apply the newly loaded configuration stored to singleton object
		SharedConfigurationFactory.applyNewConfig(targetConfig, config, ConfigChangeReason.LOAD_CONFIG);
		return true;
	}

	/**
	 * returns full path to MEX file for given processor package
	 *
	 * @param mcuId
	 * @return the file object or null if processor is unknown
	 */
	public static @Nullable File getPresetMex(IMcuIdentification mcuId) {
		return getPresetMex(mcuId.getMcu(), mcuId.getPackage(), mcuId.getSdkVersion());
	}

	/**
	 * returns full path to MEX file for given processor package
	 *
	 * @param mcu
	 * @param packageId
	 * @param sdkVersion
	 * @return the file object or null if processor is unknown
	 */
	public static @Nullable File getPresetMex(String mcu, String packageId, String sdkVersion) {
		ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools
				.getSupportedDerivativesForSwTools();
		IProcessorMasterToolInfo procLocal = derivatives.getProcessorMasterToolInfo(mcu, sdkVersion);
		// Built as data dir / processor sub-directory / package + ".mex". The file's existence is
		// not checked, and null is returned only for an unknown processor.
		return procLocal != null
				? new File(derivatives.getDataDir() + File.separator + procLocal.getSubDir() + File.separator
						+ packageId + ".mex")
						: null;
	}

	/**
	 * Gets the user visual friendly name of mex file, it is either the
	 * {@link IPath#lastSegment() lastSegment} of
	 * {@link ISharedConfiguration#getLocationPath() location path} or the user name
	 * from configuration
	 *
	 * @param sharedConfiguration
	 * @return user visual friendly name for {@link ISharedConfiguration config}
	 */
	public static String getMexFileName(@Nullable ISharedConfiguration sharedConfiguration) {
		// Returns "" for a null configuration. For location "/x/board.mex" it gives "board". When
		// there is no location, or the name is blank, the configuration name is used.
		String name = "";
		if (null != sharedConfiguration) {

			IPath path = sharedConfiguration.getLocationPath();
			if (null != path) {
				name = UtilsFile.getFileNameWithoutExtension(UtilsText.safeString(path.lastSegment()));
			}

			if (name.isBlank()) {
				name = UtilsText.safeString(sharedConfiguration.getCommonConfig().getName());
			}
		}

		return name;
	}
}
