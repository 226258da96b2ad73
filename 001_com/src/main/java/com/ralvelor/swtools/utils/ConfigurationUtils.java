/*
 * Loads, opens, saves and locates MEX configuration files, and moves their content into the shared
 * configuration singleton that the rest of the tools read. Opening reads the XML into a fresh
 * ISharedConfiguration, fixes compatibility, may download processor data, and validates the MCU,
 * board and kit against the SDK. Only then does it copy the result into the singleton with
 * applyNewConfig, so a failed check leaves the current configuration untouched. Saving goes
 * through a file dialog, a browser download under RAP, or the Eclipse workspace. Extension hooks
 * run before creation and after opening, and all user messages pass through logAndShowError or
 * logAndShowMessage.
 */
package com.ralvelor.swtools.utils;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.dialogs.MessageBoxDialog;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.runtime.AdapterHelper;
import com.ralvelor.swtools.common.utils.runtime.ExecutableExtensionProvider;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.PEConfiguration;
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
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.logging.Level;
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
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * All methods are static and share no mutable state; they read and write the shared configuration
 * singleton owned by SWToolsPlatform and SharedConfigurationFactory.
 */
public class ConfigurationUtils {

	/**
	 * Shared by every method for severe, warning and info diagnostics, including failures that are
	 * otherwise swallowed and turned into null or false returns.
	 */
	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(ConfigurationUtils.class);

	/**
	 * Resolves the data-directory file for a template or its variant, preferring versioned copies.
	 * A variant whose UtilsFile.getFilePath part is empty is only a file name, so it is joined to
	 * the getFilePath part of the template's relative name. Otherwise the variant replaces that
	 * name entirely. The result is never null, but the returned file may not exist.
	 */
	public static @NonNull File getTemplateFileName(@NonNull ITemplateInfo template, @Nullable String mexVariant) {
		ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		String mexFileName = template.getRelFileName();
		if (mexVariant != null) {
			if (UtilsFile.getFilePath(mexVariant).isEmpty()) {
				mexFileName = UtilsFile.getFilePath(mexFileName) + File.separator + mexVariant;
			} else {
				mexFileName = mexVariant;
			}
		}

		// Tries each supported suffix in array order and returns the first existing
		// dataDir/name+suffix. If none exists, it falls back to the plain name, which callers must
		// still check with exists().
		for (int i = 0; i < SharedConfigurationFactory.SUPPORTED_SUFFIX_VERSIONS.length; i++) {
			// Check file with versions first
			File f = new File(
					derivatives.getDataDir() + File.separator + mexFileName + SharedConfigurationFactory.SUPPORTED_SUFFIX_VERSIONS[i]);
			if (f.exists()) {
				return f;
			}
		}

		return new File(derivatives.getDataDir() + File.separator + mexFileName);
	}

