package com.ralvelor.swtools.sdkproject;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.sdkcomponents.SdkComponentsTable;
import com.ralvelor.swtools.expert.processordb.sdkcomponents.SupportedSdkComponent;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.toolchainproject.ISdkComponentInProject;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.provider.toolchainproject.files.IProjectFileAccess;
import com.ralvelor.swtools.provider.toolchainproject.files.ProjectFileAccessFactory;
import com.ralvelor.swtools.provider.toolchainproject.files.ProjectFilesUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Detects SDK components and their versions in one project, from ID strings in the sources or from
 * the sdk_components table. Results are cached for the life of the instance.
 */
public class SdkComponentInProjectDetector {
    @NonNull
	protected static final Logger LOGGER = LogManager.getLogger(SdkComponentInProjectDetector.class);
	
	@NonNull
	private static final String COMPONENT_FSL_ID_MACRO_SYMBOL = "FSL_COMPONENT_ID";
	@NonNull
	private static final String COMPONENT_ID_MACRO_SYMBOL = "COMPONENT_ID";

	private static final String DEFAULT_COMPONENT_VERSION = "1.0.0";
	
	/**
	 * Upper bound on lines read per file during the ID scan; IDs further down are not seen.
	 */
	private static final int MAX_SCANNED_LINES_TO_DETECT_COMPONENT = 256;
	
	@NonNull
	private static final String COMPONENT_ID_REGEX =
			"^\\s*(?:#define|//|/\\*|\\*)\\s*(?:" + COMPONENT_FSL_ID_MACRO_SYMBOL + "|" + COMPONENT_ID_MACRO_SYMBOL + ")\\s*\"(\\S+)\"";

	@NonNull
	final IToolchainProjectWithSdk project;
	@NonNull
	protected final Map<@NonNull String, ISdkComponentInProject> componentsOnDisk = new HashMap<>();
	
	/**
	 * Flag indicating if any FSL ID comment patterns were found in scanned project files. If true, it indicates
	 * that FSL IDs are available in the project source code and should be used exclusively for component detection.
	 */
	protected boolean foundAnyCompIdInSources;
	
	/**
	 * Maps each ID to the file it was last found in. It is filled by the scan in
	 * detectSdkComponentUsingCompId.
	 */
	final Map<@NonNull String, @NonNull Path> compIdFromParsedPrjSources = new HashMap<>();
	
	private static final String UNDETECTABLE_PROJECT_SOURCE = "undefined_value.c";
	
	private static final String UNDETECTABLE_VERSION_PROJECT_SOURCE = "undefined_value.h";
	
	/**
	 * Placeholders with a null version for table entries marked undetectable. They are filled
	 * during the source scan.
	 */
	private Map<@NonNull String, @NonNull SdkComponentInProject> undetectableComponents = new HashMap<>();

	public SdkComponentInProjectDetector(@NonNull IToolchainProjectWithSdk project) {
		this.project = project;
	}


