// Stand-in for CDT's ITranslationUnit: a C or C++ source or header file of the C model.
package org.eclipse.cdt.core.model;

import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.index.IIndex;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public interface ITranslationUnit extends ICElement, IParent, ISourceManipulation, ISourceReference {

	IPath getLocation();

	boolean isHeaderUnit();

	IInclude[] getIncludes() throws CModelException;

	IBuffer getBuffer() throws CModelException;

	void save(IProgressMonitor monitor, boolean force) throws CModelException;

	/** Adds "#include name" before the sibling (or at the end when it is null). */
	IInclude createInclude(String name, boolean isStd, ICElement sibling, IProgressMonitor monitor)
			throws CModelException;

	/** The syntax tree of the unit's current text. */
	IASTTranslationUnit getAST() throws CoreException;

	/** The syntax tree of the unit's current text; the index and style bits tune the parse. */
	IASTTranslationUnit getAST(IIndex index, int style) throws CoreException;

	/** The #include of the given name, or null. */
	IInclude getInclude(String name) throws CModelException;
}
