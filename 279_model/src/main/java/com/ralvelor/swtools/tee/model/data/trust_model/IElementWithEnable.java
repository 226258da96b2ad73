/*
 * Gives an element an optional Enable setting, with a getter and a setter.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;

public interface IElementWithEnable {

	@Nullable
	Enable getEnable();

	void setEnable(@Nullable Enable enable);
}
