/*
 * Opens the configuration that belongs to the selected Eclipse project. If the project already
 * holds a configuration resource with a file-system location, that file is opened directly and a
 * tool is shown. Otherwise the project is imported inside a progress dialog: a new shared
 * configuration is built from the detected toolchain project, and the MCU processor is checked or
 * downloaded. On success the new configuration replaces the singleton and is saved as a .mex file
 * named after the project. Worker errors are collected in one StringBuilder and reported once,
 * after the dialog ends, through createFailResult.
 */
package com.ralvelor.swtools.eclipse.handlers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.PEConfiguration;
import com.ralvelor.swtools.eclipse.Messages;
import com.ralvelor.swtools.eclipse.OpenMexResource;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.processors.CheckStatus;
import com.ralvelor.swtools.provider.processors.KExProcessorsProvider;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.sdkproject.ImportToolchainProjectFactory;
import com.ralvelor.swtools.sdkproject.ToolchainProjectFactory;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.dialog.ToolsProgressMonitorDialog;
import com.ralvelor.swtools.utils.tools.Tools;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler for opening configuration from existing eclipse project
 */
public class OpenMexForProject extends AbstractHandler
{
	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(OpenMexForProject.class);

	public enum OpenMexResult
	{
		SUCCESS,
		CANCELED,
		FAILED
	}

	/**
	 * Null until execute has run once; after that it holds the outcome of the last run.
	 */
	@Nullable
	protected OpenMexResult openMexResult;

	/**
	 * Logs the message, then shows the error dialog through syncExec on the shell's display, so it
	 * also works from the import worker thread; the caller blocks until the dialog is closed.
	 */
	static @NonNull OpenMexResult createFailResult(@NonNull String errorMessage, @NonNull Shell shell)
	{
		LOGGER.severe(errorMessage);
		shell.getDisplay().syncExec(() -> {
			MessageDialog.openError(shell, Messages.get().OpenMexForProject_Error, errorMessage);
		});
		return OpenMexResult.FAILED;
	}

