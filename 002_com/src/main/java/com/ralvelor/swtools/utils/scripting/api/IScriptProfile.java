package com.ralvelor.swtools.utils.scripting.api;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;

/**
 * Information about selected target device and its configuration.
 */
@NonNullByDefault
public interface IScriptProfile {
	/**
	 * Name of the tool of active configuration
	 *
	 * @return tool name
	 */
	String getToolName();

	/**
	 * Version of the tool of active configuration
	 *
	 * @return tool version
	 */
	String getToolVersion();

	/**
	 * Selected MCU
	 *
	 * @return MCU information
	 */
	IMcuInfo getMcuInfo();

	/**
	 * Get YAML configuration
	 *
	 * @return content of YAML configuration or null
	 */
	@Nullable
	String getYaml();

	/**
	 * Returns {@link IScriptDependencyHelper} API that allows to retrieve dependencies for validation engine.
	 *
	 * @return Dependency for validation engine provider
	 */
	IScriptDependencyHelper getDependencyHelper();

	/**
	 * Returns database of modules (e.g. registers) for given configuration.
	 *
	 * @return Modules database
	 */
	@Nullable
	IRegistersDatabaseAPI getRegistersDB();

	/**
	 * Returns register model API for given configuration as replacement for {@link #getRegistersDB()}.
	 *
	 * @return Module model database, null by default
	 */
	default @Nullable IRegisterModelAPI getRegisterModelAPI() {
		// Null by default, so a caller has to fall back to getRegistersDB whenever an
		// implementation does not override this method.
		return null;
	}
}
