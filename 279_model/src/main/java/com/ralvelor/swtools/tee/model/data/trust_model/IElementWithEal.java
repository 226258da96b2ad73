/*
 * Gives an element an optional exclusive access lock that can be read and replaced.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;

public interface IElementWithEal {

	@Nullable
	public ExclusiveAccessLock getEal();

	public void setEal(@Nullable ExclusiveAccessLock eal);
}
