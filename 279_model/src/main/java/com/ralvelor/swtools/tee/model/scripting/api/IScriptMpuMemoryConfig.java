package com.ralvelor.swtools.tee.model.scripting.api;

import java.util.List;

/**
 * MPU variant whose regions add access, shareability and attribute settings.
 */
public interface IScriptMpuMemoryConfig extends IScriptMemoryConfig {

	/**
	 * Get a list of configuration for each MPU region
	 * @return The list
	 */
	@Override
	public List<? extends IScriptMpuMemoryRegionConfig> getRegionConfigs();
}
