package com.ralvelor.swtools.tee.model.data.checker;

/**
 * XRDC2: This strategy represents all XRDC2 MRC alike checkers. They behave the same way as the other XRDC2
 * checkers.
 *
 */
public class Xrdc2MrcChecker extends Xrdc2Checker {

	/**
	 * Only the reported type changes. All Xrdc2Checker behaviour is kept.
	 */
	@Override
	public CheckerType getType() {
		return CheckerType.MRC;
	}
}
