/*
 * Provides the module registry interface by forwarding to SdkReferenceRegistry, where each module
 * descriptor is indexed by module id and by the id of the SDK declaring it.
 */
package com.ralvelor.s32ds.cle.runtime.sdk.registry.module;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkReferenceRegistry;

import java.util.List;

import org.osgi.service.component.annotations.Component;

/**
 * The modules that SDKs declare, by module id and by SDK id: an OSGi component that
 * SdkRegistryCoreActivator tracks.
 */
@Component
public class ModuleSdkRegistryImplementation extends SdkReferenceRegistry<ModuleSdkDescriptor>
		implements ModuleSdkRegistry {

	public ModuleSdkRegistryImplementation() {
		super(ModuleSdkDescriptor.class);
	}

	@Override
	public List<ModuleSdkDescriptor> getModuleSdkDescriptors() {
		return getAll();
	}

	@Override
	public List<ModuleSdkDescriptor> getModuleSdkDescriptorsByModuleId(String moduleId) {
		// The module id is the source-id key handed to the base lookup.
		return getBySourceId(moduleId);
	}

	@Override
	public List<ModuleSdkDescriptor> getModuleSdkDescriptorsBySdkId(String sdkId) {
		return getBySdkId(sdkId);
	}

	@Override
	public void addModuleSdkDescriptor(ModuleSdkDescriptor descriptor) {
		// Delegates to the base add, which records the module in both the module-id and SDK-id
		// indexes.
		add(descriptor);
	}

	@Override
	public void removeModuleSdkDescriptor(ModuleSdkDescriptor descriptor) {
		remove(descriptor);
	}

	@Override
	public void removeModuleSdkDescriptorsBySdkId(String sdkId) {
		// Drops every module listed for that SDK id, each through the single-removal path.
		removeBySdkId(sdkId);
	}
}
