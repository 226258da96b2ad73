package com.ralvelor.s32ds.cle.runtime.environment.registry.core;

/**
 * Constants related to Environment Registry.
 *
 */
public class EnvironmentRegistryCore {

	/**
	 * Bundle symbolic name.
	 */
	public static final String BUNDLE_SYMBOLIC_NAME = "com.ralvelor.s32ds.cle.runtime.environment.registry.core";

	/**
	 * Environments extension point.
	 */
	public static final String ENVIRONMENTS_EXTENSION_POINT = "environments";

	/**
	 * Environment element.
	 */
	public static final String ENVIRONMENT_ELEMENT = "env";

	/**
	 * Environment id attribute.
	 */
	public static final String ENVIRONMENT_ID_ATTRIBUTE = "id";

	/**
	 * Environment name attribute.
	 */
	public static final String ENVIRONMENT_NAME_ATTRIBUTE = "name";

	/**
	 * Environment description attribute.
	 */
	public static final String ENVIRONMENT_DESCRIPTION_ATTRIBUTE = "description";

	/**
	 * Contributor element.
	 */
	public static final String CONTRIBUTOR_ELEMENT = "contributor";

	/**
	 * Contributor class attribute.
	 */
	public static final String CONTRIBUTOR_CLASS_ATTRIBUTE = "class";
}
