/*
 * Imports a CMSIS csolution project in two passes: first the generator index YAML
 * (.cbuild-gen-idx.yml), then each cbuild-gen YAML it names. The index pass finds the generator
 * entry whose id is MCUXpressoConfig. It takes the device, output folder, project name and cgen
 * path from that entry and stores them in inherited fields, and it records the cbuild-gen file
 * path in cbuildFiles. The second pass reads device, include paths, source files and CMSIS
 * components into the caller's collections. The index pass must run first, because the build pass
 * checks its context against detectedProjectName and only parses the files the index listed.
 */
package com.ralvelor.swtools.sdkproject.parsers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.files.YamlMapValueHelper;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.expert.processordb.sdkcomponents.CmsisComponentId;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.sdkproject.SdkComponentInProject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.osgi.framework.Version;

/**
 * Adapter for projects whose build description is split into a csolution index file and
 * per-project cbuild-gen files.
 */
@NonNullByDefault
public class CmsisCsolutionPrjAdapter extends GenericPrjAdapterWithCmsisParser {

	/** Project file extension */
	static final String CBUILD_PRJ_FILE_EXT = ".cbuild-gen-idx.yml"; //$NON-NLS-1$
	/**
	 * Only the generator entry with this id is read from the index; any other generator entries
	 * are ignored.
	 */
	private static final String GENERATOR_ID = "MCUXpressoConfig"; //$NON-NLS-1$
	private static final String FAIL_TO_LOAD_ELEMENT_MSG = "Fail to load element \"{0}\"";

	private static final String ELEMENT_IDX_BUILD = "build-gen-idx";
	private static final String ELEMENT_IDX_GENERATORS = "generators";
	private static final String ELEMENT_IDX_OUTPUT = "output";
	private static final String ELEMENT_IDX_CBUILD = "cbuild-gen";
	private static final String ELEMENT_IDX_CBUILDS = "cbuild-gens";
	private static final String ELEMENT_IDX_PROJECT_NAME = "project";
	private static final String ELEMENT_IDX_PROJECT_CGEN_PATH = "name";

	private static final String ELEMENT_BUILD = "build-gen";
	private static final String ELEMENT_INCLUDE_PATH = "add-path";
	private static final String ELEMENT_COMPONENTS = "components";
	private static final String ELEMENT_COMPONENT = "component";
	private static final String ELEMENT_FILE_GROUPS = "groups";
	private static final String ELEMENT_FILES = "files";
	private static final String ELEMENT_FILE = "file";
	private static final String ELEMENT_DEVICE = "device";
	private static final String ELEMENT_PROJECT_NAME = "context";
	private static final String ELEMENT_FILE_RTE = "constructed-files";
	private static final String ELEMENT_FILE_CATEGORY = "category";

	/**
	 * Paths of the cbuild-gen files found in the index; each call to parse replaces the list, so
	 * it reflects the last parse only.
	 */
	List<String> cbuildFiles = Collections.emptyList();

	/**
	 * File categories accepted as project sources; entries with any other category, or with no
	 * category, are skipped by collectFile.
	 */
	private List<String> supportedSourceFileCategory = Arrays.asList("sourceC", "sourceCpp", "header", "sourceAsm",
			"genSource", "genHeader");

	/**
	 * Create CMSIS project adapter.
	 *
	 * @param prjFile
	 * @param prjDir
	 * @param existingProcessorDetector
	 */
	public CmsisCsolutionPrjAdapter(File prjFile, File prjDir, IToolchainProjectWithSdk existingProcessorDetector) {
		super(prjFile, prjDir, existingProcessorDetector);
	}

	@Override
	public @Nullable String getToolchainId() {
		return "cbuild.csolution";
	}

	@Override
	public @Nullable String getToolchainName() {
		return "Open-CMSIS csolution";
	}

