/*
 * Declares a text sink for generated files: callers may set a default indent, write indented or
 * plain lines, close it, and read back the text with getText.
 */
package com.ralvelor.swtools.utils.scripting.api;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Writer for generated files
 */
public interface IOutWriter {
	
	public void setIndent(int indent);
	
	public boolean writeIndented(@NonNull String @NonNull[] lines);
	
	public boolean writeIndented(@NonNull String lines);
	
	public boolean writeIndented(@NonNull String @NonNull[] lines, int indent);
	
	public boolean writeIndented(@NonNull String lines, int indent);
	
	public boolean write(@NonNull String lines);
	
	public boolean close();

	@NonNull
	public String getText();
}
