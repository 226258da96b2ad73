/*
 * Reads a manifest DOM element once, in the package-private constructor, into three immutable
 * pieces: an image path, a description and a string-keyed metadata map. The getters then only
 * return what was stored. valueOf is the public way to build one from an element. The String
 * constructor builds an instance with no image, no description and no metadata.
 */
package com.ralvelor.swtools.sdkmanifest.descriptors;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.sdkmanifest.loader.ManifestLoaderUtils;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Element;

public class SdkMetaData {

	@NonNull
	protected static final Logger		LOGGER			= LogManager.getLogger(SdkManifestDescriptor.class);

	public static final @NonNull String	KEY_HTML						= "html";
	
	@Nullable
	private final String					imagePath;
	@Nullable
	private final String					description;

	@NonNull
	private final Map<@NonNull String, String> metaData;

	/**
	 * Public factory that delegates to the package-private element constructor.
	 */
	public static @NonNull SdkMetaData valueOf(@NonNull Element deviceElem) {
		return new SdkMetaData(deviceElem);
	}
	
	SdkMetaData(@NonNull Element element) {
		String imgPath = null;

		Collection<Element> imageElems = ManifestLoaderUtils.getChildrenElements(element, "image");
		for (Element imgElem : imageElems) {
			if ("image".equals(imgElem.getAttribute("type"))) {
				Element filesElem = ManifestLoaderUtils.getChildElementByName(imgElem, "files");
				if (filesElem != null) {
					imgPath = imgElem.getAttribute("path").replace('/', File.separatorChar) + File.separator
							+ filesElem.getAttribute("mask");
				}
			}
		}
		this.imagePath = imgPath;

		Element descriptionElem = ManifestLoaderUtils.getChildElementByName(element, "description");
		if (descriptionElem != null) {
			final String descrContent = descriptionElem.getTextContent();
			// A description that is blank or only whitespace is stored as null. A non-blank one is
			// kept untrimmed.
			if (descrContent != null && !descrContent.trim().isEmpty()) {
				this.description = descrContent;
			} else {
				this.description = null;
			}
		} else {
			this.description = null;
		}

		Map<@NonNull String, String> mData = new HashMap<>();
		Element mDtaSetElem = ManifestLoaderUtils.getChildElementByName(element, "metadataSet");
		if (mDtaSetElem != null) {
			Collection<Element> mDtaElems = ManifestLoaderUtils.getChildrenElements(mDtaSetElem, "metadata");
			for (Element mDtaElem : mDtaElems) {
				// DOM getAttribute returns an empty string when the attribute is absent, so
				// entries without a key are skipped by the check further down.
				String key = mDtaElem.getAttribute("key");
				String value;
				// The value attribute takes precedence. Otherwise the trimmed text of
				// specific/content is used, and if that element path is missing the key maps to
				// null.
				if (mDtaElem.hasAttribute("value")) {
					value = mDtaElem.getAttribute("value");
				} else {
					Element specificElem = ManifestLoaderUtils.getChildElementByName(mDtaElem, "specific");
					if (specificElem != null) {
						Element contentElem = ManifestLoaderUtils.getChildElementByName(specificElem, "content");
						if (contentElem != null) {
							value = Objects.requireNonNull(contentElem.getTextContent()).trim();
						} else {
							value = null;
						}
					} else {
						value = null;
					}
				}
				if(!key.isEmpty()) {
					// put returns the previous value, so a repeated key replaces the earlier value
					// and is logged. A repeat whose earlier value was null is replaced without
					// logging.
					if (mData.put(key, value) != null) {
						LOGGER.log(Level.SEVERE, "[SDK] Duplicated metadata key: " + key);
					}
				}
			}
		}
		this.metaData = CollectionsUtils.unmodifiableMap(mData);
	}

	/**
	 * Gives getImagePath, getDescription and getData results of null for every input.
	 */
	public SdkMetaData(@Nullable String testID) {
		this.imagePath = null;
		this.description = null;
		this.metaData = Collections.emptyMap();
	}

	public @Nullable String getImagePath() {
		return imagePath;
	}

	public @Nullable String getDescription() {
		return description;
	}

	/**
	 * Returns null both for unknown keys and for keys stored with no value.
	 */
	public @Nullable String getData(@NonNull String key) {
		return metaData.get(key);
	}

}