	/**
	 * Opens the mex configuration and copy data from it
	 *
	 * @param targetSharedConfig
	 * @param template
	 * @param mexVariant
	 * @param configurationName
	 * @param selCore
	 * @param processorUpdater
	 * @return
	 */
	public static boolean applyMexTemplate(@NonNull ISharedConfiguration targetSharedConfig, @NonNull ITemplateInfo template,
			@Nullable String mexVariant, @Nullable String configurationName, @Nullable ProcessorCore selCore,
			@Nullable Consumer<@NonNull IMcuSelection> processorUpdater) {
		// Builds the new configuration separately and only copies it into the target at the end,
		// so a parse or processing exception leaves the target unchanged and returns false.
		ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		File mexFile = getTemplateFileName(template, mexVariant);
		// A missing file or a directory path skips everything and returns false without logging
		// anything.
		if (mexFile.exists() && mexFile.isFile()) {
			try (InputStream is = new FileInputStream(mexFile);) {
				ISharedConfiguration newConfig = SharedConfigurationFactory.createSharedConfiguration();
				SharedConfigurationFactory.loadSharedConfigurationFromXml(newConfig, is);

				// Runs before the name and cores are applied, so the caller can change the MCU
				// selection that applyCores then works from.
				if (processorUpdater != null) {
					processorUpdater.accept(newConfig.getCommonConfig());
				}
				newConfig.getCommonConfig().setName(configurationName);

				SWToolsPlatform.applyCores(newConfig, derivatives);
				fixPinsProfile(newConfig);

				// A configuration made from a template has no file yet; clearing the location
				// makes a later save ask for a path instead of overwriting the template.
				targetSharedConfig.setLocationPath(null); // no location
				targetSharedConfig.setCreatedFromUserTemplate(ITemplateInfo.TemplateType.ttTemplate == template.getTemplateType());

				// A kit case falls through into the board check, so a kit file is also expected to
				// have a board element. A missing element is only logged severe and does not stop
				// the template from being applied.
				switch (template.getTemplateType()) {
				case ttKit:
					if (UtilsText.isEmpty(newConfig.getCommonConfig().getKit())) {
						String err = "Kit " + mexFile + " does not contain proper <kit> element";
						LOGGER.severe(err);
					}
				case ttBoard:
					if (UtilsText.isEmpty(newConfig.getCommonConfig().getBoard())) {
						String err = "Board " + mexFile + " does not contain proper <board> element";
						LOGGER.severe(err);
					}
				default:
				case ttTemplate:
					break;
				}
				// Runs on the new configuration before it is copied, so tools with no settings in
				// the template are already disabled in the target.
				Tools.disableUnconfiguredTools(newConfig);

				if (selCore != null) {
					newConfig.getCommonConfig().setSelectedCore(selCore);
				}

				// After the copy, each non-null tool in the target resets to its default version.
				// The target is then marked dirty, because the new configuration has never been
				// saved.
				SharedConfigurationFactory.applyNewConfig(newConfig, targetSharedConfig, ConfigChangeReason.NEW_CONFIG);
				targetSharedConfig.getTools().getTools().stream().filter(Objects::nonNull).forEach(t -> t.setDefaultVersion());
				targetSharedConfig.setDirty("McuConfiguration", targetSharedConfig, null);
				return true;
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
		}
		return false;
	}

	/**
	 * Brings the pins tool's labels and expansion headers in line with the board data;
	 * configurations without a pins tool are left as they are.
	 */
	private static void fixPinsProfile(@NonNull ISharedConfiguration config) {
		StoragePinsTool pinsConfig = config.getTools().getPins();
		if (pinsConfig != null) {
			StoragePinsTool.setLabelsAsFromBoard(pinsConfig);
			StoragePinsTool.setExpansionHeadersAsFromBoard(pinsConfig);
		}
	}

	/**
	 * Log and display error message
	 *
	 * @param shell
	 * @param message
	 * @param exc
	 */
	public static void logAndShowError(@Nullable Shell shell, @Nullable String message, @Nullable Throwable exc) {
		// Logging always happens, even for a null message or shell; only the dialog depends on
		// them.
		if (exc != null) {
			LOGGER.log(Level.SEVERE, message, exc);
		} else {
			LOGGER.severe(message);
		}
		if (shell == null || message == null) {
			return;
		}
		// A dialog is skipped in silent test mode and for a disposed shell. syncExec runs it on
		// the UI thread and blocks until it closes, so this is callable from the forked worker
		// thread used when opening.
		if (!SWToolsProperties.isPropertyTrue("com.swtools.test.silentMode") && !shell.isDisposed()) {
			shell.getDisplay().syncExec(() -> MessageDialog.openError(shell, Messages.get().ConfigurationUtils_Error, message));
		}
	}

	/**
	 * Log and display information message
	 *
	 * @param shell
	 * @param message
	 */
	public static void logAndShowMessage(@Nullable Shell shell, @Nullable String message) {
		// Same rules as logAndShowError: the message is always logged, and the dialog is shown
		// only for a live shell, a non-null message and silent mode off.
		LOGGER.info(message);
		if (shell == null || message == null) {
			return;
		}
		if (!SWToolsProperties.isPropertyTrue("com.swtools.test.silentMode") && !shell.isDisposed()) {
			shell.getDisplay()
					.syncExec(() -> MessageDialog.openInformation(shell, Messages.get().ConfigurationUtils_Confirmation, message));
		}
	}

	/**
	 * Looks up every contribution to the beforeConfiguration element of the open extension point
	 * and calls each one in the provider's order, with the same monitor. A new provider is built
	 * on every call.
	 */
	public static void fireBeforeConfigurationCreated(@Nullable Shell shell, @NonNull IProgressMonitor monitor) {
		// register extension provider
		ExecutableExtensionProvider<@NonNull IBeforeCreateConfigurationExtension> provider = new ExecutableExtensionProvider<>(
				"com.ralvelor.swtools.configuration.open", "beforeConfiguration", "class");
		for (IBeforeCreateConfigurationExtension openCfgExt : provider.getExtensions()) {
			openCfgExt.beforeConfigurationCreated(shell, monitor);
		}
	}

	/**
	 * Runs after a successful open, once the loaded data has been applied to the singleton, so
	 * each openConfiguration contribution sees the final configuration and the OpenAction that
	 * triggered it.
	 */
	static void fireAfterConfigurationOpened(@Nullable Shell shell, @NonNull ISharedConfiguration configuration,
			@NonNull OpenAction action, @NonNull IProgressMonitor monitor)
	{
		// register extension provider
		ExecutableExtensionProvider<@NonNull IOpenConfigurationExtension> provider = new ExecutableExtensionProvider<>(
				"com.ralvelor.swtools.configuration.open", "openConfiguration", "class");
		for (IOpenConfigurationExtension openCfgExt : provider.getExtensions()) {
			openCfgExt.afterConfigurationOpened(shell, configuration, action, monitor);
		}
	}

	/**
	 * Same lookup as the other fire methods, for createConfiguration contributions; the caller
	 * passes the configuration that was just created.
	 */
	public static void fireAfterConfigurationCreated(@Nullable Shell shell, @NonNull ISharedConfiguration configuration,
			@NonNull IProgressMonitor monitor) {
		// register extension provider
		ExecutableExtensionProvider<@NonNull ICreateConfigurationExtension> provider = new ExecutableExtensionProvider<>(
				"com.ralvelor.swtools.configuration.open", "createConfiguration", "class");
		for (ICreateConfigurationExtension createCfgExt : provider.getExtensions()) {
			createCfgExt.afterConfigurationCreated(shell, configuration, monitor);
		}
	}

	/**
	 * Maps a failed download status to a user message. DISK_ERROR names the data directory, taken
	 * from the derivatives when given and from PEConfiguration otherwise. Statuses not listed,
	 * such as CURRENT, give null.
	 */
	public static @Nullable String getDownloadStatusError(@NonNull DownloadStatus status,
			@Nullable ISupportedDerivativesForSwTools derivatives) {
		switch (status) {
		case OFFLINE:
			return Messages.get().ConfigurationUtils_DownloadOffline;
		case ERROR:
			return Messages.get().ConfigurationUtils_DownloadError;
		case DISK_ERROR:
			return MessageFormat.format(Messages.get().ConfigurationUtils_DiskOperationError,
					derivatives != null ? derivatives.getDataDir() : PEConfiguration.getDataDirectory());
		case CANCELLED:
			return Messages.get().ConfigurationUtils_DownloadCancelled;
		default:
			break;
		}
		return null;
	}

	/**
	 * Builds the open work as a runnable so it can run either in a forked progress dialog or
	 * directly. The caller reads the outcome from result, which only the success branch sets to
	 * true.
	 */
	public static @NonNull IRunnableWithProgress createRunnableToOpenConfiguration(@Nullable Shell shell, @NonNull String filePath,
			@Nullable IPath file, @NonNull OpenAction action, @NonNull AtomicBoolean result) {
		// The flag must start false; an early return or exception leaves it false, and that means
		// the open failed.
		assert !result.get();

		return new IRunnableWithProgress() {
			@Override
			public void run(@Nullable IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
				// A null monitor is replaced so that the extensions, the download and the worked()
				// calls below can run without checks.
				SubMonitor subMonitor = SubMonitor.convert(monitor != null ? monitor : new NullProgressMonitor());
				assert subMonitor != null;
				// The before-create extensions run first, on a one-unit child, before any file is
				// read.
				ConfigurationUtils.fireBeforeConfigurationCreated(shell, subMonitor.newChild(1, SubMonitor.SUPPRESS_NONE)); // let IBeforeCreateConfigurationExtension work
				String taskName = Messages.get().ConfigurationUtils_Task_OpeningConfig
						+ ((SWToolsPlatform.isRunningInEclipseIde()) ? " " //$NON-NLS-1$
								+ UtilsFile.getFileNameWithExtension(filePath) : "");
				// Work units are spent as 2 after parsing, then either 10 on the rejection path or
				// 6 plus a 4-unit child for the open extensions on success. The data download
				// draws from the same monitor.
				subMonitor.beginTask(taskName, 18);
				try {
					// Only the singleton is changed, and only on the success branch; newConfig is
					// loaded and checked first.
					ISharedConfiguration configuration = SWToolsPlatform.getSharedConfigurationSingleton();
					ISharedConfiguration newConfig = SharedConfigurationFactory.createSharedConfiguration();
					try (InputStream stream = new FileInputStream(filePath)) {
						SharedConfigurationFactory.loadSharedConfigurationFromXml(newConfig, stream);
						Tools.disableUnconfiguredTools(newConfig);
						subMonitor.worked(2);

						// in case some neutral fields could not be migrated to MEx file, we need to do all manually by major Mcu
						// version.
						new SharedConfigurationCompatibility().checkAndFixMcuCompatibility(newConfig);

						// The board and kit pass through safeString so that the empty-string
						// checks below treat a missing element as absent.
						IMcuSelection mcuSelection = newConfig.getCommonConfig();
						String masterTool = mcuSelection.getMcu();
						String sdkVersion = mcuSelection.getSdkVersion();
						String board = UtilsText.safeString(mcuSelection.getBoard());
						String kit = UtilsText.safeString(mcuSelection.getKit());
						DownloadStatus status = DownloadStatus.CURRENT;
						// In the development mode without data updates, no download is attempted
						// and the status stays CURRENT.
						if (!SWToolsProperties.isDevelopmentWithNoDataUpdateOn()) { // special mode for tools development
							status = ProcessorDataUpdateUI.downloadOrUpdateAllData(ProcessorDataUpdateUI.DisplayProvider.create(shell),
									mcuSelection, subMonitor);
						}
						ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools
								.getSupportedDerivativesForSwTools();
						// configuration without SDK version is not opened
						if (!UtilsText.isEmpty(sdkVersion)) {
							// && binds tighter than ||, so the file is rejected for an unknown MCU
							// and SDK pair, for a board named but missing in that SDK, or for a
							// kit named but missing.
							if (derivatives.getProcessorMasterToolInfo(masterTool, sdkVersion) == null // unsupported Mcu
									// check that Board and Kit are supported by provided SDK
									|| !UtilsText.isEmpty(board) && derivatives.getBoardById(board, sdkVersion) == null
									|| !UtilsText.isEmpty(kit) && derivatives.getKitById(kit, sdkVersion) == null) {
								subMonitor.worked(10);
								if (shell != null) {
									String message;
									// A failed download is the likely reason the MCU is unknown,
									// so its message takes priority. Any other status reports the
									// MCU and SDK version as unsupported.
									switch (status) {
									case OFFLINE:
									case ERROR:
									case DISK_ERROR:
									case CANCELLED:
										message = ConfigurationUtils.getDownloadStatusError(status, derivatives);
										break;
									default:
										message = UtilsText.safeString(MessageFormat
												.format(Messages.get().ConfigurationUtils_ProcessorNotSupported, masterTool, sdkVersion));
										break;
									}
									if (SWToolsPlatform.isRunningInEclipseIde()) {
										message = MessageFormat.format(Messages.get().ConfigurationUtils_ErrorDuringOpeningConfigPrefix,
												UtilsFile.getFileNameWithExtension(filePath)) + message;
									}
									ConfigurationUtils.logAndShowError(shell, message, null);
								}
								// fail to open configuration
							} else {
								// Undo history belongs to the previous configuration, so it is
								// dropped before the singleton takes on the new content.
								UndoRedoConfig.clearUndoHistory(configuration);

								// The location is set before the package check and applyNewConfig,
								// so anything triggered by the apply already sees the new file
								// path.
								configuration.setLocationPath(Path.fromOSString(filePath));
								// A null shell means no dialogs at all. Otherwise any available
								// parent shell is used, because this code may run on the dialog's
								// worker thread.
								ConfigurationUtils.checkUnsupportedPackage(newConfig, shell == null ? null : ShellProvider.getAnyShellParent());

								SWToolsPlatform.applyCores(newConfig, derivatives);
								SharedConfigurationFactory.applyNewConfig(newConfig, configuration, ConfigChangeReason.LOAD_CONFIG);
								subMonitor.worked(6);

								// The apply leaves nothing to save; only the old-version case
								// below marks the configuration dirty again.
								configuration.clearDirty(); // clear dirty when loading configuration. none is changed yet
								String perspectiveId = KEPreferences.getPerspectiveForMex(filePath);
								// Must run before addRecentConfigFileName, which puts filePath
								// into the recent list and would make every open look like a
								// repeat.
								configuration.setFirstTimeOpen(!KEPreferences.getAllRecentConfigFileNames().contains(filePath));
								KEPreferences.addRecentConfigFileName(filePath, perspectiveId); // for AUTO_REOPEN

								// When the file is from an older format version, it is marked
								// dirty with the old-configuration message, so the user is asked
								// to save it in the current format.
								if (ConfigurationUtils.checkUnsupportedMexVersion(newConfig, shell == null ? null : ShellProvider.getAnyShellParent())) {
									configuration.setDirty(new DefaultConfigChangeContext(IConfigChangeContext.ConfigChangeType.TOOL_SETTING_CHANGE,
											"McuConfiguration", configuration.getCommonConfig(), Messages.get().ConfigurationUtils_OldConfigurationMessage)); //$NON-NLS-1$
								}
								{
									IProgressMonitor sm = subMonitor.newChild(4, SubMonitor.SUPPRESS_NONE);
									assert sm != null;
									ConfigurationUtils.fireAfterConfigurationOpened(shell, configuration, action, sm);
								}
								// Set last so that result is true only when everything before it
								// finished without throwing.
								result.set(true);
							}
						}
					} finally {
						subMonitor.done();
					}
				} catch (RuntimeException ex) {
					ConfigurationUtils.logAndShowError(shell, Messages.get().OpenConfigurationHandler_ErrorCorruptedYamlFormat, ex);
				} catch (Exception e) {
					String errorMsg = Messages.get().OpenConfigurationHandler_ErrorCorruptedYamlFormat + " " + filePath;
					ConfigurationUtils.logAndShowError(shell, errorMsg, e);
				}

			}
		};
	}

	/**
	 * Runs the open with a progress dialog when a shell is given, otherwise directly on the
	 * calling thread. The result is true only when the configuration was applied to the singleton.
	 */
	public static boolean openConfiguration(@Nullable Shell shell, @NonNull String filePath, @NonNull OpenAction action) {
		AtomicBoolean result = new AtomicBoolean(false); // out

		IRunnableWithProgress runnable = createRunnableToOpenConfiguration(shell, filePath, null, action, result);

		ProgressMonitorDialog dialog = null;
		if (shell != null) {
			// The dialog is recorded on the shell under MessageBoxDialog's key before it runs.
			// run(true, false) forks the work to a non-UI thread and offers no cancel button.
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
			LOGGER.log(Level.SEVERE, e1.getMessage(), e1);
		}

		return result.get();
	}

	/**
	 * Same flow as the String overload, but the path comes from the IPath's file form, which is
	 * also passed to the runnable.
	 */
	public static boolean openConfiguration(@Nullable Shell shell, @NonNull IPath file, @NonNull OpenAction action) {
		AtomicBoolean result = new AtomicBoolean(false); // out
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
			LOGGER.log(Level.SEVERE, e1.getMessage(), e1);
		}

		return result.get();
	}

