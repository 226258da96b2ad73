package com.ralvelor.s32ds.debug.ide.internal.validation;

/**
 * Constants related to validation.
 *
 */
public class DebuggerValidationConstants
{
	/** Bundle ID of this plugin. */
	public static final String BUNDLE_ID = "com.ralvelor.s32ds.debug.ide.validation"; //$NON-NLS-1$
}
