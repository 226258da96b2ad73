/*
 * Trigger bit fields, plus the inner trigger sources config exposed as a provider.
 */
package com.ralvelor.swtools.tee.model.scripting.api;

public interface IScriptTriggersConfig extends IScriptBitFieldsProvidable
{
    public IScriptBitFieldsProvidable getTriggerSourcesConfig();
}
