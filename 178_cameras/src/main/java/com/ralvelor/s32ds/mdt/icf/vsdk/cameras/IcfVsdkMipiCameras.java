package com.ralvelor.s32ds.mdt.icf.vsdk.cameras;

import com.ralvelor.s32ds.ext.rcp.variables.RcpVariable;
import com.ralvelor.s32ds.mdt.icf.enums.IcfEnum;
import com.ralvelor.s32ds.mdt.icf.vsdk.IcfVsdkProperties;

/**
 * IcfVsdkMipiCameras specialization of IcfEnum for VSDK MIPI cameras
 */
public class IcfVsdkMipiCameras extends IcfEnum{

  /**
   * IcfVsdkMipiCameras constructor.
   * @param vsdkProperties IcfVsdkProperties helper
   */
  public IcfVsdkMipiCameras(RcpVariable vsdkVariable, IcfVsdkProperties vsdkProperties) {
    // Shares the header path with IcfVsdkMipiCameras' sibling for VIU; only the MIPI typedef name
    // differs. A null vsdkProperties throws NullPointerException here.
    super(vsdkVariable, vsdkProperties.getPathToHeader(), vsdkProperties.getMipiTypedefName());
  }
}
