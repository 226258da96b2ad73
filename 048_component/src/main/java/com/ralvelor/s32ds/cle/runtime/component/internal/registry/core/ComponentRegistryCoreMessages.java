/*
 * Exposes localized labels as static String fields that NLS fills from the named properties bundle
 * when the class loads.
 */
package com.ralvelor.s32ds.cle.runtime.component.internal.registry.core;

import org.eclipse.osgi.util.NLS;

public class ComponentRegistryCoreMessages extends NLS {

	/**
	 * Each public static field name must match a key in this bundle's properties file.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.cle.runtime.component.internal.registry.core.component_registry_core_messages"; //$NON-NLS-1$

	public static String BlockDescriptors_component_block_label;
	public static String ComponentDescriptors_archetype_component_label;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, ComponentRegistryCoreMessages.class);
	}
}
