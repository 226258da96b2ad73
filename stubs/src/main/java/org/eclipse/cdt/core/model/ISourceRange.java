// Stand-in for CDT's ISourceRange: where an element stands in its file.
package org.eclipse.cdt.core.model;

public interface ISourceRange {

	int getStartPos();

	int getLength();

	int getStartLine();

	int getEndLine();
}
