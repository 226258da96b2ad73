package com.ralvelor.s32ds.cle.runtime.debugger.registry.ui;

import com.ralvelor.s32ds.cle.runtime.debugger.internal.registry.ui.DebuggerRegistryUiActivator;

/**
 * Main runtime configuration access point.
 */
public class DebuggerRegistryUi {
	
    /**
     * The symbolic name of this bundle, i.e. {@value}
     */
    public static final String BUNDLE_SYMBOLIC_NAME = "com.ralvelor.s32ds.cle.runtime.debugger.registry.ui"; //$NON-NLS-1$

	/**
	 * The bundle activator itself serves as the icon collection, so its class must implement
	 * DebuggerImages.
	 */
	public static DebuggerImages getDebuggerImages() {
		return DebuggerRegistryUiActivator.getDefault();
	}

}
