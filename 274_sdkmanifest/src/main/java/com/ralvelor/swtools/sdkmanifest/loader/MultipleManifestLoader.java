package com.ralvelor.swtools.sdkmanifest.loader;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.xml.XsltTransformFactory;
import com.ralvelor.swtools.sdkmanifest.descriptors.SdkTagContentVersion;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/*
 * This class contains algorithms for creating the merged manifest result XML Document.
 */
public final class MultipleManifestLoader {

	@Nullable
	private static List<String> problemsLog = null;

	@NonNull
	protected static final Logger LOGGER = LogManager.getLogger(MultipleManifestLoader.class);

	/**
	 * A message ending with a space gets the absolute path right after it. Otherwise a period is
	 * ensured, e.g. "Bad tag" becomes "#Manifest merge> Bad tag. Found during merging " followed
	 * by the path.
	 */
	private static void logMergeProblem(@NonNull String problemMessage, @NonNull File f) {
		StringBuilder msg = new StringBuilder(problemMessage);
		if (problemMessage.endsWith(" ")) {
			// add file name to a problem message terminated with a final space character
			msg.append(f.getAbsolutePath());
		} else {
			if (!problemMessage.endsWith(".")) {
				msg.append('.');
			}
			msg.append(" Found during merging ").append(f.getAbsolutePath());
		}

		msg.insert(0, "#Manifest merge> ");
		// While a test log is set, problems are collected there instead of being logged.
		if (problemsLog != null) {
			problemsLog.add(msg.toString());
		} else {
			MultipleManifestLoader.LOGGER.log(Level.SEVERE, msg.toString());
		}
	}

	/**
	 * This class is a pair of Document and a File pointing to this Document.
	 */
	private static class ManifestDocWithFile {
		@NonNull
		final Document manifestDoc;
		@NonNull
		final File file;
		// Boolean value 'true' means that given board/processor is supported by the manifest.
		// Lazily initialized on the first query.
		@Nullable
		Boolean isSelProcessorSupported = null;
		@Nullable
		Boolean isSelBoardSupported = null;
		ManifestDocWithFile(@NonNull Document manifestDoc, @NonNull File file) {
			this.manifestDoc = manifestDoc;
			this.file = file;
		}

		boolean hasDefaultName() {
			return "ksdk_manifest.xml".equals(file.getName());
		}

		/**
		 * The first answer is cached and returned for any later argument, so an instance must
		 * always be asked about the same processor name. The comparator keeps to this within one
		 * call.
		 */
		boolean isProcessorSupported(@NonNull String processorFullName) {
			if(isSelProcessorSupported != null) {
				return isSelProcessorSupported;
			}
			boolean result = false;

			// all Document objects here must have the documentElement already set
			Element root = this.manifestDoc.getDocumentElement();
			assert root != null;
			Element devicesElem = ManifestLoaderUtils.getChildElementByName(root, "devices");

			if (devicesElem != null) {
				List<Element> deviceElems = ManifestLoaderUtils.getChildrenElements(devicesElem, "device");

				for (Element deviceElem : deviceElems) {
					if (processorFullName.equals(deviceElem.getAttribute("full_name"))) {
						result = true;
						break;
					}
				}
			}
			isSelProcessorSupported = result;
			return result;
		}

		/**
		 * Cached like the processor check: the first answer is returned for any later argument.
		 */
		boolean isBoardSupported(@NonNull String boardIdNameFullName) {
			if(isSelBoardSupported != null) {
				return isSelBoardSupported;
			}
			boolean result = false;

			// all Document objects here must have the documentElement already set
			Element root = this.manifestDoc.getDocumentElement();
			assert root != null;
			Element boardsElem = ManifestLoaderUtils.getChildElementByName(root, "boards");

			if (boardsElem != null) {
				List<Element> boardElems = ManifestLoaderUtils.getChildrenElements(boardsElem, "board");


				// The name matches if it equals any one of the attributes id, full_name or name.
				for (Element boardElem : boardElems) {
					// we will search for attributes 'id', 'full_name' and 'name'
					if ((boardElem.hasAttribute("id")
							&& boardIdNameFullName.equals(boardElem.getAttribute("id")))
							|| (boardElem.hasAttribute("full_name")
									&& boardIdNameFullName.equals(boardElem.getAttribute("full_name")))
							|| (boardElem.hasAttribute("name")
									&& boardIdNameFullName.equals(boardElem.getAttribute("name")))) {
						result = true;
						break;
					}
				}
			}
			isSelBoardSupported = result;
			return result;
		}

		@Override
		public String toString() {
			return file.getName();
		}
	}

