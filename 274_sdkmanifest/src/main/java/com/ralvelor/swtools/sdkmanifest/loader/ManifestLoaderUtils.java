/*
 * Holds the shared helpers for finding, parsing and querying SDK manifest XML files.
 * findManifestsInDir lists the candidate manifest paths in an SDK directory, using
 * is3xManifestFileName to spot versioned 3.x names. When a versioned manifest sits beside the
 * plain one with the same prefix, only the versioned one is kept. loadManifestDocument turns a
 * file or stream into a DOM Document, or null on a parse or I/O failure. The element, attribute
 * and boolean helpers then read values out of that DOM.
 */
package com.ralvelor.swtools.sdkmanifest.loader;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.files.XmlDomProvider;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.xml.UtilsXmlDom;
import com.ralvelor.swtools.common.utils.xml.W3cElementListIterator;
import com.ralvelor.swtools.sdkmanifest.consts.SdkConsts;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public final class ManifestLoaderUtils {

	private ManifestLoaderUtils() {

	}

	@SuppressWarnings("null")
	@NonNull
	protected static final Logger LOGGER = LogManager.getLogger(ManifestLoaderUtils.class);

	@SuppressWarnings("null") @NonNull
	static final String MANIFEST_FILE_EXT = ".xml";
	@SuppressWarnings("null") @NonNull
	static final String MANIFEST_V30_FILENAME_SUFFIX = "manifest" + MANIFEST_FILE_EXT;
	@SuppressWarnings("null") @NonNull
	static final String MANIFEST_V3X_FILENAME_PART = "manifest_v";

	public static boolean isKnownToolchain(@NonNull final String toolchainId) {
		// Accepts any ID in the ordered toolchain list, plus "atl" as an extra accepted ID.
		return SdkConsts.TOOLCHAIN_IDS_ORDERED.contains(toolchainId) || "atl".equals(toolchainId);
	}

	/**
	 * Scans only the direct children of elem, in document order. A null name matches every child
	 * element; otherwise the node name must match exactly, case included.
	 */
	public static @NonNull List<@NonNull Element> getChildrenElements(final @NonNull Element elem, final @Nullable String name) {
		ArrayList<@NonNull Element> result = new ArrayList<>();
		final W3cElementListIterator childrenIterator = new W3cElementListIterator(elem.getChildNodes());
		while (childrenIterator.hasNext()) {
			final Element childElem = childrenIterator.next();
			if (name == null || childElem.getNodeName().equals(name)) {
				result.add(childElem);
			}
		}
		return result;
	}

	public static List<Element> getChildrenElements(final @NonNull Element elem) {
		return getChildrenElements(elem, null);
	}

	/**
	 * Returns the first direct child with that name, or null when there is none.
	 */
	public static @Nullable Element getChildElementByName(final @NonNull Element elem, final @NonNull String name) {
		final List<Element> elems = getChildrenElements(elem, name);
		if (!elems.isEmpty()) {
			return elems.get(0);
		}
		return null;
	}

	@SuppressWarnings("null")
	public static @NonNull Map<String, Node> getAttributes(final @NonNull Element elem) {
		Map<String, Node> result = new HashMap<>();
		final NamedNodeMap map = Objects.requireNonNull(elem.getAttributes());
		// Keys are the attribute node names, so callers look attributes up by their qualified
		// name.
		for (int i = map.getLength()-1; i>=0; --i) {
			final Node node = map.item(i);
			result.put(node.getNodeName(), node);
		}
		return result;
	}

	@SuppressWarnings("null")
	private static @Nullable Document _loadManifestDocument(final @NonNull Object manifestRef) {
		try {
			DocumentBuilderFactory factory = XmlDomProvider.createSafeDocumentBuilderFactory();
			final DocumentBuilder loader = factory.newDocumentBuilder();
			// Only a File reference records its absolute path as user data on the document; a
			// stream-loaded document carries no file name.
			if (manifestRef instanceof File) {
				Document document = loader.parse((File) manifestRef);
				UtilsXmlDom.setFileNameToUserData(document, ((File) manifestRef).getAbsolutePath());
	            return document;
			} else if (manifestRef instanceof InputStream) {
				return loader.parse((InputStream) manifestRef);
			} else {
				// This exception is not in the catch list below, so it reaches the caller instead
				// of becoming a null result.
				throw new IllegalArgumentException("Unsupported manifest reference type");
			}
		} catch (IOException | SAXException | ParserConfigurationException | FactoryConfigurationError ex) {
        	// Any parse, I/O or parser setup failure is logged as severe and turned into a null
        	// document.
        	LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
	        return null;
		}
	}

    /**
     * Loads manifest XML from a file
     */
	public static @Nullable Document loadManifestDocument(final @NonNull File manifestFile) {
		// With assertions enabled, loading from a file fails when Rap.isActive() is true; the
		// stream overload has no such check.
		assert !Rap.isActive();
		return _loadManifestDocument(manifestFile);
	}

    /**
     * Loads manifest XML from an input stream
     */
    public static @Nullable Document loadManifestDocument(final @NonNull InputStream manifestStrm) {
        return _loadManifestDocument(manifestStrm);
    }

	public static boolean is3xManifestFileName(final @NonNull String fileName, final @Nullable AtomicInteger major, final @Nullable AtomicInteger minor) {
		//
		// SDK 3.x manifest file name
		// the long name is split in two paths
		// 1. 'manifest_' 'v' {major} '_' {minor}
		// 2. '.' xml
		// where {major} and {minor} is a number (Java integer)
		//
		if (fileName.endsWith(MANIFEST_FILE_EXT)) {
		    final int pos = fileName.indexOf(MANIFEST_V3X_FILENAME_PART);

		    if (pos >= 0) {
				// Takes the text between "manifest_v" and ".xml". For "manifest_v3_6.xml", pos is
				// 0, the version text starts at index 10, and verStr is "3_6".
				final String verStr = fileName.substring(pos + MANIFEST_V3X_FILENAME_PART.length(), fileName.length() - MANIFEST_FILE_EXT.length());
				final int separPos = verStr.indexOf('_');
				// Needs at least one digit before the underscore. For "3_6", separPos is 1, which
				// gives major 3 and minor 6.
				if (separPos > 0) {
					try {
						final int verMajor = Integer.parseInt(verStr.substring(0, separPos));
						final int verMinor = Integer.parseInt(verStr.substring(separPos+1));
						// The parsed numbers are stored only when both holders are given; passing
						// nulls just tests the name.
						if (major != null && minor != null) {
							major.set(verMajor);
							minor.set(verMinor);
						}
						return true;
					} catch (NumberFormatException e) {
		            // A non-numeric part, such as the "6_1" in "3_6_1", makes the name count as
		            // non-3.x.
		            return false;
		        }
		    }
		    }
		}
		return false;
	}

	public static boolean is3xManifestVersionSupported(int verMajor, int verMinor) {
		// Only major version 3 with a minor version from 1 to 15 inclusive is accepted, so 3.15
		// passes and 3.16 and 4.0 fail.
		return (verMajor == 3) && (verMinor >= 1) && (verMinor <= 15);
	}

	public static boolean is3xManifestVersionSupported(final @NonNull String version) {
		// A dot is required after at least one character: "3.6" gives true, "3" and ".6" give
		// false, and "3." fails parsing, which also gives false.
		final int pos = version.indexOf('.');
		if (pos > 0) {
		    try {
		        int major = Integer.parseInt(version.substring(0, pos));
		        int minor = Integer.parseInt(version.substring(pos+1));
		        return is3xManifestVersionSupported(major, minor);
		    } catch (IndexOutOfBoundsException | NumberFormatException e) {
		    	return false;
		    }
		}
		return false;
	}

	public static @NonNull Collection<@NonNull String> findManifestsInDir(final @Nullable String sdkSourceFilesAbsolutePath) {
        // A null path and a path that is not a directory both give an empty list rather than an
        // error.
        if (sdkSourceFilesAbsolutePath == null) {
        	return Collections.emptyList();
        }
		File rootDir = new File(sdkSourceFilesAbsolutePath);
		if (!rootDir.isDirectory()) {
			return Collections.emptyList();
		}
		// 1) find manifest XML files

		@SuppressWarnings("null")
        final @NonNull String[] manifests = rootDir.list(new FilenameFilter() {
			@Override
			public boolean accept(final File dir, final String name) {
				assert name != null;
				// Only regular files are kept; a directory whose name looks like a manifest is
				// skipped.
				if (new File(dir.getAbsolutePath() + File.separator+ name).isFile()) {
					if (name.endsWith(MANIFEST_V30_FILENAME_SUFFIX) || ManifestLoaderUtils.is3xManifestFileName(name, null, null)) {
						return true;
					}
				}
				return false;
			}
		});
		// File.list returns null on an I/O error, which is handled the same as finding no
		// manifests.
		if (manifests == null || manifests.length == 0)
        {
			return Collections.emptyList();
        }
		List<@NonNull String> result = new ArrayList<>();
		for (final String fileName: manifests) {
			// Each entry is the directory path joined with the file name, converted to the OS path
			// format.
			result.add(UtilsFile.convertToOSPathFormat(sdkSourceFilesAbsolutePath + File.separator + fileName));
		}

		// 2) If there are manifest files "manifest_v3_*.xml" then keep them and remove "manifest.xml"
		for (int index=result.size()-1; index>=0; --index) {
			final String manifestPath = result.get(index);
			final int pos = manifestPath.indexOf(MANIFEST_V3X_FILENAME_PART);
			if (pos >= 0) {
				if (is3xManifestFileName(manifestPath, null, null)) {
					// Drops the plain manifest that shares this prefix. For example,
					// ".../K64_manifest_v3_6.xml" removes ".../K64_manifest.xml" from the list.
					result.remove(manifestPath.substring(0, pos) + MANIFEST_V30_FILENAME_SUFFIX);
				}
			}
		}
        // Callers get a read-only view and cannot add or remove paths.
        return Collections.unmodifiableList(result);
	}

	/**
	 * Return if text value is "true" or "1"
	 */
	public static boolean isXmlTrue(@Nullable String value) {
		value = UtilsText.safeString(value);
		// The "true" test ignores case, while "1" must match exactly, so "TRUE" and "1" pass but
		// "yes" does not.
		return "true".equalsIgnoreCase(value) || "1".equals(value);
	}
}
