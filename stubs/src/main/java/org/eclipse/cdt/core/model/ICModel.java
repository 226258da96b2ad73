// Stand-in for CDT's ICModel: the root of the C model, holding the workspace's C projects.
package org.eclipse.cdt.core.model;

public interface ICModel extends ICElement, IParent {

	/** The C project of the given name; it may not exist. */
	ICProject getCProject(String name);

	ICProject[] getCProjects() throws CModelException;
}
