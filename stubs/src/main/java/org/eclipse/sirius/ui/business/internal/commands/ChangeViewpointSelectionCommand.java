// Stand-in for Sirius's ChangeViewpointSelectionCommand (no registry serves Sirius): the command
// that deselects and selects viewpoints in a session through a selection callback.
package org.eclipse.sirius.ui.business.internal.commands;

import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.sirius.business.api.session.Session;
import org.eclipse.sirius.ui.business.api.viewpoint.ViewpointSelection;
import org.eclipse.sirius.viewpoint.description.Viewpoint;

public class ChangeViewpointSelectionCommand extends RecordingCommand {

	private final Session session;

	private final ViewpointSelection.Callback callback;

	private final Set<Viewpoint> newSelectedViewpoints;

	private final Set<Viewpoint> newDeselectedViewpoints;

	private final IProgressMonitor monitor;

	/**
	 * The stand-in session holds no representations, so createNewRepresentations has nothing to
	 * create and is not kept.
	 */
	public ChangeViewpointSelectionCommand(Session session, ViewpointSelection.Callback callback,
			Set<Viewpoint> newSelectedViewpoints, Set<Viewpoint> newDeselectedViewpoints,
			boolean createNewRepresentations, IProgressMonitor monitor) {
		super(session.getTransactionalEditingDomain());
		this.session = session;
		this.callback = callback;
		this.newSelectedViewpoints = new LinkedHashSet<>(newSelectedViewpoints);
		this.newDeselectedViewpoints = new LinkedHashSet<>(newDeselectedViewpoints);
		this.monitor = monitor;
	}

	/**
	 * Deselects first, so a viewpoint in both sets ends up selected.
	 */
	@Override
	protected void doExecute() {
		for (Viewpoint viewpoint : newDeselectedViewpoints) {
			callback.deselectViewpoint(viewpoint, session, monitor);
		}
		for (Viewpoint viewpoint : newSelectedViewpoints) {
			callback.selectViewpoint(viewpoint, session, monitor);
		}
	}
}
