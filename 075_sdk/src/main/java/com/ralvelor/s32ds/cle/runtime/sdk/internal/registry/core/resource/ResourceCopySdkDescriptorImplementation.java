/*
 * Describes a resource that is copied into a project, read from an XML element whose fromPath,
 * toPath and mask attributes add to the shared resource fields. It reports itself as a copy, so
 * the base text summary includes its copy section, with toPath as the copy target, before this
 * class appends its own fields. Its XML output is built here in full rather than through the base
 * method, so path, copy, copyToProjectPath and renameTo are never written.
 */
package com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.resource;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.resource.ResourceCopySdkDescriptor;

import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ResourceCopySdkDescriptorImplementation
		extends ResourceSdkDescriptorImplementation
		implements ResourceCopySdkDescriptor {

	public ResourceCopySdkDescriptorImplementation(final Element element, final String sdkId) {
		super(element, sdkId);
		// This is registered after the base constructor maps sourceId to path, and getFromPath
		// reads through getSourceId.
		addSubstitution("sourceId", "fromPath");
	}

	public ResourceCopySdkDescriptorImplementation(final Element element, final String sdkId, final String toolChainId) {
		super(element, sdkId, toolChainId);
		addSubstitution("sourceId", "fromPath");
	}

	public String getFromPath() {
		return getSourceId();
	}

	public String getToPath() {
		return getAttribute("toPath");
	}

	@Override
	public String getCopyToProjectPath() {
		return getToPath();
	}

	public String getMask() {
		return getAttribute("mask");
	}

	@Override
	public boolean isCopy() {
		return true;
	}

	@Override
	public String toString() {
		return super.toString()
				.concat(" fromPath=").concat(getFromPath())
				.concat(" toPath=").concat(getToPath())
				.concat(" mask=").concat(getMask());
	}

	@Override
	public Element convertToXml(final Document document, final Element holderElement) {
		final Element resourceElement = document.createElement(getKind().getXmlElementName());
		resourceElement.setAttribute("fromPath", getFromPath());
		resourceElement.setAttribute("toPath", getToPath());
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
