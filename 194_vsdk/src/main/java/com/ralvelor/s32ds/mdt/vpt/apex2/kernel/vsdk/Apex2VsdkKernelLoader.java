/*
 * Loads APU kernel info through the inherited external-protocol loader, providing the VSDK
 * archetype and protocol IDs from Apex2VsdkKernelConstants.
 */
package com.ralvelor.s32ds.mdt.vpt.apex2.kernel.vsdk;

import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.mdt.vpt.apex2.kernel.loaders.Apex2ExternalProtocolKernelLoader;

import java.util.List;

public class Apex2VsdkKernelLoader extends Apex2ExternalProtocolKernelLoader {

	@Override
	public List<ApuKernelInfo> load() {
		// Adds no behaviour; the result is exactly what the base loader returns.
		return super.load();
	}

	public String getArchetypeId() {
		return Apex2VsdkKernelConstants.ARCHETYPE_ID;
	}

	protected String getProtocolId() {
		return Apex2VsdkKernelConstants.PROTOCOL_ID;
	}
}
