package com.ralvelor.swtools.tee.model.scripting.api;

import java.util.List;

/**
 * Submodules form a tree through getSubModules. Checkers, checker configs and master configs are
 * reported per node of that tree.
 */
public interface IScriptSubModule {
	/**
	 * @return the security type
	 */
	public String getSecurityType();
	
	/**
	 * @return the number of domains
	 */
	public int getDomainCount();

	/**
	 * @return the number of enabled domains
	 */
	public int getEnabledDomainCount();

	/**
     * @return the checkers
     */
    public List<? extends IScriptChecker> getCheckers();

    /**
     * @return the checker configurations
     */
    public IScriptCheckersConfig getCheckersConfig(); 
    
    /**
     * @return the master configurations
     */
    public IScriptMastersConfig getMastersConfig();
    
    /**
     * @return the submodules list
     */
    public List<IScriptSubModule> getSubModules();
	
}
