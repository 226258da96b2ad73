/*
 * Master configuration for an XTRDC master. Construction passes straight through to
 * MasterConfigBase, and getMaster only narrows the result to XtrdcMaster, which the assignment
 * configs cast to when they read the master's default domain id.
 */
package com.ralvelor.swtools.tee.model.config.xtrdc;

import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.MasterConfigBase;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.trust_model.xtrdc.XtrdcMaster;

import java.util.List;

public class XtrdcMasterDomainConfig extends MasterConfigBase {

    public XtrdcMasterDomainConfig(XtrdcMaster master, ISecurityLevel securityLevel,
            List<ISecurityLevel> configurableStates, ISecurityPeripheralConfig securityPeripheralConfig) {
        super(master, securityLevel, configurableStates, securityPeripheralConfig);
    }

    @Override
    public XtrdcMaster getMaster() {
        return (XtrdcMaster) super.getMaster();
    }

}
