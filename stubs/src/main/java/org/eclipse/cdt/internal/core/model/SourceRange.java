// Part of the CDT stand-in: a range of text with its line numbers (1-based).
package org.eclipse.cdt.internal.core.model;

import org.eclipse.cdt.core.model.ISourceRange;

public final class SourceRange implements ISourceRange {

	private final int startPos;
	private final int length;
	private final int startLine;
	private final int endLine;

	public SourceRange(String text, int startPos, int length) {
		this.startPos = startPos;
		this.length = length;
		this.startLine = lineOf(text, startPos);
		this.endLine = lineOf(text, Math.max(startPos, startPos + length - 1));
	}

	static int lineOf(String text, int offset) {
		int line = 1;
		for (int i = 0; i < offset && i < text.length(); i++) {
			if (text.charAt(i) == '\n') {
				line++;
			}
		}
		return line;
	}

	@Override
	public int getStartPos() {
		return startPos;
	}

	@Override
	public int getLength() {
		return length;
	}

	@Override
	public int getStartLine() {
		return startLine;
	}

	@Override
	public int getEndLine() {
		return endLine;
	}
}
