/*
 * One link between a device-core id and an SDK id, stored as a reference descriptor.
 */
package com.ralvelor.s32ds.cle.runtime.hardware.sdk;

import com.ralvelor.s32ds.ext.rcp.registry.ReferenceDescriptor;

public interface DeviceCoreSdkDescriptor
    extends ReferenceDescriptor {
  public String getDeviceCoreId();

  public String getSdkId();
}
