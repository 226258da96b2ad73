/*
 * Describes one tool chain of an SDK, read from an XML element, and writes it back into an SDK
 * export. The tool chain id comes from the element's source id, and a root tool chain with an
 * empty one falls back to its "toolchains" attribute. The SDK id is held apart from the element
 * and also serves as the target id. On export, a root tool chain only adds its id to the holder
 * element's list, while any other becomes a "toolchain" child carrying its own symbols and
 * resources.
 */
package com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.toolchain;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.SdkRegistryCore;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.resource.ResourceSdkDescriptors;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.symbol.SymbolSdkDescriptors;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.toolchain.ToolChainSdkDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ElementDescriptor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ToolChainSdkDescriptorImplementation extends ElementDescriptor
		implements ToolChainSdkDescriptor {

	/**
	 * Id of the owning SDK; getSdkId and getTargetId both return it, and it takes part in equals
	 * and hashCode.
	 */
	private String sdkId;

	private boolean isRootToolChain;

	public ToolChainSdkDescriptorImplementation(Element element,
			String sdkId) {
		super(element);

		addSubstitution("sourceId", SdkRegistryCore.SDK_ID_ATTRIBUTE); //$NON-NLS-1$

		this.sdkId = sdkId;
	}

	public ToolChainSdkDescriptorImplementation(Element element, String sdkId,
			boolean isRootToolChain) {
		// Delegating keeps the substitution setup in one place; the two-argument form leaves
		// isRootToolChain false.
		this(element, sdkId);
		this.isRootToolChain = isRootToolChain;
	}

	@Override
	public String getToolChainId() {
		String toolChainId = getSourceId();

		// A root tool chain without an id takes it from the "toolchains" attribute
		if (toolChainId.isEmpty() && isRootToolChain) {
			toolChainId = getAttribute(SdkRegistryCore.SDK_TOOLCHAINS_ATTRIBUTE);
		}

		return toolChainId;
	}

	@Override
	public String getSdkId() {
		return getTargetId();
	}

	@Override
	public String getTargetId() {
		return sdkId;
	}

	public String getAlias() {
		return getAttribute("alias"); //$NON-NLS-1$
	}

	@Override
	public boolean isRootToolChain() {
		return isRootToolChain;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false, so the root flag
		// and the SDK id are mixed into the base element's hash just as equals compares them.
		result = prime * result + (isRootToolChain ? 1231 : 1237);
		result = prime * result + ((sdkId == null) ? 0 : sdkId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Base-class equality is checked before the type test, so two descriptors are equal only
		// if they match as elements, share the root flag and have equal SDK ids, with a null id
		// equal only to another null id.
		if (!super.equals(obj)) {
			return false;
		}
		if (!(obj instanceof ToolChainSdkDescriptorImplementation)) {
			return false;
		}
		ToolChainSdkDescriptorImplementation other = (ToolChainSdkDescriptorImplementation) obj;
		if (isRootToolChain != other.isRootToolChain) {
			return false;
		}
		if (sdkId == null) {
			if (other.sdkId != null) {
				return false;
			}
		} else if (!sdkId.equals(other.sdkId)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return String.format("Tool chain: id=%s alias=%s sdkId=%s isRoot=%s",
				getToolChainId(), getAlias(), getSdkId(), isRootToolChain());
	}

	@Override
	public Element convertToXml(Document document, Element holderElement) {
		String toolChainId = getToolChainId();

		// A tool chain with no id writes nothing and hands back the holder unchanged.
		if (toolChainId.isEmpty()) {
			return holderElement;
		}

		// Root tool chains are appended to the holder's comma separated "toolchains" attribute
		if (isRootToolChain) {
			String toolChains = holderElement.getAttribute(SdkRegistryCore.SDK_TOOLCHAINS_ATTRIBUTE);

			// Example: with holder "toolchains" set to "gcc" and id "llvm" the attribute becomes
			// "gcc,llvm"; with it empty it becomes "llvm". The holder itself is returned, not a
			// new element.
			if (toolChains.isEmpty()) {
				toolChains = toolChains.concat(toolChainId);
			} else {
				toolChains = toolChains.concat(",").concat(toolChainId); //$NON-NLS-1$
			}

			holderElement.setAttribute(SdkRegistryCore.SDK_TOOLCHAINS_ATTRIBUTE, toolChains);
			return holderElement;
		}

		Element toolChainElement = document.createElement("toolchain"); //$NON-NLS-1$
		toolChainElement.setAttribute("id", toolChainId); //$NON-NLS-1$
		toolChainElement.setAttribute("alias", getAlias()); //$NON-NLS-1$

		// Symbols and resources keyed by this SDK and tool chain are nested inside the new
		// element, which is returned so callers can attach more under it.
		SymbolSdkDescriptors.convertToXml(sdkId, toolChainId, document, toolChainElement);
		ResourceSdkDescriptors.convertToXml(sdkId, toolChainId, document, toolChainElement);

		holderElement.appendChild(toolChainElement);
		return toolChainElement;
	}

}
