/*
 * Names the columns of the Zephyr RTOS views; the item classes switch on these constants to choose
 * each cell's text, image or numeric value.
 */
package com.ralvelor.s32ds.tad.zephyrrtos.view.column;

import com.ralvelor.s32ds.tad.common.view.column.ITadColumnId;

public enum ZephyrTadColumnId implements ITadColumnId {
	ID,
	NAME,
	PRIORITY,
	STATE,
	USER_OPTIONS,
	STACK_START,
	STACK_END,
	STACK_SIZE,
	STACK_PTR,
	STACK_USAGE,
	PEAK_STACK_USAGE,
	ADDRESS,
	ENTRY_POINT_FUNC,
	ENTRY_POINT_P1,
	ENTRY_POINT_P2,
	ENTRY_POINT_P3
	
}
