/*
 * Public entry point of the registry UI bundle, exposing its symbolic name and its image registry.
 */
package com.ralvelor.s32ds.cle.runtime.component.registry.ui;

import com.ralvelor.s32ds.cle.runtime.component.internal.registry.ui.ComponentRegistryUiActivator;

public class ComponentRegistryUi {
	public static final String BUNDLE_SYMBOLIC_NAME = "com.ralvelor.s32ds.cle.runtime.component.registry.ui"; //$NON-NLS-1$

	/**
	 * The bundle activator's default instance is returned as the ComponentImages implementation.
	 */
	public static ComponentImages getDebuggerImages() {
		return ComponentRegistryUiActivator.getDefault();
	}
}
