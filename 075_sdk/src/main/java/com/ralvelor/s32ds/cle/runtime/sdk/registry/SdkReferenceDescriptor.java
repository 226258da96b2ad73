package com.ralvelor.s32ds.cle.runtime.sdk.registry;

import com.ralvelor.s32ds.ext.rcp.registry.ReferenceDescriptor;

/**
 * A reference between an SDK and an item the SDK declares.
 */
public interface SdkReferenceDescriptor extends ReferenceDescriptor {

	/**
	 * Gets the id of the SDK declaring the item.
	 * @return the SDK id
	 */
	public String getSdkId();
}
