package com.ralvelor.s32ds.cle.runtime.sdk.registry.module;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkReferenceDescriptor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A module declared by an SDK.
 */
public interface ModuleSdkDescriptor extends SdkReferenceDescriptor {

	/**
	 * Gets the name of the module.
	 * @return the module name
	 */
	public String getName();

	/**
	 * Gets the id of the module.
	 * @return the module id
	 */
	public String getModuleId();

	/**
	 * Gets the id of the SDK the module stands for.
	 * @return the module SDK id
	 */
	public String getModuleSdkId();

	/**
	 * Creates, fills-in and appends to the holder element the XML element of this descriptor.
	 * @return the created XML element
	 */
	public Element convertToXml(Document document, Element holderElement);
}
