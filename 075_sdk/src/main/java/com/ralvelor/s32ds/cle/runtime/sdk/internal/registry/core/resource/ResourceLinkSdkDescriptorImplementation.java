/*
 * Describes a resource that is linked rather than copied, read from an XML element with fromPath
 * and mask attributes. Because isCopy is always false here, the base text summary skips its copy
 * section, and this class appends fromPath and mask. Its XML output is built here in full:
 * fromPath is always written, while langId, toOpen, mask, configurations and conditionRef appear
 * only when set.
 */
package com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.resource;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.resource.ResourceLinkSdkDescriptor;

import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ResourceLinkSdkDescriptorImplementation
		extends ResourceSdkDescriptorImplementation
		implements ResourceLinkSdkDescriptor {

	public ResourceLinkSdkDescriptorImplementation(final Element element, final String sdkId) {
		super(element, sdkId);
		addSubstitution("sourceId", "fromPath");
	}

	public ResourceLinkSdkDescriptorImplementation(final Element element, final String sdkId, final String toolChainId) {
		super(element, sdkId, toolChainId);
		addSubstitution("sourceId", "fromPath");
	}

	public String getFromPath() {
		return getSourceId();
	}

	public String getMask() {
		return getAttribute("mask");
	}

	@Override
	public boolean isCopy() {
		// This is fixed at false, whatever copy attribute the element carries.
		return false;
	}

	@Override
	public String toString() {
		return super.toString()
				.concat(" fromPath=").concat(getFromPath())
				.concat(" mask=").concat(getMask());
	}

	@Override
	public Element convertToXml(final Document document, final Element holderElement) {
		final Element resourceElement = document.createElement(getKind().getXmlElementName());
		// No toPath is written, unlike the copy variant.
		resourceElement.setAttribute("fromPath", getFromPath());
		final String langId = getLangId();
		if (!langId.isEmpty()) {
			resourceElement.setAttribute("langId", langId);
		}
		if (isToOpen()) {
			resourceElement.setAttribute("toOpen", Boolean.TRUE.toString());
		}
		final String mask = getMask();
		if (!mask.isEmpty()) {
			resourceElement.setAttribute("mask", mask);
		}
		final Set<String> configurations = getConfigurations();
		// Set members are joined with commas in the set's own iteration order.
		if (!configurations.isEmpty()) {
			resourceElement.setAttribute("configurations", String.join(",", configurations));
		}
		final String condtionRef = getConditionRef();
		if (!condtionRef.isEmpty()) {
			resourceElement.setAttribute("conditionRef", condtionRef);
		}
		holderElement.appendChild(resourceElement);
		return resourceElement;
	}

}
