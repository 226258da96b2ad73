package com.ralvelor.s32ds.tad.common.view.column;

/**
 * Whether the text of a column's cells can be selected and copied.
 */
public enum TadColumnCopyable {

	COPYABLE,
	NOT_COPYABLE;

	public boolean isCopyable() {
		return this == COPYABLE;
	}
}
