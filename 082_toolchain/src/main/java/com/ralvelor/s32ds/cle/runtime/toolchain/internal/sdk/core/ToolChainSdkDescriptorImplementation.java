/*
 * Treats an extension configuration element as a link between a toolchain and an SDK. It registers
 * substitutions from sourceId to id and from targetId to sdkId, and getToolChainId and getSdkId
 * are answered through the inherited getSourceId and getTargetId.
 */
package com.ralvelor.s32ds.cle.runtime.toolchain.internal.sdk.core;

import com.ralvelor.s32ds.cle.runtime.toolchain.sdk.ToolChainSdkDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

public class ToolChainSdkDescriptorImplementation extends ConfigurationElementDescriptor
		implements ToolChainSdkDescriptor {
	public ToolChainSdkDescriptorImplementation(IConfigurationElement configurationElement) {
		super(configurationElement);

		addSubstitution("sourceId", "id");
		addSubstitution("targetId", "sdkId");
	}

	@Override
	public String getToolChainId() {
		return getSourceId();
	}

	@Override
	public String getSdkId() {
		return getTargetId();
	}

	public String getAlias() {
		// Read straight from the element, with no substitution.
		return getAttribute("alias");
	}

}
