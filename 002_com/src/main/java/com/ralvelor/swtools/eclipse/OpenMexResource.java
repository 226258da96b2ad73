package com.ralvelor.swtools.eclipse;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedToolsByProcessor;
import com.ralvelor.swtools.framework.Application;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.toolchainproject.IGeneratedFilesStatusProvider;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectProvider;
import com.ralvelor.swtools.utils.ConfigurationUtils;

import java.text.MessageFormat;
import java.util.Objects;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.progress.UIJob;

/**
 * Helper methods to open configuration files and tool perspectives
 * 
 */
public class OpenMexResource {
	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(OpenMexResource.class);

	private OpenMexResource() {
		// private constructor
	}

	/**
	 * Call this method to open a configuration file, checking whether current
	 * configuration should not be saved first.
	 * 
	 * @param file the configuration file to open.
	 * @return true if the file has been opened.
	 */
	public static boolean openMex(@NonNull IPath file) {
		// Must run on the UI thread; Display.getCurrent() returns null on any other thread.
		assert file != null;
		
		Display display = Display.getCurrent();
		assert display != null;

		Shell shell = ShellProvider.getAnyShellParent(display);

		String fileName = file.toFile().toString();
		assert fileName != null;

		ISharedConfiguration configuration = SWToolsPlatform.getSharedConfigurationSingleton();

		// Asking for the file that is already loaded returns true without prompting, so unsaved
		// changes are kept and nothing is reloaded; use reopenMex to reload.
		if (Objects.equals(fileName, configuration.getLocationOnDisk())) {
			// Requested config file is already opened
			return true;
		}

		// The save prompt comes before opening; cancelling it leaves the current configuration
		// loaded and returns false.
		if (!askToSaveConfigurationIfDirty(shell, configuration)) {
			return false;
		}

		return ConfigurationUtils.openConfiguration(shell, file, ConfigurationUtils.OpenAction.OPEN_CMD);
	}

	/**
	 * Call this method to reopen current configuration file, checking first if
	 * current changes should be discarded.
	 * 
	 * @return true if the file has been reloaded.
	 */
	public static boolean reopenMex() {
		Display display = Display.getCurrent();
		assert display != null;

		Shell shell = ShellProvider.getAnyShellParent(display);

		ISharedConfiguration configuration = SWToolsPlatform.getSharedConfigurationSingleton();

		String fileName = configuration.getLocationOnDisk();
		// A configuration with no location on disk has nothing to reload, so false is returned
		// without asking the user.
		if (fileName == null) {
			return false;
		}

		// Reloading drops the unsaved changes, so the user is asked to discard them rather than to
		// save them.
		if (!askToDiscardConfigurationIfDirty(shell, configuration)) {
			return false;
		}

		return ConfigurationUtils.openConfiguration(shell, fileName, ConfigurationUtils.OpenAction.OPEN_CMD);
	}

	/**
	 * Returns either an empty string or a suffix that starts with two CRLF line breaks, meant to
	 * be appended to a dialog message. It is non-empty only inside MCUXpresso IDE and only when
	 * some generated file's project status needs a code update.
	 */
	static @NonNull String warningIfCodeNotUpdated(@NonNull ISharedConfiguration configuration) {
		if (!SWToolsPlatform.isRunningInMCUXpressoIde()) {
			// only if running in MCUXpresso environment
			return "";
		}
		
		IToolchainProjectProvider toolchainProvider = configuration.getToolchainProjectProvider();
		if (toolchainProvider == null) {
			return "";
		}
		
		IGeneratedFilesStatusProvider genFilesProvider = toolchainProvider.getGeneratedFilesStatusProvider();
		if (genFilesProvider != null) {
			// Null statuses are dropped before the update check.
			@NonNull Stream<IGeneratedFilesStatusProvider.@NonNull GeneratedFileStatus> genFilesStrm = genFilesProvider.getGeneratedFiles(true).stream()
					.map(f -> genFilesProvider.getGeneratedFileProjectStatus(f, false)).filter(Objects::nonNull);
			if (CollectionsUtils.findAny(genFilesStrm, s -> genFilesProvider.isNeededUpdateProjectCode(s)) != null) {
				return new StringBuilder("\r\n\r\n").append(Messages.get().OpenMexResource_WarningCodeNotUpdated).toString();
			}
		}

		return "";
	}

