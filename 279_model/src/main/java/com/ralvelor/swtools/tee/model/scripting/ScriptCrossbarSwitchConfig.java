/*
 * Wraps a crossbar switch configuration for scripts. Both getters answer from the same wrapped
 * config, and the switch view is that config object itself used as a bit-field source.
 */
package com.ralvelor.swtools.tee.model.scripting;

import com.ralvelor.swtools.tee.model.config.crossbar.CrossbarSwitchConfig;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptBitFieldsProvidable;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptCrossbarSwitchConfig;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.util.List;

public class ScriptCrossbarSwitchConfig implements IScriptCrossbarSwitchConfig {
    CrossbarSwitchConfig config;

    public ScriptCrossbarSwitchConfig(CrossbarSwitchConfig config) {
        this.config = config;
    }

    @Override
    public List<BitFieldInfo> getBitFieldsInfo() {
        return config.getBitFieldsInfo();
    }

    @Override
    public IScriptBitFieldsProvidable getCrossbarSwitchConfig() {
        // Returning the config directly relies on CrossbarSwitchConfig itself being an
        // IScriptBitFieldsProvidable.
        return config;
    }
}
