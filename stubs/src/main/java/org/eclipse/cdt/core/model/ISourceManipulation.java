// Stand-in for CDT's ISourceManipulation: an element whose source text can be changed.
package org.eclipse.cdt.core.model;

import org.eclipse.core.runtime.IProgressMonitor;

public interface ISourceManipulation {

	/** Removes the element's text from its translation unit. */
	void delete(boolean force, IProgressMonitor monitor) throws CModelException;
}
