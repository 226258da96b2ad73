/*
 * Holds the bundle symbolic name, used as plugin id in error statuses.
 */
package com.ralvelor.s32ds.mdt.vpt.apex2.ui;

public class Apex2Ui {
	public static final String BUNDLE_SYMBOLIC_NAME = "com.ralvelor.s32ds.mdt.vpt.apex2.ui";
}
