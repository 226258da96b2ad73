package com.ralvelor.swtools.sdkproject.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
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
import com.ralvelor.swtools.sdkproject.ToolchainProjectUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Detects SDK components and versions used in the project by parsing the project source files.
 * FOR INTERNAL USE ONLY
 */
public class SdkComponentInProjectDetector {

	// ===========================================================================

	@NonNull
	protected static final Logger LOGGER = LogManager.getLogger(SdkComponentInProjectDetector.class);

	/** Special define to our SDK to identify SDK component, e.g.
	 * {@code #define FSL_COMPONENT_ID "platform.drivers.lpi2c"} */
	@NonNull
	private static final String COMPONENT_ID_MACRO_SYMBOL = "FSL_COMPONENT_ID";

	// ===========================================================================

	@NonNull
	final IToolchainProjectWithSdk project;

	/**
	 * List of already detected/ provided SDK components. Valid as long as the project does not
	 * change.
	 */
	@NonNull
	final Map<@NonNull String, ISdkComponentInProject> componentsOnDisk = new HashMap<>();

	/**
	 * Project *.c/*.h were already parsed and at least one of them has {@link #COMPONENT_ID_MACRO_SYMBOL}
	 * defined
	 */
	boolean foundAnyCompIdInSources;

	/**
	 * Component IDs already parsed from project files by using definition {@link #COMPONENT_ID_MACRO_SYMBOL},
	 * mapped to the file where they were found.
	 */
	final Map<@NonNull String, @NonNull Path> compIdFromParsedPrjSources = new HashMap<>();

	// ==========================================================================

	public SdkComponentInProjectDetector(@NonNull IToolchainProjectWithSdk project) {
		this.project = project;
	}

	// ==========================================================================