	/**
	 * Returns SUCCESS when the configuration was opened or imported, CANCELED when the user
	 * declined the open or the save prompt, and FAILED after reporting the collected error text;
	 * openToolId may be null, in which case OpenMexResource picks its default tool.
	 */
	public static @NonNull OpenMexResult openConfigurationForProject(@NonNull Shell shell, @NonNull IProject project,
	        @Nullable String openToolId, boolean ignoreImportErrors)
	{
		IResource mex = ConfigurationUtils.findConfigurationInEclipseProject(project);
		// will contain accumulated error for later handling
		StringBuilder showError = new StringBuilder();

		// A resource with a location is opened directly; a resource without one falls through to
		// import without the dirty check, while a project with no resource asks first, because the
		// import replaces the shared configuration.
		if (mex != null)
		{
			final IPath location = mex.getLocation();
			// without location the configuration is imported from the project
			if (location != null)
			{
				if (OpenMexResource.openMex(location))
				{
					OpenMexResource.openToolOrDefault(openToolId);
					return OpenMexResult.SUCCESS;
				}
				// openMex returning false means the user did not proceed, so this is reported as a
				// cancel rather than a failure.
				return OpenMexResult.CANCELED;
			}
		}
		else if (!OpenMexResource.askToSaveConfigurationIfDirty(shell,
		        SharedConfigurationFactory.getSharedConfigurationSingleton()))
		{
			return OpenMexResult.CANCELED;
		}

		// Run import in progress monitor dialog
		ProgressMonitorDialog progressDlg = new ToolsProgressMonitorDialog(shell);
		try
		{
			// on success will be swapped with instance of active shared instance, prior use shall be initialized
			final ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
			// fork=true runs the lambda off the UI thread and cancelable=false hides the cancel
			// button, so every UI call inside must go through the display's syncExec.
			progressDlg.run(true, false, (pmdMonitor) -> {
				ISharedConfiguration newConfig = SharedConfigurationFactory.createSharedConfiguration();

				SubMonitor monitor = SubMonitor.convert(pmdMonitor);
				monitor.beginTask(com.ralvelor.swtools.utils.Messages.get().ConfigurationUtils_Task_OpeningConfig, 100);

				IToolchainProjectWithSdk toolChainPrj = ToolchainProjectFactory.createToolchainProjectForImport(project);

				// A null toolchain project gives no reason of its own, so the generic
				// unknown-reason message is used.
				if (toolChainPrj == null)
				{
					monitor.worked(1);
					showError.append(Messages.get().OpenMexForProject_Error_FailedWithUnknownReason);
					return;
				}

				if (!toolChainPrj.wasProjectDetected())
				{
					String error = toolChainPrj.getProjectDetectionProblem();
					showError.append(UtilsText.isEmpty(error) ? Messages.get().OpenMexForProject_Error_FailedWithUnknownReason : error);
					return;
				}

				// Clearing happens only once detection has succeeded, so a project that cannot be
				// detected leaves the current configuration untouched.
				SharedConfigurationFactory.clearSharedConfig(sharedConfig);

				// The import receives the whole 100-unit budget of the task.
				SubMonitor monitor1 = monitor.split(100);
				assert monitor1 != null;

				String failMsg = ImportToolchainProjectFactory.importToolchainProject(shell, newConfig, toolChainPrj,
				        true, monitor1);

				// A non-null message means the import failed; newConfig is then never applied.
				if (failMsg != null)
				{
					if (ignoreImportErrors)
						LOGGER.severe(failMsg);
					else
						showError.append(failMsg);
					return; // return from progress monitor operation
				}
				// continue:

				// MCU processor(core) shall be available
				IMcuIdentification mcuIdent = newConfig.getCommonConfig().getMcuIdentification();
				CheckStatus result = KExProcessorsProvider.checkOrDownloadProcessor(mcuIdent.getMcu(),
				        mcuIdent.getSdkVersion(), true);

				if (!result.isProcessorPresent())
				{
					String message = null;
					// Statuses without a case of their own fall to default, which reports that the
					// processor is not supported for this MCU and SDK version.
					switch (result.getDownloadStatus())
					{
					case OFFLINE:
						message = com.ralvelor.swtools.utils.Messages.get().ConfigurationUtils_DownloadOffline;
						break;
					case ERROR:
						message = com.ralvelor.swtools.utils.Messages.get().ConfigurationUtils_DownloadError;
						break;
					case DISK_ERROR:
						message = MessageFormat.format(
						        com.ralvelor.swtools.utils.Messages.get().ConfigurationUtils_DiskOperationError,
						        PEConfiguration.getDataDirectory());
						break;
					case CANCELLED:
						message = com.ralvelor.swtools.utils.Messages.get().ConfigurationUtils_DownloadCancelled;
						break;
					default:
						message = UtilsText
						        .safeString(MessageFormat.format(
						                com.ralvelor.swtools.utils.Messages.get().ConfigurationUtils_ProcessorNotSupported,
						                mcuIdent.getMcu(), mcuIdent.getSdkVersion()));
						break;
					}
					showError.append(message);

					SharedConfigurationFactory.clearSharedConfig(sharedConfig);
					return; // return from progress monitor operation
				}

				// disable tools if needed
				Tools.disableToolsWithUnsupportedProcessor(newConfig);

				// for swap instance we need to set associated MEX file
				IFile mexFile = project.getFile(project.getName() + ".mex"); //$NON-NLS-1$
				// For a project named "blinky" this is blinky.mex at the project root; the path is
				// set before applyNewConfig so the swapped instance keeps it for the save below.
				sharedConfig.setLocationPath(mexFile.getLocation());

				// swap instance of Shared configuration
				SharedConfigurationFactory.applyNewConfig(newConfig, sharedConfig, ConfigChangeReason.LOAD_CONFIG);
				// mis-use save to update MEX file
				ConfigurationUtils.saveConfiguration(shell, false);

				// The tool is opened only when the swapped configuration actually holds data.
				if (! sharedConfig.isEmpty())
				{
					shell.getDisplay().syncExec(() -> {
						OpenMexResource.openToolOrDefault(openToolId);
					});
				}
				monitor.worked(1);
			});
		}
		catch (InvocationTargetException | InterruptedException e)
		{
			// An exception thrown inside the worker arrives wrapped, so the target exception is
			// unwrapped to log and report the real cause.
			Throwable cause = e;
			if (e instanceof InvocationTargetException && ((InvocationTargetException) e).getTargetException() != null)
				cause = ((InvocationTargetException) e).getTargetException();
			LOGGER.log(Level.SEVERE, cause.getMessage(), cause);
			// Without a message the exception itself is described, so the result is still FAILED.
			showError.append(cause.getMessage() != null ? cause.getMessage() : cause.toString());
		}

		// An empty builder means no step appended an error.
		if (showError.length() == 0)
			return OpenMexResult.SUCCESS;

		return createFailResult(showError.toString(), shell);
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		// The project comes from the current structured selection, and the optional "tool" command
		// parameter is passed on as openToolId.
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		Shell shell = HandlerUtil.getActiveShellChecked(event);
		assert shell != null;

		OpenMexResult result;

		if (selection instanceof IStructuredSelection)
		{
			IProject prj = ConfigurationUtils.getIProjectFromStructuredSelection((IStructuredSelection) selection);

			if (prj != null)
			{
				String tool = event.getParameter("tool"); //$NON-NLS-1$
				result = openConfigurationForProject(shell, prj, tool, ignoreImportErrors());
			}
			else
			{
				result = createFailResult(Messages.get().OpenMexForProject_Error_EclipseProjectNotAvailable, shell);
			}
		}
		else
		{
			result = createFailResult(Messages.get().OpenMexForProject_Error_EclipseSelectionNotAvailable, shell);
		}

		// The result is stored for subclasses or later inspection; the handler itself returns
		// null.
		openMexResult = result;
		return null;
	}

	/**
	 * By default import failures are shown to the user; an override returning true only logs them.
	 */
	protected boolean ignoreImportErrors()
	{
		return false;
	}

}
