package com.ralvelor.s32ds.cle.runtime.hardware.internal.sdk.core;

import com.ralvelor.s32ds.cle.runtime.hardware.sdk.CoreSdkDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Hardware core SDK registry descriptor implementation backed by a configuration element.
 * 
 */
public class CoreSdkDescriptorImplementation extends ConfigurationElementDescriptor implements CoreSdkDescriptor {
	/**
	 * Constructs a hardware cores SDK descriptor.
	 * <p>
	 * The constructed object is backed by the provided configuration element.
	 * </p>
	 * 
	 * @param element
	 *            a configuration element.
	 */
	public CoreSdkDescriptorImplementation(IConfigurationElement element) {
		super(element);
		// These names must stay equal to CORE_SDK_CORE_ID_ATTRIBUTE and CORE_SDK_SDK_ID_ATTRIBUTE,
		// the attributes the activator names when it collects the coreSDK elements wrapped here.
		addSubstitution("sourceId", "coreId"); //$NON-NLS-1$ //$NON-NLS-2$
		addSubstitution("targetId", "sdkId"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public String getCoreId() {
		// Resolved through the "sourceId" substitution set up in the constructor.
		return getSourceId();
	}

	@Override
	public String getSdkId() {
		return getTargetId();
	}

}
