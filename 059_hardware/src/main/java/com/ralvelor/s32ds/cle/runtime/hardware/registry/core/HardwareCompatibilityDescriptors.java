package com.ralvelor.s32ds.cle.runtime.hardware.registry.core;

import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.core.HardwareRegistryCoreActivator;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.HardwareCompatibilityDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.HardwareCompatibilityRegistry;

import java.util.List;

/**
 * This is a helper class for {@link HardwareCompatibilityRegistry}.
 */
public class HardwareCompatibilityDescriptors {

	public static List<HardwareCompatibilityDescriptor> getHardwareCompatibilityDescriptors() {
		return getRegistry().getHardwareCompatibilityDescriptors();
	}

	public static List<HardwareCompatibilityDescriptor> getHardwareCompatibilityDescriptorsByComponent(String cmp) {
		return getRegistry().getHardwareCompatibilityDescriptors(cmp);
	}

	/**
	 * Returns the registry's descriptor as is. computeCompatibleHardwareByComponent is the variant
	 * that falls back to the source name.
	 */
	public static HardwareCompatibilityDescriptor getCompatibleHardwareByComponent(String cmp, String source) {
		return getRegistry().getCompatibleHardwareByComponent(cmp, source);
	}

	/**
	 * This method reflects the hardware compatibility registry and returns a
	 * compatible hardware name for a specific (component, hardware-name) navigation
	 * pair. This returns the same source hardware string if there is no
	 * compatibility record corresponding to the (component, hardware-name)
	 * navigation pair.
	 * 
	 * @param cmp    The cmp/component navigation
	 * @param source The hardware name navigation
	 * @return The compatibility hardware name or <code>source</code>
	 */
	public static String computeCompatibleHardwareByComponent(String cmp, String source) {
		HardwareCompatibilityDescriptor descriptor = getRegistry().getCompatibleHardwareByComponent(cmp, source);
		// An empty target counts as no mapping, so the caller gets the source name back, never an
		// empty string. The target must not be null, since isEmpty() is called on it.
		if (descriptor != null && !descriptor.getHardwareTarget().isEmpty()) {
			return descriptor.getHardwareTarget();
		}
		return source;
	}

	/**
	 * Every helper here fetches the registry from the activator on each call. Nothing is cached in
	 * this class.
	 */
	public static HardwareCompatibilityRegistry getRegistry() {
		return HardwareRegistryCoreActivator.getDefault().getHardwareCompatibilityRegistry();
	}
}