	/**
	 * Checks that the configuration's package is one of the part numbers the MCU and SDK data
	 * list. With no MCU info or no part numbers, nothing is checked.
	 */
	protected static void checkUnsupportedPackage(@NonNull ISharedConfiguration config, @Nullable Shell shell) {
		ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		IProcessorMasterToolInfo info = derivatives.getProcessorMasterToolInfo(
				UtilsText.safeString(config.getCommonConfig().getMcu()), UtilsText.safeString(config.getCommonConfig().getSdkVersion()));
		Collection<String> partNums = info == null ? null : info.getPartNumbers();
		if (partNums == null || partNums.isEmpty()) {
			return;
		}
		String mcuPackage = config.getCommonConfig().getPackage();
		if (!partNums.contains(mcuPackage)) {
			LOGGER.log(Level.WARNING, "Unsupported package " + mcuPackage); //$NON-NLS-1$
			// Only an empty package is replaced with the default part number. A non-empty but
			// unknown package is kept and reported. For example, with parts {A, B}, an empty
			// package switches to the default and is re-checked, while C is warned about.
			if (UtilsText.isEmpty(mcuPackage) && info != null) {
				mcuPackage = info.getDefaultPartNumber();
				config.switchPackage(mcuPackage);
			}
			// check package again and report warning
			if (!partNums.contains(mcuPackage)) {
				String warning = MessageFormat.format(Messages.get().ConfigurationUtils_UnsupportedPackageMessage, mcuPackage);
				logAndShowError(shell, warning, null);
			}
		}
	}

