// Stand-in for Sirius's Session (no registry serves Sirius): an open modeling session, with its
// semantic resources, the editing domain that changes them, a cross referencer over them and the
// viewpoints selected in it.
package org.eclipse.sirius.business.api.session;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.ECrossReferenceAdapter;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.sirius.viewpoint.description.Viewpoint;

public interface Session {

	/**
	 * Returns the resources holding the semantic models of the session.
	 */
	Collection<Resource> getSemanticResources();

	/**
	 * Returns the editing domain whose resource set holds the session's resources.
	 */
	TransactionalEditingDomain getTransactionalEditingDomain();

	/**
	 * Returns the cross referencer that finds the references to the semantic model elements.
	 */
	ECrossReferenceAdapter getSemanticCrossReferencer();

	/**
	 * Loads the resource at the URI into the session as a semantic resource.
	 */
	void addSemanticResource(URI semanticResourceURI, IProgressMonitor monitor);

	/**
	 * Returns the viewpoints selected in the session.
	 */
	Collection<Viewpoint> getSelectedViewpoints();

	/**
	 * Selects the viewpoint in the session.
	 */
	void addSelectedViewpoint(Viewpoint viewpoint);

	/**
	 * Deselects the viewpoint in the session.
	 */
	void removeSelectedViewpoint(Viewpoint viewpoint);

	/**
	 * Saves the session's semantic resources.
	 */
	void save(IProgressMonitor monitor);
}
