// Part of the CDT stand-in: the syntax tree the plain scanner makes of a file: its comments, and
// as children its preprocessor lines and file-level declarations.
package org.eclipse.cdt.internal.core.model;

import org.eclipse.cdt.core.dom.ast.IASTComment;
import org.eclipse.cdt.core.dom.ast.IASTFileLocation;
import org.eclipse.cdt.core.dom.ast.IASTNode;
import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;

public final class AstTranslationUnit extends AstNode implements IASTTranslationUnit {

	private final String fileName;
	private final IASTComment[] comments;
	private final IASTNode[] children;

	public AstTranslationUnit(String fileName, String text, IASTComment[] comments, IASTNode[] children) {
		super(fileName, text, 0, text.length(), false);
		this.fileName = fileName;
		this.comments = comments;
		this.children = children;
	}

	@Override
	public String getContainingFilename() {
		return fileName;
	}

	@Override
	public IASTComment[] getComments() {
		return comments.clone();
	}

	@Override
	public IASTNode[] getChildren() {
		return children.clone();
	}

	@Override
	public IASTFileLocation getFileLocation() {
		return super.getFileLocation();
	}
}
