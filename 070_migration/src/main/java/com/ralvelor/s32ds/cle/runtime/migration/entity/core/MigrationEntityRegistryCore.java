package com.ralvelor.s32ds.cle.runtime.migration.entity.core;

/**
 * Names of the extension point, its element and its attributes as they are read from plugin
 * extensions. Renaming any of these constants stops existing extensions from being found or
 * parsed.
 */
public class MigrationEntityRegistryCore {

	/**
	 * Specifies bundle symbolic name
	 */
	public static final String BUNDLE_SYMBOLIC_NAME = "com.ralvelor.s32ds.cle.runtime.migration.entity.core"; //$NON-NLS-1$

	/**
	 * Each migration entity must declare its own extension that extends
	 * the 'entities' extension point.
	 */
	public static final String ENTITIES_EXTENSION_POINT = "entities"; //$NON-NLS-1$

	/**
	 * Each entity extension can define many entities, but
	 * each entity must be represented with its own element
	 */
	public static final String ENTITY_ELEMENT = "migrationEntity"; //$NON-NLS-1$

	/**
	 * Migration entity id
	 */
	public static final String ENTITY_ID_ATTRIBUTE = "id"; //$NON-NLS-1$
	
	/**
	 * Migration entity name
	 */
	public static final String ENTITY_NAME_ATTRIBUTE = "name"; //$NON-NLS-1$
	
	/**
	 * Migration entity description
	 */
	public static final String ENTITY_DESCRIPTION_ATTRIBUTE = "description"; //$NON-NLS-1$
	
	/**
	 * Id of entity's provider plugin
	 */
	public static final String ENTITY_PROVIDER_ID_ATTRIBUTE = "providerId"; //$NON-NLS-1$
	
	/**
	 * Source id of the migration
	 */
	public static final String ENTITY_SOURCE_ID_ATTRIBUTE = "sourceId";//$NON-NLS-1$
	
	/**
	 * Target id of the migration
	 */
	public static final String ENTITY_TARGET_ID_ATTRIBUTE = "targetId";//$NON-NLS-1$
	
	/**
	 * Migration entity manifest
	 */
	public static final String ENTITY_MANIFEST_ATTRIBUTE = "manifest";//$NON-NLS-1$
	
	/**
	 * Class that implements migration entity interface
	 */
	public static final String ENTITY_CLASS_ATTRIBUTE = "class";//$NON-NLS-1$
	
	/**
	 * Weight that decides the priority of the extension. 
	 */
	public static final String ENTITY_RANK_ATTRIBUTE = "rank";//$NON-NLS-1$
}
