package com.ralvelor.s32ds.ext.ide.externaltools;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.LaunchConfigurationDelegate;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Runs an external program as a launch: the program at the location attribute, with the tool
 * arguments, in the working directory, all after variable substitution, and with the environment
 * of the launch configuration. The launch waits for the program to end; a program ending with a
 * non-zero exit code fails the launch, and a cancelled monitor ends the program.
 */
public class ExternalToolsLaunchDelegate extends LaunchConfigurationDelegate {

	private static final String PLUGIN_ID = "com.ralvelor.s32ds.ext.ide.externaltools"; //$NON-NLS-1$

	/**
	 * The location of the program to run.
	 */
	public static final String ATTR_LOCATION = "org.eclipse.ui.externaltools.ATTR_LOCATION"; //$NON-NLS-1$

	/**
	 * The arguments of the program, as one command line.
	 */
	public static final String ATTR_TOOL_ARGUMENTS = "org.eclipse.ui.externaltools.ATTR_TOOL_ARGUMENTS"; //$NON-NLS-1$

	/**
	 * The working directory of the program.
	 */
	public static final String ATTR_WORKING_DIRECTORY = "org.eclipse.ui.externaltools.ATTR_WORKING_DIRECTORY"; //$NON-NLS-1$

	private static final long POLL_MILLIS = 100;

	@Override
	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor)
			throws CoreException {
		String location = substitute(configuration.getAttribute(ATTR_LOCATION, "")); //$NON-NLS-1$
		if (location.isEmpty()) {
			throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID,
					"The launch configuration " + configuration.getName() + " names no program")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		String arguments = substitute(configuration.getAttribute(ATTR_TOOL_ARGUMENTS, "")); //$NON-NLS-1$
		File workingDirectory = getWorkingDirectory(configuration);

		List<String> commandLine = new ArrayList<>();
		commandLine.add(location);
		commandLine.addAll(Arrays.asList(DebugPlugin.parseArguments(arguments)));
		String[] environment = DebugPlugin.getDefault().getLaunchManager().getEnvironment(configuration);

		Process process = DebugPlugin.exec(commandLine.toArray(new String[0]), workingDirectory, environment);
		IProcess launched = DebugPlugin.newProcess(launch, process, location);
		while (!launched.isTerminated()) {
			if (monitor.isCanceled()) {
				launched.terminate();
				return;
			}
			try {
				Thread.sleep(POLL_MILLIS);
			} catch (InterruptedException e) {
				launched.terminate();
				Thread.currentThread().interrupt();
				return;
			}
		}
		if (launched.getExitValue() != 0) {
			throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID,
					location + " ended with exit code " + launched.getExitValue())); //$NON-NLS-1$
		}
	}

	/**
	 * @return the workspace project holding the working directory, or null when the directory is
	 *         not in a workspace project
	 */
	protected IProject getTargetProject(ILaunchConfiguration configuration) throws CoreException {
		File workingDirectory = getWorkingDirectory(configuration);
		if (workingDirectory == null) {
			return null;
		}
		IContainer container = ResourcesPlugin.getWorkspace().getRoot()
				.getContainerForLocation(new Path(workingDirectory.getAbsolutePath()));
		return container == null ? null : container.getProject();
	}

	/**
	 * Refreshes the project the program wrote to, so that the workspace sees its output.
	 */
	protected void postGenerate(IProject project, IProgressMonitor monitor) throws CoreException {
		project.refreshLocal(IResource.DEPTH_INFINITE, monitor);
	}

	/**
	 * Tells the user that the generation finished.
	 */
	protected void showFinish() {
		Display display = Display.getDefault();
		display.asyncExec(() -> MessageDialog.openInformation(display.getActiveShell(), "Code generation", //$NON-NLS-1$
				"The code generation finished.")); //$NON-NLS-1$
	}

	private static File getWorkingDirectory(ILaunchConfiguration configuration) throws CoreException {
		String directory = substitute(configuration.getAttribute(ATTR_WORKING_DIRECTORY, "")); //$NON-NLS-1$
		return directory.isEmpty() ? null : new File(directory);
	}

	private static String substitute(String expression) throws CoreException {
		return VariablesPlugin.getDefault().getStringVariableManager().performStringSubstitution(expression);
	}
}
