/*
 * Holds the VLAB simulator startup tab's group, button and label texts in public static String
 * fields, which NLS fills from a properties bundle once, when the class is first initialized.
 */
package com.ralvelor.s32ds.debug.ide.vlab.internal.ui;

import org.eclipse.osgi.util.NLS;

/**
 * Internationalized messages.
 */
public class VLABSimulatorStartupTabMessages {

	/**
	 * Base name of the properties file, looked up in this package; NLS picks locale-suffixed
	 * variants for the current locale.
	 */
	private static final String BUNDLE_NAME="com.ralvelor.s32ds.debug.ide.vlab.internal.ui.vlab_simulator_startup_tab_messages"; //$NON-NLS-1$

	/**
	 * Each field name must equal a key in the bundle, or NLS puts a missing-message text in its
	 * place.
	 */
	public static String VLABSimulatorStartupTab_initialization_commands_group;
	public static String VLABSimulatorStartupTab_load_symbols_and_image_group;
	public static String VLABSimulatorStartupTab_load_image_button;
	public static String VLABSimulatorStartupTab_use_project_binary_button;
	public static String VLABSimulatorStartupTab_use_file_button;
	public static String VLABSimulatorStartupTab_browse_workspace_button;
	public static String VLABSimulatorStartupTab_browse_file_system_button;
	public static String VLABSimulatorStartupTab_image_offset_hex_label;
	public static String VLABSimulatorStartupTab_load_symbols_button;
	public static String VLABSimulatorStartupTab_symbols_offset_hex_label;
	public static String VLABSimulatorStartupTab_runtime_options_group;
	public static String VLABSimulatorStartupTab_set_pc_button;
	public static String VLABSimulatorStartupTab_set_breakpoint_button;
	public static String VLABSimulatorStartupTab_resume_button;
	public static String VLABSimulatorStartupTab_run_commands_group;

	/**
	 * Not instantiable; only the static fields are used.
	 */
	private VLABSimulatorStartupTabMessages() {
	}

	static {
		NLS.initializeMessages(BUNDLE_NAME, VLABSimulatorStartupTabMessages.class);
	}

}
