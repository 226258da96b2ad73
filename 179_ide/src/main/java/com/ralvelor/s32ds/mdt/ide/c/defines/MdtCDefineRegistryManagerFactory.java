/*
 * Static entry point that hides the internal manager class. Callers pass the helper that supplies
 * each new manager with includes and user defines.
 */
package com.ralvelor.s32ds.mdt.ide.c.defines;

import com.ralvelor.s32ds.mdt.ide.internal.c.defines.MdtCDefineRegistryManagerImpl;

import org.eclipse.emf.ecore.EObject;

public class MdtCDefineRegistryManagerFactory {

	private MdtCDefineRegistryManagerFactory() {
		super();
	}

	public static <T extends EObject> MdtCDefineRegistryManager<T> create(MdtCDefineRegistryHelper<T> helper) {
		return new MdtCDefineRegistryManagerImpl<>(helper);
	}
}
