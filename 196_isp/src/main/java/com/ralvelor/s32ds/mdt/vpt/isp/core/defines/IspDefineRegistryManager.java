/*
 * Holds one C define registry manager for ISP graphs. The factory creates it with the ISP define
 * registry helper when the class is first loaded, and every caller of getInstance then works with
 * that same shared manager.
 */
package com.ralvelor.s32ds.mdt.vpt.isp.core.defines;

import com.ralvelor.s32ds.gte.isp.IspGraph;
import com.ralvelor.s32ds.mdt.ide.c.defines.MdtCDefineRegistryManager;
import com.ralvelor.s32ds.mdt.ide.c.defines.MdtCDefineRegistryManagerFactory;
import com.ralvelor.s32ds.mdt.vpt.isp.internal.core.defines.IspDefineRegistryHelper;

/**
 * Shared {@link MdtCDefineRegistryManager} service instance.
 * 
 */
public class IspDefineRegistryManager {

	/** Shared service instance. */
	private static final MdtCDefineRegistryManager<IspGraph> INSTANCE = MdtCDefineRegistryManagerFactory.create(new IspDefineRegistryHelper());

	/**
	 * @return the shared service instance.
	 */
	public static MdtCDefineRegistryManager<IspGraph> getInstance() {
		// The same object is returned on every call; no further manager is ever created.
		return INSTANCE;
	}

}
