/*
 * Describes one SDK symbol entry taken from an XML element. The element supplies a name, a type
 * attribute mapped to a symbol kind, a language id, configurations and a condition reference, and
 * the caller supplies the SDK and tool chain ids. toString gives a one-line summary, and
 * convertToXml writes the entry back as a symbol element under a holder.
 */
package com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.symbol;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.symbol.SymbolSdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.symbol.SymbolSdkKind;
import com.ralvelor.s32ds.ext.rcp.registry.ElementDescriptor;

import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SymbolSdkDescriptorImplementation
		extends ElementDescriptor
		implements SymbolSdkDescriptor {
	private String sdkId;
	private String toolChainId;

	public SymbolSdkDescriptorImplementation(final Element element, final String sdkId) {
		super(element);
		addSubstitution("sourceId", "name");
		this.sdkId = sdkId;
		this.toolChainId = "";
	}

	public SymbolSdkDescriptorImplementation(final Element element, final String sdkId, final String toolChainId) {
		this(element, sdkId);
		// Unlike the resource descriptor, the argument is stored as given, so a null or empty id
		// replaces the empty default.
		this.toolChainId = toolChainId;
	}

	@Override
	public String getName() {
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
	public SymbolSdkKind getKind() {
		// The kind is mapped from the type attribute on every call rather than cached.
		return SymbolSdkKind.of(getAttribute("type"));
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
		str.append("Symbol: name=").append(getName()).append(" type=").append(getKind());
		final String langId = getLangId();
		if (!langId.isEmpty()) {
			str.append(" langId=").append(langId);
		}
		final String condition = getConditionRef();
		// Configurations are shown only when no condition reference is set.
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
		final Element symbolElement = document.createElement("symbol");
		symbolElement.setAttribute("name", getName());
		// langId is always written, even when empty, while configurations and conditionRef below
		// are left out when empty.
		symbolElement.setAttribute("langId", getLangId());
		// The kind is written back through its XML type value rather than its toString.
		symbolElement.setAttribute("type", getKind().getXmlTypeAttribueValue());
		final Set<String> configurations = getConfigurations();
		if (!configurations.isEmpty()) {
			symbolElement.setAttribute("configurations", String.join(",", configurations));
		}
		final String condtionRef = getConditionRef();
		if (!condtionRef.isEmpty()) {
			symbolElement.setAttribute("conditionRef", condtionRef);
		}
		holderElement.appendChild(symbolElement);
		return symbolElement;
	}

}
