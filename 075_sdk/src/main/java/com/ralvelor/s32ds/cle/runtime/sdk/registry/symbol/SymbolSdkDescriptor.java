package com.ralvelor.s32ds.cle.runtime.sdk.registry.symbol;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkReferenceDescriptor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A preprocessor symbol declared by an SDK.
 */
public interface SymbolSdkDescriptor extends SdkReferenceDescriptor {

	/**
	 * Gets the name of the symbol.
	 * @return the symbol name
	 */
	public String getName();

	/**
	 * Gets the id of the tool-chain the symbol is linked with.
	 * @return the tool-chain id, empty when the symbol belongs to the SDK itself
	 */
	public String getToolChainId();

	/**
	 * Gets the kind of the symbol.
	 * @return the symbol kind
	 */
	public SymbolSdkKind getKind();

	/**
	 * Gets the id of the language of the symbol.
	 * @return the language id
	 */
	public String getLangId();

	/**
	 * Creates, fills-in and appends to the holder element the XML element of this descriptor.
	 * @return the created XML element
	 */
	public Element convertToXml(Document document, Element holderElement);
}
