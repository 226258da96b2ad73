/*
 * Holds the localized texts of the Volkano UI as public static String fields that NLS fills once,
 * when the class is initialized, from the properties bundle named by BUNDLE_NAME. Each field is
 * bound to the key with exactly the same name, so renaming a field means renaming its key in the
 * properties file as well. A field whose key is absent gets an NLS missing-message text rather
 * than staying null. Callers read the fields directly, as UpdatePasswordDialog does for its title,
 * labels and validation errors.
 */
package com.ralvelor.s32ds.debug.ide.volkano.internal.ui;

import org.eclipse.osgi.util.NLS;

/**
 * Globalize wizard strings.
 */
public class VolkanoUIMessage extends NLS {

	/**
	 * Base name of the properties file; NLS resolves it to messages.properties in this package,
	 * plus locale-specific variants such as messages_de.properties when present.
	 */
	public static final String BUNDLE_NAME = "com.ralvelor.s32ds.debug.ide.volkano.internal.ui.messages"; //$NON-NLS-1$

	// Static UI texts
	public static String Volkano_error_dialog_title;
	public static String Volkano_command_dialog_title;
	/**
	 * UpdatePasswordDialog sets this as its shell text, while the next field becomes the heading
	 * in its title area.
	 */
	public static String Volkano_smartcard_password_title;
	public static String Volkano_smartcard_update_password_message;
	public static String Volkano_smartcard_setup_incomplete;
	public static String Volkano_error_usb_device_not_specified;
	public static String Volkano_error_key_file_empty;
	public static String Volkano_gta_connection_msg;
	public static String Volkano_export_key_info;
	public static String Volkano_export_dilaog_title;
	public static String Volkano_change_password_dialog;
	public static String Volkano_change_password_message;
	public static String Volkano_smartcard_setup_info_title;
	public static String Volkano_smartcard_successfully_set_up;
	public static String Volkano_confirmation_db_renew;
	public static String Volkano_no_linux_support;
	public static String Volkano_ui_error_status_line;
	public static String Volkano_error_file_not_selected;
	public static String Volkano_warning_uid_not_unique;
	public static String Volkano_warning_dialog_title;
	public static String Volkano_error_could_not_read_file;
	public static String Volkano_warning_wrap_key_cannot_be_found;
	public static String Volkano_error_usb_device_was_disconnected;
	public static String Volkano_confirm_delete_msg;
	public static String Volkano_error_deleting_record;


	// Table column headers
	public static String Volkano_table_col_num;
	public static String Volkano_table_col_uid;
	public static String Volkano_table_col_type;
	public static String Volkano_table_col_description;

	// Group controls headers
	public static String Volkano_grp_wrap_key;
	public static String Volkano_grp_error;

	// Buttons
	public static String Volkano_btn_export_wrap_key;
	public static String Volkano_btn_register_key;
	public static String Volkano_btn_renew_database;
	public static String Volkano_btn_refresh;
	public static String Volkano_btn_delete;

	// Dynamic UI texts
	public static String Volkano_error_no_smartcard_detected;
	public static String Volkano_error_cannot_open_smart_card_password_dialog;
	public static String Volkano_no_storage_dispatcher_message;

	// Things regarding the SmartCard password dialog
	public static String Volkano_enter_password_message;
	/**
	 * These two, together with Volkano_label_confirm_password, are UpdatePasswordDialog's default
	 * field labels when its short constructor is used.
	 */
	public static String Volkano_enter_current_password_message;
	public static String Volkano_enter_new_password_message;
	public static String Volkano_show_password_message;
	/**
	 * These four are the error texts UpdatePasswordDialog.validateInput shows: an empty required
	 * field, an entry over 255 characters, a failed format check, and entries that must match but
	 * differ.
	 */
	public static String Volkano_empty_input_fields;
	public static String Volkano_password_too_long_message;
	public static String Volkano_password_invalid_format_message;
	public static String Volkano_passwords_do_not_match;
	public static String Volkano_btn_clear_cache;
	public static String Volkano_btn_set_pwd;
	public static String Volkano_btn_upd_pwd;
	public static String Volkano_label_confirm_password;

	public static String Volkano_applet_command_not_supported;
	public static String Volkano_error_missing_cache_entry;

	// Settings
	public static String Volkano_btn_settings;
	public static String Volkano_settings_dialog_title;
	public static String Volkano_label_current_working_mode;
	public static String Volkano_label_mode;
	public static String Volkano_label_host;
	public static String Volkano_label_port;
	public static String Volkano_label_verbosity;
	public static String Volkano_label_logging;
	public static String Volkano_invalid_host_name_error;
	public static String Volkano_invalid_port_error;
	public static String Volkano_port_value_error;
	public static String Volkano_settings_dialog_error_title;

	//Volkano Server
	public static String Volkano_error_server_mode;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, VolkanoUIMessage.class);
	}

}
