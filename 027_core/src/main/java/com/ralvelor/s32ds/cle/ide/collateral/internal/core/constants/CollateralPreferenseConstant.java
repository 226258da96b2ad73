package com.ralvelor.s32ds.cle.ide.collateral.internal.core.constants;

public class CollateralPreferenseConstant {
	/**
	 * Preference key of the stored collateral registry
	 */
	public static final String STORED_COLLATERAL_REGISTRY = "stored\u0421ollateralRegistry";
	
	public CollateralPreferenseConstant() {
		super();
	}
}
