/*
 * Links a language id to device, device core and core ids.
 */
package com.ralvelor.s32ds.cle.runtime.lang.registry;

import com.ralvelor.s32ds.ext.rcp.registry.EntityDescriptor;

public interface HardwareLangDescriptor extends EntityDescriptor {

	public String getLangId();

	public String getDeviceId();

	public String getDeviceCoreId();

	public String getCoreId();
}
