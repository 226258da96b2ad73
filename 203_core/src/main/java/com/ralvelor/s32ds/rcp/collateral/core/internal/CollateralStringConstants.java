/*
 * Holds the literal keys shared by the activator and CollateralRegistryLoader: suffixes that form
 * the four extension point ids, element names compared with getName(), and attribute names read
 * with getAttribute(). Matching is exact string equality, so any change here must be mirrored in
 * the contributing extension markup.
 */
package com.ralvelor.s32ds.rcp.collateral.core.internal;

/**
 * Used to store literal strings
 * 
 */
public class CollateralStringConstants
{

	/**
	 * The activator reads these four extension points in the order features, tags, resources,
	 * packs.
	 */
	public static final String COLLATERAL_SERVICE_IMPLEMENTATION_COLLATERAL_FEATURE = ".features"; //$NON-NLS-1$
	public static final String COLLATERAL_SERVICE_IMPLEMENTATION_COLLATERAL_TAG = ".tags"; //$NON-NLS-1$
	public static final String COLLATERAL_SERVICE_IMPLEMENTATION_COLLATERAL_RESOURCE = ".resources"; //$NON-NLS-1$
	public static final String COLLATERAL_SERVICE_IMPLEMENTATION_COLLATERAL_PACKS = ".packs";  //$NON-NLS-1$
	public static final String COLLATERAL_MODEL_LOADER_NAME = "name"; //$NON-NLS-1$
	public static final String COLLATERAL_MODEL_LOADER_DESCRIPTION = "description"; //$NON-NLS-1$
	public static final String COLLATERAL_MODEL_LOADER_FEATURE = "feature"; //$NON-NLS-1$
	public static final String COLLATERAL_MODEL_LOADER_IMAGE = "image"; //$NON-NLS-1$
	public static final String COLLATERAL_MODEL_LOADER_URLLINK = "urlLink"; //$NON-NLS-1$
	public static final String COLLATERAL_MODEL_LOADER_PACK = "pack"; //$NON-NLS-1$
	/**
	 * Such an element names its pack through packId and lists featureReference children; a second
	 * one with the same packId replaces the earlier feature list.
	 */
	public static final String COLLATERAL_MODEL_LOADER_PACK_FEATURE = "packFeature"; //$NON-NLS-1$
	public static final String COLLATERAL_MODEL_LOADER_PACK_ID ="packId"; //$NON-NLS-1$
	public static final String COLLATERAL_MODEL_LOADER_FEATURE_ID = "featureId"; //$NON-NLS-1$
	public static final String COLLATERAL_MODEL_LOADER_FEATURE_REFERENCE = "featureReference"; //$NON-NLS-1$
	public static final String COLLATERAL_MODEL_LOADER_FEATURE_RESOURCE = "featureResource"; //$NON-NLS-1$
	/**
	 * Read on pack, feature, resource, resourceType and tag elements; when it is absent, the
	 * loader logs an error and skips that element.
	 */
	public static final String COLLATERAL_MODEL_LOADER_ID = "id"; //$NON-NLS-1$
	/**
	 * Read from a resource element and stored as its resource type id, null when the attribute is
	 * absent.
	 */
	public static final String COLLATERAL_MODEL_LOADER_REFERENCE_RESOURCE_TYPE = "referenceResourceType"; //$NON-NLS-1$
	public static final String COLLATERAL_MODEL_LOADER_RESOURCE = "resource"; //$NON-NLS-1$
	public static final String COLLATERAL_MODEL_LOADER_RESOURCE_ID = "resourceId"; //$NON-NLS-1$
	public static final String COLLATERAL_MODEL_LOADER_RESOURCE_REFERENCE = "resourceReference"; //$NON-NLS-1$
	public static final String COLLATERAL_MODEL_LOADER_RESOURCE_TAG ="resourceTag"; //$NON-NLS-1$
	public static final String COLLATERAL_MODEL_LOADER_RESOURCE_TYPE = "resourceType"; //$NON-NLS-1$
	public static final String COLLATERAL_MODEL_LOADER_TAG = "tag"; //$NON-NLS-1$
	public static final String COLLATERAL_MODEL_LOADER_TAG_ID = "tagId"; //$NON-NLS-1$
	public static final String COLLATERAL_MODEL_LOADER_TAG_REFERENCE = "tagReference"; //$NON-NLS-1$
	
}
