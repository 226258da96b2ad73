package com.ralvelor.s32ds.cle.runtime.hardware.internal.sdk.core;

import com.ralvelor.s32ds.cle.runtime.hardware.sdk.DeviceCoreSdkDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Hardware device core SDK registry descriptor implementation backed by a configuration element.
 * 
 */
public class DeviceCoreSdkDescriptorImplementation extends ConfigurationElementDescriptor
		implements DeviceCoreSdkDescriptor {
	/**
	 * Constructs a hardware device cores SDK descriptor.
	 * <p>
	 * The constructed object is backed by the provided configuration element.
	 * </p>
	 * 
	 * @param element
	 *            a configuration element.
	 */
	public DeviceCoreSdkDescriptorImplementation(IConfigurationElement element) {
		super(element);
		// These names must stay equal to DEVICE_CORE_SDK_DEVICE_CORE_ID_ATTRIBUTE and
		// DEVICE_CORE_SDK_SDK_ID_ATTRIBUTE, the attributes the activator names when it collects
		// the deviceCoreSDK elements wrapped here.
		addSubstitution("sourceId", "deviceCoreId"); //$NON-NLS-1$ //$NON-NLS-2$
		addSubstitution("targetId", "sdkId"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public String getDeviceCoreId() {
		// Resolved through the "sourceId" substitution set up in the constructor.
		return getSourceId();
	}

	@Override
	public String getSdkId() {
		return getTargetId();
	}

}
