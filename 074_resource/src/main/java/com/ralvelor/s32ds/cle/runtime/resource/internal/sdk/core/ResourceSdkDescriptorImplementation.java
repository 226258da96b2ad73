/*
 * Wraps an extension configuration element as an SDK resource descriptor. The kind is passed in
 * and kept as the only own field. IDs, tool chain and copy settings are read through the inherited
 * getAttribute, getSourceId and getTargetId.
 */
package com.ralvelor.s32ds.cle.runtime.resource.internal.sdk.core;

import com.ralvelor.s32ds.cle.runtime.resource.sdk.ResourceSdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.resource.sdk.ResourceSdkKind;
import com.ralvelor.s32ds.cle.runtime.resource.sdk.core.ResourceSdkCore;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Default implementation of a SDK descriptor
 */
public class ResourceSdkDescriptorImplementation extends ConfigurationElementDescriptor
		implements ResourceSdkDescriptor {

	/** SDK descriptor kind */
	private ResourceSdkKind kind;

	/**
	 * Constructs a new instance
	 *
	 * @param element the configuration element
	 * @param kind    the resource descriptor kind
	 */
	public ResourceSdkDescriptorImplementation(IConfigurationElement element, ResourceSdkKind kind) {
		super(element);
		// Pairs the inherited sourceId with the id attribute and targetId with sdkId;
		// getResourceId and getSdkId depend on these pairings.
		addSubstitution("sourceId", "id"); //$NON-NLS-1$ //$NON-NLS-2$
		addSubstitution("targetId", "sdkId"); //$NON-NLS-1$ //$NON-NLS-2$
		this.kind = kind;
	}

	@Override
	public String getResourceId() {
		return getSourceId();
	}

	@Override
	public String getSdkId() {
		return getTargetId();
	}

	@Override
	public String getToolChainId() {
		return getAttribute(ResourceSdkCore.RESOURCE_SDK_TOOLCHAIN_ID_ATTRIBUTE);
	}

	@Override
	public ResourceSdkKind getKind() {
		return kind;
	}

	public boolean isCopy() {
		// parseBoolean returns false for a null attribute or for any text other than true, in any
		// letter case.
		return Boolean.parseBoolean(getAttribute(ResourceSdkCore.RESOURCE_SDK_IS_COPY_ATTRIBUTE));
	}

	public String getRenameTo() {
		return getAttribute(ResourceSdkCore.RESOURCE_SDK_RENAME_TO_ATTRIBUTE);
	}

	public String getCopyToProjectPath() {
		return getAttribute(ResourceSdkCore.RESOURCE_SDK_COPY_TO_PROJECT_PATH_ATTRIBUTE);
	}
}
