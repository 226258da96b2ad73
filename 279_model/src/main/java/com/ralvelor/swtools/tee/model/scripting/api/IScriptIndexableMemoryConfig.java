package com.ralvelor.swtools.tee.model.scripting.api;

import java.util.List;

/**
 * Memory config whose regions carry an index. IScriptSauConfig.getMemConfig returns this type.
 */
public interface IScriptIndexableMemoryConfig {
	/**
	 * Get the indexable region configs
	 * @return The list of indexable region configs.
	 */
	public List<IScriptIndexableRegionConfig> getIndexableRegionConfigs();
}
