/*
 * Wraps a configuration element as a symbol SDK descriptor; the toolchain id is read as a plain
 * attribute, the other ids through superclass lookups.
 */
package com.ralvelor.s32ds.cle.runtime.symbol.internal.sdk.core;

import com.ralvelor.s32ds.cle.runtime.symbol.sdk.SymbolSdkDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

public class SymbolSdkDescriptorImplementation extends ConfigurationElementDescriptor implements SymbolSdkDescriptor {

	public SymbolSdkDescriptorImplementation(IConfigurationElement configurationElement) {
		super(configurationElement);
		
		// Pairs sourceId with id and targetId with sdkId before any getter below runs.
		addSubstitution("sourceId", "id");
		addSubstitution("targetId", "sdkId");
	}

	@Override
	public String getSymbolId() {
		return getSourceId();
	}

	@Override
	public String getSdkId() {
		return getTargetId();
	}
	
	@Override
	public String getToolChainId() {
		return getAttribute("toolChainId");
	}
	
}
