package com.ralvelor.swtools.tee.model.scripting.api;

/**
 * Splits checker configs into slave and non-slave containers, each with its own bit fields.
 */
public interface IScriptCheckerConfigContainer extends IScriptBitFieldsProvidable
{
    /**
     * @return the slave checker configs
     */
    IScriptConfigsContainer getSlaveConfigs();    
    /**
     * @return the non slaves checker configs
     */
    IScriptConfigsContainer getNonSlaveConfigs();    
}
