package com.ralvelor.s32ds.ext.sirius.widgets;

import java.util.Collection;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * The rows and the column label expressions of a table widget.
 */
public class TableInfo {

	private final EList<?> input;
	private final String[] columnExpressions;

	/**
	 * @param value             the rows: a list, any other collection (copied) or a single
	 *                          element; null for no rows
	 * @param columnExpressions the expression computing the label of each column
	 */
	public TableInfo(Object value, String[] columnExpressions) {
		this.input = toList(value);
		this.columnExpressions = columnExpressions;
	}

	private static EList<?> toList(Object value) {
		if (value == null) {
			return null;
		}
		if (value instanceof EList<?>) {
			return (EList<?>) value;
		}
		if (value instanceof Collection<?>) {
			return new BasicEList<>((Collection<?>) value);
		}
		BasicEList<Object> single = new BasicEList<>();
		single.add(value);
		return single;
	}

	/**
	 * @return the rows, null when there are none
	 */
	public EList<?> getInput() {
		return input;
	}

	public String[] getColumnExpressions() {
		return columnExpressions;
	}
}
