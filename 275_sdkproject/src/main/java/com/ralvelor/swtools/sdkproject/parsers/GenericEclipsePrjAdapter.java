/*
 * Parses the parts shared by Eclipse CDT-based projects and leaves toolchain-specific `.cproject`
 * parsing to subclasses through parseCProject. parse calls parseCProject first and continues only
 * if the subclass accepts the project. It then loads `.project`, adds file-type linked resources,
 * scans the project tree on disk for `.c` and `.h` files, and records the project name. Linked and
 * on-disk sources go into one caller-supplied set, so a path found both ways is kept once.
 * Subclasses also get option lookup by id prefix and processor detection from `CPU_` symbols.
 */
package com.ralvelor.swtools.sdkproject.parsers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.files.XmlDomProvider;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.xml.UtilsW3cXml;
import com.ralvelor.swtools.common.utils.xml.W3cElementListIterator;
import com.ralvelor.swtools.configuration.logging.UserLogger;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.sdkproject.Messages;
import com.ralvelor.swtools.sdkproject.SdkComponentInProject;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Parser/converter for common parts of all Eclipse-based projects.
 */
abstract class GenericEclipsePrjAdapter extends GenericPrjAdapterWithCmsisXmlParser {
	GenericEclipsePrjAdapter(final @NonNull File prjFile, final @NonNull File prjDir, final @NonNull IToolchainProjectWithSdk existingProcessorDetector) {
		super(prjFile, prjDir, existingProcessorDetector);
	}

	/**
	 * Checking if the given URI starts with an environment variable and replacing it with its value.
	 * If value is not found for the variable, then an error is logged for the user and URI is returned unchanged.
	 * @param uri URI to process
	 * @return URI with the variable replaced, or the unchanged URI
	 */
	private static @NonNull String replaceEnvVariable(final @NonNull String uri) {
		// The opening marker is always one character longer than its closing marker ("${" and "}",
		// "$%7B" and "%7D"). That lets the closing marker's length locate the name.
		String endStr;
		if (uri.startsWith("${")) {
			endStr = "}";
		} else if (uri.startsWith("$%7B")) {
			endStr = "%7D";
		} else {
			return uri;
		}
		int endPos = uri.indexOf(endStr);
		// Rejects a missing end marker (indexOf gives -1) and too short a name. For example, "${}"
		// gives endPos 2, which is not above 2.
		if (endPos <= endStr.length() + 1) {
			return uri;
		}
		// Example: for "$%7BSDK%7D/x" the end is at 7, so the name is substring(4, 7) = "SDK". For
		// "${SDK}/src/a.c" the end is at 5, so the name is substring(2, 5) = "SDK".
		String envVariable = uri.substring(1 + endStr.length(), endPos);
		// A name that fails this pattern leaves the URI untouched, so no lookup is made.
		if (!envVariable.matches("[a-z,A-Z,_][a-z,A-Z,_,0-9]*")) {
			return uri;
		}
		String value = System.getenv(envVariable);
		if (value == null) {
			String logMsg = Messages.get().ImportToolchainProject_LogMissingEnvVariable + " " + envVariable;
			LOGGER.severe(logMsg);
			UserLogger.error(logMsg, "Toolchain/IDE project", null);
			return uri;
		}
		// Only the part after the variable is converted to OS path format. The variable's value is
		// prepended as it is.
		return value + UtilsFile.convertToOSPathFormat(uri.substring(endPos + endStr.length()));
	}

	/**
	 * Names of the Eclipse project files expected in the project directory. `.project` is loaded
	 * by parse and added to the watched paths.
	 */
	static final public @NonNull String ECLIPSE_PROJECT_FILENAME = ".project";
	static final public @NonNull String ECLIPSE_CPROJECT_FILENAME = ".cproject";

