/*
 * Holds the message templates for the registry's error logs. NLS fills each public static String
 * field from the resource bundle named by BUNDLE_NAME, matching field names to keys.
 */
package com.ralvelor.s32ds.ext.rcp.compatibility.data.registry.internal;

import org.eclipse.osgi.util.NLS;

@SuppressWarnings("javadoc")
public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.ext.rcp.compatibility.data.registry.internal.messages"; //$NON-NLS-1$
    public static String CompatibilitiesDataRegistryImplementation_ArchetypeAlreadyExist;
    public static String CompatibilitiesDataRegistryImplementation_ComponentIdForArchetypeAlreadyExist;
    public static String CompatibilitiesDataRegistryImplementation_NotExistArchetype;
    public static String CompatibilitiesDataRegistryImplementation_NotExistComponentIdForArchetype;

	static {
		// This runs once when the class loads, so the fields are filled before NLS.bind first
		// reads them.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
