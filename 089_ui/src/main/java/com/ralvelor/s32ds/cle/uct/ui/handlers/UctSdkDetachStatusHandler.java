/*
 * Asks the user on the UI thread whether to delete the resource passed as the status source, and
 * deletes it when they confirm. Any other kind of source is ignored, and the method always returns
 * null.
 */
package com.ralvelor.s32ds.cle.uct.ui.handlers;

import com.ralvelor.s32ds.ext.rcp.statushandlers.RcpStatusHandler;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Status handler for SDK detach.
 */
public class UctSdkDetachStatusHandler implements RcpStatusHandler {

	
	private static final String DIALOG_TITLE = "S32CT Remove configuration file";
	private static final String DIALOG_MSG = "Confirm delete the configuration file '%s'?";

	@Override
	public Object handleStatus(IStatus status, Object source) throws CoreException {
		if (source instanceof IResource) {
			IResource mexResource = (IResource) source;
			String msg = String.format(DIALOG_MSG, mexResource.getName());
			/* Ask the user to confirm the deletion of the selected resource */
			boolean[] isConfirmed = new boolean[] { false };
			Display display = Display.getDefault();
			// syncExec blocks this thread until the dialog closes, so isConfirmed is read only
			// after the user answers; the one-element array lets the lambda hand back a value,
			// since a captured local must stay effectively final.
			display.syncExec(() -> isConfirmed[0] = MessageDialog.openConfirm(display.getActiveShell(), DIALOG_TITLE, msg));
			if (isConfirmed[0]) {
				// With force set to true, the delete goes ahead even if the resource is out of
				// sync with the local file system.
				mexResource.delete(true, new NullProgressMonitor());
			}
		}
		return null;
	}

}
