/*
 * Holds the error message templates used by the registry helpers in BaseRegistry. Each public
 * static String field is filled from the message bundle whose key matches the field name. The
 * templates are later filled in with NLS.bind, using the descriptor class and the offending
 * descriptor or ID as arguments.
 */
package com.ralvelor.s32ds.ext.rcp.internal.registry;

import org.eclipse.osgi.util.NLS;

public class RegistryMessages extends NLS
{
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.ext.rcp.internal.registry.registry_messages";

	public static String BaseRegistry_e_add_null;
	public static String BaseRegistry_e_add_null_id;
	public static String BaseRegistry_e_add_null_map;
	public static String BaseRegistry_e_add_null_source_id;
	public static String BaseRegistry_e_add_null_source_map;
	public static String BaseRegistry_e_add_null_target_id;
	public static String BaseRegistry_e_add_null_target_map;

	/**
	 * Used when the entity map already holds the ID being added; the existing entry is kept.
	 */
	public static String BaseRegistry_e_add_duplicated_id;

	public static String BaseRegistry_e_get_null_source_id;
	public static String BaseRegistry_e_get_null_source_map;
	public static String BaseRegistry_e_get_null_target_id;
	public static String BaseRegistry_e_get_null_target_map;

	public static String BaseRegistry_e_remove_null;
	public static String BaseRegistry_e_remove_null_id;
	public static String BaseRegistry_e_remove_null_map;
	public static String BaseRegistry_e_remove_null_source_id;
	public static String BaseRegistry_e_remove_null_source_map;
	public static String BaseRegistry_e_remove_null_target_id;
	public static String BaseRegistry_e_remove_null_target_map;


	/**
	 * Runs on first use of the class, before any field is read, so every field must have a
	 * matching key in the bundle.
	 */
	static
	{
		NLS.initializeMessages(BUNDLE_NAME, RegistryMessages.class);
	}
}
