/*
 * Gives an element an optional Lock that can be read and replaced.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;

public interface IElementWithLock {

	@Nullable
	public Lock getLock();

	public void setLock(@Nullable Lock lock);
}
