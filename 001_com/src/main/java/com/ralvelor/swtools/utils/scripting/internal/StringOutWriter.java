/*
 * Accumulates generated text in memory. Every write splits its input on newlines and appends each
 * line with a trailing newline, optionally prefixed with tabs. setIndent stores a default tab
 * prefix for the writeIndented calls without an indent, while the overloads taking an indent level
 * use it for that call only. close does nothing, and getText returns everything written so far.
 */
package com.ralvelor.swtools.utils.scripting.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.utils.scripting.api.IOutWriter;

public class StringOutWriter implements IOutWriter {

	@NonNull private static final String NL_REGEX = "\\n";
	
	@NonNull private StringBuilder sb;

	/**
	 * Starts empty, so writeIndented before any setIndent writes lines without indentation.
	 */
	@NonNull private String prefix = "";
	
	public StringOutWriter() {
		sb = new StringBuilder();
	}
	
	@Override
	public void setIndent(int indentLevel) {
		prefix = createPrefix(indentLevel);
	}
	
	@Override
	public boolean writeIndented(@NonNull String @NonNull[] lines) 
	{
		return writeIndented(lines, prefix);
	}
	
	@Override
	public boolean writeIndented(String lines) 
	{
		return writeIndented(UtilsText.splitLines(lines, NL_REGEX));
	}
	
	@Override
	public boolean writeIndented(@NonNull String @NonNull[] lines, int indentLevel) 
	{
		return writeIndented(lines, createPrefix(indentLevel));
	}

	@Override
	public boolean write(String lines) {
		return write(UtilsText.splitLines(lines, NL_REGEX));
	}
	
	@Override
	public boolean writeIndented(String lines, int indentLevel) {
		return writeIndented(UtilsText.splitLines(lines, NL_REGEX), indentLevel);
	}

	@Override
	public String getText() {
		return sb.toString();
	}
	
	private static @NonNull String createPrefix(int indentLevel) {
		
		// Levels 0 to 5 reuse cached strings; for example, level 3 returns three tabs.
		if(indentLevel >= 0 && indentLevel < PREFIX_CACHE.length) {
			return PREFIX_CACHE[indentLevel];
		}
		
		// Negative levels mean no indentation: -2 falls through to here, becomes 0 and yields an
		// empty prefix.
		if(indentLevel < 0) {
			indentLevel = 0;
		}
		
		// A new char array is filled with NUL characters, so replacing each one with a tab gives
		// indentLevel tabs, for example seven tabs for level 7.
		String result = new String(new char[indentLevel]).replace("\0", "\t");
		assert result != null;
		return result;
	}

	private boolean write(@NonNull String @NonNull [] lines) {
		for(String line : lines) {
			sb.append(line).append('\n');
		}
		return true;
	}
	
	private boolean writeIndented(@NonNull String @NonNull[] lines, @NonNull String prefix) {
		for(String line : lines) {
			sb.append(prefix).append(line).append('\n');
		}
		return true;
	}

	/**
	 * Static fields are initialized when the class loads, before createPrefix can run, so
	 * declaring the cache after its use does not matter.
	 */
	@NonNull private static final String @NonNull[] PREFIX_CACHE = {
			"",
			"\t",
			"\t\t",
			"\t\t\t",
			"\t\t\t\t",
			"\t\t\t\t\t"
	};

	@Override
	public boolean close() {
		return true;
	}
}