	/**
	 * Find SDK component version in a header (e.g "fsl_pit.h") file of the component under
	 * analysis
	 * @param is input stream opened on the header file
	 * @return parsed version string, e.g., "1.2.3" etc, or {@code null} if cannot be
	 * determined
	 */
	@Nullable
	private static String findSdkComponentVersionInHeaderFile(@NonNull InputStream is) {
		// The stream is closed when this block ends, so callers must not read it again. Only the
		// first line that parses fully gives the version.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.US_ASCII))) {
			while (true) {
				final String line = reader.readLine();
				if (line == null) {
					break;
				}

				// e.g. #define PIT_DRIVER_VERSION (MAKE_VERSION(2, 1, 1)) /* 1.0.0 */
				final int versionPos = line.indexOf("(MAKE_VERSION(");
				if (versionPos <= 0) {
					continue;
				}
				// e.g. "2, 1, 1)) /* 1.0.0 */
				final String versionStr = line.substring(versionPos + 14);
				final int versionEnd = versionStr.indexOf(')');
				if (versionEnd < 0) {
					LOGGER.severe("Failed to parse unexpected format of the SDK driver version");
					continue;
				}
				// e.g. "2, 1, 1"
				final String[] versionsNums = versionStr.substring(0, versionEnd).split(", +");
				if (versionsNums.length != 3) {
					LOGGER.severe("Failed to parse unexpected format of the SDK driver version");
					continue;
				}
				// Check for U-suffix, remove it
				for (int index = 0; index < versionsNums.length; index++) {
					// For example "2U, 1U, 0U" becomes "2.1.0".
					if (versionsNums[index].endsWith("U")) {
						versionsNums[index] = versionsNums[index].substring(0, versionsNums[index].length() - 1);
					}
				}
				// now we can construct the driver version
				return new StringBuilder().append(versionsNums[0]).append('.').append(versionsNums[1]).append('.')
						.append(versionsNums[2]).toString();
			}
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, "File closing exception", e);
		}
		return null;
	}

	/** Parses information about the component and its version from given project source file (header file preferred).
	 * If no such file is provide or not found, it creates some version of it. */
	@NonNull
	private SdkComponentInProject toSdkComponentInProject(@NonNull String compId, @NonNull Path prjFile) {
		try (InputStream cStrm = project.openSourceFile(prjFile)) {
			if (cStrm == null) {
				LOGGER.severe("File could not be opened: " + prjFile);
				// Throwing IOException here only jumps to the fallbacks below. It is caught
				// straight away and never leaves this method.
				throw new IOException();
			}
			String compVersion = findSdkComponentVersionInHeaderFile(cStrm);
			if (compVersion == null) {
				throw new IOException();
			}
			return new SdkComponentInProject(compId, compVersion);
		} catch (IOException e) {
			// takes us out to the code below
		}
		/* If we get here and the file is not a header file (e.g. fsl_uart.c), try the companion header
		 * file (e.g. fsl_uart.h) that may contain the version instead. */
		String prjFileName = prjFile.getFileName().toString();
		// For example "fsl_uart.c" falls back to "fsl_uart.h" in the same directory. A header that
		// already failed is not read twice.
		if (!".h".equals(UtilsFile.getFileExtensionWithDot(prjFileName))) {
			Path headerFile = prjFile.getParent()
					.resolve(UtilsFile.getFileNameWithoutExtension(prjFileName) + ".h");
			try (InputStream hdrStrm = project.openSourceFile(headerFile)) {
				if (hdrStrm == null) {
					throw new IOException();
				}
				String compVersion = findSdkComponentVersionInHeaderFile(hdrStrm);
				if (compVersion == null) {
					throw new IOException();
				}
				return new SdkComponentInProject(compId, compVersion);
			} catch (IOException e) {
				// takes us out to the code below
			}
		}

		/* if SDK components.xml are available, we can detect the version */
		SdkComponentInProject result = detectSdkComponentUsingSdkCompTable(compId);
		if (result != null) {
			return result;
		}

		// Not expected to get here
		LOGGER.severe("Failed to detect version for component: " + compId);
		// This method never returns null, so a component found by ID always gets some version,
		// even when none could be read.
		return new SdkComponentInProject(compId, "1.0.0");
	}

	/**
	 * Tries to detect SDK component by its ID. First tries to parse sources and look for
	 * {@link #COMPONENT_ID_MACRO_SYMBOL}, then header, then similar-header file and as last resort
	 * it looks into {@code SDK_components.xml}.
	 * @param compId specified component ID to be searched for
	 * @return SDK component in the project, or {@code null} if cannot be detected
	 */
	@Nullable
	@SuppressWarnings({ "resource", "null" /* false IDE warnings */ })
	private SdkComponentInProject detectSdkComponentUsingCompId(@NonNull String compId) {
		// first check the map of previously parsed sources
		@Nullable
		Path cFile = compIdFromParsedPrjSources.get(compId);
		if (!Objects.isNull(cFile)) {
			// we have found the component already!
			return toSdkComponentInProject(compId, cFile);
		}

		// A non-empty map means a full scan already ran, so a missing ID is final. If no file
		// defined FSL_COMPONENT_ID, the map stays empty and every call rescans all sources.
		if (!compIdFromParsedPrjSources.isEmpty()) {
			/* Project *.c/*.h were already parsed and NO component with this ID was found. */
			return null;
		}

		// for the first time scan the project. Both *.c and *.h files
		Collection<@NonNull Path> prjFilesToScan = new ArrayList<>(project.listProjectSources("*.c"));
		prjFilesToScan.addAll(project.listProjectSources("*.h"));

		Path compFoundInFile = null;
		// look at all of them...
		for (@NonNull Path prjFile : prjFilesToScan) {
			// ...and for each parse the content and look for component ID in macros
			try (InputStream is = project.openSourceFile(prjFile)) {
				if (is == null) {
					LOGGER.severe("Cannot open file: " + prjFile);
					continue;
				}
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.US_ASCII));
				// Maximum of scanned lines
				int maxScannedLines = 128; 
				// The counter is decremented before the test, so at most 127 lines of each file
				// are read. A component ID defined further down is not found.
				while (--maxScannedLines > 0) {
					final String line = reader.readLine();
					if (line == null) {
						break;
					}
					if (line.trim().startsWith("#define")) {
						int pos = line.indexOf(COMPONENT_ID_MACRO_SYMBOL);
						if (pos > 0) {
							foundAnyCompIdInSources = true;
							pos += COMPONENT_ID_MACRO_SYMBOL.length();
							@NonNull
							String foundId = line.substring(pos).trim();
							// remove quotation marks if any
							if (foundId.startsWith("\"") && foundId.endsWith("\"")) {
								foundId = foundId.substring(1, foundId.length() - 1);
							}
							if (compId.equals(foundId)) {
								// found what we are looking for, store it
								compIdFromParsedPrjSources.put(foundId, prjFile);
								// The loop keeps going after a match, so the remaining files are
								// still scanned and their IDs recorded.
								compFoundInFile = prjFile;
								continue; // check next line
							} else {
								// record for the next time
								compIdFromParsedPrjSources.put(foundId, prjFile);
							}
						}
					}
				}
			} catch (IOException e) {
				// skip to next file
			}
		}

		// null indicates that not found
		return compFoundInFile == null ? null : toSdkComponentInProject(compId, compFoundInFile);
	}

	/**
	 * Tries to detect SDK component from {@code SDK_components.xml} installation file.
	 * Expected to be used only if SDK is not new enough to have {@link #COMPONENT_ID_MACRO_SYMBOL}.
	 * Otherwise it may cause false positives. This method is to be used - in case SDK does not
	 * support it - as a last resort only.
	 * @param compId specified component ID to be searched for
	 * @return SDK component found in {@code SDK_components.xml}, or {@code null} if cannot be
	 *         detected
	 */
	@Nullable
	@SuppressWarnings({ "resource", "null" /* false IDE warnings */ })
	private SdkComponentInProject detectSdkComponentUsingSdkCompTable(@NonNull String compId) {
		/* Just try to find every possible occurrence of given SDK component ID. This last resort
		 * accepts false positives (there might be different version of same the component).
		 * 
		 * Since we have SDK_components.xml file at our disposal, we can improve it a bit.
		 * Basically "only" get the file from SDK installation matching the processor in use. */
		String processorName = project.getProcessor();
		if (processorName == null) {
			return null;
		}
		ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		String sdkVersion = SWToolsPlatform.getSdkVersionForProcessor(processorName);
		// Get master tool information for processor
		IProcessorMasterToolInfo processorInfo = derivatives.getProcessorMasterToolInfo(processorName, sdkVersion);
		// Get SDK components
		SdkComponentsTable supportedComps = (processorInfo != null) ? derivatives.getSdkComponentsTable(processorInfo) : null;
		if (supportedComps == null) {
			// failed to get SDK components, nothing to do here
			return null;
		}

		/** Since there might be more SDK components with identical IDs but different versions, allow to try
		 * them one by one if applicable, until some works. */
		String oldestDetectedCompVersion = null;

		// Collect problems and log them later
		List<@NonNull String> missingHeaderFilesLog = new ArrayList<>();

		// Access to project files
		IProjectFileAccess prjFilesAccess = ProjectFileAccessFactory.getProjectFileAccess(project.getProjectRoot());

		// Sorted list of supported components with the given ID
		List<@NonNull SupportedSdkComponent> suppComps = supportedComps.findById(compId)
				.sorted()
				.collect(CollectorsUtils.toList());

		// Only entries whose project source exists in the project are considered. The first such
		// entry in sorted order provides the fallback version.
		for (SupportedSdkComponent suppComp : suppComps) {
			if (ToolchainProjectUtils.findSourceFileRelPath(suppComp.getProjectSource(), project, prjFilesAccess) == null) {
				continue; // cannot find project source file for this version
			}
			/* store what appears to be the oldest version. To be used just in case we are not able
			 * to detect better version */
			if (oldestDetectedCompVersion == null) {
				oldestDetectedCompVersion = suppComp.getVersionStr();
			}

			/* Consider several version header files */
			String compVersion = null;
			for (@NonNull String prjVersionFileName : suppComp.getVersionProjectSources()) {
				Path versionFilePath =ToolchainProjectUtils.findSourceFileRelPath(prjVersionFileName,
						project, prjFilesAccess);
				if (versionFilePath == null) {
					missingHeaderFilesLog.add(String.format("SDK component '%s' (file "
							+ suppComp.getProjectSource() + ") was detected in the project but "
							+ "version header file not found: " + prjVersionFileName, compId));
					continue;
				}
				try (InputStream versionStream = project.openSourceFile(versionFilePath)) {
					if (versionStream == null) {
						continue;
					}
					String hdrCompVersion = findSdkComponentVersionInHeaderFile(versionStream);
					if (hdrCompVersion == null) {
						continue;
					}
					// replace swaps every ".c" in the name, e.g. "fsl_uart.c" becomes
					// "fsl_uart.h". The component's own header is taken at once without reading
					// the other version headers.
					if (prjVersionFileName.equals(suppComp.getProjectSource().replace(".c", ".h"))) {
						// quick resolution, component has same name as it's version header, use it
						return new SdkComponentInProject(compId, hdrCompVersion);
					}
					if (compVersion != null && !compVersion.equals(hdrCompVersion)) {
						LOGGER.severe(String.format("Conflicting version found for component '%s': "
								+ compVersion + ", " + hdrCompVersion, compId));
					}
					// the last version found is used
					compVersion = hdrCompVersion;
				} catch (IOException e) {
					// failed to open the file
				}
			}
			// The first component in sorted order that yields any version wins, and later entries
			// with the same ID are not examined.
			if (compVersion != null) {
				// first version that match, component with version is returned
				return new SdkComponentInProject(compId, compVersion);
			}
		}

		// These messages are logged only when no version header could be read for any entry.
		if (!missingHeaderFilesLog.isEmpty()) {
			/* There was at least one situation when SDK versions header file cannot be found in the
			 * project via regular way, so we cannot reliably detect/ confirm the component. Log problems
			 * before we use last resort fall-back approach. */
			missingHeaderFilesLog.forEach(msg -> LOGGER.severe(msg));
		}

		// The fallback version is used only if at least one entry's project source was present.
		// Otherwise null keeps the component out rather than inventing a version.
		if (oldestDetectedCompVersion != null) {
			/* If there is no desired component found, either because FSL_COMPONENT_ID does not
			 * work or header files are not where they are expected to be, create SdkCompInProject
			 * anyway. Return at least what we can. */
			return new SdkComponentInProject(compId, oldestDetectedCompVersion);
		} else {
			/* No trace of given SDK project in the project, better to keep it as is instead of adding
			 * component with say "0.0.0" version */
			return null;
		}
	}

	// ==========================================================================

	/**
	 * Returns SDK component in the project. Detected components are cached.
	 * <p>
	 * May return {@code null} if component cannot be detected
	 * @param id component ID of the component in question; not {@code null}
	 * @return SDK component; may return {@code null} if the component version cannot be detected
	 */
	@Nullable
	public synchronized ISdkComponentInProject getSdkComponent(@NonNull String id) {
		// containsKey is used instead of a null check because undetected components are cached as
		// null values. Later calls return null without detecting again.
		if (!componentsOnDisk.containsKey(id)) {
			ISdkComponentInProject result = detectSdkComponentUsingCompId(id);
			// The table lookup may give false positives, so it runs only when no source defines
			// FSL_COMPONENT_ID at all.
			if (result == null && !foundAnyCompIdInSources) {
				// component was not found (no component ID anywhere). Apply full last resort
				result = detectSdkComponentUsingSdkCompTable(id);
			}
			componentsOnDisk.put(id, result);
			return result;
		}
		return componentsOnDisk.get(id);
	}

	/**
	 * Loop through all SDK components from supported-SDK components and detect each of them
	 * both by {@link #COMPONENT_ID_MACRO_SYMBOL} and by {@code SDK_components.xml}.
	 * 
	 * If there is mismatch in results, it is logged.
	 */
	@SuppressWarnings("null" /* false IDE warnings */)
	public void logProblemsInSdkComponentDetection() {

		String processorName = project.getProcessor();
		if (processorName == null) {
			return;
		}
		ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		String sdkVersion = SWToolsPlatform.getSdkVersionForProcessor(processorName);
		IProcessorMasterToolInfo processorInfo = derivatives.getProcessorMasterToolInfo(processorName, sdkVersion);
		SdkComponentsTable supportedComps = (processorInfo != null) ? derivatives.getSdkComponentsTable(processorInfo) : null;
		if (supportedComps == null) {
			// failed to get SDK components, log it
			LOGGER.severe("SDK components.xml not found for processor: " + processorName);
			return;
		}

		// Skip the check when the project defines RTE components
		if (!project.getRteComponents().isEmpty()) {
			return;
		}

		// compare both detection approaches for each supported component and log mismatches
		for (SupportedSdkComponent comp : supportedComps.getSupportedSdkComponents()) {
			// Both detectors are called directly and bypass the componentsOnDisk cache. The first
			// call still fills compIdFromParsedPrjSources, so later iterations use that map.
			ISdkComponentInProject compFromCompId = detectSdkComponentUsingCompId(comp.getId());
			ISdkComponentInProject compFromTable = detectSdkComponentUsingSdkCompTable(comp.getId());
			// Results compare through SdkComponentInProject.equals, so "1.0" and "1.0.0" count as
			// a mismatch. FreeRTOS is never reported.
			if (!Objects.equals(compFromCompId, compFromTable) && !"middleware.freertos".equals(comp.getId())) {
				LOGGER.severe("SDK components detected does not match. From FSL_COMPONENT_ID = " + compFromCompId
						+ " and using SDK_components.xml = " + compFromTable);
				// rerun for debugging
				detectSdkComponentUsingCompId(comp.getId());
				detectSdkComponentUsingSdkCompTable(comp.getId());
			}
		}
	}

}
