/*
 * Element and attribute names used by the collateral XML parsing handler. Container elements pair
 * with their item elements: resources/resource, tags/tag, features/feature, packs/pack and
 * entries/entry.
 */
package com.ralvelor.s32ds.cle.ide.collateral.internal.core.constants;

/**
 * List of tags for CollateralsParserHandler
 */
@SuppressWarnings("nls")
public class CollateralsParserConstants {
	// Required root elements
	public static final String ROOT_ELEMENT = "root";
	public static final String RESOURCES = "resources";
	public static final String RESOURCE = "resource";
	public static final String RESOURCE_TYPES = "resourceTypes";
	public static final String RESOURCE_TYPE = "resourceType";
	public static final String TAGS = "tags";
	public static final String TAG = "tag";
	public static final String FEATURES = "features";
	public static final String FEATURE = "feature";
	public static final String PACKS = "packs";
	public static final String PACK = "pack";
	
	// Required attributes
	public static final String ATR_TAG_ID = "tagId";
	public static final String ATR_RESOURCE_ID = "resourceId";
	public static final String ATR_FEATURE_ID = "featureId";
	public static final String ATR_TYPE_ID = "typeId";
	public static final String ATR_URL_LINK = "urlLink";
	public static final String ATR_IMAGE = "image";
	public static final String ATR_DESCRIPTION = "description";
	public static final String ATR_NAME = "name";
	public static final String ATR_ID = "id";
	/**
	 * The constant name and its value differ here: the XML attribute is referenceResourceTypeId.
	 */
	public static final String ATR_RESOURCE_TYPE_ID = "referenceResourceTypeId";
	
	public static final String ENTRIES = "entries";
	public static final String ENTRY = "entry";	
}
