package com.ralvelor.swtools.tee.model.memoryaccess;

import com.ralvelor.swtools.tee.model.data.checker.MissingConfigReason;

/**
 * Is accessible in case region is not covered by underlying {@code IAttrUnitChecker}.
 */
public class AllowUncoveredAreaStrategy implements IUncoveredAreaStrategy {

	/**
	 * Instance of {@code AllowUncoveredAreaStrategy}.
	 */
	public static final AllowUncoveredAreaStrategy INSTANCE = new AllowUncoveredAreaStrategy();

	/**
	 * Do not allow of direct instantiation from outside.
	 */
	private AllowUncoveredAreaStrategy() {}

	/**
	 * Every reason, NOT_HANDLED included, counts as accessible; the single shared instance holds
	 * no state.
	 */
	@Override
	public boolean isAccessible(MissingConfigReason reasonUncovered) {
		return true;
	}
}
