package com.ralvelor.s32ds.tad.common.controller;

/**
 * How reading the data of a view ended.
 */
public enum TadFactoryDataStatus {

	/** The data was read. */
	SUCCESS,
	/** Nothing to show, with a message saying why. */
	INFORMATION,
	/** The data was read with problems the message tells. */
	WARNING,
	/** The data could not be read. */
	ERROR
}
