package com.ralvelor.s32ds.cle.runtime.sdk.registry.environment;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkReferenceDescriptor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An environment variable declared by an SDK.
 */
public interface EnvironmentSdkDescriptor extends SdkReferenceDescriptor {

	/**
	 * Gets the name of the variable.
	 * @return the variable name
	 */
	public String getName();

	/**
	 * Gets the value of the variable.
	 * @return the variable value
	 */
	public String getValue();

	/**
	 * Creates, fills-in and appends to the holder element the XML element of this descriptor.
	 * @return the created XML element
	 */
	public Element convertToXml(Document document, Element holderElement);
}
