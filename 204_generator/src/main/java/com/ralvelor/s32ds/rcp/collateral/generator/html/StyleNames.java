/*
 * Shared string constants for style names, so every user spells them the same way.
 */
package com.ralvelor.s32ds.rcp.collateral.generator.html;

public class StyleNames {

	public static final String BREADCRUMBS_ACTIVE = "breadcrumbs-active";
	public static final String ACTIVE = "active";
	public static final String THE_FEATURE = "the-feature";
	
}
