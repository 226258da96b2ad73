// Stand-in for CDT's IASTTranslationUnit: the syntax tree of a whole file.
package org.eclipse.cdt.core.dom.ast;

public interface IASTTranslationUnit extends IASTNode {

	String getContainingFilename();

	IASTComment[] getComments();
}
