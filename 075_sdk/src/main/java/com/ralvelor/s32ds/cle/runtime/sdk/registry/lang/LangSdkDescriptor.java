package com.ralvelor.s32ds.cle.runtime.sdk.registry.lang;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkReferenceDescriptor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A language an SDK is developed in.
 */
public interface LangSdkDescriptor extends SdkReferenceDescriptor {

	/**
	 * Gets the id of the language.
	 * @return the language id
	 */
	public String getLangId();

	/**
	 * Creates, fills-in and appends to the holder element the XML element of this descriptor.
	 * @return the created XML element
	 */
	public Element convertToXml(Document document, Element holderElement);
}
