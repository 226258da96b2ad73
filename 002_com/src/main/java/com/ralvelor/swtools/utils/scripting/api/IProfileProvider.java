package com.ralvelor.swtools.utils.scripting.api;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Provides profile for specific thread.
 */
@FunctionalInterface
public interface IProfileProvider {
	/**
	 * The profile is looked up for the given thread, and the contract forbids a null result.
	 */
	@NonNull
	IScriptProfile getProfile(@NonNull Thread thread);
}
