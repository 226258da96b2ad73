/*
 * Serves the generic SDK-reference registry as the symbol registry. Each interface method forwards
 * to one inherited operation, so every read and change shares the inherited store, and a lookup by
 * symbol name is the base registry's source-id lookup. No service is named, so the OSGi component
 * is published under its directly implemented SymbolSdkRegistry interface.
 */
package com.ralvelor.s32ds.cle.runtime.sdk.registry.symbol;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkReferenceRegistry;

import java.util.List;

import org.osgi.service.component.annotations.Component;

/**
 * The symbols that SDKs declare, by name and by SDK id: an OSGi component that
 * SdkRegistryCoreActivator tracks.
 */
@Component
public class SymbolSdkRegistryImplementation extends SdkReferenceRegistry<SymbolSdkDescriptor>
		implements SymbolSdkRegistry {

	public SymbolSdkRegistryImplementation() {
		// Declarative Services creates the component through this public no-argument constructor,
		// and the class object passed up matches the base registry's type argument.
		super(SymbolSdkDescriptor.class);
	}

	@Override
	public List<SymbolSdkDescriptor> getSymbolSdkDescriptors() {
		return getAll();
	}

	@Override
	public List<SymbolSdkDescriptor> getSymbolSdkDescriptorsByName(String name) {
		// A symbol name is looked up as a source id.
		return getBySourceId(name);
	}

	@Override
	public List<SymbolSdkDescriptor> getSymbolSdkDescriptorsBySdkId(String sdkId) {
		return getBySdkId(sdkId);
	}

	@Override
	public void addSymbolSdkDescriptor(SymbolSdkDescriptor descriptor) {
		add(descriptor);
	}

	@Override
	public void removeSymbolSdkDescriptor(SymbolSdkDescriptor descriptor) {
		remove(descriptor);
	}

	@Override
	public void removeSymbolSdkDescriptorsBySdkId(String sdkId) {
		removeBySdkId(sdkId);
	}
}