	@Override
	public boolean parse(Collection<SdkComponentInProject> componentsInPrjFile, Set<Path> prjSources,
			List<Path> inclPaths, IProgressMonitor monitor) {
		// Cancellation is checked only once, before any file is opened; later steps just report
		// progress.
		if (monitor.isCanceled()) {
			return false;
		}
		String fullPath = prjFile.getAbsolutePath();
		cbuildFiles = new ArrayList<>();

		// The index pass fills cbuildFiles, which drives the loop below.
		boolean result = parseCbuildGenIndexYmlFile(fullPath, cbuildFiles, monitor);

		// Each listed file is parsed even if the index pass or an earlier file failed; the &=
		// makes the overall result false if any single step failed.
		for (String cbuildFile : cbuildFiles) {
			result &= parseCbuildGenYmlFile(cbuildFile, componentsInPrjFile, prjSources, inclPaths, monitor);
		}
		return result;
	}

	private boolean parseCbuildGenIndexYmlFile(String fullPath, List<String> prjFiles, IProgressMonitor monitor) {

		// The collector is built as a closure so that the shared parseYmlFile can handle stream
		// and YAML errors while this method supplies only the element walk.
		Function<Map<String, Object>, @Nullable String> collectInromation = obj -> collectInfromationFromBuildIndexYaml(
				obj, prjFiles, monitor);

		return parseYmlFile(fullPath, collectInromation, monitor);
	}

	/**
	 * Returns null on success or an error message; the message makes parseYmlFile log the failure
	 * and return false. A missing output, cbuild-gen, project or name element is only logged and
	 * does not fail the pass. A missing build-gen, generators or cbuild-gens element, or no
	 * MCUXpressoConfig generator, does fail it.
	 */
	private @Nullable String collectInfromationFromBuildIndexYaml(Map<String, Object> rootElement,
			List<String> prjFiles, IProgressMonitor monitor) {

		String msg = null;

		Map<String, Object> buildElement = YamlMapValueHelper.getMap(ELEMENT_IDX_BUILD, rootElement);

		if (buildElement != null) {
			List<Map<String, Object>> generatorElms = YamlMapValueHelper.getListValue(ELEMENT_IDX_GENERATORS,
					buildElement);

			if (generatorElms != null) {
				// Find MCUXpressoConfig
				Map<String, Object> cfgGenElm = CollectionsUtils.findAny(generatorElms,
						e -> GENERATOR_ID.equals(YamlMapValueHelper.getStringValue("id", e)));

				if (cfgGenElm != null) {
					// Read device part number
					collectDeviceAndCore(cfgGenElm);

					// Read output tag
					String cgenOutputFolder = YamlMapValueHelper.getStringValue(ELEMENT_IDX_OUTPUT, cfgGenElm);
					if (cgenOutputFolder != null) {
						prjOutputPath = Paths.get(cgenOutputFolder);
					} else {
						LOGGER.severe(MessageFormat.format(FAIL_TO_LOAD_ELEMENT_MSG, ELEMENT_IDX_OUTPUT));
					}

					// Read cbuild-gens/cbuild-gen tag
					List<Map<String, Object>> cbuilds = YamlMapValueHelper.getListValue(ELEMENT_IDX_CBUILDS, cfgGenElm);
					if (cbuilds == null) {
						return MessageFormat.format(FAIL_TO_LOAD_ELEMENT_MSG, ELEMENT_IDX_CBUILDS);
					}
					// Only the first cbuild-gen entry is used; with several entries the rest are
					// ignored and an info line is logged.
					Map<String, Object> cbuild = CollectionsUtils.first(cbuilds);

					if (cbuilds.isEmpty()) {
						return MessageFormat.format(FAIL_TO_LOAD_ELEMENT_MSG, ELEMENT_IDX_CBUILDS);
					} else if (cbuilds.size() > 1) {
						// TODO Support multiple projects
						LOGGER.info("Load only first project from cmsis index file."); //$NON-NLS-1$
					}

					// cbuild-gen tag
					String path = YamlMapValueHelper.getStringValue(ELEMENT_IDX_CBUILD, cbuild);
					if (path != null && !path.isBlank()) {
						prjFiles.add(path);
					} else {
						LOGGER.severe(MessageFormat.format(FAIL_TO_LOAD_ELEMENT_MSG, ELEMENT_IDX_CBUILD));
					}

					// project name
					String name = YamlMapValueHelper.getStringValue(ELEMENT_IDX_PROJECT_NAME, cbuild);
					if (name != null && !name.isBlank()) {
						detectedProjectName = name;
					} else {
						LOGGER.severe(MessageFormat.format(FAIL_TO_LOAD_ELEMENT_MSG, ELEMENT_IDX_PROJECT_NAME));
					}

					// cgen path
					String cgenPath = YamlMapValueHelper.getStringValue(ELEMENT_IDX_PROJECT_CGEN_PATH, cbuild);
					if (cgenPath != null && !cgenPath.isBlank()) {
						prjOpenCmsisFilePath = Paths.get(cgenPath);
					} else {
						LOGGER.warning(MessageFormat.format(
								FAIL_TO_LOAD_ELEMENT_MSG + ". The path to cgen file will be composed from output folder and project name instead.",
								ELEMENT_IDX_PROJECT_CGEN_PATH));
					}
				} else {
					msg = MessageFormat.format("Not found content for generator {0}", GENERATOR_ID);
				}
				monitor.worked(5);
			} else {
				msg = MessageFormat.format(FAIL_TO_LOAD_ELEMENT_MSG, ELEMENT_IDX_GENERATORS);
			}
		} else {
			msg = MessageFormat.format(FAIL_TO_LOAD_ELEMENT_MSG, ELEMENT_IDX_BUILD);
		}

		return msg;
	}

