package com.ralvelor.swtools.tee.model.scripting.api;

import com.ralvelor.swtools.common.utils.Nullable;

public interface IScriptSauConfig {
	/**
	 * Get the SAU memory config
	 * @return The SAU memory config.
	 */
	public IScriptIndexableMemoryConfig getMemConfig();

	public boolean isGenerateSourcesForDisabledRegionsOn();

	public boolean isEnabled();

	public boolean isAllNonSecure();

	/**
	 * Core this SAU config applies to, or null if no core is set.
	 */
	public @Nullable String getCore();
}
