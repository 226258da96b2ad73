/*
 * One link between a device id and an SDK id, stored as a reference descriptor.
 */
package com.ralvelor.s32ds.cle.runtime.hardware.sdk;

import com.ralvelor.s32ds.ext.rcp.registry.ReferenceDescriptor;

public interface DeviceSdkDescriptor
    extends ReferenceDescriptor {
  public String getDeviceId();

  public String getSdkId();
}
