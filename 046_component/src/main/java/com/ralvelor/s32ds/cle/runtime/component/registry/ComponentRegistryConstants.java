package com.ralvelor.s32ds.cle.runtime.component.registry;

/**
 * Constants used in extension elements
 *
 */
public class ComponentRegistryConstants {

	/**
	 * Key payload for archetype
	 */
	public static final String ARCHETYPE_KEY = "com.ralvelor.s32ds.cle.runtime.component.registry.archetype.id";
	/**
	 * Id payload for block
	 */
	public static final String BLOCK_ID = "com.ralvelor.s32ds.cle.runtime.component.registry.block.id";
	/**
	 * URI payload for block
	 */
	public static final String BLOCK_URI = "com.ralvelor.s32ds.cle.runtime.component.registry.block.uri";
	/**
	 * URI fragment payload for block
	 */
	public static final String BLOCK_URI_FRAGMENT = "com.ralvelor.s32ds.cle.runtime.component.registry.block.uri.fragment";
	/**
	 * Id payload for component
	 */
	public static final String COMPONENT_ID = "com.ralvelor.s32ds.cle.runtime.component.registry.component.id";
	/**
	 * Id payload for artifact
	 */
	public static final String ARTIFACT_ID = "com.ralvelor.s32ds.cle.runtime.component.registry.artifact.id";
	/**
	 * Name payload for artifact
	 */
	public static final String ARTIFACT_NAME = "com.ralvelor.s32ds.cle.runtime.component.registry.artifact.name";
	/**
	 * Path payload for artifact
	 */
	public static final String ARTIFACT_PATH = "com.ralvelor.s32ds.cle.runtime.component.registry.artifact.path";
	/**
	 * Payload for the platform that implements the archetype
	 */
	public static final String ARCHETYPE_PLATFORM_ID = "com.ralvelor.s32ds.cle.runtime.component.registry.archetype.platform.id";
}
