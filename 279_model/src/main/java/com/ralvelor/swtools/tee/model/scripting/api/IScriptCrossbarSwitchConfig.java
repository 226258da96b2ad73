/*
 * Bit-field provider that also hands out the inner crossbar switch config as a provider.
 */
package com.ralvelor.swtools.tee.model.scripting.api;

public interface IScriptCrossbarSwitchConfig extends IScriptBitFieldsProvidable
{
    IScriptBitFieldsProvidable getCrossbarSwitchConfig();
}
