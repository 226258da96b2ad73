/*
 * Enumerates the two event kinds, suspension and resumption.
 */
package com.ralvelor.s32ds.tad.common.model.state;

public enum DMEvent {
	SUSPENDED,
	RESUMED
}
