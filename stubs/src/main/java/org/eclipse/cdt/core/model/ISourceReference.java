// Stand-in for CDT's ISourceReference: an element with a place in a translation unit.
package org.eclipse.cdt.core.model;

public interface ISourceReference {

	ISourceRange getSourceRange() throws CModelException;

	ITranslationUnit getTranslationUnit();

	boolean isActive();
}