	/**
	 * Returns a Document object with a 'manifest' root tag that contains merged data from one or
	 * more XML files located at given path.
	 *
	 * @param sdkSourceFilesAbsolutePath Path to a directory with manifest XML files.
	 * @param processor The full processor name, e.g. MK22DX256xxx5. May be empty. Used for sorting manifests
	 *                  by relevance. Manifests supporting given processor will be prefered.
	 * @param boardIdNameFullName The board ID, short or full name, e.g. frdmk22f. May be empty. Used for sorting manifests
	 *                  by relevance. Manifests supporting given board will be prefered.
	 * @return A Document with merged data from all loaded manifests or null if no manifest could be loaded.
	 */
	static @Nullable Document getMergedManifestDocument(@Nullable String sdkSourceFilesAbsolutePath,
			@NonNull String processor, @NonNull String boardIdNameFullName){
		Collection<@NonNull String> manifestsPaths = ManifestLoaderUtils.findManifestsInDir(sdkSourceFilesAbsolutePath);

		if (manifestsPaths.isEmpty()) {
			return null;
		}
		assert sdkSourceFilesAbsolutePath != null;

		final List<ManifestDocWithFile> manifestDocuments = new ArrayList<>();

		for (String s : manifestsPaths) {

			File file = new File(s);

			Object ldrResult;
			// The default minimum is 3.0, so this branch runs only after
			// setMinFormatVersionForJUnitTest has lowered it.
			if(getMinFormatVersion() <= 1.1) {
				// for test only!
				// do not check format version in parsing manifests,
				// but still use the minFormatVersion for deciding about merging of incompatible manifests
				ldrResult = ManifestLoader.loadManifestDocIfValidForJUnitTest(file);
			} else {
				ldrResult = ManifestLoader.loadManifestDocIfValid(file);
			}
			// The loader returns either the parsed Document or an error message string.
			if (ldrResult instanceof Document) {
				Document d = (Document) ldrResult;
				manifestDocuments.add(new ManifestDocWithFile(d, file));
			} else if(ldrResult instanceof String) {
				// load failed with given error message
				logMergeProblem((String)ldrResult, file);
			} else {
				assert false;
			}


		}

		// sort manifests before merging:
		Collections.sort(manifestDocuments, new Comparator<ManifestDocWithFile>() {

			// Order is board support, then processor support, format version, content version and
			// default file name. An empty board or processor name skips its criterion.
			// Collections.sort is stable, so manifests equal on all criteria keep their listing
			// order.
			@Override
			public int compare(ManifestDocWithFile mnfst0, ManifestDocWithFile mnfst1) {
				assert mnfst0 != null;
				assert mnfst1 != null;
				final Document doc0 = mnfst0.manifestDoc;
				final Document doc1 = mnfst1.manifestDoc;

				if(!boardIdNameFullName.isEmpty()) {
					// preferred manifests for the selected board has priority
					// (based on the id, the name or the fullname of the selected board)
					if(mnfst0.isBoardSupported(boardIdNameFullName)
							&& !mnfst1.isBoardSupported(boardIdNameFullName)) {
						return -1;
					}
					if(!mnfst0.isBoardSupported(boardIdNameFullName)
							&& mnfst1.isBoardSupported(boardIdNameFullName)) {
						return 1;
					}
				}

				if(!processor.isEmpty()) {
					// preferred manifests for the selected processor has priority
					if(mnfst0.isProcessorSupported(processor)
							&& !mnfst1.isProcessorSupported(processor)) {
						return -1;
					}
					if(!mnfst0.isProcessorSupported(processor)
							&& mnfst1.isProcessorSupported(processor)) {
						return 1;
					}
				}

				// manifests with newer format version have higher priority
				final double formatVersion0 = MultipleManifestLoader.getManifestFormatVersion(doc0);
				final double formatVersion1 = MultipleManifestLoader.getManifestFormatVersion(doc1);
				// Arguments are reversed so a higher format version sorts first, e.g. 3.1 before
				// 3.0.
				final int cmpFV = Double.compare(formatVersion1, formatVersion0);
				if(cmpFV != 0) {
					return cmpFV;
				}

				// manifests are ordered by content version number
				final SdkTagContentVersion contentVersion0 = MultipleManifestLoader.getManifestContentVersion(doc0);
				final SdkTagContentVersion contentVersion1 = MultipleManifestLoader.getManifestContentVersion(doc1);
				// Ascending, so a lower content version sorts first.
				final int contCmpResult = contentVersion0.compareTo(contentVersion1);
				if(contCmpResult != 0) {
					return contCmpResult;
				}

				// manifests with default name (ksdk_manifest.xml) have higher priority
				if(mnfst0.hasDefaultName() && !mnfst1.hasDefaultName()) {
					return -1;
				} else if(!mnfst0.hasDefaultName() && mnfst1.hasDefaultName()) {
					return 1;
				}
				// manifests on top of the list have higher priority (for stable sort)
				return 0; // manifest0 is same as manifest1
			}
		});

		// merge all Documents into one
		Document result = null;
		double resultFormatVersion = 0.0; // initialize to silent possible warning about variable could be not initialized
		SdkTagContentVersion resultContentVersion = null;
		// The first manifest in sorted order becomes the master and is modified in place. Later
		// manifests are parsed again from their file by mergeManifest; their already loaded
		// Document only served for sorting.
		for (ManifestDocWithFile manifest : manifestDocuments) {

			if (result != null) {
				// add data from second, ... Document

				// assert resultFormatVersion is already set before
				assert resultContentVersion != null;
				final SdkTagContentVersion addContentVersion = mergeManifest(result, manifest.file,
						resultFormatVersion, resultContentVersion);
				// Carries the highest content version seen so far into the next merge's
				// comparison.
				resultContentVersion = addContentVersion;

			} else {
				// masterDoc is actual result, store it in the collection
				result = manifest.manifestDoc;

				// detect the manifest format version
				resultFormatVersion = getManifestFormatVersion(result);
				resultContentVersion = getManifestContentVersion(result);

				// This applies only with more than one manifest; a single manifest is returned
				// whatever its format version. Otherwise the master alone is returned. The message
				// ends with a space, so the file path is appended to it.
				if(resultFormatVersion < minFormatVersion && manifestDocuments.size() > 1) {
					logMergeProblem("Manifest format_version insufficient for loading additional manifests: "
							, manifest.file);
					break;
				}
			} // else if
		} // for

		return result;

	}