	/**
	 * Warns when the file's format version differs from the current one, but returns true only for
	 * an older file; the caller then marks it dirty. A newer file only gets a warning. Silent
	 * mode, set by property or by configuration data, and a null shell skip both checks.
	 */
	protected static boolean checkUnsupportedMexVersion(@NonNull ISharedConfiguration config, @Nullable Shell shell) {
		if (SWToolsProperties.isPropertyTrue("com.swtools.test.silentMode") || shell == null
				|| Boolean.TRUE.equals(config.getData("com.swtools.test.silentMode"))) {
			return false;
		}
		if (config.getVersionDecimal().compareTo(ISharedConfiguration.CONFIG_VERSION_DEC) < 0) {
			// old version
			LOGGER.warning(Messages.get().ConfigurationUtils_OldConfigurationMessage);
			shell.getDisplay().syncExec(() -> {
				MessageDialog.openWarning(shell, Messages.get().ConfigurationUtils_Warning,
						Messages.get().ConfigurationUtils_OldConfigurationMessage);
			});
			return true;
		} else if (config.getVersionDecimal().compareTo(ISharedConfiguration.CONFIG_VERSION_DEC) > 0) {
			LOGGER.warning(Messages.get().ConfigurationUtils_NewerConfigurationMessage);
			shell.getDisplay().syncExec(() -> {
				MessageDialog.openWarning(shell, Messages.get().ConfigurationUtils_Warning,
						Messages.get().ConfigurationUtils_NewerConfigurationMessage);
			});
		}
		return false;
	}

