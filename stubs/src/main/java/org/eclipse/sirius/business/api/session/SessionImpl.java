// Stand-in for Sirius's session implementation (no registry serves Sirius): a resource set under
// a transactional editing domain, whose semantic resources are cross-referenced.
package org.eclipse.sirius.business.api.session;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.common.util.WrappedException;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.ECrossReferenceAdapter;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.impl.TransactionalEditingDomainImpl;
import org.eclipse.sirius.viewpoint.description.Viewpoint;

/**
 * Keeps the session's semantic resources and selected viewpoints in insertion-ordered sets over
 * the domain's single resource set, attaching the shared cross referencer to each newly added
 * resource and telling the manager of viewpoint changes only when a set actually changes.
 */
final class SessionImpl implements Session {

	private final SessionManager manager;

	private final TransactionalEditingDomain domain = new TransactionalEditingDomainImpl(new ResourceSetImpl());

	private final ECrossReferenceAdapter crossReferencer = new ECrossReferenceAdapter();

	private final Set<Resource> semanticResources = new LinkedHashSet<>();

	private final Set<Viewpoint> selectedViewpoints = new LinkedHashSet<>();

	SessionImpl(SessionManager manager) {
		this.manager = manager;
	}

	@Override
	public Collection<Resource> getSemanticResources() {
		return Collections.unmodifiableSet(semanticResources);
	}

	@Override
	public TransactionalEditingDomain getTransactionalEditingDomain() {
		return domain;
	}

	@Override
	public ECrossReferenceAdapter getSemanticCrossReferencer() {
		return crossReferencer;
	}

	@Override
	public void addSemanticResource(URI semanticResourceURI, IProgressMonitor monitor) {
		Resource resource = domain.getResourceSet().getResource(semanticResourceURI, true);
		if (semanticResources.add(resource)) {
			resource.eAdapters().add(crossReferencer);
		}
	}

	@Override
	public Collection<Viewpoint> getSelectedViewpoints() {
		return Collections.unmodifiableSet(selectedViewpoints);
	}

	@Override
	public void addSelectedViewpoint(Viewpoint viewpoint) {
		if (selectedViewpoints.add(viewpoint)) {
			manager.fireViewpointSelected(viewpoint);
		}
	}

	@Override
	public void removeSelectedViewpoint(Viewpoint viewpoint) {
		if (selectedViewpoints.remove(viewpoint)) {
			manager.fireViewpointDeselected(viewpoint);
		}
	}

	@Override
	public void save(IProgressMonitor monitor) {
		for (Resource resource : semanticResources) {
			try {
				resource.save(Collections.emptyMap());
			} catch (IOException e) {
				throw new WrappedException(e);
			}
		}
	}
}