	/**
	 * Extracts component version from driver header file.
	 * @param is input stream of the driver header file
	 * @return component version from driver header file or {@code null} if cannot be detected
	 */
	private static @Nullable String findSdkComponentVersionInHeaderFile(@NonNull InputStream is) {
		try {
			// The whole file is read and the first matching version define wins. Closing the
			// reader also closes is.
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.US_ASCII))) {
				String line;
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					String version = parseVersion(line);
					if (version != null) {
						return version;
					}
				}
			}
		} catch (IOException e) {
			// A read or close failure is logged and treated as no version found.
			LOGGER.log(Level.SEVERE, "File closing exception", e);
			
		}
		return null;
	}

	/**
	 * Parses the line with a definition of a macro {@code MAKE_VERSION}.
	 * Valid macro definition must have this format:
	 * {@code #define MAKE_VERSION(major, minor, bugfix) ...}
	 * 
	 * @param line string of single line in C file
	 * @return version in format major.minor.bugfix or {@code null} if input does not contain valid macro
	 */
	private static @Nullable String parseVersion(String line) {
		// The MAKE_VERSION macro definition itself is skipped; otherwise its parameter names would
		// be read as a version. Lines that are not a #define are skipped too.
		if (!line.startsWith("#define") || line.startsWith("#define MAKE_VERSION(")) {
			return null;
		}
		// Now line definitely starts with '#define', parse further
		int versionPos = line.indexOf("(MAKE_VERSION(");
		if (versionPos < 0) {
			versionPos = line.indexOf(" MAKE_VERSION(");
		}
		if (versionPos <= 0) {
			return null;
		}
		// Both markers searched, "(MAKE_VERSION(" and " MAKE_VERSION(", are 14 characters long, so
		// one length works for either. For example, "#define FSL_ADC16_DRIVER_VERSION
		// (MAKE_VERSION(2, 3, 1))" leaves "2, 3, 1))".
		String versionStr = line.substring(versionPos + "(MAKE_VERSION(".length());
		int versionEnd = versionStr.indexOf(')');
		if (versionEnd < 0) {
			LOGGER.severe("Failed to parse unexpected format of the SDK driver version");
			return null;
		}
		// Parts must be separated by a comma and optional spaces. "2 ,3 ,1" leaves "2 ", which
		// fails the digit check below.
		String[] versionsNums = versionStr.substring(0, versionEnd).split(", *");
		if (versionsNums.length != 3) {
			LOGGER.severe("Failed to parse unexpected format of the SDK driver version");
			return null;
		}
		// One trailing uppercase U is dropped, so "2U, 3U, 0U" gives "2.3.0". Any other suffix or
		// non-digit part returns null without a log entry.
		for (int index = 0; index < versionsNums.length; index++) {
			if (versionsNums[index].endsWith("U")) {
				versionsNums[index] = versionsNums[index].substring(0, (versionsNums[index].length() - 1));
			}
			if (!versionsNums[index].matches("[0-9]+")) {
				return null;
			}
		}
		return new StringBuilder(versionsNums[0]).append('.').append(versionsNums[1]).append('.')
				.append(versionsNums[2]).toString();
	}
	
	
	/**
	 * Gets ISdkComponentInProject from file.
	 * @param prjFile header file like adc16.h
	 * @return ISdkComponentInProject with the version read from the file, its header, the sdk_components table,
	 * or the default version if none of them provides it
	 */
	private @NonNull SdkComponentInProject toSdkComponentInProject(@NonNull String compId, @NonNull Path prjFile) {
		
		// Try to parse version from prjFile itself
		try (InputStream cStrm = project.openSourceFile(prjFile)) {
			if (cStrm == null) {
				LOGGER.severe("File could not be opened: " + prjFile);
			} else {
				String compVersion = findSdkComponentVersionInHeaderFile(cStrm);
				if (compVersion != null) {
					return new SdkComponentInProject(compId, compVersion);
				}
			}
		} catch (IOException e) {
			// ignored, other detection methods follow
		}
		// If prjFile is not a header file (.h), try to find corresponding header file with same name
		String prjFileName = Objects.requireNonNull(prjFile.getFileName()).toString();
		// Only a non-header file looks for a sibling header with the same base name, e.g.
		// "src/fsl_adc16.c" leads to "src/fsl_adc16.h".
		if (!".h".equals(UtilsFile.getFileExtensionWithDot(prjFileName))) {
			// prjFile must have a parent directory; a bare file name makes requireNonNull throw.
			Path headerFile = Objects.requireNonNull(prjFile.getParent()).resolve(UtilsFile.getFileNameWithoutExtension(prjFileName) + ".h");
			try (InputStream hdrStrm = project.openSourceFile(headerFile)) {
				if (hdrStrm != null) {
					String compVersion = findSdkComponentVersionInHeaderFile(hdrStrm);
					if (compVersion != null) {
						return new SdkComponentInProject(compId, compVersion);
					}
				}
			} catch (IOException e) {
				// ignored, other detection methods follow
			}
		}
		// If both failed, try to use worse method and detect component using sdk_components table
		SdkComponentInProject result = detectSdkComponentUsingSdkCompTable(compId);
		if (result != null) {
			return result;
		}
		
		// The default version is logged as a failure only for components the table does not mark
		// undetectable.
		if (!undetectableComponents.containsKey(compId)) {
			LOGGER.severe("Failed to detect version for component: " + compId);
		}
		// Never returns null: the last resort is version 1.0.0.
		return new SdkComponentInProject(compId, DEFAULT_COMPONENT_VERSION);
	}


	/**
	 * Checks if the version of the component detected previously and from component_table is same.
	 *
	 * @param comp SDK component object parsed from source files
	 * @param compFile {@link SdkComponentInProject}s version file of given component
	 * @return {@code true} if the components table contains the same version of the component with a matching project source
	 */
	private boolean isComponentDetectable(@NonNull SdkComponentInProject comp, @NonNull Path compFile) {
		SdkComponentsTable supportedComps = getSdkComponentsTable();
		if (supportedComps == null) {
			return false;
		}
		// Path.endsWith compares whole name elements. So "drivers/fsl_adc.c" matches
		// ".../drivers/fsl_adc.c", but "adc.c" does not match "fsl_adc.c".
		return supportedComps.findById(comp.getID()).filter(c -> c.getVersionStr().equals(comp.getVersionStr())) // same version as parsed from the sources
				.anyMatch(c -> compFile.endsWith(c.getProjectSource()));
	}

	/**
	 * Detects component using specific FSL component patterns in source code.
	 *
	 * <p>This method examines source files to extract component information using specific
	 * FSL ID comment patterns.
	 *
	 * @param compId SDK component ID to detect
	 * @return detected SDK component instance, or {@code null} if not found or unreliable
	 */
	protected @Nullable SdkComponentInProject detectSdkComponentUsingCompId(@NonNull String compId) {
		
		@Nullable Path cFile = compIdFromParsedPrjSources.get(compId);
		if (cFile != null) {
			SdkComponentInProject comp = toSdkComponentInProject(compId, cFile);
			// Same undetectable check as after the full scan, applied to an ID already mapped to a
			// file.
			if (undetectableComponents.containsKey(compId) && !isComponentDetectable(comp, cFile)) {
				LOGGER.severe(String.format(
						"[SDK] Found SDK component '%s' in source file '%s', but SDK_components.xml specifies it is undetectable",
						compId, cFile));
			}
			return comp;
		}
		// Placeholders are added only during the scan below, so this branch is reached only after
		// a first scan.
		if (undetectableComponents.containsKey(compId)) {
			return undetectableComponents.get(compId);
		}
		// A non-empty map means the full scan already ran and this ID was in none of the files.
		// When no file holds any ID, the map stays empty, so such projects are scanned again on
		// every call.
		if (!compIdFromParsedPrjSources.isEmpty()) {
			// Project files have been scanned multiple times, and none of them contain info about the SDK component.
			// As we searched in all of the *.c and *.h files already, return null
			return null;
		}
		// First time we run the scanning of the project files
		// read project files
		Collection<@NonNull Path> prjFilesToScan = new ArrayList<>(project.listProjectSources("*.c"));
		prjFilesToScan.addAll(project.listProjectSources("*.h"));
		// read also project files defined in sdk_components which are outside of project
		SdkComponentsTable supportedComps = getSdkComponentsTable();
		if (supportedComps != null) {
			IProjectFileAccess prjFilesAccess = ProjectFileAccessFactory.getProjectFileAccess(project.getProjectRoot());
			for (SupportedSdkComponent suppComp : supportedComps.getSupportedSdkComponents()) {
				// C source files should already be in the project, no need to add them at this point
				if (suppComp.getProjectSource().equals(UNDETECTABLE_PROJECT_SOURCE)
						&& suppComp.getVersionProjectSources().contains(UNDETECTABLE_VERSION_PROJECT_SOURCE)) {
					// marked as undetectable source in SDK component info, add to cache
					String suppCompId = suppComp.getId();
					undetectableComponents.put(suppCompId, new SdkComponentInProject(suppCompId, null));
					continue;
				}
				// Only header project sources are added from the table, since these may lie
				// outside the project. The contains check keeps a file from being scanned twice.
				if (suppComp.getProjectSource().endsWith(".h")) {
					// TO AVOID THE SEARCH ONLY FOR A HEADER FILE, use complete sdk_components.xml table
					Path hdrPath = ToolchainProjectUtils.findSourceFileRelPath(suppComp.getProjectSource(), project, prjFilesAccess);
					if (hdrPath != null) {
						// not yet present
						if (! prjFilesToScan.contains(hdrPath)) {
							prjFilesToScan.add(hdrPath);
						}
					}
				}
			}
		}
		// search in project files, including those outside of the project defined in sdk_components.xml
		Path compFoundInFile = null;
		for (@NonNull Path prjFile : prjFilesToScan) {
			try (InputStream is = project.openSourceFile(prjFile)) {
				if (is != null) {
					BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.US_ASCII));
					int maxScannedLines = MAX_SCANNED_LINES_TO_DETECT_COMPONENT;
					// Pre-decrement caps each file at 255 lines: the counter drops from 256 to 255
					// before the first read, and the loop ends when it reaches 0.
					while (--maxScannedLines > 0) {
						String line = reader.readLine();
						if (line == null) {
							break;
						}
						String foundId = findComponentId(line);
						if (! foundId.isEmpty()) {
							// Any ID, not just the requested one, marks the sources as carrying
							// IDs. This turns off the table fallback in getSdkComponent.
							foundAnyCompIdInSources = true;
							if (compId.equals(foundId)) {
								// search for all of them to store their positions in compIdFromParsedPrjSources
								// TO SPEED UP: return compFound already from here
								compIdFromParsedPrjSources.put(foundId, prjFile);
								compFoundInFile = prjFile;
							} else {
								// store ids for future use to spare some re-scan, file was succesfully read
								compIdFromParsedPrjSources.put(foundId, prjFile);
							}
						}
					}
				} else {
					LOGGER.severe("[SDK] Cannot open file, probabaly do not exist: " + prjFile);
				}
			} catch (IOException e) {
				// continue with another file in case of exception
				continue;
			}
		}
		// The version is resolved only after the whole scan, from the last file that held the
		// requested ID.
		SdkComponentInProject compFound = compFoundInFile == null ? null : toSdkComponentInProject(compId, compFoundInFile);
		// check if sdk_components.xml marks this component as undetectable
		if (undetectableComponents.containsKey(compId)) {
			// either needs to report that component was found and we have not added it to undetectableComponents
			if (compFound != null) {
				// Logged when the sources contain the ID although the table marks it undetectable.
				// The exception is when a table entry with the same ID and version names this file
				// as its project source.
				if (compFoundInFile == null || (! isComponentDetectable(compFound, compFoundInFile))) {
					LOGGER.severe(String.format(
							"[SDK] Found SDK component '%s' in source file '%s', but SDK_components.xml specifies it is undetectable",
							compId, compFoundInFile));
				}
				// TODO - check if detected version does not match XML version?
			} else {
				// if not found, return the mocked component instead of null
				compFound = undetectableComponents.get(compId);
			}
		}
		return compFound;
	}
	
	/**
	 * Finds first occurring component ID pattern and returns it.
	 * @param text text to find the first component ID in
	 * @return ID of the first SDK component found in {@code text} or empty string if either input is invalid or no component ID was found
	 */
	private static @NonNull String findComponentId(@NonNull String text) {
		Pattern pattern = Pattern.compile(COMPONENT_ID_REGEX, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(text);
		if (matcher.find()) {
			return UtilsText.safeString(matcher.group(1));
		}
		return "";
	}

	/**
	 * Detects component using version file path from sdk_components table.
	 *
	 * <p>This method retrieves component information from the sdk_components.xml database,
	 * using version file path for component detection.
	 *
	 * @param compId SDK component ID to detect
	 * @return detected SDK component instance, or {@code null} if not found or unreliable
	 */
	protected @Nullable SdkComponentInProject detectSdkComponentUsingSdkCompTable(@NonNull String compId) {
		
		SdkComponentsTable supportedComps = getSdkComponentsTable();
		if (supportedComps == null) {
			return null;
		}
		String oldestDetectedCompVersion = null; // The oldest version of the component to use in case no version header file is found
		List<@NonNull String> missingHeaderFilesLog = new ArrayList<>();
	
		IProjectFileAccess prjFilesAccess = ProjectFileAccessFactory.getProjectFileAccess(project.getProjectRoot());
		// Entries are walked in reverse compareTo order. So oldestDetectedCompVersion ends up
		// holding the version of the first entry, in that order, whose project source is found.
		Comparator<@NonNull SupportedSdkComponent> comparatorFromNewest = Collections.reverseOrder(SupportedSdkComponent::compareTo); // compareTo from the oldest version 
		@NonNull
		List<@NonNull SupportedSdkComponent> suppComps = supportedComps.findById(compId)
				.sorted(comparatorFromNewest)
				.collect(CollectorsUtils.toList());
		for (SupportedSdkComponent suppComp : suppComps) {
			if (ToolchainProjectUtils.findSourceFileRelPath(suppComp.getProjectSource(), project, prjFilesAccess) != null) {
				if (oldestDetectedCompVersion == null) {
					oldestDetectedCompVersion = suppComp.getVersionStr(); // store the oldest detected version in case it is not possible to read header files with version
				}
				String compVersion = null;
				for (@NonNull String prjVersionFileName : suppComp.getVersionProjectSources()) { // Iterate over available version header files
					Path versionFilePath = ToolchainProjectUtils.findSourceFileRelPath(prjVersionFileName, project, prjFilesAccess);
					if (versionFilePath == null) {
						missingHeaderFilesLog.add(String.format("[SDK] SDK component '%s' (file " + suppComp.getProjectSource() + ") was detected in the project but version header file not found: " + prjVersionFileName, compId));
						continue; // TODO - or break? Without header there is no version info.
					}
					try(InputStream versionStream = project.openSourceFile(versionFilePath)) {
						if (versionStream == null) {
							continue;
						}
						String hdrCompVersion = findSdkComponentVersionInHeaderFile(versionStream);
						if (hdrCompVersion == null) {
							continue;
						}
						
						// A version file named like the project source with ".c" replaced by ".h"
						// is decisive, e.g. "fsl_adc16.c" and "fsl_adc16.h". Its version is
						// returned without reading further version files or entries.
						if (prjVersionFileName.equals(suppComp.getProjectSource().replace(".c", ".h"))) {
							// return correct if exists
							return new SdkComponentInProject(compId, hdrCompVersion);
						} else if (compVersion == null || compVersion.equals(hdrCompVersion)) {
							compVersion = hdrCompVersion; // found first version file, remember the version
						} else {
							// found another version file - different to the previous or has an unexpected name, issue an error
							LOGGER.severe(String.format("[SDK] Conflicting version found for component '%s': " + compVersion + ", " + hdrCompVersion, compId));
							compVersion = hdrCompVersion;
						}
						
					} catch (IOException e) {
						continue;
					}
				}
				// The first entry that yields a version from its files wins, and entries later in
				// the order are not consulted.
				if (compVersion != null) {
					return new SdkComponentInProject(compId, compVersion);
				}
				
			}
		}
		// Missing-header messages are logged only when no version could be read from any file.
		missingHeaderFilesLog.forEach(LOGGER::severe);
		if (oldestDetectedCompVersion != null) {
			// Falls back to the table version of the first entry whose project source exists,
			// without reading any header.
			return new SdkComponentInProject(compId, oldestDetectedCompVersion);
		}
		return null;
	}
	
	/**
	 * Validates the existence of a CMake file for the SDK component.
	 * <p>Logs severe error if CMake file is specified but not found in the project.
	 *
	 * @param suppComp supported SDK component to validate
	 */
	private void validateCmake(SupportedSdkComponent suppComp) {
		String cmake = suppComp.getCmake();
		// Checked only for the armgcc toolchain, for entries that name a CMake file, and for
		// components whose detection is not limited to a shared header.
		if (Objects.equals(project.getToolchainId(), "armgcc")
				&& cmake != null
				&& (!isLimitedDetectionOfComponent(suppComp))) {
			IProjectFileAccess prjFileAccess = ProjectFileAccessFactory.getProjectFileAccess(project.getProjectRoot());
			// Processed files are checked first. The recursive search of the project tree runs
			// only when that check fails.
			if (!isCmakeProcessed(cmake)
					&& ProjectFilesUtils.recursivelyFindFile(prjFileAccess, project.getProjectRoot(), cmake) == null) {
				LOGGER.severe(String.format("[SDK] Cmake file '%s' of the component '%s', based on sdk_components.xml, is not present in the project.", cmake, suppComp.getName()));
			}
		}
	}

	/**
	 * Checks if the SDK component has limited detection capabilities.
	 * <p>Limited detection occurs when the project source is a header file and its version is defined
	 * in the same header file, making accurate detection impossible.
	 *
	 * @param suppComp supported SDK component to check
	 * @return {@code true} if limited detection is present, {@code false} otherwise
	 */
	private static boolean isLimitedDetectionOfComponent(SupportedSdkComponent suppComp) {
		String prjSrc = suppComp.getProjectSource();
		if (prjSrc.endsWith(".h") // it is header file
				&&  (suppComp.getVersionProjectSources().contains(prjSrc))) { // version is declared in the same header file
			// limited detection of component, because of possible multiple components in the header file and its version compared with project version.
			return true;
		}
		return false;
	}

	/**
	 * Check if cmake file was processed.
	 * This situation happens when components are not in the project but added to workspace, then the cmake file
	 * is located in workspace but not in the project. Though it was processed.
	 *
	 * @param cmakeFileName name of the cmake file to check
	 * @return {@code true} if the component's processed files contain given cmake file name.
	 */
	private boolean isCmakeProcessed(String cmakeFileName) {
		Set<@NonNull File> processedPrjFiles = project.getProcessedProjectFiles();
		// The assert fires only with assertions enabled. Otherwise a null set is treated as not
		// processed.
		assert (processedPrjFiles != null) : "No processed project file get for from" + project.toString();
		if (processedPrjFiles != null) {
			return processedPrjFiles.stream().anyMatch(f -> cmakeFileName.equals(f.getName()));
		}
		return false;
	}

	/**
	 * Gets a component identified by id. As SDK components are identified per project,
	 * the returned object can be outdated (if the actual project has changed after the
	 * SdkComponentInProjectDetector was created, but it has not been recreated).
	 * Within SdkComponentInProjectDetector's life-time the object is up-to-date (modulo force
	 * refresh of the workspace)
	 *
	 * using #define COMPONENT_ID in the source file.
	 *
	 * @param id Component id to get
	 * @return Component object or null is not found
	 *
	 */
	public synchronized @Nullable ISdkComponentInProject getSdkComponent(@NonNull String id) {
		// containsKey is used rather than get, so a cached null result is not detected again.
		if (!componentsOnDisk.containsKey(id)) {
			// detect usign comp id. Fast method using define in the source files.
			ISdkComponentInProject result = detectSdkComponentUsingCompId(id);
			// The table fallback runs only when no scanned source carries any ID. Once IDs are
			// present, they are used exclusively.
			if (result == null && !foundAnyCompIdInSources) {
				// fallback method when no component in the project is defined with a component id
				result = detectSdkComponentUsingSdkCompTable(id);
			}
			componentsOnDisk.put(id, result);
			return result;
		}
		return componentsOnDisk.get(id);
	}

	/**
	 * Gets SDK components table from sdk_components.xml files for the project's processor.
	 *
	 * <p>This method retrieves the SDK components table for the project processor using SWToolsPlatform's
	 * capabilities. It's used by component detection methods to access component definitions.
	 *
	 * <p>If the file is not found, an error is logged and null is returned
	 * to allow the detection process to continue. The "[DATA]" prefix on log messages indicates this is
	 * a data quality issue in the supported components definition, not a processing error.
	 *
	 * @return supported SDK component table or null if not found
	 */
	private @Nullable SdkComponentsTable getSdkComponentsTable() {
		// The table is looked up on every call, so a missing table is logged each time it is
		// needed.
		String processorName = project.getProcessor();
		if (processorName == null) {
			return null;
		}
		ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		String sdkVersion = SWToolsPlatform.getSdkVersionForProcessor(processorName);
		IProcessorMasterToolInfo processorInfo = derivatives.getProcessorMasterToolInfo(processorName, sdkVersion);
		SdkComponentsTable supportedComps = processorInfo != null ? derivatives.getSdkComponentsTable(processorInfo) : null;
		if (supportedComps != null) {
			return supportedComps;
		}

		LOGGER.severe("[DATA] sdk_components.xml not found for processor: " + processorName);
		return null;
	}

	/**
	 * Logs problems in SDK component detection for the project.
	 *
	 * <p>For every component supported by the processor (from sdk_components.xml), the component detected
	 * from the #define COMPONENT_ID declarations in the sources is compared with the component detected
	 * using the sdk_components.xml metadata, and discrepancies are logged.
	 *
	 * <p>Components detected from both methods with the same version as in sdk_components.xml
	 * additionally get their CMake file validated.
	 *
	 * <p>Nothing is checked if the project has no processor, the components table is not available
	 * or the project uses RTE components.
	 *
	 * @see com.ralvelor.swtools.expert.processordb.sdkcomponents.SdkComponentsTable
	 */
	public void logProblemsInSdkComponentDetection() {

		// detect SDK original SDK components from sdk_components.xml and components in the project
		String processorName = project.getProcessor();
		if (processorName == null) {
			return;
		}
		SdkComponentsTable supportedComps = getSdkComponentsTable();
		if (supportedComps == null) {
			return;
		}

		// skip projects using RTE components
		if (!project.getRteComponents().isEmpty()) {
			return;
		}

		// get detected SDK components from #define in the project
		for (SupportedSdkComponent comp : supportedComps.getSupportedSdkComponents()) {
			// get SDK component detected using #define FSL_COMPONENT_ID,...
			ISdkComponentInProject compFromCompId = detectSdkComponentUsingCompId(comp.getId());
			ISdkComponentInProject compFromTable = detectSdkComponentUsingSdkCompTable(comp.getId());

			// middleware.freertos is exempt from the mismatch report.
			if (!Objects.equals(compFromCompId, compFromTable) && !"middleware.freertos".equals(comp.getId())) {
				// Search if missing component ID points to a header file associated with multiple other components
				boolean foundCompWithDifferentCompId = false;
				// A component missing from the sources is not reported when another component with
				// the same project source was found by ID. That shared file may carry only the
				// other ID.
				if (compFromCompId == null && compFromTable != null) {
					for (SupportedSdkComponent compWithSamePrjFile : supportedComps.getSupportedSdkComponents()) {
						if (comp == compWithSamePrjFile) {
							// same component
							continue;
						}
						if (compWithSamePrjFile.getProjectSource().equals(comp.getProjectSource())) {
							// Other component points to the same source file. 
							// If the other has its COMPONENT_ID defined, this component is probably undetectable. 
							if (detectSdkComponentUsingCompId(compWithSamePrjFile.getId()) != null) {
								foundCompWithDifferentCompId = true;
								break;
							}
						}
					}
				}
				if (!foundCompWithDifferentCompId) {
					// not found corresponding component defining its id as other one - report as an error
					// as actually this is missing SDK component (compiler would fail linking and we can avoid it.
					if (compFromCompId == null) {
						LOGGER.severe("[SDK] SDK component '" + compFromTable + "' detected using SDK_components.xml was not detected from source code. "
								+ "The #define FSL_COMPONENT_ID is not present in the component source file");
					} else if (! undetectableComponents.containsValue(compFromCompId)) { // reported already
						// status is not disabled and the SDK component is not supported at all
						LOGGER.severe("[SDK] SDK components detected does not match. From FSL_COMPONENT_ID = " + compFromCompId + " and using SDK_components.xml = " + compFromTable);
					}
				}
			}
			
			// CMake is validated only when both methods agree on a component whose version equals
			// this table entry's version.
			if (compFromCompId != null && Objects.equals(compFromCompId, compFromTable)) {
				// check only equal non-null components, as the validation depends on the SDK components' metadata
				// that are otherwise not available (other than the #define FSL_COMPONENT_ID)
				if (comp.getVersion().equals(compFromCompId.getVersion())) {
					// check that cmake is present in the project (only for same versions as the one used in
					// sdk_components.xml). cmake depends on processor, but project does not, so it can happen
					// with different processors than in sdk_components.xml that cmake file is different.
					validateCmake(comp);	
				}
			}
		}
	}

}
