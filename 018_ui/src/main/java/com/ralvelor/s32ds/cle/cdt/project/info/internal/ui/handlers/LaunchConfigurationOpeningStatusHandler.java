package com.ralvelor.s32ds.cle.cdt.project.info.internal.ui.handlers;

import com.ralvelor.s32ds.ext.rcp.statushandlers.RcpStatusHandler;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;

/**
 * 
 * Handles a status whose source is a launch configuration by opening the
 * launch configuration dialog on it, so that the user can customize it.
 * 
 */
public class LaunchConfigurationOpeningStatusHandler implements RcpStatusHandler {

	/**
	 * Any source that is not a launch configuration is ignored, and the result is always null.
	 */
	@Override
	public Object handleStatus(IStatus status, Object source) throws CoreException {
		if (source instanceof ILaunchConfiguration) {
			ILaunchConfiguration lc = (ILaunchConfiguration) source;
			IStructuredSelection selection = new StructuredSelection(lc);
			Display display = Display.getDefault();
			// Deferred to the UI thread so the caller is not blocked. The active shell is looked
			// up when the dialog opens, not when the status arrives.
			display.asyncExec(
					() -> DebugUITools.openLaunchConfigurationDialogOnGroup(display.getActiveShell(), selection,
							IDebugUIConstants.ID_DEBUG_LAUNCH_GROUP));
		}
		return null;
	}

}
