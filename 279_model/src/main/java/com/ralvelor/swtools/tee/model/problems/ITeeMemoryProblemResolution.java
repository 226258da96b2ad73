package com.ralvelor.swtools.tee.model.problems;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.config.IMemRegionConfig;

/**
 * Memory resolution whose slave config is narrowed to a memory region config.
 */
public interface ITeeMemoryProblemResolution extends ITeeProblemResolution {
	/**
	 * The slave config that will hold the modified property. This may be a different object than the memory region
	 * configuration that holds the problem description.
	 *
	 * @return The slave config or {@code null}.
	 */
	@Override
	@Nullable
	IMemRegionConfig getSlaveConfig();
}
