/*
 * Resolves a script name to a file, returning null when none is found; ScriptApi.requireScript
 * then throws IOException.
 */
package com.ralvelor.swtools.utils.scripting.api;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.io.File;

public interface IScriptFileProvider {

	@Nullable
	public File findScriptFile(@NonNull String file);
	
}
