/*
 * Declares a lookup that resolves a script name to a File, or null when nothing matches.
 */
package com.ralvelor.swtools.utils.scripting.api;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.io.File;

public interface IScriptFileProvider {

	@Nullable
	File findScriptFile(@NonNull String nameToFind);
}
