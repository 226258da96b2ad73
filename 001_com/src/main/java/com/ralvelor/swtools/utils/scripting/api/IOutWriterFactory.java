/*
 * Creates an IOutWriter for a file name; ScriptApi.create calls it only when no writer is
 * registered yet.
 */
package com.ralvelor.swtools.utils.scripting.api;

import com.ralvelor.swtools.common.utils.NonNull;

import java.io.IOException;

public interface IOutWriterFactory {

	@NonNull
	IOutWriter createOutWriter(@NonNull String fileName) throws IOException;

}
