package com.ralvelor.s32ds.tad.common.logger;

/**
 * Enumeration of all possible log types
 */
public enum LogType {
	/**
	 * EXCEPTION is the only type whose output includes a stack trace.
	 */
	DEBUG,
	INFO,
	ERROR,
	EXCEPTION;
}
