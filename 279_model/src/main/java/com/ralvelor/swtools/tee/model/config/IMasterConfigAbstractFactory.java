/*
 * Creates master configs in two ways. One kind is bound to a security peripheral config,
 * optionally with an explicit security level. The other is an attribution-unit master config,
 * optionally with a list of security levels.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;

import java.util.List;

public interface IMasterConfigAbstractFactory {

    IMasterConfig createMasterConfig(MasterBase master, ISecurityPeripheralConfig peripheralConfig);

    IMasterConfig createMasterConfig(MasterBase master, ISecurityLevel securityLevel, ISecurityPeripheralConfig peripheralConfig);

    IMasterConfig createAttrUnitMasterConfig(MasterBase master);

    IMasterConfig createAttrUnitMasterConfig(MasterBase master, List<ISecurityLevel> securityLevels);
}
