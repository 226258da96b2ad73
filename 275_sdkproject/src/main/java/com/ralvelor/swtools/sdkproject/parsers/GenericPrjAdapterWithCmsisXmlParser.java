package com.ralvelor.swtools.sdkproject.parsers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.XmlDomProvider;
import com.ralvelor.swtools.common.utils.xml.UtilsXmlDom;
import com.ralvelor.swtools.expert.processordb.sdkcomponents.CmsisComponentId;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.sdkproject.SdkComponentInProject;

import java.io.File;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import org.eclipse.core.runtime.IProgressMonitor;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class extends {@link GenericPrjAdapterWithCmsisParser} to ease parsing of XML CMSIS components.
 */
abstract class GenericPrjAdapterWithCmsisXmlParser extends GenericPrjAdapterWithCmsisParser {

	GenericPrjAdapterWithCmsisXmlParser(final @NonNull File prjFile, final @NonNull File prjDir, final @NonNull IToolchainProjectWithSdk existingProcessorDetector) {
		super(prjFile, prjDir, existingProcessorDetector);
	}

	/**
	 * Create SDK component identifier and instance that will correspond to CMSIS component given by element {@code compElem}
	 *
	 * @param compElem   Element that corresponds to CMSIS run-time component bound given reference.
	 * @return SDK component identifier or <code>null</code> if component was not found in SDK.
	 */
	@Nullable SdkComponentInProject createSdkComponentInPrjFromCmsisAttrs(final @NonNull Element compElem) {
		try {
			// An element lacking Cclass, Cgroup or Cversion is skipped silently rather than logged
			// as invalid.
			if ( !compElem.hasAttribute("Cclass") || ! compElem.hasAttribute("Cgroup") || ! compElem.hasAttribute("Cversion")) {
				return null;
			}
			CmsisComponentId cmsisId = new CmsisComponentId(compElem, null);
			return createSdkComponentInPrj(cmsisId);
		} catch (UtilsXmlDom.InvalidXmlFormatException e) {
			LOGGER.log(Level.SEVERE, "Invalid CMSIS component reference",  e);
			return null;
		}
	}

	/**
	 * Parses file for component references, sources and used toolchain.
	 * @param root              {@link Element} that points to the root element of document that is being parsed.
	 * @param componentsInPrjFile   Detected usable SDK components, or empty list. References to SDK components are returned in this list.
	 * @param prjSources        Detected sources, or empty list. Detected files are returned in this list.
	 * @param inclPaths         Detected include paths, or empty list. Detected paths are returned in this list.
	 * @param monitor         Progress monitor that should be updated during parsing.
	 * @return <code>true</code> if parsing is successful
	 */
	abstract boolean parse(
		final @NonNull Element root,
		final @NonNull Collection<@NonNull SdkComponentInProject> componentsInPrjFile,
		final @NonNull Set<@NonNull Path> prjSources,
		final @NonNull List<@NonNull Path> inclPaths,
		final @NonNull IProgressMonitor monitor);

	/** @see GenericPrjAdapterWithParser#parse(Collection, Set, List, IProgressMonitor) */
	@Override
	public boolean parse(
		final @NonNull Collection<@NonNull SdkComponentInProject> componentsInPrjFile,
		final @NonNull Set<@NonNull Path> prjSources,
		final @NonNull List<@NonNull Path> inclPaths,
		final @NonNull IProgressMonitor monitor) {
		// Cancellation is checked only here, before loading. Once parsing starts, it runs to the
		// end.
		if (monitor.isCanceled()) {
			return false;
		}
		Document doc = XmlDomProvider.getAsW3CDom(prjFile.getAbsolutePath(), null);
		if (doc == null) {
			LOGGER.severe("Failed to read XML file: " + prjFile.getAbsolutePath());
			return false;
		}
		Element root = doc.getDocumentElement();
		assert root != null;
		// Loading the file accounts for 20 units of progress.
		monitor.worked(20);
		// Hands the loaded root to the element-based overload, where each adapter checks whether
		// the file is its own.
		return parse(root, componentsInPrjFile, prjSources, inclPaths, monitor);
	}
}
