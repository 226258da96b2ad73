// Stand-in for CDT's ICElement: an element of the C model (project, folder, file, declaration).
package org.eclipse.cdt.core.model;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;

public interface ICElement extends IAdaptable {

	/** The kind of element; the parts compare it with CDT's numeric element codes. */
	int getElementType();

	String getElementName();

	ICElement getParent();

	ICProject getCProject();

	IPath getPath();

	IResource getResource();

	boolean exists();
}
