/*
 * Holds the localized strings of the design package. When the class loads, NLS fills each public
 * static String field from the properties bundle named by BUNDLE_NAME, matching each field name to
 * a key. A field whose key is missing gets an NLS placeholder message instead of the text.
 * Renaming a field therefore requires renaming its key too.
 */
package com.ralvelor.s32ds.gte.apuprogram.design;

import org.eclipse.osgi.util.NLS;

public class DesignMessages extends NLS {

	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.gte.apuprogram.design.design_messages"; //$NON-NLS-1$

	/**
	 * Text patterns used by the design service, one per model element kind.
	 */
	public static String ApuProgramDesignService_pattern_define;
	public static String ApuProgramDesignService_pattern_indirect;
	public static String ApuProgramDesignService_pattern_inlet;
	public static String ApuProgramDesignService_pattern_input;
	public static String ApuProgramDesignService_pattern_outlet;
	public static String ApuProgramDesignService_pattern_output;
	public static String ApuProgramDesignService_pattern_process;
	public static String ApuProgramDesignService_pattern_roi;
	public static String ApuProgramDesignService_pattern_variable;

	public static String ApuProgramModelDescriptor_project_name_label;
	public static String ApuProgramModelDescriptor_graph_name_label;
	public static String ApuProgramModelDescriptor_source_name_label;
	public static String ApuProgramModelDescriptor_kernel_name_label;
	/**
	 * Error messages shown when a descriptor's target project or one of its three folders is
	 * invalid.
	 */
	public static String ApuProgramModelDescriptor_e_invalid_target_project;
	public static String ApuProgramModelDescriptor_e_invalid_graph_folder;
	public static String ApuProgramModelDescriptor_e_invalid_source_folder;
	public static String ApuProgramModelDescriptor_e_invalid_kernel_folder;

	public static String ApuProgramRepresenter_description;
	public static String ApuProgramRepresenter_label;

	/**
	 * Messages for reconciling processes with their graphs, covering errors, warnings and
	 * incomplete updates.
	 */
	public static String ReconcileGraphAction_error_graph_not_found;
	public static String ReconcileGraphAction_error;
	public static String ReconcileGraphAction_process_is_null;
	public static String ReconcileGraphAction_error_update_error;
	public static String ReconcileGraphAction_warning;
	public static String ReconcileGraphAction_warning_graphs_have_been_removed;
	public static String ReconcileGraphAction_update_may_be_incomplete;

	public static String NormalizeDiagram_wrongDiagramTitle;
	public static String NormalizeDiagram_wrongDiagramMessage;
	public static String NormalizeDiagram_Title;
	public static String NormalizeDiagram_ErrorMessage;
	public static String NormalizeDiagram_normalizationFailed;
	public static String ApuDialogService_error;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, DesignMessages.class);
	}

	/**
	 * Private so the class is used only through its static fields.
	 */
	private DesignMessages() {
	}
}
