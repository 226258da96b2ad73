/*
 * Supplies the script profile for a given thread; ScriptApi passes its UI thread.
 */
package com.ralvelor.swtools.utils.scripting.api;

import com.ralvelor.swtools.common.utils.NonNull;

public interface IProfileProvider {

	@NonNull
	IProfile getProfile(@NonNull Thread thread);
	
}
