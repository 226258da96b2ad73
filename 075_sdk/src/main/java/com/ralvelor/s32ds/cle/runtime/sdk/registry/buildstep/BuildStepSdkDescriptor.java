package com.ralvelor.s32ds.cle.runtime.sdk.registry.buildstep;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkReferenceDescriptor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A build step declared by an SDK.
 */
public interface BuildStepSdkDescriptor extends SdkReferenceDescriptor {

	/**
	 * Gets the command of the build step.
	 * @return the command
	 */
	public String getCommand();

	/**
	 * Creates, fills-in and appends to the holder element the XML element of this descriptor.
	 * @return the created XML element
	 */
	public Element convertToXml(Document document, Element holderElement);
}
