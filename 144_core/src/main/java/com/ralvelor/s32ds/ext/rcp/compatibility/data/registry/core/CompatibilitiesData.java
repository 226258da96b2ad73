package com.ralvelor.s32ds.ext.rcp.compatibility.data.registry.core;

import com.ralvelor.s32ds.ext.rcp.compatibility.data.registry.CompatibilitiesDataRegistry;
import com.ralvelor.s32ds.ext.rcp.compatibility.data.registry.core.internal.CompatibilitiesDataRegistryCoreActivator;

/**
 * Utility class used to hold access to compatibility data registry.
 *
 */
public class CompatibilitiesData {

	/**
	 * The private constructor keeps this holder of static access from being instantiated.
	 */
	private CompatibilitiesData() {
	}
	
	/**
	 * 
	 * @return compatibility data registry
	 */
	public static CompatibilitiesDataRegistry getCompatibilitiesDataRegistry() {
		// This needs the bundle to be started, since getInstance() is null before start and after
		// stop. It returns null if no registry service was available when the bundle started.
		return CompatibilitiesDataRegistryCoreActivator.getInstance().getCompatibilitiesDataRegistry();
	}

}
