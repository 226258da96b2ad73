/*
 * Adapts a security peripheral configuration to the checker-config API by delegating every lookup
 * to it. The checkers come straight from the peripheral. For a checker id, getCheckerConfig pairs
 * the peripheral's slave bit fields with its slave configs, pairs the non-slave bit fields with
 * the non-slave configs, and wraps both pairs in one ScriptSlavesContainer.
 */
package com.ralvelor.swtools.tee.model.scripting;

import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptChecker;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptCheckerConfigContainer;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.util.List;

public class ScriptCheckersConfig extends AScriptCheckersConfigBase {
    private ISecurityPeripheralConfig securityPeripheralConfig;

    public ScriptCheckersConfig(ISecurityPeripheralConfig securityPeripheralConfig) {
        this.securityPeripheralConfig = securityPeripheralConfig;
    }

    @Override
    protected List<? extends IScriptChecker> getAccessCheckers() {
        return securityPeripheralConfig.getAccessCheckers();
    }

    @Override
    public IScriptCheckerConfigContainer getCheckerConfig(String checkerId) {
        // Nothing is cached: each call queries the peripheral four times and builds new
        // containers, so the results follow the peripheral's current state.
        List<BitFieldInfo> slaveBitFieldsConfig = securityPeripheralConfig.getSlaveBitFieldsConfigFor(checkerId);
        List<? extends ISlaveConfig> slaveConfigs = securityPeripheralConfig.getSlaveConfigsFor(checkerId);
        ScriptConfigsContainer slavesContainer = new ScriptConfigsContainer(slaveBitFieldsConfig, slaveConfigs);

        List<BitFieldInfo> nonSlaveBitFieldsConfig = securityPeripheralConfig.getNonSlaveBitFieldsConfigFor(checkerId);
        List<?> nonSlaveConfigs = securityPeripheralConfig.getNonSlaveConfigsFor(checkerId);
        ScriptConfigsContainer nonSlavesContainer = new ScriptConfigsContainer(nonSlaveBitFieldsConfig, nonSlaveConfigs);
        return new ScriptSlavesContainer(slavesContainer, nonSlavesContainer);
    }
}