	/**
	 * Empty processor and board names skip those sorting criteria.
	 */
	public static @Nullable Document getMergedManifestDocument4JUnitTest(@Nullable String sdkSourceFilesAbsolutePath) {
		return getMergedManifestDocument(sdkSourceFilesAbsolutePath, "", "");
	}
	/**
	 * Sets the problems log instance.
	 *
	 * @param log An list (initially empty) that will be filled with problems/warnings. Set to null
	 * to stop logging.
	 */
	public static void setProblemsLogForJUnitTest(@Nullable List<String> log) {
		// Calls must alternate between setting a list and clearing it with null.
		if (MultipleManifestLoader.problemsLog != null) {
			assert log == null;
		} else {
			assert log != null;
		}
		MultipleManifestLoader.problemsLog = log;
	}

	/**
	 * Deletes the destination file (if it exists), creates it and saves the input Document into it.
	 *
	 * @param doc Document to save.
	 * @param fileName Name of the file.
	 */
	public static final void saveDocToDisk(@NonNull Document doc, @NonNull String fileName) {
		File resultFile = new File(fileName);
		// A failed delete is only logged. createNewFile then returns false and nothing is written.
		if (resultFile.exists() && !resultFile.delete()) {
			LOGGER.log(Level.SEVERE, "Failed to delete file: " + fileName);
		}

		try {
			if (resultFile.createNewFile()) {

				TransformerFactory transformerFactory = XsltTransformFactory.createSafeTransformerFactory();
				Transformer transformer = transformerFactory.newTransformer();
				DOMSource source = new DOMSource(doc);
				StreamResult result = new StreamResult(resultFile);
				transformer.transform(source, result);

			}
		} catch (TransformerException | IOException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/**
	 * Tells which manifests formats can be loaded and which will be ignored.
	 */
	private static double minFormatVersion = 3.0;

	public static double getMinFormatVersion() {
		return minFormatVersion;
	}

	/**
	 * For test use only!
	 */
	public static void setMinFormatVersionForJUnitTest(double version) {
		minFormatVersion = version;
	}

	/**
	 * Retrieves the format version of a manifest.
	 * @param doc Document, possibly without a root element.
	 * @return Attribute 'format_version' of the root element (converted to double) or
	 * 0 if the attribute is missing or -1 when the root tag is not 'manifest' or the value is not a number.
	 */
	static double getManifestFormatVersion(@NonNull Document doc) {
		try {
			Element rootElem = doc.getDocumentElement();

			// the root element should always be there
			if ((rootElem == null)
					|| (!"manifest".equals(rootElem.getNodeName())
							&& !"ksdk:manifest".equals(rootElem.getNodeName()))) {
				return -1.0;
			}

			// getAttribute returns an empty string for a missing attribute, which maps to 0.
			final String formatVersionStr = rootElem.getAttribute("format_version");

			if (formatVersionStr.isEmpty()) {
				return 0.0;
			} else {
				// For example "3.1" gives 3.1.
				return Double.valueOf(formatVersionStr);
			}

		} catch (NumberFormatException ex) {
			// A non-numeric value gives -1, the same as a wrong root tag.
			return -1;
		}
	}

	/**
	 * Retrieves configuration ID hash added to the manifest document root tag.
	 *
	 * @param doc Document with a root element.
	 * @return Attribute 'configuration' of the root element.
	 */
	public static @NonNull String getSdkConfigurationHash(@NonNull Document doc) {
		Element rootElem = doc.getDocumentElement();
		assert rootElem != null;

		return UtilsText.safeString(rootElem.getAttribute("configuration"));
	}

	/**
	 * Adds a new hash to the 'configuration' attribute in the root element.
	 *
	 * @param doc Document with a root element.
	 * @param hash A string with a hash.
	 */
	static void addSdkConfigurationHash(@NonNull Document doc, @NonNull String hash) {
		Element rootElem = doc.getDocumentElement();
		assert rootElem != null;

		// For example configuration "h1" and hash "h2" give "h1_h2"; each merged manifest appends
		// its own hash.
		rootElem.setAttribute("configuration", getSdkConfigurationHash(doc) + '_' + hash);
	}

	/**
	 * Retrieves the content version of a manifest.
	 * @param doc Document with a root element.
	 * @return SdkTagContentVersion of the root element.
	 */
	static @NonNull SdkTagContentVersion getManifestContentVersion(@NonNull Document doc) {
		Element rootElem = doc.getDocumentElement();

		// the root element should always be there
		if ((rootElem == null)
				|| (!"manifest".equals(rootElem.getNodeName())
						&& !"ksdk:manifest".equals(rootElem.getNodeName()))) {
			// return some safe value
			return SdkTagContentVersion.valueOf("1.0", "");
		}

		SdkTagContentVersion version = SdkTagContentVersion.valueOf(rootElem);

		return version;
	}

	//---------------------------------------------------------------------------------------------

	/**
	 * Compare and identify the differences between two elements recursively. Compares attributes,
	 * number of child tags, the child tags and the text content.
	 *
	 * @param cur_element First element (e.g. a tag) to compare.
	 * @param add_element Second element (e.g. a tag) to compare.
	 * @param mergeSubTag A sub-tag name that will not be compared.
	 * @return Null if elements are same. String describing the difference if they are not.
	 */
	private static @Nullable String diffTagsContent(@Nullable Element cur_element,
			@Nullable Element add_element, @Nullable String mergeSubTag) {

		// The same reference, including both null, counts as equal.
		if (cur_element == add_element) {
			return null;
		}
		// One of the elements does not exists
		if (cur_element == null || add_element == null) {
			return "Tag not found";
		}

		if (!cur_element.getNodeName().equals(add_element.getNodeName())) {
			return "Tag name does not match";
		}

		final NamedNodeMap curAttrs = Objects.requireNonNull(cur_element.getAttributes());
		// With equal counts and unique names, finding every current attribute in this map means
		// both attribute sets are equal.
		final Map<String, Node> addAttrs = ManifestLoaderUtils.getAttributes(add_element);

		// Compare number of attributes
		if (curAttrs.getLength() != addAttrs.size()) {
			return "Number of attributes does not match in tag `" + cur_element.getNodeName() + '`';
		}

		// Compare each attribute
		for (int curAttrIndex = 0; curAttrIndex < curAttrs.getLength(); curAttrIndex++) {
			final Node curAttr = curAttrs.item(curAttrIndex);
			assert curAttr != null;

			final String curAttrName = curAttr.getNodeName();
			assert curAttrName != null;

			final Node addAttr = addAttrs.get(curAttrName);

			// Same attribute set
			if (addAttr == null) {
				return "Attribute not found: " + cur_element.getNodeName() + '/' + curAttrName;
			} else if (!Objects.equals(curAttr.getTextContent(), addAttr.getTextContent())) {
				return "Attribute value does not match: " + cur_element.getNodeName() + '/'
						+ curAttrName + ':' + curAttr.getTextContent() + '<' + '>'
						+ addAttr.getTextContent();
			}

			addAttrs.remove(curAttr.getNodeName());
		}

		final List<Element> curChildren = ManifestLoaderUtils.getChildrenElements(cur_element);
		final List<Element> addChildren = ManifestLoaderUtils.getChildrenElements(add_element);
		if (curChildren.size() != addChildren.size()) {
			return "Number of child attributes does not match in tag: " + cur_element.getNodeName();
		}

		for (Element curChild : curChildren) {
			boolean tagFound = false;
			// Each current child needs its own partner among the added children. A matched partner
			// is removed, so duplicate children must pair up one to one.
			ListIterator<Element> addChildIterator = addChildren.listIterator();

			while (addChildIterator.hasNext()) {
				Element addChild = addChildIterator.next();

				// skip the "subTag" element; they will be merged later and cannot be compared now
				if ((mergeSubTag != null) && (mergeSubTag.equals(addChild.getNodeName()))
						&& (mergeSubTag.equals(curChild.getNodeName()))) {
					tagFound = true;
					addChildIterator.remove();
					break;
				} else if (diffTagsContent(curChild, addChild, null) == null) {
					tagFound = true;
					addChildIterator.remove();
					break;
				}
			}

			// Matching tag found
			if (!tagFound) {
				return "Child tag not found: " + cur_element.getNodeName() + '/'
						+ curChild.getNodeName();
			}
		}

		// getTextContent joins the text of all descendants, so this also compares nested text,
		// trimmed only at both ends.
		final String curText = UtilsText.safeString(cur_element.getTextContent()).trim();
		final String addText = UtilsText.safeString(add_element.getTextContent()).trim();

		if (!curText.equals(addText)) {
			return "Tag text value does not match in tag: " + cur_element.getNodeName();
		}

		return null;
	}

	/**
	 * Checks that the 'components' tag has either both 'for' and 'id' attributes or no attributes.
	 *
	 * @param tag 'components' tag which should be checked.
	 * @return String value describing error or null if no error occurred.
	 */
	private static @Nullable String checkComponentsAttributes(@NonNull Element tag) {
		assert tag.getNodeName().equals("components");

		NamedNodeMap attrs = Objects.requireNonNull(tag.getAttributes());

		if (attrs.getLength() == 0) {
			// Components tag can be without any attributes
			return null;
		}

		// With exactly two attributes, the two checks below ensure they are exactly 'for' and
		// 'id'.
		if (attrs.getLength() != 2) {
			return "Either two ('for' and 'id') or no attributes are supported for 'components' tag.";
		}

		if (attrs.getNamedItem("for") == null) {
			return "'for' or 'id' attribute not found in 'components' tag.";
		}

		if (attrs.getNamedItem("id") == null) {
			return "'for' or 'id' attribute not found in 'components' tag.";
		}

		return null;
	}

	/**
	 * Returns set of full processor device names for given manifest file.
	 *
	 * @param root Root tag of the manifest file.
	 * @return Set of full processor device names for given manifest file, empty set if there are no devices.
	 */
	private static @NonNull Set<String> getFullDeviceNames(@NonNull Element root) {
		Set<String> result = new HashSet<>();
		Element devicesElem = ManifestLoaderUtils.getChildElementByName(root, "devices");

		if (devicesElem == null) {
			return result;
		}

		List<Element> devicesNodeList = ManifestLoaderUtils.getChildrenElements(devicesElem,
				"device");

		Iterator<Element> devicesIterator = devicesNodeList.iterator();
		while (devicesIterator.hasNext()) {
			Element device = devicesIterator.next();
			assert device != null;
			if (device.hasAttribute("full_name")) {
				result.add(device.getAttribute("full_name"));
			}
		}
		return result;
	}

	/**
	 * Provides the attribute. Supported attributes are limited to only 'for' and 'id' attributes.
	 * If the attribute is missing, the method generates it and stores it, so in later
	 * stage it can be merged.
	 *
	 * @param tag 'components' tag for which the attribute should be found.
	 * @param attrName Name of attribute to find for given 'tag'.
	 * @return String describing an error occurred or found attribute value.
	 */
	private static @Nullable String getComponentsTagAttribute(@NonNull Element tag,
			@NonNull String attrName) {

		assert (tag.getNodeName().equals("components"));
		assert (attrName.equals("id") || attrName.equals("for"));

		if (tag.hasAttribute(attrName)) {
			return tag.getAttribute(attrName);
		}

		// Old manifest, so repository can be recovered later
		Element root = tag;
		// Walk up to the outermost Element, the document element, which holds the 'ksdk' tag.
		while (root.getParentNode() != null && root.getParentNode() instanceof Element) {
			root = (Element) root.getParentNode();
		}
		final Element ksdkElem = ManifestLoaderUtils.getChildElementByName(root,
				"ksdk");
		if (ksdkElem == null) {
			return "'ksdk' tag not found in manifest";
		}

		if (!ksdkElem.hasAttribute("version")) {
			return "Attribute ksdk/version not found";
		}
		String version = ksdkElem.getAttribute("version");
		assert version != null;

		if (!ksdkElem.hasAttribute("name")) {
			return "Attribute ksdk/name not found";
		}
		String name = ksdkElem.getAttribute("name");
		assert name != null;

		if (!ksdkElem.hasAttribute("id")) {
			return "Attribute ksdk/id not found";
		}
		String id = ksdkElem.getAttribute("id");
		assert id != null;

		String result = ManifestLoader.getSdk13RepositoryFromDeviceName(version, name, id,
				getFullDeviceNames(root), attrName.equals("for"));

		// Only a derived repository value is stored on the tag, so a later call finds it through
		// hasAttribute. The fallback name or id is returned but not stored.
		if (result != null) {
			// If successful, do storing of 'attrName' attribute
			tag.setAttribute(attrName, result);
		} else {
			// Fallback to the ksdk name or id.
			result = attrName.equals("for") ? name : id;
		}

		return result;
	}

	/**
	 * Finds sub-tags of the given list tag which need to be merged from {@code addRoot} into
	 * {@code curRoot} or replaced in {@code curRoot}.
	 *
	 * @param curRoot The merged manifest document root tag.
	 * @param addRoot Root tag of the manifest being added. Tags collected from it will be merged
	 * into {@code curRoot}.
	 * @param tagName Name of the tag to search for in roots.
	 * @param allowAttrs True = attributes of the found tag are allowed and compared.
	 * @param subTagName Name of a sub-tag that should be merged for all IDs of the main tag.
	 * @param keyAttrName The identify attribute name.
	 * @param key2AttrName The second identify attribute name (e.g. 'category' for examples).
	 * @param key3AttrName The third identify attribute name, optional in the tags (e.g. device(s) of components).
	 * @param contentVerCmp Result of comparing the content version of {@code curRoot} to the content version
	 * of {@code addRoot}.
	 * @param forMerge Outgoing map of sub-tags found in {@code addRoot} that needs to be merged
	 * into the {@code curRoot}.
	 * @param toReplace Outgoing map of sub-tags found in {@code curRoot} that needs to be replaced
	 * (i.e. removed) with the found sub-tags in {@code addRoot}.
	 * @return String describing an error occurred or null if no error occured.
	 */
	private static @Nullable String findSubTagsForMerge(@NonNull Element curRoot,
			@NonNull Element addRoot, @NonNull String tagName, boolean allowAttrs,
			@NonNull String subTagName, @NonNull String keyAttrName,
			@Nullable String key2AttrName, @Nullable String key3AttrName, int contentVerCmp,
			@NonNull Map<Element, Element> forMerge, @NonNull Map<Element, Element> toReplace) {

		Element cur_list_elem = ManifestLoaderUtils.getChildElementByName(curRoot, tagName);
		final Element add_list_elem = ManifestLoaderUtils.getChildElementByName(addRoot, tagName);

		// Create list in masterDoc if it does not exist
		if (cur_list_elem == null) {

			if (add_list_elem == null) {
				// this is not supposed to happen, cannot merge to empty element
				assert false;
				return null;
			}

			cur_list_elem = Objects.requireNonNull(curRoot.getOwnerDocument()).createElement(tagName);
			// The master keeps this new empty list tag even if the merge fails later.
			curRoot.appendChild(cur_list_elem);
		}

		// there is no other tag in addDoc
		if (add_list_elem == null) {
			return null;
		}

		// Do not allow attributes inside toolchains, etc
		if (Objects.requireNonNull(cur_list_elem.getAttributes()).getLength() > 0
				|| Objects.requireNonNull(add_list_elem.getAttributes()).getLength() > 0) {

			if (!allowAttrs) {
				return "No attributes supported for tag " + tagName;
			}

			assert tagName.equals("components");
			String err = checkComponentsAttributes(cur_list_elem);

			if (err != null) {
				return err;
			}

			err = checkComponentsAttributes(add_list_elem);

			if (err != null) {
				return err;
			}

			// This may write a derived 'for' or 'id' onto a list tag that has none, so older
			// manifests gain these attributes here.
			final String curFor = getComponentsTagAttribute(cur_list_elem, "for");
			final String addFor = getComponentsTagAttribute(add_list_elem, "for");

			// The returned value can also be an error text, and any mismatch is reported as a
			// 'for' mismatch.
			if ((curFor == null) || !curFor.equals(addFor)) {
				return "Attribute 'for' does not match in tag: " + tagName;
			}

			final String curId = getComponentsTagAttribute(cur_list_elem, "id");
			final String addId = getComponentsTagAttribute(add_list_elem, "id");

			if ((curId == null) || !curId.equals(addId)) {
				return UtilsText.format("Attribute `{0}` does not match in tag",
						new Object[] { "id" });
			}
		}

		final Set<String> subTagIds = new HashSet<>(); // used for detection of duplicated subTags
		final List<Element> addChildrenList = ManifestLoaderUtils.getChildrenElements(add_list_elem,
				subTagName);

		if (addChildrenList.isEmpty()) {
			// there is no matching tag found, no action is needed
			return null;
		}

		// Clone the element list
		final List<Element> curChildrenNodeList = ManifestLoaderUtils.getChildrenElements(
				cur_list_elem, subTagName);
		final List<Element> curChildren = new ArrayList<>();

		for (final Iterator<Element> curChildrenIterator = curChildrenNodeList.iterator(); curChildrenIterator
				.hasNext();) {
			// Matched elements are removed from this working copy while the DOM child list stays
			// untouched.
			curChildren.add(curChildrenIterator.next());
		}

		// Check each child
		for (final Iterator<Element> addChildrenIterator = addChildrenList.iterator(); addChildrenIterator
				.hasNext();) {
			final Element addElem = addChildrenIterator.next();

			// check if key attribute exists
			if (!addElem.hasAttribute(keyAttrName)) {
				return UtilsText.format("Attribute ''{0}'' not found in tag: ", new Object[] { keyAttrName })
						+ tagName + '/' + subTagName;
			}
			final String addKeyAttrVal = addElem.getAttribute(keyAttrName);

			// check if the second key attribute which can be null
			final String addKey2AttrVal;
			if (key2AttrName != null) {
				if (!addElem.hasAttribute(key2AttrName)) {
					return UtilsText.format("Attribute ''{0}'' not found in tag: ",
							new Object[] { key2AttrName })
							+ tagName + '/' + subTagName;
				} else {
					addKey2AttrVal = addElem.getAttribute(key2AttrName);
				}
			} else {
				addKey2AttrVal = null;
			}

			// check if the third key attribute which can be null
			final String addKey3AttrVal;
			if (key3AttrName != null) {
				if (!addElem.hasAttribute(key3AttrName)) {
					addKey3AttrVal = null;
				} else {
					addKey3AttrVal = addElem.getAttribute(key3AttrName);
				}
			} else {
				addKey3AttrVal = null;
			}

			// get version
			final SdkTagContentVersion addVersion = SdkTagContentVersion.valueOf(addElem);

			// construct an identification for detection of unique subtag
			final String subTagValueId = addKeyAttrVal
					+ ((addKey2AttrVal != null) ? ('/' + addKey2AttrVal) : "")
					+ ((addKey3AttrVal != null) ? ('/' + addKey3AttrVal) : "") + '/' + addVersion;
			// The identifier joins the keys with '/'. For example, key "a", second key "b" and no
			// third key give "a/b/" followed by the version text. The same identifier twice in the
			// added list is an error.
			if (!subTagIds.add(subTagValueId)) {
				return UtilsText.format("Tag ''{0}'' identified by ''{1}'' is not unique",
						new Object[] { tagName + '/' + subTagName, keyAttrName + '=' + subTagValueId });
			}

			// Search all children of the same tag name to determine if there is same tag
			boolean foundSameOrOlderElem = false;

			ListIterator<Element> curElemIterator = curChildren.listIterator();
			while (curElemIterator.hasNext()) {
				final Element curElem = curElemIterator.next();

				// check if key attribute exists
				if (!curElem.hasAttribute(keyAttrName)) {
					return UtilsText.format("Attribute ''{0}'' not found in tag: ",
							new Object[] { keyAttrName })
							+ tagName + '/' + subTagName;
				} else {
					final String curKeyAttr = curElem.getAttribute(keyAttrName);
					final boolean matchesKey2;
					if (key2AttrName != null) {
						// check the second key attribute too
						if (!curElem.hasAttribute(key2AttrName)) {
							return UtilsText.format(
									"Attribute ''{0}'' not found in tag: ",
									new Object[] { key2AttrName })
									+ tagName + '/' + subTagName;
						} else {
							final String curKey2Attr = curElem.getAttribute(key2AttrName);
							assert addKey2AttrVal != null; // this shall never happen: checked above
							matchesKey2 = addKey2AttrVal.equals(curKey2Attr);
						}
					} else {
						// key-2 attribute is not used, the condition is always true
						matchesKey2 = true;
					}
					final boolean matchesKey3;
					if (key3AttrName != null) {
						final String curKey3AttrVal;
						if (!curElem.hasAttribute(key3AttrName)) {
							curKey3AttrVal = null;
						} else {
							curKey3AttrVal = curElem.getAttribute(key3AttrName);
						}

						// An absent third key on both sides counts as a match.
						matchesKey3 = UtilsText.safeString(addKey3AttrVal).equals(
								UtilsText.safeString(curKey3AttrVal));
					} else {
						matchesKey3 = true;
					}

					final SdkTagContentVersion curVersion = SdkTagContentVersion.valueOf(curElem);

					// A current element equal in every key counts as the same element, whatever
					// its version. For any other current element the loop moves on; the versions
					// are compared below.
					if (!(curKeyAttr.equals(addKeyAttrVal) && matchesKey2 && matchesKey3)) {
						continue;
					}

					// find same ID tag name
					if (curVersion.equals(addVersion)) {
						// same versions
						if (contentVerCmp == 0) {
							// check content (with all child attributes)
							final String mergeSubTagName = "boards".equals(tagName) ? "examples" : null;

							// This runs only for an element matching in all keys and version. With
							// equal manifest content versions the content must be identical. If
							// the added manifest is newer (contentVerCmp < 0), the current element
							// is queued for removal and the added one, not marked found, is merged
							// in its place. If the current manifest is newer, the current element
							// is kept.
							final String err = diffTagsContent(curElem, addElem, mergeSubTagName);
							if (err != null) {
								return "Failed due to different content of tag '" + subTagName
										+ "' with attribute " + keyAttrName + '=' + addKeyAttrVal
										+ ':' + " " + err;
							} else if (mergeSubTagName != null) {
								final Element curSubElem = ManifestLoaderUtils
										.getChildElementByName(curElem, mergeSubTagName);
								final Element addSubElem = ManifestLoaderUtils
										.getChildElementByName(addElem, mergeSubTagName);
								if ((curSubElem != null) && (addSubElem != null)) {
									assert mergeSubTagName.charAt(mergeSubTagName.length() - 1) == 's';
									// "examples" without its trailing 's' gives the sub-tag name
									// "example", keyed by name and category inside each board.
									String mergeTag = UtilsText.safeString(mergeSubTagName.substring(0,
											mergeSubTagName.length() - 1));
									// Recurses with the two board elements as roots. Found
									// examples land in the same forMerge and toReplace maps and
									// are applied together with the top-level tags.
									final String failMsg = findSubTagsForMerge(curElem, addElem,
											mergeSubTagName, true, mergeTag, "name", "category", null,
											contentVerCmp, forMerge, toReplace);
									if (failMsg != null) {
										return failMsg;
									}
								}
							}

							// same content and subcontent, no need to add anything
							curElemIterator.remove();
							// The consumed current element has left the working copy, so another
							// added element cannot match it again.
							foundSameOrOlderElem = true;
						} else if (contentVerCmp < 0) {
							// same version but content has newer version
							toReplace.put(curElem, cur_list_elem);
						} else {
							// same version, but content in cur has newer version
							foundSameOrOlderElem = true;
						}

					} else if (curVersion.compareTo(addVersion) < 0) {
						// same ID but according to version string, the subtag content is newer
						toReplace.put(curElem, cur_list_elem);
					} else {
						// cur element has newer or same version
						foundSameOrOlderElem = true;
					} // else if

					// cur element has same ID, look no further
					break;
				} // else if
			} // for curChildren

			// other tag with same ID not found, so merge
			if (!foundSameOrOlderElem) {
				// The value is the parent list tag that the added element will be appended to.
				forMerge.put(addElem, cur_list_elem);
			}
		} // for addChildrenList

		return null;
	}

	/**
	 * Merges the specified manifest file into the given Document.
	 *
	 * @param manifestDoc Document with the main data. All other files will be merged into this
	 * Document.
	 * @param manifestFile File from which the new merging data is taken.
	 * @param formatVersion Format version of the main document.
	 * @param contentVersion Content version of the main document.
	 * @return The newer of the main document content version and the merged manifest content version,
	 * or the main document content version if the merge failed.
	 */
	private static @NonNull SdkTagContentVersion mergeManifest(@NonNull Document manifestDoc,
			@NonNull File manifestFile, double formatVersion, @NonNull SdkTagContentVersion contentVersion) {

		// This holds because the caller stops merging when the master's format version is below
		// the minimum.
		assert formatVersion >= minFormatVersion;

		// parse data from file to merge
		final Document doc = ManifestLoaderUtils.loadManifestDocument(manifestFile);

		// An unparsable file is skipped and the master's content version is kept.
		if (doc == null) {
			logMergeProblem("Failed to parse manifest XML file: ", manifestFile);
			return contentVersion;
		}

		// If merged documents don't have same format version, merge attempt is refused
		final double addFormatVersion = getManifestFormatVersion(doc);
		// Format versions must be exactly equal as doubles. For example "3" and "3.0" both give
		// 3.0 and merge, while 3.0 and 3.1 do not. A refusal is logged at info level, not as a
		// merge problem.
		if (addFormatVersion != formatVersion) {
			LOGGER.info("Ignored XML manifest file, because attributes format_version do not match in "
					+ manifestFile.toString());
			return contentVersion;
		}
		// Get SDK content version number of added manifest
		final SdkTagContentVersion addContentVersion = getManifestContentVersion(doc);
		final int contCompare = contentVersion.compareTo(addContentVersion);

		// both documents (left and right _must_ be in same format)
		// that's why we assert that they have same root tag
		// (specific checking of formatVersion will be done inside when needed)
		final Element curRoot = manifestDoc.getDocumentElement();
		final Element addRoot = doc.getDocumentElement();
		if ((curRoot == null) || (addRoot == null)
				|| !curRoot.getNodeName().equals(addRoot.getNodeName())) {
			logMergeProblem("Merge failed, root elements do not match with ", manifestFile);
			return contentVersion;
		}

		// Check if in both xml files this tag is same
		final Element cur_ksdkElem = ManifestLoaderUtils.getChildElementByName(curRoot,
				"ksdk");
		final Element add_ksdkElem = ManifestLoaderUtils.getChildElementByName(addRoot,
				"ksdk");
		// The ksdk tags must be identical in attributes, children and text, or the whole file is
		// skipped.
		String diffMsg = diffTagsContent(cur_ksdkElem, add_ksdkElem, null);

		if (diffMsg != null) {
			logMergeProblem(UtilsText.format("Merge failed, {0} tags are not same - {1}",
					new Object[] { "ksdk", diffMsg }), manifestFile);
			return contentVersion;
		}

		// Check if in both xml files this tag is same
		if (addFormatVersion < 3) {
			// The api tag is compared only below format 3.
			final Element cur_api_elem = ManifestLoaderUtils.getChildElementByName(curRoot,
					"api");
			final Element add_ksdk_elem = ManifestLoaderUtils.getChildElementByName(addRoot,
					"api");
			diffMsg = diffTagsContent(cur_api_elem, add_ksdk_elem, null);

			if (diffMsg != null) {
				logMergeProblem(UtilsText.format("Merge failed, {0} tags are not same - {1}",
						new Object[] { "api", diffMsg }), manifestFile);
				return contentVersion;
			}
		}

		final Map<Element, Element> forMerge = new HashMap<>();
		final Map<Element, Element> toReplace = new HashMap<>();

		// Merge compilers
		String idAttr = (addFormatVersion < 3 ? "name" : "id");
		// Compilers are keyed by 'name' below format 3 and by 'id' from 3 on.
		String err = findSubTagsForMerge(curRoot, addRoot, "compilers", false,
				"compiler", idAttr, null, null, contCompare, forMerge, toReplace);
		if (err != null) {
			logMergeProblem(err, manifestFile);
			return contentVersion;
		}

		// Merge toolchains (only for old manifests, not needed for new format)
		if ((formatVersion < 3) || (addFormatVersion < 3)) {
			// Format versions are equal after the check above, so these two conditions reduce to
			// the master's version. Exactly one of toolchains and toolchainSettings is merged.
			err = findSubTagsForMerge(curRoot, addRoot, "toolchains", false,
					"toolchain", "name", null, null, contCompare,
					forMerge, toReplace);
			if (err != null) {
				logMergeProblem(err, manifestFile);
				return contentVersion;
			}
		}

		// Merge toolchain settings
		if ((formatVersion >= 3) || (addFormatVersion >= 3)) {
			idAttr = (addFormatVersion < 3 ? "name" : "id");
			err = findSubTagsForMerge(curRoot, addRoot, "toolchainSettings", false,
					"toolchainSetting", idAttr, null, null, contCompare, forMerge, toReplace);
			if (err != null) {
				logMergeProblem(err, manifestFile);
				return contentVersion;
			}
		}

		// Merge boards
		err = findSubTagsForMerge(curRoot, addRoot, "boards", false,
				"board", "id", null, null, contCompare, forMerge, toReplace);
		if (err != null) {
			logMergeProblem(err, manifestFile);
			return contentVersion;
		}

		// Merge devices
		idAttr = (addFormatVersion < 3 ? "full_name" : "id");
		err = findSubTagsForMerge(curRoot, addRoot, "devices", false,
				"device", idAttr, null, null, contCompare, forMerge, toReplace);
		if (err != null) {
			logMergeProblem(err, manifestFile);
			return contentVersion;
		}

		// Merge Components
		final String devicesAttr = (addFormatVersion < 3 ? "device"
				: "devices");
		// Components are keyed by name and type, with 'device' below format 3 or 'devices' as an
		// optional third key. Only this search allows attributes on the list tag.
		err = findSubTagsForMerge(curRoot, addRoot, "components", true,
				"component", "name", "type",
				devicesAttr, contCompare, forMerge, toReplace);
		if (err != null) {
			logMergeProblem(err, manifestFile);
			return contentVersion;
		}

		// Taking a single tag (without any subtags)
		if (ManifestLoaderUtils.getChildElementByName(addRoot, "defines") != null) {

			// The added 'defines' tag is taken whole. It is appended when the master lacks one, or
			// when its tag version is newer, or equal with a newer manifest content version.
			Element cur_list_elem = ManifestLoaderUtils.getChildElementByName(curRoot,
					"defines");
			final Element add_list_elem = ManifestLoaderUtils.getChildElementByName(addRoot,
					"defines");
			if ((cur_list_elem != null) || (add_list_elem != null)) {

				// a 'defines' tag needs to be inserted since it is not present in the original manifest
				if (cur_list_elem == null) {
					forMerge.put(add_list_elem, curRoot);
				} else if (add_list_elem != null) {
					final SdkTagContentVersion curVersion = SdkTagContentVersion.valueOf(cur_list_elem);
					final SdkTagContentVersion addVersion = SdkTagContentVersion.valueOf(add_list_elem);

					/*
					 * Add if the added defines tag has newer version, or same version but newer manifest content version
					 */
					if ((addVersion.compareTo(curVersion) > 0)
							|| ((addVersion.compareTo(curVersion) == 0) && (contCompare < 0))) {
						toReplace.put(cur_list_elem, curRoot);
						forMerge.put(add_list_elem, curRoot);
					}
				}
			}

		}
		// Remove the outdated tags
		for (Map.Entry<Element, Element> entry : toReplace.entrySet()) {
			entry.getValue().removeChild(entry.getKey());
		}

		// Add new tags to master document
		for (Map.Entry<Element, Element> entry : forMerge.entrySet()) {

			entry.getValue().appendChild(
					Objects.requireNonNull(entry.getValue().getOwnerDocument())
							.importNode(entry.getKey(), true));
		}

		// Save unique identification of all used manifests
		addSdkConfigurationHash(manifestDoc, getSdkConfigurationHash(doc));

		// Returns the higher of the two content versions; on a tie the added one.
		return contentVersion.compareTo(addContentVersion) > 0 ? contentVersion : addContentVersion;
	}
}
