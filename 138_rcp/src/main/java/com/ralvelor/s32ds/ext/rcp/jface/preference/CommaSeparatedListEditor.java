/*
 * Stores the list as one preference string by joining the items with commas, for example [a, b]
 * becomes "a,b". It reads the string back by splitting it with SeparatedStrings.COMMA_SEPARATED.
 * Subclasses supply how new items are obtained.
 */
package com.ralvelor.s32ds.ext.rcp.jface.preference;

import com.ralvelor.s32ds.ext.orbit.strings.SeparatedStrings;

import org.eclipse.jface.preference.ListEditor;
import org.eclipse.swt.widgets.Composite;

/**
 * List editor storing its items as one comma separated preference value, e.g. "a,b,c".
 */
public abstract class CommaSeparatedListEditor extends ListEditor {

	private static final String SEPARATOR = ","; //$NON-NLS-1$

	protected CommaSeparatedListEditor(String name, String labelText, Composite parent) {
		super(name, labelText, parent);
	}

	@Override
	protected String createList(String[] items) {
		// An empty list is stored as the empty string.
		return String.join(SEPARATOR, items);
	}

	@Override
	protected String[] parseString(String stringList) {
		return SeparatedStrings.COMMA_SEPARATED.asArray(stringList);
	}
}
