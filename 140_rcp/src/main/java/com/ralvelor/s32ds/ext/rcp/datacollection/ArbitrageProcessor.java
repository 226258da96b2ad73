/*
 * Declares one callback, processUnderArbitrage, taking no arguments and returning nothing.
 */
package com.ralvelor.s32ds.ext.rcp.datacollection;

public interface ArbitrageProcessor {
	public void processUnderArbitrage();
}
