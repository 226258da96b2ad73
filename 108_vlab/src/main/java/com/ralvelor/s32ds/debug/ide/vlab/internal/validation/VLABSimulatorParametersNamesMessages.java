/*
 * Loads the display names of the simulator launch fields into public static strings, which the
 * attribute validator hands to its field validators when it checks each field. Eclipse NLS fills
 * every field from the resource bundle once, in the static block, when the class is first used.
 */
package com.ralvelor.s32ds.debug.ide.vlab.internal.validation;

import org.eclipse.osgi.util.NLS;

public class VLABSimulatorParametersNamesMessages extends NLS {
    /**
     * Base name of a properties bundle; each key in it must match one of the field names below
     * exactly, or that field is not filled from the file.
     */
    private static final String BUNDLE_NAME = "com.ralvelor.s32ds.debug.ide.vlab.internal.validation.vlab_simulator_parameters_names_messages"; //$NON-NLS-1$

	public static String CommonFieldValidator_image_binary;
	public static String CommonFieldValidator_symbols_binary;
	public static String CommonFieldValidator_breakpoint_address;
	public static String CommonFieldValidator_pc_register_value;
	public static String CommonFieldValidator_hostname_or_ip;
	public static String CommonFieldValidator_gdb_server_port;
	public static String CommonFieldValidator_script;
    public static String CommonFieldValidator_client;
    public static String CommonFieldValidator_core;
    public static String CommonFieldValidator_simulator;
	public static String CommonFieldValidator_delay;

	static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, VLABSimulatorParametersNamesMessages.class);
    }

    private VLABSimulatorParametersNamesMessages() {}
}
