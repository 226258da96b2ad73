package com.ralvelor.swtools.tee.model.scripting.api;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.config.sau.SauConfig;
import com.ralvelor.swtools.utils.registers.IRegistersInfo;

import java.util.List;

public interface IScriptTeeFunctionalGroupBase extends IScriptSubModule{

    /**
     * May be null. getSauConfigs returns all SAU configs as a list instead.
     */
    public @Nullable IScriptSauConfig getSauConfig();
    
    public List<SauConfig> getSauConfigs();

    public List<? extends IScriptMpuConfig> getMpuConfigs();
    
    /**
     * Returns the first MPU config that applies to the master id, or null if none applies.
     */
    public @Nullable IScriptMpuConfig getMpuConfig(String masterId);
    
	public IScriptMemoryConfig getUserMemConfig();

    public IScriptGlobalOptionsConfig getGlobalOptionsConfig();     
    
    /**
     * Covers the root config only, without a core id.
     */
    public IScriptInterruptsConfig getInterruptsConfig();    
    
    // interrupts configs of the root config and of each domain sub config
    public List<IScriptInterruptsConfig> getInterruptsConfigs();
    
    public IScriptPinsConfig getPinsConfig();
    
    public IScriptTriggersConfig getTriggersConfig();
    
    public IScriptCrossbarSwitchConfig getCrossbarSwitchConfig();
    
    /**
     * Returns true if a problem of error level is reported for the given element.
     * @param object the element to check
     * @return true if the element has an error
     */
    public boolean hasError(Object object);
    
	/**
	 * The functional group implementation builds this once and reuses it.
	 */
	public IRegistersInfo getRegistersInfo();    
	
}
