/*
 * Looks up the device core chosen for a project. It reads the processor and core ids that the
 * cross wizard stored in the project's preferences, then searches the device registry for that
 * processor. Every read goes through getCrossWizardValue, which returns the empty default when a
 * key is absent.
 */
package com.ralvelor.s32ds.cle.ide.hardware.registry.core;

import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceCoreDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.DeviceDescriptors;

import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.eclipse.core.runtime.preferences.IScopeContext;

public class HardwareRegistryCore {

	public static final String BUNDLE_SYMBOLIC_NAME = "com.ralvelor.s32ds.cle.ide.hardware.registry.core";
	
	/**
	 * Cross wizard preferences qualifier.
	 */
	static final String QUALIFIER_CROSSS_WIZARD = "com.elnerix.s32ds.cross.wizard";
	
	/**
	 * Preference key of the stored processor.
	 */
	static final String PROCESSOR_KEY = "processor";
	
	/**
	 * Preference key of the stored core.
	 */
	static final String CORE_KEY = "core";
	
	/**
	 * Values of {@code core} and {@code processor} preferences reports this string if there is
	 * no value.
	 */
	private static final String VALUE_DEFAULT = "";
	
	/**
	 * Returns at most one descriptor: the first one, among those registered for the stored
	 * processor, whose id equals the stored core id. If nothing matches, it returns an empty list.
	 */
	public static List<DeviceCoreDescriptor> getDeviceCoreDescriptors(IProject project) {
		String deviceId = getStoredProcessor(project);
		String coreId = getStoredCore(project);
		List<DeviceCoreDescriptor> deviceInfos = DeviceDescriptors.getDeviceRegistry().getDeviceCoreDescriptorsByDeviceId(deviceId);
		for (DeviceCoreDescriptor descriptor : deviceInfos) {
				if (descriptor.getId().equals(coreId)) {
					return Collections.singletonList(descriptor);
				}
		}
		return Collections.emptyList();
	}

	static String getStoredProcessor(IProject project) {
		return getCrossWizardValue(project, PROCESSOR_KEY);
	}
	
	static String getStoredCore(IProject project) {
		return getCrossWizardValue(project, CORE_KEY);
	}
	/**
	 * Reads CORE_KEY, the same key as getStoredCore, so both return the same string.
	 */
	static String getStoredCoreType(IProject project ) {
		return getCrossWizardValue(project, CORE_KEY);
	}
	
	/**
	 * The project scope is searched first for the given key under the cross wizard qualifier.
	 */
	static String getCrossWizardValue(IProject project, String key) {
		IPreferencesService service = Platform.getPreferencesService();
		IScopeContext[] contexts = new IScopeContext[1];
		contexts[0] = new ProjectScope(project);
		return service.getString(QUALIFIER_CROSSS_WIZARD, key, VALUE_DEFAULT, contexts);
	}

}
