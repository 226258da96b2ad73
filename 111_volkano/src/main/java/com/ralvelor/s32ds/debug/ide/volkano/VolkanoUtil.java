package com.ralvelor.s32ds.debug.ide.volkano;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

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

	/** True for a hexadecimal digit, or a control character (e.g. backspace) as typed. */
	public static boolean isHex(char character) {
		return Character.digit(character, 16) >= 0 || Character.isISOControl(character);
	}

	/** True for a character an IPv4 address holds (a digit or a dot), or a control character as typed. */
	public static boolean isIPv4(char character) {
		return Character.isDigit(character) || character == '.' || Character.isISOControl(character);
	}

	/** OK for four dot-separated numbers of 0 to 255, e.g. "192.168.0.10". */
	public static IStatus validateIPv4(String address) {
		String[] parts = address.split("\\.", -1); //$NON-NLS-1$
		boolean valid = parts.length == 4;
		for (int i = 0; valid && i < parts.length; i++) {
			valid = parts[i].matches("\\d{1,3}") && Integer.parseInt(parts[i]) <= 255; //$NON-NLS-1$
		}
		return valid ? Status.OK_STATUS
				: new Status(IStatus.ERROR, CommandBuilder.PLUGIN_ID, "Not an IPv4 address: " + address); //$NON-NLS-1$
	}

	/**
	 * OK for a hexadecimal value of one of the valid lengths (in characters), e.g. a 16 or 32
	 * character ADKP.
	 */
	public static IStatus validateInput(String value, int[] validLengths, String name) {
		String trimmed = value != null ? value.trim() : ""; //$NON-NLS-1$
		boolean valid = !trimmed.isEmpty() && trimmed.chars().allMatch(c -> Character.digit(c, 16) >= 0)
				&& Arrays.stream(validLengths).anyMatch(length -> length == trimmed.length());
		return valid ? Status.OK_STATUS
				: new Status(IStatus.ERROR, CommandBuilder.PLUGIN_ID, NLS.bind("{0} must be {1} hexadecimal digits", //$NON-NLS-1$
						name, Arrays.stream(validLengths).mapToObj(String::valueOf).collect(Collectors.joining(" or ")))); //$NON-NLS-1$
	}
}
