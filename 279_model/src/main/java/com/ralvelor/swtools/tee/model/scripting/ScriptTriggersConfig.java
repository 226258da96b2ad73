/*
 * Wraps a trigger sources config for scripts. Bit-field info is forwarded from it, and
 * getTriggerSourcesConfig returns the wrapped object itself, so both paths read the same bit
 * fields.
 */
package com.ralvelor.swtools.tee.model.scripting;

import com.ralvelor.swtools.tee.model.config.trigger.TriggerSourcesConfig;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptBitFieldsProvidable;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptTriggersConfig;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.util.List;

public class ScriptTriggersConfig implements IScriptTriggersConfig
{
    TriggerSourcesConfig triggersConfig;

    public ScriptTriggersConfig(TriggerSourcesConfig triggersConfig)
    {
        this.triggersConfig = triggersConfig;
    }

    @Override
    public List<BitFieldInfo> getBitFieldsInfo()
    {
        return triggersConfig.getBitFieldsInfo();
    }

    @Override
    public IScriptBitFieldsProvidable getTriggerSourcesConfig()
    {
        return triggersConfig;
    }
}
