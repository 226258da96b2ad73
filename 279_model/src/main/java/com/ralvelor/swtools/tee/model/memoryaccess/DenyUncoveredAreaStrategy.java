/*
 * Treats every address without a region config as inaccessible, whatever the reason, through one
 * shared instance.
 */
package com.ralvelor.swtools.tee.model.memoryaccess;

import com.ralvelor.swtools.tee.model.data.checker.MissingConfigReason;

public class DenyUncoveredAreaStrategy implements IUncoveredAreaStrategy {
	
	public static final DenyUncoveredAreaStrategy INSTANCE = new DenyUncoveredAreaStrategy();
	
	private DenyUncoveredAreaStrategy() {
	}
	
	@Override
	public boolean isAccessible(MissingConfigReason reasonUncovered) {
		return false;
	}
}
