// Stand-in for CDT's IIndexManager: keeps the index of C/C++ names up to date.
package org.eclipse.cdt.core.index;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.core.runtime.CoreException;

public interface IIndexManager {

	/** Brings the index up to date for the elements; options are bits of CDT's update flags. */
	void update(ICElement[] elements, int options) throws CoreException;
}
