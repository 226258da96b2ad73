/*
 * Holds the localized validation message strings and loads them through the Eclipse NLS mechanism.
 * When the class initializes, the static block asks NLS to read the properties bundle. NLS then
 * sets each public static String field to the value whose key equals the field's name, and callers
 * read the fields directly.
 */
package com.ralvelor.s32ds.mdt.icf.validation.messages;

import org.eclipse.osgi.util.NLS;

public class IcfValidationMessages extends NLS {
	/**
	 * NLS treats this as a base name, so the bundle is the messages properties file in this
	 * package, with locale-specific variants picked by NLS.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.mdt.icf.validation.messages.messages"; //$NON-NLS-1$

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, IcfValidationMessages.class);
	}

	/**
	 * Each field name is its bundle key, so renaming a field without renaming its key leaves it
	 * unmatched, and NLS then fills it with a missing-message text instead of null.
	 */
	public static String __or_;

	public static String _name_should_be_valid_a_file_name;

	/**
	 * The constructor is private so the class serves only as a holder of static fields and is
	 * never instantiated.
	 */
	private IcfValidationMessages() {
	}

	public static String _kernel_file_not_exist_0;

	public static String _include_file_not_exist_0;

	public static String _kernel_root_directory_not_exist_0;

	public static String _include_is_not_a_file_0;

	public static String _kernel_is_not_a_file_0;

	public static String _kernel_should_be_defined;

	public static String _kernel_root_directory_should_not_be_empty;

	public static String _type_0_index_1;

	public static String _include_file_name_should_not_be_empty;

	public static String _kernel_root_is_not_a_directory_0;

	public static String _define_0_1;

	public static String _define_0_define_value_should_not_be_empty;

	public static String _duplicated_name_0;

	public static String _duplicated_input_port_0;

	public static String _duplicated_output_port_0;

	public static String _invalid_input_ports_number_0_number_should_be_in_range_1;

	public static String _invalid_output_ports_number_0_number_should_be_in_range_1;

	public static String _cannot_resolve_kernel_root_directory_0;

	public static String _cannot_resolve_include_path_0;

	public static String _should_have_reference_to_target;

	/**
	 * Digits and underscores are part of the key like any other character, and the order of the
	 * fields here has no effect on loading.
	 */
	public static String _0_mult_1_should_be_multiple_of_8;

	public static String _0_should_be_multiple_1;

	public static String _0_should_be_greater_equal_1;

	public static String _fdma_channel_limit_exceeded_maximum_amount_of_fdma_channels_is_0;

	public static String _0_engine_limit_exceeded_maximum_amount_is_1;

	public static String _fdma_inputs_limit_exceeded_maximum_amount_is_0;

	public static String _invalid_index_0_1;

	public static String _unknown_camera_type_0;

	public static String _index_0;

	public static String _should_have_input_from_buffer;

	public static String _should_have_output_to_buffer;

	public static String _duplicated_engine_0;

	public static String _0_invalid_producer_index;

	public static String _invalid_producer_index_0_number_of_producers_1;

	public static String _input_ports_are_not_allowed;

	public static String _output_ports_are_not_allowed;

	public static String _connection_from_ddr_is_not_allowed;

	public static String _connection_to_ddr_is_not_allowed;

	public static String _connection_to_sram_is_not_allowed;

	public static String _connection_between_source_and_target_with_the_same_type_is_not_allowed;

	public static String _data_type_does_not_match_source_data_type;

	public static String _data_type_does_not_match_producer_data_type;

	public static String _invalid_type_0_type_should_be_1;

	public static String _define_name_should_not_be_empty;

	/**
	 * A new message needs both a public static String field here and a key of the same name in the
	 * bundle.
	 */
	public static String _parameters_should_be_defined;
}
