// Stand-in for Sirius's ViewpointSelection (no registry serves Sirius): holds the callback that
// carries out the selection and deselection of viewpoints in a session.
package org.eclipse.sirius.ui.business.api.viewpoint;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.sirius.business.api.session.Session;
import org.eclipse.sirius.viewpoint.description.Viewpoint;

public final class ViewpointSelection {

	private ViewpointSelection() {
	}

	/**
	 * Carries out the selection changes of viewpoints in a session.
	 */
	public interface Callback {

		void selectViewpoint(Viewpoint viewpoint, Session session, IProgressMonitor monitor);

		void deselectViewpoint(Viewpoint viewpoint, Session session, IProgressMonitor monitor);
	}
}
