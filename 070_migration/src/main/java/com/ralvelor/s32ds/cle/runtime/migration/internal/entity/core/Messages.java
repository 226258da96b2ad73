package com.ralvelor.s32ds.cle.runtime.migration.internal.entity.core;

import org.eclipse.osgi.util.NLS;

/**
 * Strings extracted from text files to be externalized.
 * 
 */
public class Messages {

	/**
	 * NLS fills each public field below from the properties file with this base name. A field name
	 * must match a key in that file.
	 */
	private static final String	BASE_NAME	= "com.ralvelor.s32ds.cle.runtime.migration.internal.entity.core.messages"; //$NON-NLS-1$
	static {
		// initialize resource bundle
		NLS.initializeMessages(BASE_NAME, Messages.class);
	}

	private Messages() {
	}

	public static String	MigrationEntityDescriptorImplementation_failed_to_load_migration_entity_instance;
	public static String	MigrationEntityDescriptorImplementation_migration_entity_instance_is_unknown;
}
