package com.ralvelor.s32ds.cle.uct.core;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * The device cores whose projects are restricted to what the configuration tools support (C
 * language only, UCT SDK attached when enabled), as contributed to the extension point
 * {@value #RESTRICTION_EXTENSION_POINT_ID} by elements with the attributes "deviceId" and
 * "coreId".
 */
public final class UctDescriptors {

	public static final String RESTRICTION_EXTENSION_POINT_ID = "com.ralvelor.s32ds.cle.uct.core.restriction"; //$NON-NLS-1$

	private static final String ATTR_DEVICE_ID = "deviceId"; //$NON-NLS-1$
	private static final String ATTR_CORE_ID = "coreId"; //$NON-NLS-1$

	/** Device id to the restricted core ids; read once, on first use. */
	private static Map<String, Set<String>> restrictions;

	private UctDescriptors() {
		// Access through static methods only
	}

	/**
	 * True when projects for the core of the device fall under the UCT restriction.
	 */
	public static synchronized boolean checkRestrictionByDeviceCore(String deviceId, String coreId) {
		if (restrictions == null) {
			restrictions = readRestrictions();
		}
		Set<String> coreIds = restrictions.get(deviceId);
		return coreIds != null && coreIds.contains(coreId);
	}

	private static Map<String, Set<String>> readRestrictions() {
		Map<String, Set<String>> result = new HashMap<String, Set<String>>();
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		if (registry == null) {
			return result;
		}
		for (IConfigurationElement element : registry.getConfigurationElementsFor(RESTRICTION_EXTENSION_POINT_ID)) {
			String deviceId = element.getAttribute(ATTR_DEVICE_ID);
			String coreId = element.getAttribute(ATTR_CORE_ID);
			if (deviceId != null && coreId != null) {
				result.computeIfAbsent(deviceId, k -> new HashSet<String>()).add(coreId);
			}
		}
		return result;
	}
}
