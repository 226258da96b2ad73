package com.ralvelor.swtools.tee.model.data.checker;

/**
 * XRDC2: This strategy represents all XRDC2 checkers.
 *
 */
public class Xrdc2Checker extends AGenericRdcChecker {

	/**
	 * getUncoveredAreaStrategy is not overridden, so the strategy from AGenericRdcChecker applies,
	 * unlike RdcChecker.
	 */
	@Override
	public CheckerType getType() {
		return CheckerType.XRDC2;
	}

}
