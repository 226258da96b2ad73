// Stand-in for Sirius's AddSemanticResourceCommand (no registry serves Sirius): the command that
// adds a semantic resource to a session.
package org.eclipse.sirius.tools.api.command.semantic;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.sirius.business.api.session.Session;

public class AddSemanticResourceCommand extends RecordingCommand {

	private final Session session;

	private final URI semanticResourceURI;

	private final IProgressMonitor monitor;

	public AddSemanticResourceCommand(Session session, URI semanticResourceURI, IProgressMonitor monitor) {
		super(session.getTransactionalEditingDomain());
		this.session = session;
		this.semanticResourceURI = semanticResourceURI;
		this.monitor = monitor;
	}

	@Override
	protected void doExecute() {
		session.addSemanticResource(semanticResourceURI, monitor);
	}
}
