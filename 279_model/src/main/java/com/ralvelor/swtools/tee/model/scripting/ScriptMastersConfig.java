/*
 * Presents the master-side settings of a security peripheral configuration to scripts. Both the
 * master bit fields and the master configs are fetched from the peripheral on each call, and the
 * only state held is the peripheral reference.
 */
package com.ralvelor.swtools.tee.model.scripting;

import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptMasterConfig;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptMastersConfig;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.util.List;

public class ScriptMastersConfig implements IScriptMastersConfig {
    private ISecurityPeripheralConfig securityPeripheralConfig;

    public ScriptMastersConfig(ISecurityPeripheralConfig securityPeripheralConfig) {
        this.securityPeripheralConfig = securityPeripheralConfig;
    }

    @Override
    public List<BitFieldInfo> getBitFieldsInfo() {
        return securityPeripheralConfig.getMasterBitFieldsConfig();
    }

    @Override
    public List<? extends IScriptMasterConfig> getConfigs() {
        return securityPeripheralConfig.getScriptMasterConfigs();
    }
}
