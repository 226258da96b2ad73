/*
 * Localized message strings. When the class loads, NLS.initializeMessages fills each public static
 * String field from the key of the same name in the "messages" properties bundle of this package.
 * Renaming a field therefore needs the matching key renamed too.
 */
package com.ralvelor.s32ds.gte.apuprogram;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	/**
	 * Resolved as a properties file named messages in this package, found by the usual bundle
	 * lookup.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.gte.apuprogram.messages"; //$NON-NLS-1$

	//ApuValidatorHelper messages
	public static String ApuValidatorHelper_InputPortMissing;
	public static String ApuValidatorHelper_NoSizeDefined;

	public static String ApuProgram_ValueVaidationErrorMessage;
	public static String ApuProgram_Parameters_Value_Must_Be_Number;
	public static String ApuProgram_Parameters_Value_Greater_Equal_Zero;
	public static String ApuProgram_Parameters_Value_Positive;

	public static String ApuProgramValidationUtils_eObject_null;
	public static String ApuProgramValidationUtils_Parameters_Value_Integer;
	public static String ApuProgramValidationUtils_program_null;

	public static String ApuVariable_paramenter_is_empty;
	public static String ApuVariable_name;
	public static String ApuVariable_value;

	public static String ApuProgram_Chunk_Size_value_set_incorrectly;
	public static String ApuProgram_Chunk_Size;
	public static String ApuProgram_X;
	public static String ApuProgram_Y;

	//ReconcileGraphAction messages
	public static String ReconcileGraphAction_warning_graphs_have_been_removed_reason;
	public static String ReconcileGraphAction_graph_not_found;
	public static String ReconcileGraphAction_error_kernel_info_not_found;


	public  static String GraphPortForInputIsNotFound;
	public  static String GraphPortForOutputIsNotFound;
	public  static String ProcessPortForPortIsNotFound;

	public static String InputShouldBeConnectedToPortWithSameMemoryPart;

	public static String VectorOutputShouldBeConnectedToImageOrPointerOutlet;
	public static String ScalarOutputShouldBeConnectedToNumberOrPointerOutlet;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private, because the class only holds static fields and is never instantiated.
	 */
	private Messages() {
	}

}
