/*
 * Contract for a boolean configuration that also records whether a semaphore is required.
 */
package com.ralvelor.swtools.tee.model.config;

public interface ISemaphoreConfig extends IBooleanConfig {
	boolean isSemaphoreRequired();
	void setSemaphoreRequired(boolean semaphore);
}
