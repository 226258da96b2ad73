/*
 * One MPU bank for scripts: its region memory config, its memory attribute configs, and flags for
 * enable state, default privileged access, handler operation and generating sources for disabled
 * regions.
 */
package com.ralvelor.swtools.tee.model.scripting.api;

import java.util.List;

public interface IScriptMpuBankConfig {
    public IScriptMpuMemoryConfig getMpuMemConfig();
    public List<? extends IScriptMpuMemAttrConfig> getMemoryAttributesConfigs();
	public boolean isEnabled();
	public boolean isDefaultPrivilegedAccessEnabled();
	public boolean isHandlerOperationEnabled();
	public boolean isGenerateSourcesForDisabledRegionsOn();
}
