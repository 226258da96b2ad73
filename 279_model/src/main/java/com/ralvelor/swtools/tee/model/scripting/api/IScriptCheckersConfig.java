/*
 * Gives scripts a merged checker container and a lookup of one container by submodule id.
 */
package com.ralvelor.swtools.tee.model.scripting.api;

public interface IScriptCheckersConfig extends IScriptBitFieldsProvidable
{

    IScriptCheckerConfigContainer getMergedCheckerConfigs();
    
    IScriptCheckerConfigContainer getCheckerConfig(String subModuleId);

}
