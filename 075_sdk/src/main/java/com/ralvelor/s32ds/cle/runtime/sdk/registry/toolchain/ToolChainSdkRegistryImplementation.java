/*
 * Serves the generic SDK-reference registry as the tool-chain registry. Each interface method
 * forwards to one inherited operation, so every read and change shares the inherited store, and a
 * lookup by tool-chain id is the base registry's source-id lookup. No service is named, so the
 * OSGi component is published under its directly implemented ToolChainSdkRegistry interface.
 */
package com.ralvelor.s32ds.cle.runtime.sdk.registry.toolchain;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkReferenceRegistry;

import java.util.List;

import org.osgi.service.component.annotations.Component;

/**
 * The tool chains that SDKs declare, by tool chain id and by SDK id: an OSGi component that
 * SdkRegistryCoreActivator tracks.
 */
@Component
public class ToolChainSdkRegistryImplementation extends SdkReferenceRegistry<ToolChainSdkDescriptor>
		implements ToolChainSdkRegistry {

	public ToolChainSdkRegistryImplementation() {
		// Declarative Services creates the component through this public no-argument constructor,
		// and the class object passed up matches the base registry's type argument.
		super(ToolChainSdkDescriptor.class);
	}

	@Override
	public List<ToolChainSdkDescriptor> getToolChainSdkDescriptors() {
		return getAll();
	}

	@Override
	public List<ToolChainSdkDescriptor> getToolChainSdkDescriptorsByToolChainId(String toolChainId) {
		// A tool-chain id is looked up as a source id, so the base registry must index tool-chain
		// descriptors by that id.
		return getBySourceId(toolChainId);
	}

	@Override
	public List<ToolChainSdkDescriptor> getToolChainSdkDescriptorsBySdkId(String sdkId) {
		return getBySdkId(sdkId);
	}

	@Override
	public void addToolChainSdkDescriptor(ToolChainSdkDescriptor descriptor) {
		add(descriptor);
	}

	@Override
	public void removeToolChainSdkDescriptor(ToolChainSdkDescriptor descriptor) {
		remove(descriptor);
	}

	@Override
	public void removeToolChainSdkDescriptorsBySdkId(String sdkId) {
		removeBySdkId(sdkId);
	}
}
