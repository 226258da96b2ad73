/*
 * Quick fix for the invalid GDB path marker. It asks GdbClientPathResolver for a client path,
 * based on the launch's working copy and the project of the selected marker's resource, stores it
 * as the debugger name attribute and saves. The base class runs it only for markers of
 * MARKER_TYPE.
 */
package com.ralvelor.s32ds.cle.debug.s32debugger.ui.fixes;

import com.ralvelor.s32ds.cle.debug.s32debugger.GdbClientPathResolver;
import com.ralvelor.s32ds.cle.debug.s32debugger.internal.ui.ResolverMessages;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;

public class S32DebuggerLaunchConfigurationGdbPathQuickFix extends S32DebuggerLaunchConfigurationGenericQuickFix {

	private static final String MARKER_TYPE = "com.ralvelor.s32ds.cle.debug.s32debugger.gdb.path.invalid.launch.marker";

	public S32DebuggerLaunchConfigurationGdbPathQuickFix(String label, IMarker marker) {
		super(label, marker);
	}

	@Override
	public String getDescription() {
		return ResolverMessages.S32DebuggerLaunchConfigurationGdbPath_fixDescription;
	}


	@Override
	protected void resolveLaunchConfiguration(IFile launchConfigFile) throws CoreException {
		ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
        ILaunchConfiguration launchConfig = manager.getLaunchConfiguration(launchConfigFile);
        // The edit goes to a working copy of the existing launch and reaches it only when doSave
        // commits it.
        ILaunchConfigurationWorkingCopy workingCopy = launchConfig.getWorkingCopy();
        
        IProject project = getProject();
        String gdbClientPath = GdbClientPathResolver.resolve(workingCopy, project);

		// org.eclipse.cdt.dsf.gdb.DEBUG_NAME is the CDT GDB launch attribute that holds the
		// debugger executable.
		workingCopy.setAttribute("org.eclipse.cdt.dsf.gdb.DEBUG_NAME", gdbClientPath);
		workingCopy.doSave();
	}

	@Override
	protected String getMarkerType() {
		return MARKER_TYPE;
	}
}
