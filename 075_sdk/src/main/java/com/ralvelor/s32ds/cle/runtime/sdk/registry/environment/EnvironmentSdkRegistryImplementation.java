/*
 * Answers the environment-variable registry interface by forwarding every call to
 * SdkReferenceRegistry, which files each descriptor under its variable name and under the id of
 * its declaring SDK.
 */
package com.ralvelor.s32ds.cle.runtime.sdk.registry.environment;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkReferenceRegistry;

import java.util.List;

import org.osgi.service.component.annotations.Component;

/**
 * The environment variables that SDKs declare, by name and by SDK id: an OSGi component that
 * SdkRegistryCoreActivator tracks.
 */
@Component
public class EnvironmentSdkRegistryImplementation extends SdkReferenceRegistry<EnvironmentSdkDescriptor>
		implements EnvironmentSdkRegistry {

	public EnvironmentSdkRegistryImplementation() {
		// The class token lets the inherited helpers check and cast descriptors to
		// EnvironmentSdkDescriptor.
		super(EnvironmentSdkDescriptor.class);
	}

	@Override
	public List<EnvironmentSdkDescriptor> getEnvironmentSdkDescriptors() {
		// Grouped SDK by SDK: if SDK a declared two variables before SDK b declared one, a's two
		// come first.
		return getAll();
	}

	@Override
	public List<EnvironmentSdkDescriptor> getEnvironmentSdkDescriptorsByName(String name) {
		return getBySourceId(name);
	}

	@Override
	public List<EnvironmentSdkDescriptor> getEnvironmentSdkDescriptorsBySdkId(String sdkId) {
		return getBySdkId(sdkId);
	}

	@Override
	public void addEnvironmentSdkDescriptor(EnvironmentSdkDescriptor descriptor) {
		add(descriptor);
	}

	@Override
	public void removeEnvironmentSdkDescriptor(EnvironmentSdkDescriptor descriptor) {
		remove(descriptor);
	}

	@Override
	public void removeEnvironmentSdkDescriptorsBySdkId(String sdkId) {
		removeBySdkId(sdkId);
	}
}
