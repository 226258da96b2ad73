package com.ralvelor.swtools.tee.model.scripting.api;

import java.util.List;

public interface IScriptMastersConfig extends IScriptConfigsContainer
{
    
    /**
     * Narrows the untyped config list of the container to master configs.
     */
    @Override
    public List<? extends IScriptMasterConfig> getConfigs();
    
}
