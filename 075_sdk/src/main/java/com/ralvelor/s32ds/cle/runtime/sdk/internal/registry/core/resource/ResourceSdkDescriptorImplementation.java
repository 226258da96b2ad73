/*
 * Describes one SDK resource entry taken from an XML element, whose node name fixes its kind and
 * whose attributes supply path, language, copy options, configurations and a condition reference.
 * The SDK id and the optional tool chain id come from the caller, not from the element. Getters
 * read attributes on demand, toString renders a one-line summary, and convertToXml writes an
 * equivalent element under a holder, skipping empty or default values. Subclasses change isCopy
 * and getCopyToProjectPath to alter what both outputs contain.
 */
package com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.resource;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.resource.ResourceSdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.resource.ResourceSdkKind;
import com.ralvelor.s32ds.ext.rcp.registry.ElementDescriptor;

import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ResourceSdkDescriptorImplementation
		extends ElementDescriptor
		implements ResourceSdkDescriptor {
	/**
	 * This is fixed at construction from the element's node name.
	 */
	private ResourceSdkKind kind;
	private String sdkId;
	private String toolChainId;

	public ResourceSdkDescriptorImplementation(final Element element, final String sdkId) {
		super(element);
		addSubstitution("sourceId", "path");
		kind = ResourceSdkKind.of(element.getNodeName());
		this.sdkId = sdkId;
		// The default is empty rather than null, so getToolChainId and toString always have a
		// value when no tool chain is given.
		this.toolChainId = "";
	}

	public ResourceSdkDescriptorImplementation(final Element element, final String sdkId, final String toolChainId) {
		this(element, sdkId);
		// A null or empty argument keeps the empty default set by the delegated constructor.
		if (toolChainId != null && !toolChainId.isEmpty()) {
			this.toolChainId = toolChainId;
		}
	}

	@Override
	public String getPath() {
		return getSourceId();
	}

	@Override
	public String getSdkId() {
		return getTargetId();
	}

	@Override
	public String getTargetId() {
		return sdkId;
	}

	@Override
	public String getToolChainId() {
		return toolChainId;
	}

	@Override
	public ResourceSdkKind getKind() {
		return kind;
	}

	public boolean isCopy() {
		return Boolean.parseBoolean(getAttribute("copy"));
	}

	public String getRenameTo() {
		return getAttribute("renameTo");
	}

	public String getCopyToProjectPath() {
		return getAttribute("copyToProjectPath");
	}

	public boolean isToOpen() {
		// Only file kinds can be opened, so for other kinds a toOpen="true" attribute is ignored
		// both here and in convertToXml.
		if (kind.isFileKind() && Boolean.parseBoolean(getAttribute("toOpen"))) {
			return true;
		}
		return false;
	}

	@Override
	public String getLangId() {
		return getAttribute("langId");
	}

	public Set<String> getConfigurations() {
		return getAttributesSet("configurations");
	}

	public String getConditionRef() {
		return getAttribute("conditionRef");
	}

	@Override
	public String toString() {
		final StringBuilder str = new StringBuilder();
		str.append("Resource: type=").append(getKind())
			.append(" path=").append(getPath());
		final String langId = getLangId();
		if (!langId.isEmpty()) {
			str.append(" langId=").append(langId);
		}
		if (isCopy()) {
			str.append(" isCopy=yes");
			final String copyPath = getCopyToProjectPath();
			if (!copyPath.isEmpty()) {
				str.append(" copyPath=").append(copyPath);
			}
			final String renameTo = getRenameTo();
			if (!renameTo.isEmpty()) {
				str.append(" renameTo=").append(renameTo);
			}
		}
		final String condition = getConditionRef();
		// A condition reference hides the configurations in this summary, though convertToXml
		// writes both when both are set.
		if (!condition.isEmpty()) {
			str.append(" conditionRef=").append(condition);
		} else {
			final Set<String> configurations = getConfigurations();
			if (!configurations.isEmpty()) {
				str.append(" configurations=").append(String.join(",", configurations));
			}
		}
		str.append(" toolChainId=").append(getToolChainId())
			.append(" sdkId=").append(getSdkId());
		return str.toString();
	}

	@Override
	public Element convertToXml(final Document document, final Element holderElement) {
		final Element resourceElement = document.createElement(getKind().getXmlElementName());
		resourceElement.setAttribute("path", getPath());
		// The copy, copyToProjectPath and renameTo attributes are written only when isCopy holds.
		// For example, copy="false" with renameTo="a.c" writes neither copy nor renameTo.
		if (isCopy()) {
			resourceElement.setAttribute("copy", Boolean.TRUE.toString());
			final String copyPath = getCopyToProjectPath();
			if (!copyPath.isEmpty()) {
				resourceElement.setAttribute("copyToProjectPath", copyPath);
			}
			final String renameTo = getRenameTo();
			if (!renameTo.isEmpty()) {
				resourceElement.setAttribute("renameTo", renameTo);
			}
		}
		final String langId = getLangId();
		if (!langId.isEmpty()) {
			resourceElement.setAttribute("langId", langId);
		}
		if (isToOpen()) {
			resourceElement.setAttribute("toOpen", Boolean.TRUE.toString());
		}
		final Set<String> configurations = getConfigurations();
		if (!configurations.isEmpty()) {
			resourceElement.setAttribute("configurations", String.join(",", configurations));
		}
		final String condtionRef = getConditionRef();
		if (!condtionRef.isEmpty()) {
			resourceElement.setAttribute("conditionRef", condtionRef);
		}
		// The new element is attached to the holder before it is returned.
		holderElement.appendChild(resourceElement);
		return resourceElement;
	}

}
