package com.ralvelor.s32ds.mdt.icf.vsdk.cameras;

import com.ralvelor.s32ds.ext.rcp.variables.RcpVariable;
import com.ralvelor.s32ds.mdt.icf.enums.IcfEnum;
import com.ralvelor.s32ds.mdt.icf.vsdk.IcfVsdkProperties;

/**
 * IcfVsdkViuCameras specialization of IcfEnum for VSDK VIU cameras
 */
public class IcfVsdkViuCameras extends IcfEnum{

  /**
   * IcfVsdkViuCameras constructor.
   * @param vsdkProperties IcfVsdkProperties helper
   */
  public IcfVsdkViuCameras(RcpVariable vsdkVariable, IcfVsdkProperties vsdkProperties) {
    // Same header path as IcfVsdkMipiCameras; the VIU typedef name alone distinguishes this enum.
    // vsdkProperties must be non-null.
    super(vsdkVariable, vsdkProperties.getPathToHeader(), vsdkProperties.getViuTypedefName());
  }
}
