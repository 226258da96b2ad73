package com.ralvelor.s32ds.cle.runtime.migration.provider.core;

/**
 * Core class for integration of common migration provider class methods
 */
public class MigrationProviderCore {

	/**
	 * Project attribute of project being passed to migration provider
	 * This way provider can get the project in the workspace and load more data from it
	 */
	public static final String MIGRATION_PAYLOAD_ATTRIBUTES_PROJECT = "s32ds.migration.payload.attributes.project";
	/**
	 * Provider id attribute of migration provider to pass the information about id of the provider
	 */
	public static final String MIGRATION_PAYLOAD_ATTRIBUTES_PROVIDER_ID = "s32ds.migration.payload.attributes.provider";

}