	public boolean parseCbuildGenYmlFile(String fullPath, Collection<SdkComponentInProject> componentsInPrjFile,
			Set<Path> prjSources, List<Path> inclPaths, IProgressMonitor monitor) {

		Function<Map<String, Object>, @Nullable String> collectInromation = obj -> collectInfromationFromBuildYaml(obj,
				componentsInPrjFile, prjSources, inclPaths, monitor);

		return parseYmlFile(fullPath, collectInromation, monitor);
	}

	/**
	 * Shared driver for both passes: it opens the file through UtilsDecryption, loads it as a YAML
	 * map and hands the map to the collector. A null map counts as a load failure. A null return
	 * from the collector means success. IOException and any other exception are logged and turn
	 * into false instead of being thrown.
	 */
	private static boolean parseYmlFile(final String fullPath,
			Function<Map<String, Object>, @Nullable String> informationCollector, IProgressMonitor monitor) {
		// Read source input file
		try (InputStream iStrm = UtilsDecryption.getFileInputStream(new File(fullPath))) {
			// Load yaml
			Map<String, Object> obj = YamlMapValueHelper.load(iStrm);
			monitor.worked(5);

			// Collect information from loaded yaml
			String errorMsg = obj == null ? "Unable to load yaml format" : informationCollector.apply(obj);

			if (errorMsg != null) {
				LOGGER.severe(MessageFormat.format("Failed to load project: \"{0}\" due to: {1}", fullPath, errorMsg));
			}
			return errorMsg == null;

		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, "Could not find YAML file: \"" + fullPath + "\"", e); //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Faild to load \"" + fullPath + "\"", e); //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		}
	}

