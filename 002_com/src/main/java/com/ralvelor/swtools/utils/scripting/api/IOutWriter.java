/*
 * Declares a writer that takes text, optionally indented, or raw bytes, and hands back the
 * collected content as text or bytes with its text or binary file type.
 */
package com.ralvelor.swtools.utils.scripting.api;

import com.ralvelor.swtools.common.utils.NonNull;

public interface IOutWriter {
	void setIndent(int indent);

	boolean writeIndented(@NonNull String @NonNull [] values);

	boolean writeIndented(@NonNull String text);

	boolean writeIndented(@NonNull String @NonNull [] values, int indent);

	boolean writeIndented(@NonNull String text, int indent);

	boolean write(@NonNull String text);

	boolean write(byte @NonNull [] data);

	boolean close();

	@NonNull
	String getText();

	IOutWriterFactory.FileType getType();

	byte @NonNull [] getBytes();
}
