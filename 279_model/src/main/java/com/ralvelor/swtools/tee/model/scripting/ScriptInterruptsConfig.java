/*
 * Exposes an interrupts configuration to scripts, optionally tied to a core id. The combined bit
 * fields come straight from the config. The masking and security views are lambdas that read the
 * matching bit-field lists from the config each time they are queried.
 */
package com.ralvelor.swtools.tee.model.scripting;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.config.interrupt.InterruptsConfig;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptBitFieldsProvidable;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptInterruptsConfig;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.util.List;

public class ScriptInterruptsConfig implements IScriptInterruptsConfig {
    private InterruptsConfig interruptsConfig;
    @Nullable
    private String coreId;

    public ScriptInterruptsConfig(InterruptsConfig interruptsConfig) {
        // With no core given, getCore returns null.
        this(interruptsConfig, null);
    }

    public ScriptInterruptsConfig(InterruptsConfig interruptsConfig, @Nullable String coreId) {
        this.interruptsConfig = interruptsConfig;
        this.coreId = coreId;
    }

    @Override
    public List<BitFieldInfo> getBitFieldsInfo() {
        return interruptsConfig.getBitFieldsInfo();
    }

    @Override
    public IScriptBitFieldsProvidable getInterruptsMaskingConfig() {
        // The lambda defers the lookup until the view's getBitFieldsInfo is called, so changes
        // made to the config later are still seen.
        return () -> interruptsConfig.getInterruptsBitFieldsConfig();
    }

    @Override
    public IScriptBitFieldsProvidable getInterruptsSecurityConfig() {
        return () -> interruptsConfig.getInterruptsSecurityBitFieldsConfig();
    }

    @Override
    public @Nullable String getCore() {
        return coreId;
    }
}
