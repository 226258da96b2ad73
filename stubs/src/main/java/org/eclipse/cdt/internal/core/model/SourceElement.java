// Part of the CDT stand-in: an element found in the text of a translation unit (include, macro,
// function declaration); deleting it cuts its text out of the unit's buffer.
package org.eclipse.cdt.internal.core.model;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ISourceManipulation;
import org.eclipse.cdt.core.model.ISourceRange;
import org.eclipse.cdt.core.model.ISourceReference;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.core.runtime.IProgressMonitor;

public abstract class SourceElement extends CElement implements ISourceReference, ISourceManipulation {

	private final TranslationUnit unit;
	private final int offset;
	private final int length;

	protected SourceElement(TranslationUnit unit, String name, int type, int offset, int length) {
		super(unit, name, type);
		this.unit = unit;
		this.offset = offset;
		this.length = length;
	}

	int offset() {
		return offset;
	}

	@Override
	public ITranslationUnit getTranslationUnit() {
		return unit;
	}

	@Override
	public ISourceRange getSourceRange() throws CModelException {
		return new SourceRange(unit.getBuffer().getContents(), offset, length);
	}

	/** Elements of inactive preprocessor branches are not told apart here: all count as active. */
	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public void delete(boolean force, IProgressMonitor monitor) throws CModelException {
		String contents = unit.getBuffer().getContents();
		int end = offset + length;
		if (end < contents.length() && contents.charAt(end) == '\n') {
			end++;
		}
		unit.getBuffer().setContents(contents.substring(0, offset) + contents.substring(Math.min(end, contents.length())));
	}
}
