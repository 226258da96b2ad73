// Part of the CDT stand-in: a syntax node of the plain translation-unit scanner (a comment, a
// preprocessor line or a declaration) with its place in the file.
package org.eclipse.cdt.internal.core.model;

import org.eclipse.cdt.core.dom.ast.IASTComment;
import org.eclipse.cdt.core.dom.ast.IASTFileLocation;
import org.eclipse.cdt.core.dom.ast.IASTNode;

public class AstNode implements IASTComment {

	private final String fileName;
	private final String text;
	private final int offset;
	private final int length;
	private final boolean blockComment;

	public AstNode(String fileName, String text, int offset, int length, boolean blockComment) {
		this.fileName = fileName;
		this.text = text;
		this.offset = offset;
		this.length = length;
		this.blockComment = blockComment;
	}

	@Override
	public IASTFileLocation getFileLocation() {
		int startLine = SourceRange.lineOf(text, offset);
		int endLine = SourceRange.lineOf(text, Math.max(offset, offset + length - 1));
		return new IASTFileLocation() {
			@Override
			public String getFileName() {
				return fileName;
			}

			@Override
			public int getNodeOffset() {
				return offset;
			}

			@Override
			public int getNodeLength() {
				return length;
			}

			@Override
			public int getStartingLineNumber() {
				return startLine;
			}

			@Override
			public int getEndingLineNumber() {
				return endLine;
			}
		};
	}

	@Override
	public String getRawSignature() {
		return text.substring(offset, Math.min(text.length(), offset + length));
	}

	@Override
	public IASTNode[] getChildren() {
		return new IASTNode[0];
	}

	@Override
	public char[] getComment() {
		return getRawSignature().toCharArray();
	}

	@Override
	public boolean isBlockComment() {
		return blockComment;
	}
}
