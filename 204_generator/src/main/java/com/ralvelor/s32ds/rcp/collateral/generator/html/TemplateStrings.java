package com.ralvelor.s32ds.rcp.collateral.generator.html;

/**
 * Strings which are placed in templates and can be replaced with content.
 * 
 */
public class TemplateStrings {
	/**
	 * Every placeholder is wrapped in percent signs, which lets removeUnusedAttributes strip any
	 * left unreplaced.
	 */
	public static final String CONTENT = "%content%"; //$NON-NLS-1$
	public static final String GETTING_STARTED = "%getting-started%"; //$NON-NLS-1$
	public static final String PACKAGES = "%packages%"; //$NON-NLS-1$
	public static final String PACKAGE = "%package%"; //$NON-NLS-1$
	public static final String COLLATERAL = "%collateral%"; //$NON-NLS-1$
	public static final String RESOUCES = "%resources%"; //$NON-NLS-1$
	public static final String FEATURES = "%features%"; //$NON-NLS-1$
	
}
