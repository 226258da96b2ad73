/*
 * Gives an element an optional code region that can be read and replaced.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;

public interface IElementWithCodeRegion {

	public @Nullable CodeRegion getCodeRegion();

	public void setCodeRegion(@Nullable CodeRegion codeRegion);
}
