package com.ralvelor.s32ds.cle.s32v.s32v234.app.core.internal;

/**
 * Support PLUGIN_ID for another plugins.
 *
 */
public class S32V2ApplicationCoreConstants {
	
	
	/** The Constant PLUGIN_ID. */
	public static final String PLUGIN_ID = "com.ralvelor.s32ds.cle.s32v.s32v234.app.core"; //$NON-NLS-1$

	
}
