package com.ralvelor.swtools.tee.model.scripting.api;

public interface IScriptPinsConfig extends IScriptBitFieldsProvidable
{

    /**
     * @deprecated use {@link IScriptPinsConfig#getPinsConfig()} and {@link IScriptBitFieldsProvidable#getBitFieldsInfo()}.<br/>
     * Make sure to check in every peripheral config: getBitFieldsInfo().size() != 0
     */
    @Deprecated
    public IScriptBitFieldsProvidable getPinsMaskingConfig(); 
    /**
     * Replaces getPinsMaskingConfig. Its bit field list can be empty, so check its size first.
     */
    public IScriptBitFieldsProvidable getPinsConfig();

}
