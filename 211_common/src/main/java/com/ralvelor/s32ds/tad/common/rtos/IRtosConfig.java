/*
 * Identifies an RTOS configuration macro; Rtos uses instances as map keys.
 */
package com.ralvelor.s32ds.tad.common.rtos;

public interface IRtosConfig {

	String getInfo();

	@Override
	String toString();
}
