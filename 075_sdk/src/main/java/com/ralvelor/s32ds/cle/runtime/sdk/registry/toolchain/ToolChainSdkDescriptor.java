package com.ralvelor.s32ds.cle.runtime.sdk.registry.toolchain;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkReferenceDescriptor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A tool-chain declared by an SDK.
 */
public interface ToolChainSdkDescriptor extends SdkReferenceDescriptor {

	/**
	 * Gets the id of the tool-chain.
	 * @return the tool-chain id
	 */
	public String getToolChainId();

	/**
	 * Tells if the tool-chain is the root tool-chain of the SDK.
	 * @return <code>true</code> for the root tool-chain
	 */
	public boolean isRootToolChain();

	/**
	 * Creates, fills-in and appends to the holder element the XML element of this descriptor.
	 * @return the created XML element
	 */
	public Element convertToXml(Document document, Element holderElement);
}
