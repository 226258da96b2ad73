/*
 * Gives an element an optional Semaphore that can be read and replaced.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;

public interface IElementWithSemaphore {

	@Nullable
	public Semaphore getSemaphore();

	public void setSemaphore(@Nullable Semaphore semaphore);
}
