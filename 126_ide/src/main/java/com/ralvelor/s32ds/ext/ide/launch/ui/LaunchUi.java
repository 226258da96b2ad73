/*
 * Exposes the launch UI plug-in's bundle symbolic name as a constant.
 */
package com.ralvelor.s32ds.ext.ide.launch.ui;

@SuppressWarnings("javadoc")
public class LaunchUi {
	public static final String BUNDLE_SYMBOLIC_NAME = "com.ralvelor.s32ds.ext.ide.launch.ui"; //$NON-NLS-1$
}
