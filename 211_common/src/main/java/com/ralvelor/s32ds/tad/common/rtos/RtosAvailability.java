package com.ralvelor.s32ds.tad.common.rtos;

/**
 * Indicates whether TAD plugin should be running at the moment or it's not possible or needed.
 *
 */
public enum RtosAvailability {
	
	/** Availability has not been determined yet. */
	UNKNOWN,
	/** RTOS is available. */
	AVAILABLE,
	/** RTOS is not used in debugging session. */
	NOT_USED
	}
