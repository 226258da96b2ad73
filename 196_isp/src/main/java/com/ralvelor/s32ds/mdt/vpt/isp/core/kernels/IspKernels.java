package com.ralvelor.s32ds.mdt.vpt.isp.core.kernels;

import com.ralvelor.s32ds.gte.isp.IspIpuEngine;
import com.ralvelor.s32ds.gte.isp.IspTypeIpu;
import com.ralvelor.s32ds.mdt.icf.kernels.IcfKernelType;

/**
 * Provides common logic for ISP kernels.
 * 
 */
public class IspKernels {

	/**
	 * Retrieves kernel type of a processing engine.
	 * 
	 * @param ipuEngine the processing engine.
	 * @return the kernel type of the specified processing engine. Never <code>null</code>.
	 */
	public static IcfKernelType getType(IspIpuEngine ipuEngine) {
		// Null is rejected up front rather than failing later on getEngineType.
		if (ipuEngine == null) {
			throw new IllegalArgumentException("Argument engine is null."); //$NON-NLS-0$
		}

		// Any engine type other than SCALAR, including types added later, maps to VECTOR.
		return ipuEngine.getEngineType() == IspTypeIpu.SCALAR ? IcfKernelType.SCALAR : IcfKernelType.VECTOR;
	}
}
