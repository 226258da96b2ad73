/*
 * Reads a DS-MDK Eclipse `.cproject` DOM and turns it into include paths, a detected processor and
 * CMSIS RTE components. parseCProject first confirms the project is DS-MDK by finding the CDT
 * settings module with an `.arm_compiler_` configuration, and otherwise returns false without
 * filling anything. It then collects include paths, detects the processor from defined symbols,
 * and reads the components listed in the RTE config file. Each step reports 10 units of progress.
 * The inherited parse then goes on to the `.project` file and the sources on disk.
 */
package com.ralvelor.swtools.sdkproject.parsers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.XmlDomProvider;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.xml.UtilsW3cXml;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.sdkproject.SdkComponentInProject;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Parser/converter for DS-MDK .cproject files.
 */
public class DsMdkPrjAdapter extends GenericEclipsePrjAdapter {
	DsMdkPrjAdapter(final @NonNull File prjFile, final @NonNull File prjDir, final @NonNull IToolchainProjectWithSdk existingProcessorDetector) {
		super(prjFile, prjDir, existingProcessorDetector);
	}

	@Override
	public @Nullable String getToolchainId() {
		return "dsmdk";
	}

	@Override
	public @Nullable String getToolchainName() {
		return "DS-MDK";
	}

	/**
	 * Include paths in `.cproject` are stored relative to the project's `bin` directory. They are
	 * checked against that directory but stored relative to the project root.
	 */
	private void retrieveIncludePath(final @NonNull Element root, final @NonNull List<@NonNull Path> inclPaths) {
		Collection<@NonNull String> inclRelPaths = getCProjectListOptionValues(root, "com.arm.tool.c.compiler.option.incpath");
		// Use path of binary dir as relative base path
		Path binPath = prjPath.resolve("bin");
		for (String inclRelPath : inclRelPaths) {
			if (inclRelPath.startsWith("..")) {  // Path is relative to the binary dir, so the leading "../" is dropped to make it relative to the project
				Path inclPath = binPath.resolve(inclRelPath).normalize();
				if (inclPath.toFile().isDirectory()) {
					// Example: "../src/inc" resolves to `<project>/src/inc`, and dropping its
					// first three characters stores "src/inc". Paths that do not exist are only
					// logged and are not added.
					inclPaths.add(Paths.get(inclRelPath.substring(Math.min(3, inclRelPath.length()))));
				} else {
					LOGGER.severe("Include path does not exist: " + inclPath);
				}
			} else {
				LOGGER.severe("Include path does not start with `..` (probably absolute): " + inclRelPath);
				// A path without a leading `..` is added unchanged, without any existence check.
				inclPaths.add(Paths.get(inclRelPath));
			}
		}
	}

	/**
	 * Finds the CMSIS storage module, reads the file name from its `rteConfig` element, parses
	 * that file, and adds one component for each `components/component` element. Each missing
	 * piece along the way ends the method quietly, adding nothing.
	 */
	private void retrieveRteComponents(
		final @NonNull Element root,
		final @NonNull Collection<@NonNull SdkComponentInProject> components) {

		// Get RTE file path
		Element rteStrgModuleElem = UtilsW3cXml.findFirstElement(
			root,
			"storageModule",
			new UtilsW3cXml.SearchElemsNonRecursiveAdapter() {
				@Override
				public boolean accept(final @NonNull Element elem, final @Nullable Object data) {
					return "com.arm.cmsis.project".equals(elem.getAttribute("moduleId"));
				}
			},
			null);
		if (rteStrgModuleElem == null) {
			return;
		}

		Element rteConfigElem = UtilsW3cXml.findFirstElement(rteStrgModuleElem, "rteConfig", UtilsW3cXml.SEARCH_ALL_ELEMS_NONRECUSIVELY, null);
		if (rteConfigElem == null) {
			return;
		}
		String rteFileName = UtilsText.safeString(rteConfigElem.getAttribute("name"));
		// The RTE config name is resolved against the project directory, not `bin`.
		File rteFile = prjPath.resolve(rteFileName).toFile();
		if (!rteFile.isFile()) {
			LOGGER.severe("rteconfig file not found: " + rteFile.getPath());
			return;
		}

		// Parse RTE file
		Document doc = XmlDomProvider.getAsW3CDom(rteFile.getAbsolutePath(), null);
		if (doc == null) {
			return;
		}
		Element rteRoot = doc.getDocumentElement();
		assert rteRoot != null;

		List<@NonNull Element> compElems = new ArrayList<>();
		UtilsW3cXml.findElementsOnPath(rteRoot, "components/component", compElems, UtilsW3cXml.SEARCH_ALL_ELEMS_NONRECUSIVELY, null, null);
		for (Element compElem : compElems) {
			// Elements whose attributes do not yield a component come back as null and are
			// skipped.
			SdkComponentInProject comp = createSdkComponentInPrjFromCmsisAttrs(compElem);
			if (comp != null) {
				components.add(comp);
			}
		}
	}

	/**
	 * Explicitly defined macros are tried first. The implicit macro list is read only when no
	 * `CPU_` symbol in the explicit list set a part number.
	 */
	private void retrieveProcessorFromDefinedSymbols(final @NonNull Element root) {
		Collection<@NonNull String> symbols = getCProjectListOptionValues(root, "com.arm.tool.c.compiler.option.defmac");
		if (!retrieveProcessorFromDefinedSymbols(symbols)) {
			symbols = getCProjectListOptionValues(root, "com.arm.tool.c.compiler.option.implicit.defmac");
			retrieveProcessorFromDefinedSymbols(symbols);
		}
	}

	/**
	 * Only the first `storageModule` whose moduleId is the CDT settings one is examined. The
	 * project counts as DS-MDK when that module has a `cconfiguration` whose id contains
	 * `.arm_compiler_`.
	 */
	static private boolean isItDsMdkCProject(final @NonNull Element root) {
		Element settingsElem = UtilsW3cXml.findFirstElement(
			root,
			"storageModule",
			new UtilsW3cXml.SearchElemsNonRecursiveAdapter() {
				@Override
				public boolean accept(final @NonNull Element elem, final @Nullable Object data) {
					return "org.eclipse.cdt.core.settings".equals(elem.getAttribute("moduleId"));
				}
			},
			null);
		if (settingsElem == null) {
			return false;
		}

		Element cConfigElem = UtilsW3cXml.findFirstElement(
			settingsElem,
			"cconfiguration",
			new UtilsW3cXml.SearchElemsNonRecursiveAdapter() {
				@Override
				public boolean accept(final @NonNull Element elem, final @Nullable Object data) {
					String idAttr = UtilsText.safeString(elem.getAttribute("id"));
					return idAttr.contains(".arm_compiler_");
				}
			},
			null);
		if (cConfigElem != null) {
			return true;
		}

		return false;
	}


	/**
	 * The order of steps is kept: the DS-MDK check must pass before any of the caller's
	 * collections are touched.
	 */
	@Override
	protected boolean parseCProject(
		final @NonNull Element root,
		final @NonNull List<@NonNull Path> inclPaths,
		final @NonNull Collection<@NonNull SdkComponentInProject> componentsInPrjFile,
		final @NonNull IProgressMonitor monitor) {

		if (!isItDsMdkCProject(root)) {
			return false;
		}

		retrieveIncludePath(root, inclPaths);
		monitor.worked(10);

		retrieveProcessorFromDefinedSymbols(root);
		monitor.worked(10);

		retrieveRteComponents(root, componentsInPrjFile);
		monitor.worked(10);
		return true;
	}
}
