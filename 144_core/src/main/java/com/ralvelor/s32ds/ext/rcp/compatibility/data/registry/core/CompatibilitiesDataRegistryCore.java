package com.ralvelor.s32ds.ext.rcp.compatibility.data.registry.core;

/**
 * Central place for keeping the IDs of the compatibilities data extension.
 *
 */
public class CompatibilitiesDataRegistryCore {


	/**
	 * This is used as the namespace when extensions are looked up.
	 */
	public static final String BUNDLE_SYMBOLIC_NAME = "com.ralvelor.s32ds.ext.rcp.compatibility.data.registry.core"; //$NON-NLS-1$

	/**
	 * This holds the same text as COMPATIBILITY_DATA_ELEMENT. One names the extension point and
	 * the other an element inside it, so they can change independently.
	 */
	public static final String ENVIRONMENTS_EXTENSION_POINT = "compatibilityData"; //$NON-NLS-1$
	public static final String ARCHETYPE_ELEMENT = "archetype"; //$NON-NLS-1$
	public static final String COMPATIBILITY_DATA_ELEMENT	= "compatibilityData"; //$NON-NLS-1$

	/**
	 * This attribute on a compatibilityData element names the archetype its entries belong to.
	 */
	public static final String ARCHETYPE_ID_ATTRIUBUTE = "archetypeId"; //$NON-NLS-1$
	public static final String COMPATIBLE_ID_ATTRIUBUTE = "id"; //$NON-NLS-1$

}
