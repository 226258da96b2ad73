// Stand-in for CDT's IASTComment: a comment of a translation unit.
package org.eclipse.cdt.core.dom.ast;

public interface IASTComment extends IASTNode {

	/** The comment's text, delimiters included. */
	char[] getComment();

	boolean isBlockComment();
}