	/**
	 * Adds only links whose `type` is "1". It prefers `locationURI` and falls back to `location`.
	 * A link that cannot be resolved is logged and skipped, so one bad entry does not stop the
	 * rest.
	 */
	private void retrieveLinkedSources(final @NonNull Element root, final @NonNull Set<@NonNull Path> prjSources) {
		List<@NonNull Element> linkElems = new ArrayList<>();
		UtilsW3cXml.findElementsOnPath(root, "linkedResources/link", linkElems, UtilsW3cXml.SEARCH_ALL_ELEMS_NONRECUSIVELY, null, null);

		Path prjRootDir = Objects.requireNonNull(getToolchainPrjFilePath().getParent());
		for (Element elem : linkElems) {
			Element typeElem = UtilsW3cXml.findFirstElement(elem, "type", UtilsW3cXml.SEARCH_ALL_ELEMS_NONRECUSIVELY, null);
			if ((typeElem == null) || !"1".equals(typeElem.getTextContent())) {  // Link should be a file, not directory
				continue;
			}
			Element locUriElem = UtilsW3cXml.findFirstElement(elem, "locationURI", UtilsW3cXml.SEARCH_ALL_ELEMS_NONRECUSIVELY, null);
			if (locUriElem == null) {   // Fall back to `location` element
				locUriElem = UtilsW3cXml.findFirstElement(elem, "location", UtilsW3cXml.SEARCH_ALL_ELEMS_NONRECUSIVELY, null);
			}
			if (locUriElem == null) {
				LOGGER.severe("`locationURI` element not found in `" + elem.toString() + '`');
				continue;
			}
			String locURI = replaceEnvVariable(UtilsText.safeString(locUriElem.getTextContent()));
			// Matches "PARENT-<digit>-PROJECT_LOC/": the digit sits at index 7 and the
			// 13-character suffix starts at 8, so the relative part begins at 21. Only a single
			// digit, 0 to 9, is recognised.
			if (locURI.startsWith("PARENT-") && locURI.startsWith("-PROJECT_LOC/", 8) && locURI.charAt(7) >= '0' && locURI.charAt(7) <= '9') {
				Path filePath = Paths.get(UtilsFile.convertToOSPathFormat(locURI.substring(21)));
				// Example: "PARENT-2-PROJECT_LOC/src/a.c" gives "src/a.c", and the loop runs twice
				// to give "../../src/a.c".
				int parent = locURI.charAt(7) - '0';
				while (--parent >= 0) {
					filePath = Paths.get("..").resolve(filePath);
				}
				// Existence is checked against the project root, but the stored path stays
				// relative to it.
				if (!prjRootDir.resolve(filePath).normalize().toFile().isFile()) {
					LOGGER.severe("Project file not found: " + filePath.toString());
					continue;
				}
				prjSources.add(filePath);
			} else {
				// Any other URI is accepted only if it is an absolute path. It is added without an
				// existence check.
				File locFile = new File(locURI);
				if (locFile.isAbsolute()) {
					prjSources.add(locFile.toPath());
				} else {
					LOGGER.severe("Failed to parse `locationURI`: " + locURI);
				}
			}
		}
	}

