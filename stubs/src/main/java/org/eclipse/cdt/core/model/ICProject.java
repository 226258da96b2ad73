// Stand-in for CDT's ICProject: a workspace project with the C or C++ nature.
package org.eclipse.cdt.core.model;

import org.eclipse.core.resources.IProject;

public interface ICProject extends ICElement, IParent {

	IProject getProject();

	IIncludeReference[] getIncludeReferences() throws CModelException;
}
