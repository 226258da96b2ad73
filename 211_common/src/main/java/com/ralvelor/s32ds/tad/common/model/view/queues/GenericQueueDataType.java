package com.ralvelor.s32ds.tad.common.model.view.queues;

/**
 * The supported ways to display the data of a queue element.
 */
public enum GenericQueueDataType {
	
	/**
	 * As binary.
	 */
	BINARY,
	
	/**
	 * As decimal.
	 */
	DECIMAL,
	
	/**
	 * As hexadecimal.
	 */
	HEXADECIMAL,
	
	/**
	 * As ascii.
	 */
	ASCII;
}
