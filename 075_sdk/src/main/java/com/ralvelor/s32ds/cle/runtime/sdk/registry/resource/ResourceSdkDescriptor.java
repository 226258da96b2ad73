package com.ralvelor.s32ds.cle.runtime.sdk.registry.resource;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkReferenceDescriptor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A file or folder resource declared by an SDK.
 */
public interface ResourceSdkDescriptor extends SdkReferenceDescriptor {

	/**
	 * Gets the path of the resource.
	 * @return the resource path
	 */
	public String getPath();

	/**
	 * Gets the id of the tool-chain the resource is linked with.
	 * @return the tool-chain id, empty when the resource belongs to the SDK itself
	 */
	public String getToolChainId();

	/**
	 * Gets the kind of the resource.
	 * @return the resource kind
	 */
	public ResourceSdkKind getKind();

	/**
	 * Gets the id of the language of the resource.
	 * @return the language id
	 */
	public String getLangId();

	/**
	 * Creates, fills-in and appends to the holder element the XML element of this descriptor.
	 * @return the created XML element
	 */
	public Element convertToXml(Document document, Element holderElement);
}
