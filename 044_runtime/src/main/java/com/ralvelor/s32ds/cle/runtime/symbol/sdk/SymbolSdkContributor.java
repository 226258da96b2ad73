package com.ralvelor.s32ds.cle.runtime.symbol.sdk;

/**
 * Represents a contributor which provides {@link SymbolSdkDescriptor symbolSdkDescriptors}, which feeds the configuration
 * into the {@link SymbolSdkRegistry symbolSdkRegistry}.
 *
 * */
public interface SymbolSdkContributor {

	/**
	 * Contributes symbolSdkDescriptors into the {@link SymbolSdkRegistry symbolSdkRegistry}.
	 */
	public void contribute(SymbolSdkRegistry registr);
}
