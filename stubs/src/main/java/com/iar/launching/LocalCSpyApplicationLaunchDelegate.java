// Stand-in for the launch side of IAR's C-SPY debugger plug-in (a host debugger that no registry
// serves, not rebuilt): the delegate of the launch configuration type
// com.iar.launching.localCSpyApplication, of which IARLaunchConfigurationCreator makes the
// configurations. No C-SPY debugger is here, so a launch says so for the program and project the
// configuration names and ends with an error.
package com.iar.launching;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;

public class LocalCSpyApplicationLaunchDelegate implements ILaunchConfigurationDelegate {

	@Override
	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor)
			throws CoreException {
		String program = configuration.getAttribute("org.eclipse.cdt.launch.PROGRAM_NAME", ""); //$NON-NLS-1$ //$NON-NLS-2$
		String project = configuration.getAttribute("org.eclipse.cdt.launch.PROJECT_ATTR", ""); //$NON-NLS-1$ //$NON-NLS-2$
		throw new CoreException(new Status(IStatus.ERROR, "com.iar.launching", //$NON-NLS-1$
				"No IAR C-SPY debugger is installed here: " + program + " of project " + project + " is not debugged")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
