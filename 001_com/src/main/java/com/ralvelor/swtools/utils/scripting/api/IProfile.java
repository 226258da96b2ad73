package com.ralvelor.swtools.utils.scripting.api;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Profile provided to the scripts is based on this interface
 */
public interface IProfile {

	@NonNull 
	String getToolName();
	
	@NonNull
	String getToolVersion();
	
	@NonNull
	IMcuInfo getMcuInfo();

	/**
	 * May be null, so scripts must check before reading it.
	 */
	@Nullable
	String getYaml();

	@NonNull
	IScriptDependencyHelper getDependencyHelper();
}
