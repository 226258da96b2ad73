/*
 * Descriptor that pairs a symbol id with an SDK id and a tool chain id.
 */
package com.ralvelor.s32ds.cle.runtime.symbol.sdk;

import com.ralvelor.s32ds.ext.rcp.registry.ReferenceDescriptor;

public interface SymbolSdkDescriptor extends ReferenceDescriptor
{
	public String getSdkId();
	
	public String getSymbolId();

	public String getToolChainId();
}
