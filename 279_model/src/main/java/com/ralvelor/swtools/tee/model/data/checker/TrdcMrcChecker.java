package com.ralvelor.swtools.tee.model.data.checker;

/**
 * TRDC: This class represents all TRDC MRC alike checkers. This is simply a type that acts in the same way as a normal
 * TRDC checker.
 *
 */
public class TrdcMrcChecker extends ATrdcChecker {

	/**
	 * Only the reported type differs. All checking comes from ATrdcChecker.
	 */
	@Override
	public CheckerType getType() {
		return CheckerType.MRC;
	}
}
