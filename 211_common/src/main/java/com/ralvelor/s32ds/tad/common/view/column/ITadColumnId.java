package com.ralvelor.s32ds.tad.common.view.column;

/**
 * Identifies a column of a TAD view; each RTOS names its columns with an enum implementing it.
 */
public interface ITadColumnId {

	/**
	 * @return the name of the column id, unique among the ids of one view
	 */
	String name();
}
