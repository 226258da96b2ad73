// Stand-in for CDT's IASTNode: a node of a C/C++ syntax tree.
package org.eclipse.cdt.core.dom.ast;

public interface IASTNode {

	IASTFileLocation getFileLocation();

	/** The node's text as written. */
	String getRawSignature();

	IASTNode[] getChildren();
}