	/**
	 * Asks user if dirty configuration should be saved
	 * 
	 * @param shell {@link Shell}
	 * @param configuration {@link ISharedConfiguration}
	 * @return false if action should be cancelled
	 */
	public static boolean askToSaveConfigurationIfDirty(@NonNull Shell shell, @NonNull ISharedConfiguration configuration) {
		// A configuration without a location path is never prompted for, even when dirty, and the
		// caller proceeds.
		IPath locationPath = configuration.getLocationPath();
		if (locationPath != null && configuration.isDirty()) {
			// There is currently an opened configuration which is not saved 
			//	=> should be saved before opening new file
			// Ask user question
			String fileToSave = locationPath.toString();

			// Inside the Eclipse IDE the workspace-relative path is shown when the file lies in
			// the workspace; otherwise the file system path is shown.
			if (SWToolsPlatform.isRunningInEclipseIde()) {
				IFile rsrc = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(locationPath);
				if (rsrc != null) {
					fileToSave = rsrc.getFullPath().toString();
				}
			}

			String message = MessageFormat.format(com.ralvelor.swtools.utils.Messages.get().ConfigurationUtils_DoYouWantToSaveConfigFileName, fileToSave);

			message += warningIfCodeNotUpdated(configuration);

			// Only SWT.CANCEL aborts; every other answer lets the caller continue.
			int result = ConfigurationUtils.saveDirtyConfiguration(shell, null, message, true);
			if (result == SWT.CANCEL) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Asks user if changes in dirty configuration should be discarded
	 * 
	 * @param shell {@link Shell}
	 * @param configuration {@link ISharedConfiguration}
	 * @return false if action should be cancelled
	 */
	public static boolean askToDiscardConfigurationIfDirty(@NonNull Shell shell, @NonNull ISharedConfiguration configuration) {
		IPath locationPath = configuration.getLocationPath();
		if (locationPath != null && configuration.isDirty()) {
			// There is currently an opened configuration which is not saved 
			//	=> ask whether its changes should be discarded
			String mexFilePath = locationPath.toString();

			if (SWToolsPlatform.isRunningInEclipseIde()) {
				IFile rsrc = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(locationPath);
				if (rsrc != null) {
					mexFilePath = rsrc.getFullPath().toString();
				}
			}

			String message = MessageFormat.format(com.ralvelor.swtools.utils.Messages.get().ConfigurationUtils_DoYouWantToDiscardChanges, mexFilePath);
			int result = ConfigurationUtils.askDiscardDirtyConfiguration(shell, message);
			// Unlike the save prompt, anything other than SWT.YES aborts, including closing the
			// dialog.
			if (result != SWT.YES) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Try to open Dashboard
	 * 
	 * @return {@code true} if the job opening the Dashboard has been scheduled.
	 */
	private static boolean openDashboard() {
		// Runs later in a UI job. Failures of the command are only logged, so the result reports
		// scheduling, not whether the Dashboard opened.
		UIJob job = UIJobHelper.runUIJob(() -> {
			@Nullable
			IHandlerService handlerService = (IHandlerService) PlatformUI.getWorkbench().getService(IHandlerService.class);
	
			if (handlerService != null) {
				try {
					handlerService.executeCommand("com.ralvelor.swtools.dashboard.openDashboardDialogMenuCommand", null); //$NON-NLS-1$
				} catch (Exception ex) {
					LOGGER.log(Level.SEVERE,"Failed to open dashboard dialog",ex); //$NON-NLS-1$
				}
			}
		}, "Open Dashboard", false, null);

		if (job != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Open the requested Tool perspective or a default one
	 * @param toolId Requested preferably tool or null
	 */
	public static void openToolOrDefault(@Nullable String toolId) {
		// If the job cannot be scheduled, this falls through and "Dashboard" is looked up below as
		// a registered product.
		if ("Dashboard".equals(toolId)) { //$NON-NLS-1$
			if (openDashboard()) {
				return;
			}
		}

		String activePerspectiveId = UtilsText.safeString(PerspectivesHelper.getActivePerspectiveId());

		if (toolId == null) {
			// No preference, let's find something
			// 1- If the tool matching currently displayed perspective exists, keep it
			// 2- Else Pins, or the first enabled tool in sorted order if Pins is disabled
			if (SwToolsProductConfiguration.getRegisteredProducts().stream().noneMatch(tool -> Objects.equals(tool.getPerspectiveID(), activePerspectiveId))) {
				ISharedConfiguration config = SharedConfigurationFactory.getSharedConfigurationSingleton();
				if (!config.isEmpty()) {
					IMcuIdentification ident = config.getCommonConfig().getMcuIdentification();
					// A null info (unknown MCU or SDK version) leaves the Pins default in place.
					IProcessorMasterToolInfo info = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools().getProcessorMasterToolInfo(ident.getMcu(), ident.getSdkVersion());
					if (info != null) {
						// Pins is replaced only when the processor disables it. The first enabled
						// tool in sorted order is used, and if every tool is disabled, Pins stays.
						if (SupportedToolsByProcessor.isToolDisabled(info, "Pins")) { //$NON-NLS-1$
							Optional<SwToolsProduct> opt = SwToolsProductConfiguration.getRegisteredProductsSorted().stream()
									.filter(tool -> !SupportedToolsByProcessor.isToolDisabled(info, tool.getProductId()))
									.findFirst();
							if (opt.isPresent()) {
								toolId = opt.get().getProductId();
							}
						}
					}
				}
				// Also reached for an empty configuration or an unknown processor.
				if (toolId == null) {
					toolId = "Pins"; //$NON-NLS-1$ Default value: Pins
				}
			}
		}

		if (toolId != null) {
			// An id with no registered product opens nothing and reports nothing.
			SwToolsProduct tool = SwToolsProductConfiguration.getRegisteredProduct(toolId);
			if (tool != null) {
				try {
					// The first time any tool perspective is shown, all of them are opened under a
					// busy cursor before the requested one is displayed.
					if (!Application.isAnyToolPerspectiveOpened()) {
						// No tool perspective is opened yet => 
						//	open all known perspectives first
						BusyIndicator.showWhile(Display.getCurrent(), Application::openAllPerspectives);
					}
					
					// Open and display the perspective
					PerspectivesHelper.showPerspective(tool.getPerspectiveID());
				} catch (WorkbenchException e) {
					LOGGER.log(Level.SEVERE,"start pins tool",e);
				}
			}
		}
	
	}

}
