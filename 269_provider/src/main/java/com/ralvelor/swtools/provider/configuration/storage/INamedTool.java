package com.ralvelor.swtools.provider.configuration.storage;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Provides a name for the tool.
 *
 */
public interface INamedTool {

	/**
	 * Gets the name of the tool
	 * 
	 * @return the tool name
	 */
	@NonNull
	public String getName();

}
