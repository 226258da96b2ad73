package com.ralvelor.swtools.expert.clock.modules;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Common interface for all different peripheral module inputs.
 *
 */
public interface PeripheralComponentInput {
	/**
	 * The find methods match ids exactly and case-sensitively.
	 */
	@NonNull
	String getId();

	@NonNull
	String getDescription();
}
