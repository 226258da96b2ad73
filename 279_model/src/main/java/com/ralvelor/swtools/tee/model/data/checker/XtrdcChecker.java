package com.ralvelor.swtools.tee.model.data.checker;

/**
 * XTRDC: This class represents all XTRDC checkers.
 *
 */
public class XtrdcChecker extends ATrdcChecker {

	private final CheckerType checkerType;

	/**
	 * The caller chooses the type, so one class serves several checker types. The value is stored
	 * as given.
	 */
	public XtrdcChecker(CheckerType checkerType) {
		this.checkerType = checkerType;
	}

	@Override
	public CheckerType getType() {
		return this.checkerType;
	}

}