	/**
	 * Recurses through every subdirectory and adds each `.c` and `.h` file as a path relative to
	 * prjRoot. A directory that cannot be listed returns null and is skipped.
	 */
	private void retrieveSourcesOnDisk(final @NonNull Path prjRoot, final @NonNull File dir, final @NonNull Set<@NonNull Path> prjSources) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					retrieveSourcesOnDisk(prjRoot, file, prjSources);
				} else {
					if (file.getName().endsWith(".c") || file.getName().endsWith(".h")) {
						prjSources.add(prjRoot.relativize(file.toPath()));
					}
				}
			}
		}
	}

	/**
	 * Searches the whole tree recursively. Any option whose id starts with optionId matches, so an
	 * id made of optionId plus a suffix is found too.
	 */
	protected @NonNull List<@NonNull Element> retrieveCProjectOptions(
		final @NonNull Element root,
		final @NonNull String optionId) {
		return UtilsW3cXml.findXmlElements(
			root,
			"option",
			new UtilsW3cXml.SearchElemsRecursiveAdapter() {
				@Override
				public boolean accept(final @NonNull Element elem, final @Nullable Object data) {
					return UtilsText.safeString(elem.getAttribute("id")).startsWith(optionId);
				}
			},
			null);
	}

	/**
	 * Gathers the `value` attribute of every `listOptionValue` under each matching option. The
	 * HashSet drops duplicates and keeps no order.
	 */
	protected @NonNull Collection<@NonNull String> getCProjectListOptionValues(final @NonNull Element root, final @NonNull String optionId) {
		Set<@NonNull String> result = new HashSet<>();
		List<@NonNull Element> options = retrieveCProjectOptions(root, optionId);
		for (Element inclPathElem : options) {
			W3cElementListIterator iter = new W3cElementListIterator(inclPathElem.getElementsByTagName("listOptionValue"));
			while (iter.hasNext()) {
				result.add(UtilsText.safeString(iter.next().getAttribute("value")));
			}
		}
		return result;
	}

	protected abstract boolean parseCProject(
		final @NonNull Element root,
		final @NonNull List<@NonNull Path> inclPaths,
		final @NonNull Collection<@NonNull SdkComponentInProject> componentsInPrjFile,
		final @NonNull IProgressMonitor monitor);

	/**
	 * Returns false either when the subclass rejects the project or when `.project` cannot be
	 * loaded. In the second case parseCProject may already have filled inclPaths and
	 * componentsInPrjFile.
	 */
	@Override
	boolean parse(
		final @NonNull Element root,
		final @NonNull Collection<@NonNull SdkComponentInProject> componentsInPrjFile,
		final @NonNull Set<@NonNull Path> prjSources,
		final @NonNull List<@NonNull Path> inclPaths,
		final @NonNull IProgressMonitor monitor) {

		boolean result = parseCProject(root, inclPaths, componentsInPrjFile, monitor);
		if (!result) {
			return false;
		}

		// Parse linked sources from '.project' file
		String projectFilePath = prjPath.resolve(ECLIPSE_PROJECT_FILENAME).toString();
		Document projectDoc = XmlDomProvider.getAsW3CDom(projectFilePath, null);
		if (projectDoc == null) {
			LOGGER.severe("Failed to load XML file: " + projectFilePath);
			return false;
		}
		Element projectRoot = projectDoc.getDocumentElement();
		assert projectRoot != null;
		monitor.worked(10);

		// Get list of linked project sources
		retrieveLinkedSources(projectRoot, prjSources);
		monitor.worked(10);

		// Get list of sources in project files on disk (not linked)
		Path prjRoot = Objects.requireNonNull( getToolchainPrjFilePath().getParent() );
		retrieveSourcesOnDisk(prjRoot, prjRoot.toFile(), prjSources);
		monitor.worked(10);

		// Get project name
		Element prjNameElem = UtilsW3cXml.findFirstElement(projectRoot, "name", UtilsW3cXml.SEARCH_ALL_ELEMS_NONRECUSIVELY, null);
		if (prjNameElem != null) {
			// The name is trimmed and is set only when a `name` element exists. Otherwise
			// detectedProjectName keeps its previous value.
			detectedProjectName = Objects.requireNonNull( prjNameElem.getTextContent() ).trim();
		}
		return result;
	}

	/**
	 * Checks every symbol, even after one succeeds. Returns true if any `CPU_` symbol was accepted
	 * as a part number.
	 */
	protected boolean retrieveProcessorFromDefinedSymbols(final @NonNull Collection<@NonNull String> symbols) {
		boolean result = false;
		for (String defSymbol : symbols) {
			if (defSymbol.startsWith("CPU_")) {
				int pos = defSymbol.indexOf('=');   // Read substring of 'CPU_XXXXX=1' symbol lying before '=' sign
				if (pos > 0) {
					defSymbol = defSymbol.substring(0, pos);
				}
				// Example: "CPU_XYZ=1" is cut at '=' to "CPU_XYZ", and dropping the four-character
				// prefix passes "XYZ".
				if (setDetectedPartNumberFromSymbol(defSymbol.substring(4))) {
					result = true;
				}
			}
		}
		return result;
	}

	@Override
	public @NonNull Set<@NonNull Path> getAdditionalPrjFilePathsToWatch() {
		// Copies the inherited set and adds `.project`, so parse reruns when either project file
		// changes.
		HashSet<@NonNull Path> set = new HashSet<>(super.getAdditionalPrjFilePathsToWatch());
		set.add(getProjectRootPath().resolve(ECLIPSE_PROJECT_FILENAME)); // Watch also for `.project` XML file
		return set;
	}
}
