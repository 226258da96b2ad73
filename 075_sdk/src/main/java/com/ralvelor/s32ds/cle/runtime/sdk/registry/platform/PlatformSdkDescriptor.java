package com.ralvelor.s32ds.cle.runtime.sdk.registry.platform;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkReferenceDescriptor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A reference between an SDK and a platform.
 */
public interface PlatformSdkDescriptor extends SdkReferenceDescriptor {

	/**
	 * Gets the platform parameter the SDK gives for the platform.
	 * @return the platform parameter
	 */
	public String getPlatformParameter();

	/**
	 * Creates, fills-in and appends to the holder element the XML element of this descriptor.
	 * @return the created XML element
	 */
	public Element convertToXml(Document document, Element holderElement);
}
