// Stand-in for Sirius's ViewpointSelectionCallbackWithConfimation (no registry serves Sirius): a
// selection callback that asks the user before a viewpoint is deselected.
package org.eclipse.sirius.ui.business.api.viewpoint;

import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.sirius.business.api.session.Session;
import org.eclipse.sirius.viewpoint.description.Viewpoint;
import org.eclipse.swt.widgets.Display;

public class ViewpointSelectionCallbackWithConfimation implements ViewpointSelection.Callback {

	@Override
	public void selectViewpoint(Viewpoint viewpoint, Session session, IProgressMonitor monitor) {
		session.addSelectedViewpoint(viewpoint);
	}

	/**
	 * Deselects the viewpoint once the user confirms; without a display it deselects at once.
	 */
	@Override
	public void deselectViewpoint(Viewpoint viewpoint, Session session, IProgressMonitor monitor) {
		if (confirmDeselection(viewpoint)) {
			session.removeSelectedViewpoint(viewpoint);
		}
	}

	private static boolean confirmDeselection(Viewpoint viewpoint) {
		Display display = Display.getCurrent() != null ? Display.getCurrent() : Display.getDefault();
		if (display == null || display.isDisposed()) {
			return true;
		}
		AtomicBoolean confirmed = new AtomicBoolean();
		display.syncExec(() -> confirmed.set(MessageDialog.openConfirm(display.getActiveShell(), "Viewpoint",
				"Deselect the viewpoint " + viewpoint.getName() + "?")));
		return confirmed.get();
	}
}
