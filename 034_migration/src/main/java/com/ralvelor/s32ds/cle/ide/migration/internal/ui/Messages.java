/*
 * Supplies the user-visible strings of the migration UI as static fields. The static initializer
 * hands the class to NLS, which fills each public static String field from the entry of the same
 * name in the properties bundle named by BUNDLE_NAME. Callers read a field directly, or pass it to
 * NLS.bind when the text has a numbered placeholder. Fields hold their text only after the class
 * has been initialized.
 */
package com.ralvelor.s32ds.cle.ide.migration.internal.ui;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the properties file, looked up relative to this class's loader; moving or
	 * renaming that file requires changing this value.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.cle.ide.migration.internal.ui.messages";

	/**
	 * Private, so the class serves only as a holder of static message fields.
	 */
	private Messages() {
	}

	/**
	 * Each field name must match a key in the bundle exactly, because NLS pairs fields and keys by
	 * name alone.
	 */
	public static String BackupComposite_backup_file_already_exists_do_you_want_to_replace_it;
	public static String BackupComposite_backup;
	public static String BackupComposite_backup_linked_resources;
	public static String BackupComposite_browse;
	public static String BackupComposite_compress_the_content;
	public static String BackupComposite_confirm;
	public static String BackupComposite_create_backup;
	public static String BackupComposite_file;
	/**
	 * BackupComposite binds this with NLS.bind and fills its first placeholder with the
	 * InvalidPathException message.
	 */
	public static String BackupComposite_path_is_invalid_0;
	public static String BackupComposite_path_to_file_does_not_exist;
	public static String BackupComposite_select_a_file_for_backup;
	public static String BackupComposite_select_file;
	public static String BackupComposite_selected_path_is_a_directory;
	public static String BackupComposite_use_tar_format;
	public static String BackupComposite_use_zip_format;
	public static String MigrationComposite_available_migrations;
	public static String MigrationComposite_details;
	public static String MigrationComposite_projects;
	public static String MigrationComposite_select_a_migration;
	public static String MigrationProjectListComposite_select_one_or_more_projects;
	public static String MigrationProjectListComposite_select_project;
	public static String MigrationComposite_there_are_no_suitable_migrations_for_this_project_s;
	public static String MigrationListComposite_show_applicable_migrations;
	public static String MigrationLogger_0_canceled1;
	public static String MigrationLogger_0_completed_successfully1;
	public static String MigrationLogger_0_failed1;
	public static String MigrationDescriptorsUtil_br_0_1;
	public static String MigrationDescriptorsUtil_migrate_project_0;
	public static String MigrationDiagnosticEnum_0_eq_1;
	public static String MigrationDiagnosticEnum_aassertion_failed_0;
	public static String MigrationDiagnosticEnum_operator_and_0;
	public static String MigrationDiagnosticEnum_operator_not_0;
	public static String MigrationDiagnosticEnum_operator_or_0;
	public static String MigrationDiagnosticEnum_test_0_1;
	public static String MigrateProjectWizard_title;
	public static String MigrateProjectWizardDiagnosticPage_project_s_cannot_be_migrated;
	public static String MigrateProjectWizardPage_migrate_project_s_using_the_migration;
	public static String MigrateWizardBase_internal_error;
	public static String MigrateProjectWizardPage_title;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
