package com.ralvelor.swtools.tee.model.data.checker;

/**
 * RDC: This strategy represents all RDC MRC checker.
 *
 */
public class RdcMrcChecker extends RdcChecker {
	
	/**
	 * Only the reported type changes. All RdcChecker behaviour, including allowing uncovered
	 * areas, is kept.
	 */
	@Override
	public CheckerType getType() {
		return CheckerType.MRC;
	}
}
