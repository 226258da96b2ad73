package com.ralvelor.s32ds.ext.ide.validation.core;

import com.ralvelor.s32ds.ext.ide.resource.refactoring.AttributeLine;

import java.util.List;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.text.edits.ReplaceEdit;

/**
 * Chooses which text edits of a launch configuration file are applied.
 */
public interface IChangeValidator {

	/**
	 * An edit is kept only when it falls on a line setting one of the given attributes and the
	 * value there matches the attribute's value patterns; it is skipped when the attribute is one
	 * of the filter keys.
	 *
	 * @return true when the edit must not be applied
	 */
	default boolean skipChange(List<AttributeLine> attributes, IDocument document, ReplaceEdit edit,
			List<String> filterKeys) throws BadLocationException {
		int lineNumber = document.getLineOfOffset(edit.getOffset());
		String line = AttributeLine.getLine(document, lineNumber);
		String text = document.get(edit.getOffset(), edit.getLength());
		for (AttributeLine attribute : attributes) {
			String key = attribute.findKey(document, lineNumber);
			if (key == null) {
				continue;
			}
			if (filterKeys.contains(key)) {
				return true;
			}
			if (key.equals(attribute.attributeName) && attribute.matchesValue(line, text)) {
				return false;
			}
		}
		return true;
	}
}
