package com.ralvelor.swtools.tee.model.data.checker;

import com.ralvelor.swtools.tee.model.memoryaccess.AllowUncoveredAreaStrategy;
import com.ralvelor.swtools.tee.model.memoryaccess.IUncoveredAreaStrategy;

/**
 * RDC: This strategy represents RDC checkers. Uncovered areas are allowed.
 *
 */
public class RdcChecker extends AGenericRdcChecker {

	@Override
	public CheckerType getType() {
		return CheckerType.RDC;
	}

	/**
	 * Areas no region covers pass instead of being blocked. RdcMrcChecker inherits this.
	 */
	@Override
	public IUncoveredAreaStrategy getUncoveredAreaStrategy() {
		return AllowUncoveredAreaStrategy.INSTANCE;
	}
}
