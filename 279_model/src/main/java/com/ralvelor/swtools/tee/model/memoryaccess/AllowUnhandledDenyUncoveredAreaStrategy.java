package com.ralvelor.swtools.tee.model.memoryaccess;

import com.ralvelor.swtools.tee.model.data.checker.MissingConfigReason;

/**
 * Is accessible only when the {@link MissingConfigReason#NOT_HANDLED} reason is given,
 * otherwise a region not covered by underlying {@code IAttrUnitChecker} is inaccessible.
 */
public class AllowUnhandledDenyUncoveredAreaStrategy implements IUncoveredAreaStrategy {

	/**
	 * Instance of {@code AllowUnhandledDenyUncoveredAreaStrategy}.
	 */
	public static final AllowUnhandledDenyUncoveredAreaStrategy INSTANCE = new AllowUnhandledDenyUncoveredAreaStrategy();

	/**
	 * Do not allow of direct instantiation from outside.
	 */
	private AllowUnhandledDenyUncoveredAreaStrategy() {}

	/**
	 * Only NOT_HANDLED is accessible; every other reason, and a null one, means the uncovered
	 * region is denied.
	 */
	@Override
	public boolean isAccessible(MissingConfigReason reasonUncovered) {
		// region not handled by the checker is accessible
		if (reasonUncovered == MissingConfigReason.NOT_HANDLED) {
			return true;
		}

		return false;
	}
}
