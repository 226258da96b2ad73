/*
 * Contributes one device-core substitution to a device registry, pairing the S32V232 Linux A53
 * core 0 identifier with the plain A53 core 0 identifier.
 */
package com.ralvelor.s32ds.cle.s32v.s32v232.dev;

import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceContributor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceRegistry;

public class S32VDeviceContributor implements DeviceContributor
{


  public S32VDeviceContributor()
  {
  }

  
  public void contribute(DeviceRegistry deviceRegistry)
  {

    // This contributor adds only this pair; the registry decides how the substitution is applied.
    deviceRegistry.addDeviceCoreSubstitution("S32V232_Linux_A53_0", "S32V232_A53_0");
  }
}
