package com.ralvelor.s32ds.ext.orbit.c.includes;

import com.ralvelor.s32ds.ext.orbit.c.CParseException;
import com.ralvelor.s32ds.ext.orbit.c.defines.CDefine;
import com.ralvelor.s32ds.ext.orbit.c.defines.CExternalDefine;
import com.ralvelor.s32ds.ext.orbit.c.defines.impl.CDefineImpl;
import com.ralvelor.s32ds.ext.orbit.c.defines.impl.CExternalDefineImpl;
import com.ralvelor.s32ds.ext.orbit.internal.c.Messages;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.osgi.util.NLS;

public class CIncludes {

	private CIncludes() {
	}

	private static final Pattern pattern = Pattern.compile("#\\s*define\\s+(\\w+)\\s+(.+)");

	/**
	 * Parse the given include to extract the C Define.
	 * 
	 * @param include
	 *            the include to parse
	 * @param resolver
	 *            the resolver of the include path, may be null
	 * @return list of C Define collected
	 * @throws CParseException
	 *             when error occurs
	 */
	public static Collection<CExternalDefine> parse(CInclude include, CIncludePathResolver resolver)
			throws CParseException {
		// Get the include path
		// e.g
		// fsl_devices/MPC5748G/include/MPC5748G_COMMON.h
		// /fsl_devices/MPC5748G/include/MPC5748G_COMMON.h
		String strPath = include.getPath();
		// Compute Path
		Path path = null;
		if (strPath == null || strPath.trim().isEmpty()) {
			throw new CParseException(Messages.includes_include_file_name_is_empty);
		} else if (resolver == null) {
			// /fsl_devices/MPC5748G/include/MPC5748G_COMMON.h
			// The include path is used as is
			path = Paths.get(strPath).normalize();

		} else {
			// Use resolver to get the Path from the include path.
			try {
				path = Paths.get(resolver.resolve(strPath)).normalize();
			} catch (Exception e) {
				throw new CParseException(createMessage(strPath, e.getMessage()), e);
			}
		}
		// File exists ?
		if (!Files.exists(path)) {
			throw new CParseException(createMessage(strPath, NLS.bind(Messages.file_not_found_0, strPath)));
		}

		// Is it a file ?
		if (!Files.isRegularFile(path)) {
			throw new CParseException(createMessage(strPath, NLS.bind(Messages.is_not_a_file_0, strPath)));
		}

		try {
			return parseFile(path)
					.stream()
					.map(i -> new CExternalDefineImpl(i.getName(), i.getValue(), include))
					.collect(Collectors.toList());
		} catch (Exception e) {
			throw new CParseException(createMessage(strPath, e.getMessage()), e);
		}
	}

	/**
	 * Parse the given header file path to extract C Define from the text lines.
	 * 
	 * @param path
	 *            the path to parse
	 * @return list of C Define collected
	 * @throws IOException
	 *             when the file cannot be read
	 */
	public static List<CDefine> parseFile(Path path) throws IOException {
		try (Stream<String> stream = Files.lines(path)) {
			return stream
					.map(l -> parseLine(l))
					.filter(it -> it!=null)
					.collect(Collectors.toList());
		}
	}

	/**
	 * Parse the line to extract C Define (e.g #define CONSTANT VALUE)
	 * 
	 * @param line
	 *            the text line to parse
	 * @return C Define or null otherwise
	 */
	public static CDefine parseLine(String line) {
			String[] split = line.split("//");
			if (split.length == 0) {
				return null;
			}
		String strConstant = split[0].trim();
		if (!strConstant.isEmpty()) {
			Matcher matcher = pattern.matcher(strConstant);
			if (matcher.find()) {
				return new CDefineImpl(matcher.group(1), matcher.group(2));
			}
		}
		return null;
	}

	private static String createMessage(String fileName, String message) {
		return NLS.bind(Messages.includes_cannot_parse_0_caused_by_1, fileName, message);
	}
}
