// Stand-in for CDT's IASTFileLocation: where a syntax node stands in a file.
package org.eclipse.cdt.core.dom.ast;

public interface IASTFileLocation {

	String getFileName();

	int getNodeOffset();

	int getNodeLength();

	int getStartingLineNumber();

	int getEndingLineNumber();
}
