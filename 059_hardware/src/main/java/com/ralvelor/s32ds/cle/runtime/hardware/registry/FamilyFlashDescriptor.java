package com.ralvelor.s32ds.cle.runtime.hardware.registry;

import com.ralvelor.s32ds.ext.rcp.registry.ReferenceDescriptor;

/**
 * Interface for a descriptor which defines a reference
 * between a family and a flash.
 */
public interface FamilyFlashDescriptor extends ReferenceDescriptor {
	/**
	 * @return the family id
	 */
	public String getFamilyId();
	/**
	 * @return the flash id
	 */
	public String getFlashId();
}
