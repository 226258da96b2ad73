/*
 * Describes a binary resource entry read from an XML element. It adds a prefix flag to the shared
 * resource fields and keeps that flag in both the text summary and the XML written back out.
 */
package com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.resource;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.resource.BinaryResourceSdkDescriptor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BinaryResourceSdkDescriptorImplementation
		extends ResourceSdkDescriptorImplementation
		implements BinaryResourceSdkDescriptor {

	public BinaryResourceSdkDescriptorImplementation(final Element element, final String sdkId) {
		super(element, sdkId);
	}

	public BinaryResourceSdkDescriptorImplementation(final Element element, final String sdkId, final String toolChainId) {
		super(element, sdkId, toolChainId);
	}

	/**
	 * Defaults to true: a missing or empty prefix attribute gives true, as does any value that
	 * parses as true ignoring case; values such as "false" or "no" give false.
	 */
	public boolean hasPrefix() {
		final String prefix = getAttribute("prefix");
		if (prefix.isEmpty() || Boolean.parseBoolean(prefix)) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		return super.toString()
				.concat(" hasPrefix=")
				.concat(hasPrefix() ? "yes" : "no");
	}

	@Override
	public Element convertToXml(final Document document, final Element holderElement) {
		final Element binaryElement = super.convertToXml(document, holderElement);
		// Only the non-default value is written, so an element with no prefix attribute is written
		// back without one.
		if (!hasPrefix()) {
			binaryElement.setAttribute("prefix", Boolean.FALSE.toString());
		}
		return binaryElement;
	}

}
