/*
 * Reads INI-style text line by line, skipping lines that start with ';' and empty lines. A
 * one-line pushback slot lets methods peek at the next line and leave it for the next call.
 * Callers move to a header with readSection, then read named keys in order with readLong, readInt
 * or readString. These return null or a default, or throw, at the next header or when the name
 * does not match; in that case the line is put back. Static helpers split "name=value" and
 * "[section]" lines.
 */
package com.ralvelor.swtools.common.utils.io;

import com.ralvelor.swtools.common.utils.Nullable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.Assert;

public class IniLoader {

	private BufferedReader reader;
	/**
	 * Pushback slot; readLine serves it before reading the underlying reader.
	 */
	private @Nullable String lineCache = null;

	public IniLoader(BufferedReader reader) {
		this.reader = reader;
	}

	@SuppressWarnings("nls")
	public IniLoader(InputStream stream) {
		this(new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8)));

	}

	private void putLineBack(String line) {
		// Holds only one line, so a peek must be consumed before the next pushback.
		Assert.isTrue(lineCache == null, "Cannot put back more than one line");
		lineCache = line;
	}

	/**
	 * Reads the next line, skipping comments and empty lines. When stopOnSection is set, a section
	 * line is put back and null is returned.
	 */
	@SuppressWarnings("null")
	private @Nullable String readLine(boolean stopOnSection) throws IOException {
		String line;
		do {
			if (lineCache != null) {
				line = lineCache;
				lineCache = null;
			} else {
				line = reader.readLine();
			}

			// A header is put back here so the key readers never consume the next section's
			// header. At end of input the loop stops with null instead.
			if (stopOnSection && isSectionLine(line)) {
				putLineBack(line);
				return null;
			}
		} while (line != null && (line.startsWith(";") || "".equals(line)));
		return line;
	}

	/**
	 * Throws at a header or end of input, or on a name mismatch after putting the line back.
	 * Long.parseLong throws NumberFormatException on a non-numeric value.
	 */
	public long readLong(String name) throws Exception {
		String line = this.readLine(true);
		if (line == null) {
			throw new Exception("Line not found");
		}
		String rdName = getName(line);
		if (!name.equals(rdName)) {
			putLineBack(line);
			throw new Exception("Line not found (" + name + ")");
		}
		String rdValue = getValue(line);
		return Long.parseLong(rdValue);
	}

	public int readInt(String name) throws Exception {
		String line = this.readLine(true);
		if (line == null) {
			throw new Exception("Line not found");
		}
		String rdName = getName(line);
		if (!name.equals(rdName)) {
			putLineBack(line);
			throw new Exception("Line not found");
		}
		String rdValue = getValue(line);
		return Integer.parseInt(rdValue);
	}

	public @Nullable String readString(String name) throws IOException {
		String line = this.readLine(true);
		if (line == null) {
			return null;
		}
		String rdName = getName(line);
		if (!name.equals(rdName)) {
			putLineBack(line);
			return null;
		}
		return getValue(line);
	}

	/**
	 * Returns the value of the next key line whatever its name, or the whole line when it has no
	 * '='.
	 */
	public String readString() throws IOException {
		String line = this.readLine(true);
		if (line == null) {
			return null;
		}
		return getValue(line);
	}

	public String readString(String name, String defaultValue) throws IOException {
		String line = this.readLine(true);
		if (line == null) {
			return defaultValue;
		}
		String rdName = getName(line);
		if (!name.equals(rdName)) {
			putLineBack(line);
			return defaultValue;
		}
		return getValue(line);
	}

	@SuppressWarnings("nls")
	public @Nullable String readSection() {
		String line;
		do {
			try {
				line = this.readLine(false);
			} catch (IOException e) {
				return null;
			}

			if (line == null) {
				return null;
			}
		} while (!isSectionLine(line));

		return getSectionName(line);
	}

	/**
	 * When readLine stops at a header it has already put that line back, so this method pushes
	 * back only lines it actually received.
	 */
	public boolean isCorrectLine(String name) {
		String line = null;
		try {
			line = this.readLine(true);
		} catch (Exception e) {
		}
		if (line != null) {
			putLineBack(line);
			return name.equals(getName(line));
		}
		return false;
	}

	/**
	 * Returns true at end of input, on a read error, or when the next line is a header. A line
	 * that was read is put back in every case.
	 */
	public boolean isSectionEnd() {
		String line;
		try {
			line = this.readLine(false);
		} catch (IOException e) {
			return true;
		}
		if (line == null) {
			return true;
		}
		putLineBack(line);
		return isSectionLine(line);
	}

	/**
	 * Collects pairs up to the next header or end of input. A repeated name keeps its last value.
	 */
	public Map<String, String> readValuesToMap() throws IOException {
		HashMap<String, String> map = new HashMap<>();

		String line;
		do {
			line = this.readLine(false);
			if (line != null && !isSectionLine(line)) {
				map.put(getName(line), getValue(line));
			}
		} while (line != null && !isSectionLine(line));
		if (isSectionLine(line)) {
			putLineBack(line);
		}
		return map;
	}

	@SuppressWarnings("nls")
	public static String getSectionName(String line) {
		Assert.isTrue(line.startsWith("["), "corrupted section in INI file");
		int right = line.indexOf("]");
		Assert.isTrue(right > -1, "corrupted section in INI file");
		// For "[Main] x" this returns "Main".
		return line.substring(1, right);
	}

	@SuppressWarnings("nls")
	public static String getValue(String line) {
		// Splits at the first '=', so "a=b=c" gives value "b=c". Because pos must be above 0, a
		// line such as "=x" or one with no '=' is returned whole by both getValue and getName.
		int pos = line.indexOf("=");
		if (pos > 0) {
			return line.substring(pos + 1);
		}
		return line;
	}

	@SuppressWarnings("nls")
	public static String getName(String line) {
		int pos = line.indexOf("=");
		if (pos > 0) {
			return line.substring(0, pos);
		}
		return line;
	}

	public static boolean isSectionLine(String line) {
		if (line != null) {
			if (line.startsWith("[")) {
				return true;
			}
		}
		return false;
	}

}
