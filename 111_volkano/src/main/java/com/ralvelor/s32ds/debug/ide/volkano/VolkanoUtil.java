package com.ralvelor.s32ds.debug.ide.volkano;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Helpers for the Volkano configuration files.
 */
public class VolkanoUtil {

	private static final String KEY_VALUE_SEPARATOR = "="; //$NON-NLS-1$

	private VolkanoUtil() {
	}

	/**
	 * Reads the value of a key from a configuration file of "KEY=value" lines, e.g. "SERVER_PORT"
	 * gives "8080" for the line "SERVER_PORT=8080". The first line of the key counts.
	 *
	 * @return the value, trimmed; empty when the file has no such key, is null or cannot be read
	 */
	public static String getValueFromFile(String filePath, String key) {
		if (filePath == null) {
			return ""; //$NON-NLS-1$
		}
		List<String> lines;
		try {
			lines = Files.readAllLines(Paths.get(filePath));
		} catch (IOException e) {
			return ""; //$NON-NLS-1$
		}
		for (String line : lines) {
			int separator = line.indexOf(KEY_VALUE_SEPARATOR);
			if (separator > 0 && line.substring(0, separator).trim().equals(key)) {
				return line.substring(separator + 1).trim();
			}
		}
		return ""; //$NON-NLS-1$
	}
}
