/*
 * One link between a core id and an SDK id, stored as a reference descriptor.
 */
package com.ralvelor.s32ds.cle.runtime.hardware.sdk;

import com.ralvelor.s32ds.ext.rcp.registry.ReferenceDescriptor;

public interface CoreSdkDescriptor
    extends ReferenceDescriptor {
  public String getCoreId();

  public String getSdkId();
}
