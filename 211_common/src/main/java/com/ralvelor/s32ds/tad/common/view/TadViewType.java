package com.ralvelor.s32ds.tad.common.view;

/**
 * The layout of a TAD view: one table, or a parent table over a child table.
 */
public enum TadViewType {

	/** One table of items. */
	SINGLE,
	/** A parent table and a table of the children of the selected parent item. */
	DOUBLE
}
