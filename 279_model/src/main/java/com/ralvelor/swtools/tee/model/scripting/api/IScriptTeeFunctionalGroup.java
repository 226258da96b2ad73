/*
 * Script view of a single TEE functional group. It joins the shared TEE base API with the generic
 * functional group API, and adds an ID prefix, optional YAML text, and APU checkers with their
 * config.
 */
package com.ralvelor.swtools.tee.model.scripting.api;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.scripting.api.IScriptFunctionalGroup;

import java.util.List;

public interface IScriptTeeFunctionalGroup extends IScriptTeeFunctionalGroupBase, IScriptFunctionalGroup{

    public String getIdPrefix();
        
    /**
     * Null when the group was built with YAML disabled.
     */
    public @Nullable String getYaml();
		    
    /**
     * @return the APU configurations
     */
    public List<? extends IScriptChecker> getApus();

    /**
     * @return the checker configurations
     */
    public IScriptCheckersConfig getApusConfig(); 
    
}
