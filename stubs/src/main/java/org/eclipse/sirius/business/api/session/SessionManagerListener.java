// Stand-in for Sirius's SessionManagerListener (no registry serves Sirius): is told about the
// sessions the session manager opens and closes and the viewpoints selected in them.
package org.eclipse.sirius.business.api.session;

import org.eclipse.sirius.viewpoint.description.Viewpoint;

public interface SessionManagerListener {

	void notifyAddSession(Session newSession);

	void notifyRemoveSession(Session removedSession);

	void notify(Session updated, int notification);

	void viewpointSelected(Viewpoint selectedSirius);

	void viewpointDeselected(Viewpoint deselectedSirius);
}
