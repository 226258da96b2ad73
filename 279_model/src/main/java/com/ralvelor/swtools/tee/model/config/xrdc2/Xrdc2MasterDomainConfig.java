/*
 * Master configuration for an Xrdc2Master that passes its master, security level, configurable
 * states and security peripheral config straight to MasterConfigBase and narrows getMaster to the
 * XRDC2 type.
 */
package com.ralvelor.swtools.tee.model.config.xrdc2;

import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.MasterConfigBase;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.trust_model.xrdc2.Xrdc2Master;

import java.util.List;

public class Xrdc2MasterDomainConfig extends MasterConfigBase {

    public Xrdc2MasterDomainConfig(Xrdc2Master master, ISecurityLevel securityLevel, List<ISecurityLevel> configurableStates, ISecurityPeripheralConfig securityPeripheralConfig) {
        super(master, securityLevel, configurableStates, securityPeripheralConfig);
    }

    /**
     * The cast holds because the constructor only takes an Xrdc2Master and hands it to the base
     * class.
     */
    @Override
    public Xrdc2Master getMaster() {
        return (Xrdc2Master) super.getMaster();
    }
}
