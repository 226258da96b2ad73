/*
 * Exposes an I/O ports configuration to scripts as a bit-field source. All three getters resolve
 * to the same wrapped ports object: the masking view and the pins view return it directly, and the
 * combined bit fields are its own.
 */
package com.ralvelor.swtools.tee.model.scripting;

import com.ralvelor.swtools.tee.model.config.pin.IoPortsConfig;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptBitFieldsProvidable;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptPinsConfig;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.util.List;

public class ScriptPinsConfig implements IScriptPinsConfig {
    private IoPortsConfig ioPorts;

    public ScriptPinsConfig(IoPortsConfig config) {
        ioPorts = config;
    }

    @Override
    public List<BitFieldInfo> getBitFieldsInfo() {
        return getPinsConfig().getBitFieldsInfo();
    }

    @Override
    public IScriptBitFieldsProvidable getPinsMaskingConfig() {
        return getPinsConfig();
    }

    @Override
    public IScriptBitFieldsProvidable getPinsConfig() {
        return ioPorts;
    }
}
