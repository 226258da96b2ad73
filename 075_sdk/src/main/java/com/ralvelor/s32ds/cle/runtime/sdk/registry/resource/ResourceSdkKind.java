package com.ralvelor.s32ds.cle.runtime.sdk.registry.resource;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.resource.ResourceSdkCore;

import java.util.EnumSet;
import java.util.Set;

/**
 * Kinds of resources an SDK declares, each read from and written to the XML element of its name.
 */
public enum ResourceSdkKind {

	BINARY_FILE("Binary file", ResourceSdkCore.RESOURCE_SDK_BINARY_FILE_ELEMENT, true),
	HEADER_FOLDER("Header folder", ResourceSdkCore.RESOURCE_SDK_HEADER_FOLDER_ELEMENT, false),
	HEADER_FILE("Header file", ResourceSdkCore.RESOURCE_SDK_HEADER_FILE_ELEMENT, true),
	INCLUDE_FILE("Include file", ResourceSdkCore.RESOURCE_SDK_INCLUDE_FILE_ELEMENT, true),
	LINKER_FILE("Linker file", ResourceSdkCore.RESOURCE_SDK_LINKER_FILE_ELEMENT, true),
	RESOURCE_FILE("Resource file", ResourceSdkCore.RESOURCE_SDK_RESOURCE_FILE_ELEMENT, true),
	RESOURCE_FOLDER("Resource folder", ResourceSdkCore.RESOURCE_SDK_RESOURCE_FOLDER_ELEMENT, false),
	SOURCE_FOLDER("Source folder", ResourceSdkCore.RESOURCE_SDK_SOURCE_FOLDER_ELEMENT, false),
	SOURCE_FILE("Source file", ResourceSdkCore.RESOURCE_SDK_SOURCE_FILE_ELEMENT, true);

	private final String description;
	private final String xmlElementName;
	private final boolean fileKind;

	private ResourceSdkKind(String description, String xmlElementName, boolean fileKind) {
		this.description = description;
		this.xmlElementName = xmlElementName;
		this.fileKind = fileKind;
	}

	/**
	 * @return the display text of the kind
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the name of the XML element declaring a resource of this kind
	 */
	public String getXmlElementName() {
		return xmlElementName;
	}

	/**
	 * @return <code>true</code> for a kind of file, <code>false</code> for a kind of folder
	 */
	public boolean isFileKind() {
		return fileKind;
	}

	/**
	 * Gets the kinds a search for this kind also returns: the kind itself and, for header files,
	 * the include files, which are header files too.
	 * @return the related kinds
	 */
	public Set<ResourceSdkKind> getRelatedValues() {
		if (this == HEADER_FILE) {
			return EnumSet.of(HEADER_FILE, INCLUDE_FILE);
		}
		return EnumSet.of(this);
	}

	/**
	 * Gets the kind of the given XML element name.
	 * @param xmlElementName the XML element name
	 * @return the kind, or null if no kind has that element name
	 */
	public static ResourceSdkKind of(String xmlElementName) {
		for (ResourceSdkKind kind : values()) {
			if (kind.xmlElementName.equals(xmlElementName)) {
				return kind;
			}
		}
		return null;
	}
}
