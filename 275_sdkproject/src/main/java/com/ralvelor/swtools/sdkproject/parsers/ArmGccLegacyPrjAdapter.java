/*
 * Reads a legacy CMake project file line by line to collect include directories, a part number
 * from a -DCPU_ define, the core type from -mcpu, the project name and the source list that
 * follows add_executable or add_library. A flag switches between scanning setting lines and
 * collecting the source list. The first closing parenthesis of that list stops reading, so lines
 * after it are never parsed. Results go into the caller's prjSources and inclPaths and into
 * inherited fields, and parse succeeds only if a processor is detected once handleUndetectedCore
 * has run.
 */
package com.ralvelor.swtools.sdkproject.parsers;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.sdkproject.SdkComponentInProject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.core.runtime.IProgressMonitor;

@NonNullByDefault
public class ArmGccLegacyPrjAdapter extends ArmGccPrjAdapter {

	/**
	 * Prefix removed from include and source paths so they become relative to the project; the
	 * trailing slash is part of it.
	 */
	private static final String PRJ_DIR_MACRO = "${ProjDirPath}/";

	/**
	 * Package-private, so only code in this package creates this adapter.
	 */
	ArmGccLegacyPrjAdapter(File file, File prjDir, IToolchainProjectWithSdk existingProcessorDetector) {
		super(file, prjDir, existingProcessorDetector);
	}

	/**
	 * componentsInPrjFile is not read here; only prjSources and inclPaths are filled.
	 */
	@Override
	public boolean parse(Collection<SdkComponentInProject> componentsInPrjFile, Set<Path> prjSources, List<Path> inclPaths, IProgressMonitor monitor) {
		// False while scanning settings, true while inside the source list.
		boolean processedFileList = false;

		try (BufferedReader buffReader = new BufferedReader(
				new InputStreamReader(new FileInputStream(prjFile),
					StandardCharsets.US_ASCII))) {
			String line;
			while ((line = buffReader.readLine()) != null) {
				line = line.trim();
				if (processedFileList == false) {
					// Uppercase is used only to match command names; substrings are taken from the
					// original line so paths and names keep their case.
					String lineUppercase = line.toUpperCase(Locale.ENGLISH);
					if (lineUppercase.startsWith("ADD_EXECUTABLE(")) {
						// 15 is the length of "ADD_EXECUTABLE(", so for "add_executable(app.elf"
						// the text "app.elf" is passed on for extension removal.
						this.detectedProjectName = UtilsFile.getFileNameWithoutExtension(line.substring(15));
						processedFileList = true;
					} else if (lineUppercase.startsWith("ADD_LIBRARY(")) {
						/* static library case */
						this.detectedProjectName = UtilsFile.getFileNameWithoutExtension(line.substring(12));
						processedFileList = true;
					} else if (lineUppercase.startsWith("INCLUDE_DIRECTORIES(") && line.endsWith(")")) {
						// Drops the 20-character "INCLUDE_DIRECTORIES(" and the final ")" before
						// converting the path.
						String path = UtilsFile.toEclipsePath(line.substring(20, line.length() - 1));
						if (path.startsWith(PRJ_DIR_MACRO)) {
							path = path.substring(PRJ_DIR_MACRO.length());
						}
						inclPaths.add(Paths.get(path));
					} else if (lineUppercase.startsWith("SET(CMAKE_C_FLAGS_") && line.endsWith("\")")) {
						// The symbol runs from after the 7-character " -DCPU_" to just before the
						// closing quote and parenthesis: a line ending in "-DCPU_ABC123=1")"
						// yields ABC123=1, then ABC123.
						int cpuPos = line.lastIndexOf(" -DCPU_");
						if (cpuPos > 0) {
							String symbol = line.substring(cpuPos + 7, line.length() - 2);
							if (symbol.endsWith("=1")) {
								symbol = symbol.substring(0, symbol.length() - 2);
							}
							setDetectedPartNumberFromSymbol(symbol);
						}
						int corePos = line.lastIndexOf(" -mcpu=");
						if (corePos > 0) {
							String coreType = line.substring(corePos + 7, line.length() - 2);
							// Cortex-M0+ and M33 need no core choice; M7 and M4 try the cmN core
							// name and fall back to mN when the first returns false.
							switch (coreType) {
							case "cortex-m0plus":
							case "cortex-m33+nodsp":
							case "cortex-m33":
								break; /* nothing needed */
							case "cortex-m7":
								if (!detectProcessorCore("cm7", new AtomicBoolean(false))) {
									detectProcessorCore("m7", new AtomicBoolean(false));
								}
								break;
							case "cortex-m4":
								if (!detectProcessorCore("cm4", new AtomicBoolean(false))) {
									detectProcessorCore("m4", new AtomicBoolean(false));
								}
								break;
							default:
								// Unknown core types are logged and parsing continues.
								LOGGER.severe(String.format("[TOOL] Unsupported ARMCC core type: %s", coreType));
							}
						}
					}
				} else { // processedFileList == true
					// A line starting or ending with ")" ends the list, so a path on the same line
					// as the closing parenthesis is not added.
					if (line.startsWith(")") || line.endsWith(")")) {
						processedFileList = false;
						/* end of the source file list */
						break;
					} else {
						String srcFilePath = UtilsFile.toEclipsePath(line);
						// Quotes are removed before the macro check so quoted macro paths are
						// shortened as well.
						if (srcFilePath.startsWith("\"") && srcFilePath.endsWith("\"")) {
							srcFilePath = srcFilePath.substring(1, srcFilePath.length() - 1);
						}

						if (srcFilePath.startsWith(PRJ_DIR_MACRO)) {
							srcFilePath = srcFilePath.substring(PRJ_DIR_MACRO.length());
						}
						prjSources.add(Paths.get(srcFilePath));
					}
				}
			}
			// Counts one unit of work only when reading ends without an exception.
			monitor.worked(1);
		} catch (FileNotFoundException fnfe) {
			// A missing file returns false at once, skipping the undetected-core handling below.
			assert false;
			return false;
		} catch (IOException ioe) {
			// handled below as an undetected core
		}

		// Also reached after a read error, so a partial read still goes through core handling.
		handleUndetectedCore();

		// The result depends only on whether a processor was detected, not on how many sources
		// were found.
		if (detectedProcessor != null) {
			return true;
		}

		return false;
	}

}
