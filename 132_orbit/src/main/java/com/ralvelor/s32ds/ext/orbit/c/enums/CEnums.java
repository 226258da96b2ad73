package com.ralvelor.s32ds.ext.orbit.c.enums;

import com.ralvelor.s32ds.ext.orbit.c.CParseException;
import com.ralvelor.s32ds.ext.orbit.internal.c.Messages;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.osgi.util.NLS;

public class CEnums {

	private CEnums() {
	}

	/**
	 * Match pattern which collect the constant name.
	 */
	private final static Pattern ENUM_PATTERN = Pattern.compile("^[\\s{]*(\\w+)");

	/**
	 * Collect the constant names under the given enum name from given header path.
	 * 
	 * @param pathToHeader
	 *            the path to header
	 * @param enumName
	 *            the enum name
	 * @return the list of constant names
	 * @throws CParseException
	 *             when error occurs (file not found, enum name not found, etc)
	 */
	public static List<String> scanNames(Path pathToHeader, String enumName) throws CParseException {
		// File exists ?
		if (!Files.exists(pathToHeader)) {
			throw new CParseException(NLS.bind(Messages.file_not_found_0, pathToHeader.toString()));
		}

		// Is it a file ?
		if (!Files.isRegularFile(pathToHeader)) {
			throw new CParseException(NLS.bind(Messages.is_not_a_file_0, pathToHeader.toString()));
		}

		// Build pattern to found the enum
		Pattern enumPattern = Pattern.compile("typedef\\s+enum\\s+" + enumName + "(?!\\w)");

		// Scan the header to extract the constants from the given enum
		List<String> constants = new ArrayList<>();
		try (BufferedReader br = Files.newBufferedReader(pathToHeader)) {
			String line;
			while ((line = br.readLine()) != null) {
				// Check if line contains typedef enum
				if (enumPattern.matcher(line).find()) {
					// enum definition has been found, loop until '}' is found
					while ((line = br.readLine()) != null) {
						if (line.contains("}")) {
							// end of the enum definition
							return constants;
						}
						// Collect Constant
						Matcher matcher = ENUM_PATTERN.matcher(line);
						if (matcher.find()) {
							String constant = matcher.group(1);
							constants.add(constant);
						}
					}
				}
			}
		} catch (IOException e) {
			throw new CParseException(NLS.bind(Messages.enums_error_reading_file_0, pathToHeader.toString()), e);
		}

		throw new CParseException(
				NLS.bind(Messages.enum_enum_0_not_found_in_file_1, enumName, pathToHeader.toString()));
	}

}
