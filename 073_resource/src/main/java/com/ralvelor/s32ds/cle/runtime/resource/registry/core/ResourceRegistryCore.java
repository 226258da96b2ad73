/*
 * Holds the string constants shared by the activator and descriptor: the bundle symbolic name used
 * as the extension namespace, the resources extension point, and the element and attribute names
 * read from its configuration elements.
 */
package com.ralvelor.s32ds.cle.runtime.resource.registry.core;

public class ResourceRegistryCore {
	
	public static final String BUNDLE_SYMBOLIC_NAME = "com.ralvelor.s32ds.cle.runtime.resource.registry.core";
	
	/**
	 * Resources extension point and resource element
	 */
	public static final String RESOURCES_EXTENSION_POINT = "resources";
	public static final String RESOURCE_ELEMENT = "resource";
	
	/**
	 * Resource attributes
	 */
	public static final String RESOURCE_ID_ATTRIBUTE = "id";
	public static final String RESOURCE_PATH_ATTRIBUTE = "path";
	public static final String RESOURCE_DESCRIPTION_ATTRIBUTE = "description";
	
	/**
	 * Resource contributor element and its class attribute
	 */
	public static final String CONTRIBUTOR_ELEMENT = "contributor";
	public static final String CONTRIBUTOR_CLASS_ATTRIBUTE = "class";
	
}
