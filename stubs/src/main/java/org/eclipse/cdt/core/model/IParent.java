// Stand-in for CDT's IParent: a C-model element with children.
package org.eclipse.cdt.core.model;

import java.util.List;

public interface IParent {

	ICElement[] getChildren() throws CModelException;

	/** The children whose element type is the given one. */
	List<ICElement> getChildrenOfType(int type) throws CModelException;

	boolean hasChildren();
}