	/**
	 * Reads one cbuild-gen file into the caller's collections. Only the device is required: if it
	 * is missing or unsupported, the message is returned and includes, sources and components are
	 * not read at all. Problems in those later steps are only logged as warnings, so they never
	 * make the file fail.
	 */
	private @Nullable String collectInfromationFromBuildYaml(Map<String, Object> rootElement,
			Collection<SdkComponentInProject> componentsInPrjFile, Set<Path> prjSources, List<Path> inclPaths,
			IProgressMonitor monitor) {

		String msg = null;

		// Read "build-gen" element
		Map<String, Object> buildElement = YamlMapValueHelper.getMap(ELEMENT_BUILD, rootElement);

		if (buildElement != null) {
			collectContextProjectName(buildElement);

			monitor.worked(5);

			msg = collectDeviceAndCore(buildElement);

			// Collect other elements only if device is set
			if (msg == null) {
				monitor.worked(10);
				String m = collectIncludes(buildElement, inclPaths);
				if (m != null) {
					LOGGER.warning(m);
				}
				monitor.worked(10);
				m = collectSources(buildElement, prjSources, inclPaths);
				if (m != null) {
					LOGGER.warning(m);
				}
				monitor.worked(20);
				m = collectComponents(buildElement, componentsInPrjFile, prjSources, inclPaths);
				if (m != null) {
					LOGGER.warning(m);
				}
			}

			// The worked() calls add up to 75 units when the device is accepted and 40 when it is
			// not.
			monitor.worked(30);

		} else {
			msg = MessageFormat.format(FAIL_TO_LOAD_ELEMENT_MSG, ELEMENT_BUILD);
		}

		return msg;
	}

	/**
	 * Performs no collection and only asserts, so it has an effect only with assertions enabled.
	 * It expects the context to start with the index project name plus a dot, e.g. project
	 * "blinky" and context "blinky.Debug".
	 */
	private void collectContextProjectName(Map<String, Object> buildElement) {
		String context = YamlMapValueHelper.getStringValue(ELEMENT_PROJECT_NAME, buildElement);

		assert context == null
				|| context.startsWith(detectedProjectName + ".") : MessageFormat //$NON-NLS-1$
						.format("Project name \"{0}\" does not match with prefix of context \"{1}\"", //$NON-NLS-1$
								detectedProjectName, context);
	}

	/**
	 * Strips a vendor prefix before "::" and turns the remaining colons into underscores before
	 * matching the part number. For example, "Vendor::PartX:core0" becomes "PartX_core0". A "::"
	 * at index 0 is not treated as a vendor separator. This method is called from both passes, so
	 * the detected part number ends up being whatever the last call set.
	 */
	private @Nullable String collectDeviceAndCore(Map<String, Object> buildElement) {
		String msg = null;
		// Read "device" element
		String deviceWithCore = YamlMapValueHelper.getStringValue(ELEMENT_DEVICE, buildElement);
		if (deviceWithCore != null) {
			// Get Device Name from device value
			int index;
			if ((index = deviceWithCore.indexOf("::")) > 0) { //$NON-NLS-1$
				deviceWithCore = deviceWithCore.substring(index + 2);
			}

			String convertedDevWithCore = deviceWithCore.replace(':', '_');

			if (!setDetectedPartNumberFromSymbol(convertedDevWithCore)) {
				msg = "Processor is not supported or not correctly detected from :" + deviceWithCore; //$NON-NLS-1$
			}

		} else {
			msg = MessageFormat.format(FAIL_TO_LOAD_ELEMENT_MSG, ELEMENT_DEVICE);
		}

		return msg;
	}

	/**
	 * Adds every non-null add-path entry, made relative to the project when absolute. Returns a
	 * message when the element is null or has no add-path list. Callers working on groups and
	 * components ignore that message, so a missing add-path there is silent.
	 */
	private @Nullable String collectIncludes(@Nullable Map<String, Object> buildElement, List<Path> inclPaths) {
		String msg = null;

		if (buildElement == null) {
			return "empty element";
		}
		List<String> paths = YamlMapValueHelper.getListValue(ELEMENT_INCLUDE_PATH, buildElement);
		if (paths != null) {
			List<Path> pathList = paths.stream().filter(Objects::nonNull).map(path -> relativizeToPrjPath(path))
					.collect(Collectors.toList());
			inclPaths.addAll(pathList);
		} else {
			msg = MessageFormat.format(FAIL_TO_LOAD_ELEMENT_MSG, ELEMENT_INCLUDE_PATH);
		}

		return msg;
	}

