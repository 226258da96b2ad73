/*
 * Decides whether an address with no region config is accessible, given why it is uncovered.
 */
package com.ralvelor.swtools.tee.model.memoryaccess;

import com.ralvelor.swtools.tee.model.data.checker.MissingConfigReason;

public interface IUncoveredAreaStrategy {
	
	boolean isAccessible(MissingConfigReason reasonUncovered);

}
