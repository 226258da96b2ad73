/*
 * Holds one kernel registry manager for ISP graphs. The factory builds it with the ISP kernel
 * registry helper when the class loads, so every caller of getInstance shares a single registry.
 */
package com.ralvelor.s32ds.mdt.vpt.isp.core.kernels;

import com.ralvelor.s32ds.gte.isp.IspGraph;
import com.ralvelor.s32ds.mdt.icf.kernels.IcfKernelRegistryManager;
import com.ralvelor.s32ds.mdt.icf.kernels.IcfKernelRegistryManagerFactory;
import com.ralvelor.s32ds.mdt.vpt.isp.internal.core.kernels.IspKernelRegistryHelper;

/**
 * Shared {@link IcfKernelRegistryManager} service instance.
 * 
 */
public class IspKernelRegistryManager {

	/** Shared service instance. */
	private static final IcfKernelRegistryManager<IspGraph> INSTANCE = IcfKernelRegistryManagerFactory.create(new IspKernelRegistryHelper());

	/**
	 * @return the shared service instance.
	 */
	public static IcfKernelRegistryManager<IspGraph> getInstance() {
		return INSTANCE;
	}

}