	/**
	 * Ask user to save configuration
	 *
	 * @param shell
	 * @param title
	 * @param message
	 * @param showCancel
	 * @return returns if is changed and user needs to save changes before continuing, or not.
	 */
	public static int saveDirtyConfiguration(@NonNull Shell shell, @Nullable String title, @Nullable String message,
			boolean showCancel) {
		// An empty or clean configuration needs no decision and gives YES straight away.
		ISharedConfiguration configuration = SWToolsPlatform.getSharedConfigurationSingleton();
		if (!configuration.isEmpty() && configuration.isDirty()) {
			String[] buttonLabels = null;
			if (showCancel) {
				buttonLabels = new String[] { JFaceResources.getString("yes"), JFaceResources.getString("no"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						JFaceResources.getString("cancel") }; //$NON-NLS-1$
			} else {
				buttonLabels = new String[] { JFaceResources.getString("yes"), JFaceResources.getString("no") }; //$NON-NLS-1$ //$NON-NLS-2$
			}
			title = title != null ? title : Messages.get().ConfigurationUtils_Confirmation;
			message = message != null ? message : Messages.get().ConfigurationUtils_DoYouWantToSaveConfig;
			// Button 0 (Yes) is the default. The Cancel button is only present when showCancel is
			// set, so without it the dialog yields Yes, No or a close code.
			MessageDialog conformDialog = new MessageDialog(shell, title, null, message, MessageDialog.QUESTION, buttonLabels, 0);
			int result = conformDialog.open();
			if (result == 0) {
				// A failed or dismissed save turns Yes into Cancel, so the caller does not go on
				// and lose the unsaved changes.
				String fileName = saveConfiguration(shell, false);
				if (fileName == null) {
					result = 256;
				}
			}
			// Button indexes are mapped to the SWT.YES, SWT.NO and SWT.CANCEL values. Any other
			// code, such as closing the dialog, counts as Cancel.
			if (result == 0) {
				result = 64; // YES
			} else if (result == 1) {
				result = 128; // NO
			} else {
				result = 256; // CANCEL
			}
			return result;
		}
		return 64; // YES
	}

	/**
	 * Ask user to discard changes made in configuration
	 *
	 * @param shell
	 * @param message
	 * @return returns if is changed and user needs to save changes before continuing, or not.
	 */
	public static int askDiscardDirtyConfiguration(@NonNull Shell shell, String message) {
		// Only asks when there are unsaved changes, and never saves. Yes (button 0) gives SWT.YES;
		// every other outcome gives SWT.NO.
		ISharedConfiguration configuration = SWToolsPlatform.getSharedConfigurationSingleton();
		if (!configuration.isEmpty() && configuration.isDirty()) {
			String[] buttonLabels = new String[] { JFaceResources.getString("yes"), JFaceResources.getString("no") }; //$NON-NLS-1$ //$NON-NLS-2$
			String title = Messages.get().ConfigurationUtils_Confirmation;
			MessageDialog conformDialog = new MessageDialog(shell, title, null, message, MessageDialog.QUESTION, buttonLabels, 0);
			int result = conformDialog.open();
			if (result == 0) {
				return 64; // YES
			}
			return 128; // NO
		}
		return 64; // YES
	}

	/**
	 * @param shell
	 * @param isBackupCommand
	 * @return return saved filename or null if failed or cancelled.
	 */
	public static @Nullable String saveConfiguration(@Nullable Shell shell, boolean isBackupCommand) {
		// Saves the singleton configuration; see the overload for the rules on path, backup and
		// return value.
		return saveConfiguration(shell, SWToolsPlatform.getSharedConfigurationSingleton(), isBackupCommand);
	}

	/**
	 * Writes the configuration to disk, to the workspace or as a browser download, and returns the
	 * target name. It returns null on failure or when no path could be found. A backup always asks
	 * for a path and leaves the location and dirty state alone.
	 */
	public static @Nullable String saveConfiguration(@Nullable Shell shell, ISharedConfiguration configuration,
			boolean isBackupCommand) {
		assert configuration != null;
		// Every tool must finish pending updates before serialization, or the file could miss
		// recent edits; a timeout or failure is only logged.
		Tools.getTools().forEach(t -> {
			if (!t.waitUntilUpdated(configuration)) {
				LOGGER.log(Level.SEVERE, "saveConfiguration: waitUntilUpdated failed for tool: " + t.getToolId());
			}
			assert configuration.getTools().getTool(t.getToolId()) != null
					: "StorageTool for Pins/Clocks/Peripherals/DCDx/TEE must be included in the MEX: tool=" + t.getToolId();
		});

		try {
			// Under RAP there is no local file: the XML goes to a temp file offered as a download
			// named after the MCU, or configuration when none is set, plus date information.
			if (Rap.isActive()) {
				// store to temp file
				File tempFile = File.createTempFile("PEE", "");
				assert tempFile != null;
				try (FileOutputStream out = new FileOutputStream(tempFile)) {
					SharedConfigurationFactory.saveSharedConfigurationToXml(configuration, out);
				}
				String tgtFileName = null;
				IMcuSelection mcuSelection = SWToolsPlatform.getMcuSelection();
				String prefix = "configuration";
				if (!UtilsText.isEmpty(mcuSelection.getMcu())) {
					prefix = mcuSelection.getMcu();
					assert prefix != null;
				}
				tgtFileName = UtilsFile.createDateInfoFileName(prefix, ".mex");
				SWTFactoryProxy.INSTANCE.downloadFile(tempFile, tgtFileName); // download
				return tgtFileName;
			}

			String filePath = null;
			// backup command always need file dialog
			if (!isBackupCommand) {
				filePath = configuration.getLocationOnDisk();
			}
			// With no shell and no location, no dialog can be shown, so filePath stays null and
			// the method returns null.
			if (filePath == null && shell != null) {
				// need dialog
				FileDialog fd = new FileDialog(shell, SWT.SAVE);
				fd.setText(UtilsText
						.safeString(isBackupCommand ? Messages.get().SaveConfigurationHandler_BackupDialogTitle
								: Messages.get().SaveConfigurationHandler_SaveDialogTitle));
				SWTFactoryProxy.INSTANCE.setFilterExtensionNames(fd, WizardUtils.CONFIGURATION_FILTER_EXTS,
						WizardUtils.CONFIGURATION_FILTER_NAMES);
				SWTFactoryProxy.INSTANCE.setOverwrite(fd, !KEPreferences.isAlwaysOverwriteFile());
				// fill default location
				SWTFactoryProxy.INSTANCE.setFilterPath(fd, KEPreferences.getLastSaveFolderPath());
				// For a backup, the folder of the current file replaces the last-save folder as
				// the starting directory, when that folder exists.
				if (isBackupCommand) { // backup need default folder as the file
					String curDir = configuration.getLocationOnDisk();
					if (curDir != null) {
						java.nio.file.Path curPath = Objects.requireNonNull(Paths.get(curDir).getParent());
						if (curPath.toFile().isDirectory()) {
							SWTFactoryProxy.INSTANCE.setFilterPath(fd, curPath.toString());
						}
					}
				}
				// Proposes name-copy for a saved configuration, adding 1, 2 and so on while a file
				// with that name exists in its folder. For example, if board-copy.mex and
				// board-copy1.mex exist, it proposes board-copy2. Unsaved configurations use their
				// configuration name.
				String defaultFileName = configuration.getLocationOnDisk();
				if (!UtilsText.isEmpty(defaultFileName)) {
					assert defaultFileName != null;
					String path = UtilsFile.getFilePath(defaultFileName);
					defaultFileName = UtilsFile.getFileNameWithoutExtension(defaultFileName) + "-copy"; //$NON-NLS-1$
					// check if the file does not exist increase suffix
					int num = 0;
					String numSuffix = "";
					while (new File(path + File.separator + defaultFileName + numSuffix + ".mex").isFile()) { //$NON-NLS-1$
						numSuffix = String.valueOf(++num);
					}
					defaultFileName += numSuffix;
				} else {
					defaultFileName = configuration.getCommonConfig().getName();
				}
				SWTFactoryProxy.INSTANCE.setFileName(fd, defaultFileName + ".mex"); //$NON-NLS-1$
				// open the dialog
				filePath = fd.open(); // opens the dialog - could be null
			}
			// A cancelled dialog gives null. An empty path is returned as is, without writing
			// anything.
			if (filePath == null || filePath.isEmpty()) {
				return filePath;
			}
			// The .mex extension is added when the user typed a name without it.
			filePath = filePath.endsWith(".mex") ? filePath : filePath.concat(".mex"); //$NON-NLS-1$ //$NON-NLS-2$
			String fileDir = UtilsFile.getFilePath(filePath);
			// save last saved folder
			KEPreferences.setLastSaveFolderPath(fileDir);
			// Inside the Eclipse IDE the XML is buffered in memory so it can be written through
			// the workspace API. Elsewhere it streams straight to the file.
			try (OutputStream out = SWToolsPlatform.isRunningInEclipseIde() ? new ByteArrayOutputStream()
					: new FileOutputStream(filePath);) {
				SharedConfigurationFactory.saveSharedConfigurationToXml(configuration, out);
				if (out instanceof ByteArrayOutputStream) {
					// store Vfs resource
					try (InputStream is = new ByteArrayInputStream(((ByteArrayOutputStream) out).toByteArray())) {
						// The project and workspace file are resolved from filePath, the target of
						// this save or backup.
						IProject ecliPrj = ConfigurationUtils.getEclipseProject(Path.fromOSString(filePath));
						if (ecliPrj != null) {
							IFile file = ecliPrj.getWorkspace().getRoot().getFileForLocation(Path.fromOSString(filePath));
							if (file != null) {
								// store eclipse resource
								if (ecliPrj.getWorkspace().isTreeLocked()) {
									String name = UtilsFile.addFileExtension(UtilsFile
											.newFile("_", ecliPrj.getName(), UtilsFile
													.getFileNameWithoutExtension(Objects.requireNonNull(file.getName())))
											.getName(), Objects.requireNonNull(file.getFileExtension()));
									IPath location = ecliPrj.getWorkspace().getRoot().getRawLocation();
									if (location != null) {
										File localFile = location.append(name).toFile();
										Files.copy(is, localFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
										logAndShowMessage(shell, "Project " + ecliPrj.getName()
												+ " was not accessible, saved to filesystem: " + localFile.getAbsolutePath());
									}
								} else {
									// setContents and create keep the workspace in sync, so the
									// IDE sees the new file without a manual refresh.
									if (file.exists()) {
										file.setContents(is, true, true, new NullProgressMonitor());
									} else {
										file.create(is, true, new NullProgressMonitor());
									}
								}
							} else {
								LOGGER.severe("cannot find resource for mex location: " + filePath);
							}
						} else {
							// save to filesystem
							LOGGER.info("mex is not in eclipse project, saving to filesystem");
							// A path outside any project is written as a plain file, replacing an
							// existing one.
							Files.copy(is, new File(filePath).toPath(), StandardCopyOption.REPLACE_EXISTING);
						}
					}
				} else {
					assert !SWToolsPlatform.isRunningInEclipseIde() : "we should run here in RCP or RAP only, not in eclipse";

				}
				// update recent configuration's file list
				String logInfoMsg;
				// Only a real save moves the configuration to the new path, clears dirty and
				// updates the recent list; headless runs skip the recent list.
				if (!isBackupCommand) {
					configuration.setLocationPath(Path.fromOSString(filePath));
					configuration.clearDirty(); // clear dirty when saving configuration
					if (!SWToolsProperties.isHeadlessOn()) {
						KEPreferences.addRecentConfigFileName(filePath, PerspectivesHelper.getActivePerspectiveId());
					}
					logInfoMsg = Messages.get().ConfigurationUtils_Log_Saved + filePath;
				} else {
					logInfoMsg = Messages.get().ConfigurationUtils_Log_Backuped + filePath;
				}
				if (shell != null) {
					UserLogger.info(logInfoMsg, null, shell.getDisplay());
				}
				// save file if analytics is on
				saveProjectForAnalytics(configuration, filePath);
			}
			return filePath;
		} catch (Exception e) {
			logAndShowError(shell, "Save configuration failed", e);
		}
		return null;
	}

	/**
	 * Sends the saved file to desktop analytics, keyed by the configuration UUID, only when
	 * analytics is enabled and not under RAP. Read errors are logged as warnings and do not fail
	 * the save.
	 */
	private static void saveProjectForAnalytics(@NonNull ISharedConfiguration configuration, @NonNull String fileName) {
		if (Rap.isActive()) {
			return;
		}
		if (KEPreferences.isAnalyticsEnabled()) {
			IAnalytics analytics = SWToolsPlatform.getAnalytics();
			if (analytics instanceof DesktopAnalytics) {
				DesktopAnalytics desktopAnalytics = (DesktopAnalytics) analytics;
				try (InputStream is = new FileInputStream(fileName)) {
					desktopAnalytics.logUserProject(configuration.getUUID(), is);
				} catch (IOException e) {
					LOGGER.log(Level.WARNING, e.getMessage(), e);
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * ask to save configuration on package change
	 *
	 * @return true if continue, false if cancel
	 */
	public static boolean saveBeforeSwitchPackage() {
		// Returns true to go ahead with the package change and false when the user cancels or the
		// save fails.
		return saveBeforeSwitchAnything(UtilsText.safeString(Messages.get().ConfigurationUtils_SaveBeforePackageChange));
	}

	/**
	 * ask to save configuration on processor change
	 *
	 * @return true if continue, false if cancel
	 */
	public static boolean saveBeforeSwitchProcessor() {
		// Same contract as saveBeforeSwitchPackage, with the processor-change message.
		return saveBeforeSwitchAnything(UtilsText.safeString(Messages.get().ConfigurationUtils_SaveBeforeProcessorChange));
	}

	/**
	 * Asks whether to save before a switch. Without UI support (RAP, silent mode or no active
	 * shell), it answers continue without asking, so unsaved changes are not saved first.
	 */
	static boolean saveBeforeSwitchAnything(@NonNull String message) {
		if (Rap.isActive()) {
			return true; // no UI support
		}
		if (SWToolsProperties.isPropertyTrue("com.swtools.test.silentMode")) {
			return true; // no UI support
		}
		// requireNonNull throws when there is no active workbench window, so this must run while a
		// window is active.
		Shell shell = Objects.requireNonNull(PlatformUI.getWorkbench().getActiveWorkbenchWindow()).getShell();
		if (shell == null) {
			return true;
		}
		MessageDialog dialog = new MessageDialog(shell, Messages.get().ConfigurationUtils_Confirmation, null, message,
				MessageDialog.QUESTION_WITH_CANCEL, new String[] { JFaceResources.getString("yes"), JFaceResources.getString("no"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						JFaceResources.getString("cancel") }, //$NON-NLS-1$
				0) {

			@Override
			protected int getShellStyle() {
				// SWT.SHEET attaches the dialog to the parent window on platforms that support
				// sheets.
				return super.getShellStyle() | SWT.SHEET;
			}

		};
		int result = dialog.open();
		// Yes continues only if the save produced a file. Cancel (index 2) stops. No, or any other
		// code, continues without saving.
		if (result == 0) { // YES
			String fileName = saveConfiguration(shell, false);
			if (fileName == null) {
				return false;
			}
		}
		if (result == 2) {
			return false;
		}
		return true;
	}

	/**
	 * Returns the parsed configuration with unconfigured tools disabled, without touching the
	 * singleton. It returns null for a missing file or any load error, which is logged.
	 */
	public static @Nullable ISharedConfiguration loadConfigurationFromFile(@NonNull File mexFile) {
		if (mexFile.exists()) {
			try (InputStream is = new FileInputStream(mexFile)) {
				ISharedConfiguration newConfig = SharedConfigurationFactory.createSharedConfiguration();
				SharedConfigurationFactory.loadSharedConfigurationFromXml(newConfig, is);
				Tools.disableUnconfiguredTools(newConfig);
				return newConfig;
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
		}
		return null;
	}

	/**
	 * Looks the device id up as a kit first and then as a board in the given SDK, and loads that
	 * template file. It returns null when neither matches, when the template has no relative file
	 * name, or when its file is missing.
	 */
	public static @Nullable ISharedConfiguration loadBoardConfiguration(@Nullable String device, @NonNull String sdkVersion,
			@Nullable String mexVariant) {
		ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		assert derivatives != null;
		ITemplateInfo boardOrKit = null;
		// An empty id skips the kit lookup but is still looked up as a board, since only null
		// skips both.
		if (device != null && !UtilsText.isEmpty(device)) {
			boardOrKit = derivatives.getKitById(device, sdkVersion);
		}
		if (boardOrKit == null && device != null) {
			boardOrKit = derivatives.getBoardById(device, sdkVersion);
		}
		if (boardOrKit != null) {
			String mexFileName = boardOrKit.getRelFileName();
			File mexFile = getTemplateFileName(boardOrKit, mexVariant);
			if (mexFile.exists() && !UtilsText.isEmpty(mexFileName)) {
				return ConfigurationUtils.loadConfigurationFromFile(mexFile);
			}
		}
		return null;
	}

	/**
	 * @param configuration
	 * @return Eclipse project or null when not found
	 */
	public static @Nullable IProject getEclipseProject(@NonNull ISharedConfiguration configuration) {
		// An unsaved configuration has no location, so it has no project.
		IPath path = configuration.getLocationPath();
		if (path == null) {
			return null;
		}
		return getEclipseProject(path);
	}

	/**
	 * @param path valid non-null path
	 * @return Eclipse project or null when not found
	 */
	public static @Nullable IProject getEclipseProject(@NonNull IPath path) {
		// Only paths inside the workspace map to a container; any other path is logged and gives
		// null.
		IContainer container = ResourcesPlugin.getWorkspace().getRoot().getContainerForLocation(path);
		if (container == null) {
			LOGGER.severe("Cannot get container for IPath " + path.toString());
			return null;
		}
		return container.getProject();
	}

	/**
	 * @param project
	 * @return null When there are multiple .mex configurations in project
	 */
	public static @Nullable IFile findConfigurationInEclipseProject(@NonNull IProject project) {
		// Looks only at the project's top-level members. A closed or missing project gives null.
		if (!project.isAccessible()) {
			return null;
		}
		// search for the configuration file
		IFile result = null;
		try {
			for (IResource resource : project.members()) {
				if (resource instanceof IFile) {
					IFile file = (IFile) resource;
					if ("mex".equals(file.getFileExtension())) {
						// A second .mex file makes the choice ambiguous, so the search stops with
						// null instead of picking one.
						if (result != null) {
							LOGGER.severe(MessageFormat.format("Multiple .mex configurations {0} and {1}", result.getName(),
									file.getName()));
							return null;
						} else {
							result = file;
						}
					}
				}
			}
		} catch (CoreException e) {
			// If the members cannot be read, whatever match was found so far is returned, usually
			// null.
			LOGGER.log(Level.SEVERE, "findConfigurationInEclipseProject: read project content", e);
		}

		return result;
	}

	/**
	 * Only the first selected element is used; an empty selection gives null.
	 */
	public static @Nullable IProject getIProjectFromStructuredSelection(@NonNull IStructuredSelection selection) {
		Object element = selection.getFirstElement();

		if (element == null) {
			return null;
		}
		return ConfigurationUtils.getIProjectForObject(element);
	}

	/**
	 * Tries an IProject adapter, then an IResource adapter and its project, then a direct IFile.
	 * It returns null when all of them fail.
	 */
	public static IProject getIProjectForObject(@NonNull Object obj) {
		IProject prj = (IProject) AdapterHelper.getAdapter(obj, IProject.class);
		if (prj == null) {
			IResource resrc = (IResource) AdapterHelper.getAdapter(obj, IResource.class);
			if (resrc != null) {
				prj = resrc.getProject();
			} else if (obj instanceof IFile) {
				// fall back to the file's project when it is not adaptable
				IFile f = (IFile) obj;
				prj = f.getProject();
			}
		}
		return prj;
	}

	/**
	 * Makes sure the processor data for the target's MCU and SDK is available, then applies cores
	 * and copies the target into the singleton as a load. Download errors or cancellation return
	 * false before anything changes.
	 */
	public static boolean setMcuConfiguration(@NonNull ISharedConfiguration targetConfig, @Nullable IProgressMonitor monitor) {
		IMcuSelection mcuSelection = targetConfig.getCommonConfig();
		String masterTool = mcuSelection.getMcu();
		String sdkVersion = mcuSelection.getSdkVersion();
		DownloadStatus status = ProcessorDataUpdateUI.downloadOrUpdateProcessor_IgnoreCurrent(masterTool,
				UtilsText.safeString(sdkVersion), monitor != null ? monitor : new NullProgressMonitor());
		if (status.isErrorOrCancelled()) {
			return false;
		}

		// The target is treated as new and unsaved, not built from a user template, before it
		// becomes the singleton's content.
		targetConfig.setLocationPath(null); // no location
		targetConfig.setCreatedFromUserTemplate(false);

		ISharedConfiguration config = SharedConfigurationFactory.getSharedConfigurationSingleton();

		ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		SWToolsPlatform.applyCores(targetConfig, derivatives);
		SharedConfigurationFactory.applyNewConfig(targetConfig, config, ConfigChangeReason.LOAD_CONFIG);
		return true;
	}

	public static File getPresetMex(@NonNull IMcuIdentification mcuId) {
		return getPresetMex(mcuId.getMcu(), mcuId.getPackage(), mcuId.getSdkVersion());
	}

	/**
	 * Builds dataDir/subDir/packageId.mex for the processor's preset configuration. It returns
	 * null when the MCU and SDK pair is unknown; the file may not exist.
	 */
	public static File getPresetMex(@NonNull String mcu, @NonNull String packageId, @NonNull String sdkVersion) {
		ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		IProcessorMasterToolInfo procLocal = derivatives.getProcessorMasterToolInfo(mcu, sdkVersion);
		return procLocal != null
				? new File(derivatives.getDataDir() + File.separator + procLocal.getSubDir() + File.separator + packageId + ".mex")
				: null;
	}

	/**
	 * Prefers the base name of the saved file, and uses the configuration's own name when there is
	 * no location or the base name is blank. A null configuration gives an empty string.
	 */
	public static @NonNull String getMexFileName(@Nullable ISharedConfiguration sharedConfiguration) {
		String name = "";
		if (sharedConfiguration != null) {
			IPath path = sharedConfiguration.getLocationPath();
			if (path != null) {
				name = UtilsFile.getFileNameWithoutExtension(UtilsText.safeString(path.lastSegment()));
			}
			if (name.isBlank()) {
				name = UtilsText.safeString(sharedConfiguration.getCommonConfig().getName());
			}
		}
		return name;
	}

	/**
	 * Why a configuration is being opened. Each value is passed to every open extension, which can
	 * react differently.
	 */
	public enum OpenAction {
		OPEN_CMD,
		AUTO_REOPEN,
		OPEN_INSTEAD_IMPORT
	}

}
