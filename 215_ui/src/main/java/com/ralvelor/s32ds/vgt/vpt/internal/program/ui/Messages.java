/*
 * Holds the translatable strings for the program wizard and the graph-to-program handler; Eclipse
 * NLS fills each public static String field at class load from the properties bundle named below,
 * matching each field name to a key.
 */
package com.ralvelor.s32ds.vgt.vpt.internal.program.ui;

import org.eclipse.osgi.util.NLS;

/** 
 * Translatable messages.
 * 
 */
public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.vgt.vpt.internal.program.ui.messages"; //$NON-NLS-1$

	/**
	 * Only static access to the fields is intended, so no instances are created.
	 */
	private Messages() {
	}

	public static String VProgramProjectWizard_title;
	public static String VProgramProjectWizard_projectPage_description;
	public static String VProgramProjectWizard_projectPage_title;
	public static String VProgramProjectWizard_modelPage_title;
	public static String VProgramProjectWizard_modelPage_description;
	
	public static String CreateProgramFromGraphHandler_creation_error;
	public static String CreateProgramFromGraphHandler_should_open_diagram_title;
	public static String CreateProgramFromGraphHandler_should_open_diagram;
	public static String CreateProgramFromGraphHandler_should_select_graph;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