	/**
	 * Walks groups recursively, because a group can hold files, add-path entries and further
	 * groups. Only a missing top-level groups list yields a message, because the nested calls'
	 * results are discarded. Constructed files are read even when groups is missing, and their
	 * absence is not reported.
	 */
	private @Nullable String collectSources(@Nullable Map<String, Object> buildElement, Set<Path> prjSources,
			List<Path> inclPaths) {

		String msg = null;

		if (buildElement == null) {
			return "empty element";
		}

		List<Map<String, Object>> groups = YamlMapValueHelper.getListValue(ELEMENT_FILE_GROUPS, buildElement);
		if (groups != null) {
			for (Map<String, Object> groupItem : groups) {
				collectFiles(groupItem, prjSources);
				// Files may contain include path
				collectIncludes(groupItem, inclPaths);
				// Further nested groups
				collectSources(groupItem, prjSources, inclPaths);
			}
		} else {
			msg = MessageFormat.format(FAIL_TO_LOAD_ELEMENT_MSG, ELEMENT_FILE_GROUPS);
		}

		List<Map<String, Object>> constFiles = YamlMapValueHelper.getListValue(ELEMENT_FILE_RTE, buildElement);
		if (constFiles != null) {
			for (Map<String, Object> constFileItem : constFiles) {
				collectFile(constFileItem, prjSources);
			}
		}

		return msg;
	}

	/**
	 * Each component contributes its include paths and files even when its name is missing or
	 * cannot be parsed. Unparsable names are gathered into one message. A null result from
	 * createSdkComponentInPrj is skipped without a message. A missing components list is only
	 * logged, and the method still returns null.
	 */
	private @Nullable String collectComponents(Map<String, Object> buildElement,
			Collection<SdkComponentInProject> componentsInPrjFile, Set<Path> prjSources, List<Path> inclPaths) {

		String msg = null;

		List<@Nullable Map<String, Object>> components = YamlMapValueHelper.getListValue(ELEMENT_COMPONENTS,
				buildElement);

		if (components != null) {

			List<String> parseCompFail = new ArrayList<>();

			for (Map<String, Object> componentItem : components) {
				if (componentItem == null) {
					continue;
				}

				String compName = YamlMapValueHelper.getStringValue(ELEMENT_COMPONENT, componentItem);

				if (compName != null) {
					CmsisComponentId component = getComponentFromComponentName(compName);

					if (component != null) {

						SdkComponentInProject comp = createSdkComponentInPrj(component);
						if (comp != null) {
							componentsInPrjFile.add(comp);
						}
					} else {
						parseCompFail.add(compName);
					}
				}
				collectIncludes(componentItem, inclPaths);
				collectFiles(componentItem, prjSources);

			}

			if (!parseCompFail.isEmpty()) {
				msg = "Fail to get component(s):" + CollectionsUtils.formatList(parseCompFail, ", ", null);
			}

		} else {
			LOGGER.warning(MessageFormat.format("Fail to load any \"{0}\" from Open-CMSIS project", ELEMENT_COMPONENTS));
		}

		return msg;
	}

	@Nullable
	CmsisComponentId getComponentFromComponentName(String componentName) {

		@Nullable
		String cVendor = null;
		@Nullable
		String cBundle = null;
		@Nullable
		String cSub = null;
		@Nullable
		String cVariant = null;
		Version version = null;

		StringBuilder processingName = new StringBuilder(componentName);

		// get vendor ----------------------------
		int index;
		if ((index = processingName.indexOf("::")) > 0) { //$NON-NLS-1$
			cVendor = processingName.substring(0, index);
			processingName.delete(0, index + 2);
		}

		// required
		// get class ----------------------------
		index = processingName.indexOf(":"); //$NON-NLS-1$
		if (index < 0) {
			return null;
		}
		int indexAmpersand = processingName.indexOf("&"); //$NON-NLS-1$
		@NonNull
		String cClass;
		// The ampersand marks a bundle only when it comes before the class colon; a later
		// ampersand belongs to the variant part.
		if (indexAmpersand > 0 && indexAmpersand < index) {
			cClass = processingName.substring(0, indexAmpersand);
			cBundle = processingName.substring(indexAmpersand + 1, index);
		} else {
			cClass = processingName.substring(0, index);
		}
		processingName.delete(0, index + 1);

		// get sub ----------------------------
		int indexColon = processingName.indexOf(":"); //$NON-NLS-1$
		indexAmpersand = processingName.indexOf("&"); //$NON-NLS-1$
		// lastIndexOf is used so that only the final "@" starts the version.
		int indexAtSign = processingName.lastIndexOf("@"); //$NON-NLS-1$

		if (indexAtSign > 0) {
			String versionString = processingName.substring(indexAtSign + 1);
			processingName.delete(indexAtSign, processingName.length());

			try {
				version = new Version(versionString);
			} catch (IllegalArgumentException e) {
				// version stays null
				LOGGER.log(Level.SEVERE, "Fail to get component version:" + e.getMessage(), e);
			}
		}

		if (indexAmpersand > 0) {
			cVariant = processingName.substring(indexAmpersand + 1);
			processingName.delete(indexAmpersand, processingName.length());

		}

		if (indexColon > 0) {
			cSub = processingName.substring(indexColon + 1);
			processingName.delete(indexColon, processingName.length());
		}
		if (processingName.length() < 1) {
			return null;
		}
		@NonNull
		String cGroup = processingName.toString();
		// Final check minimal information to compose component ID
		return (version == null) || UtilsText.isEmpty(cClass) || UtilsText.isEmpty(cGroup) ? null
				: new CmsisComponentId(cBundle, cClass, cGroup, cSub, cVariant, cVendor, version);

	}

	/**
	 * Always returns null for a non-null element; a missing files list adds nothing.
	 */
	private @Nullable String collectFiles(@Nullable Map<String, Object> element, Set<Path> prjSources) {

		String msg = null;

		if (element == null) {
			return "empty element";
		}
		List<Map<String, Object>> files = YamlMapValueHelper.getListValue(ELEMENT_FILES, element);
		if (files != null) {
			for (Map<String, Object> fileItem : files) {
				collectFile(fileItem, prjSources);
			}
		}

		return msg;
	}

	/**
	 * Arrays.asList.contains returns false for a null category, so such entries are skipped.
	 * Duplicate paths collapse because prjSources is a set.
	 */
	private @Nullable String collectFile(Map<String, Object> fileItem, Set<Path> prjSources) {
		String msg = null;

		String category = YamlMapValueHelper.getStringValue(ELEMENT_FILE_CATEGORY, fileItem);
		if (supportedSourceFileCategory.contains(category)) {
			String path = YamlMapValueHelper.getStringValue(ELEMENT_FILE, fileItem);
			if (path != null) {
				prjSources.add(relativizeToPrjPath(path));
			} else {
				assert false : "Fail no load file element!"; //$NON-NLS-1$
			}
		}
		return msg;
	}

	/**
	 * Absolute paths are made relative to prjPath, e.g. /work/prj/src/main.c with prjPath
	 * /work/prj becomes src/main.c. Relative paths are returned unchanged and are not resolved
	 * against anything.
	 */
	private Path relativizeToPrjPath(String path) {
		Path p = Paths.get(path);
		@SuppressWarnings("null")
		Path pp = p.isAbsolute() ? prjPath.relativize(p) : p;
		return pp;
	}

}
