package com.ralvelor.s32ds.cle.runtime.hardware.internal.sdk.core;

import com.ralvelor.s32ds.cle.runtime.hardware.sdk.DeviceSdkDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Hardware device SDK registry descriptor implementation backed by a configuration element.
 * 
 */
public class DeviceSdkDescriptorImplementation extends ConfigurationElementDescriptor implements DeviceSdkDescriptor {
	/**
	 * Constructs a hardware devices SDK descriptor.
	 * <p>
	 * The constructed object is backed by the provided configuration element.
	 * </p>
	 * 
	 * @param element
	 *            a configuration element.
	 */
	public DeviceSdkDescriptorImplementation(IConfigurationElement element) {
		super(element);
		// These names must stay equal to DEVICE_SDK_DEVICE_ID_ATTRIBUTE and
		// DEVICE_SDK_SDK_ID_ATTRIBUTE, the attributes the activator names when it collects the
		// deviceSDK elements wrapped here.
		addSubstitution("sourceId", "deviceId"); //$NON-NLS-1$ //$NON-NLS-2$
		addSubstitution("targetId", "sdkId"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public String getDeviceId() {
		// Resolved through the "sourceId" substitution set up in the constructor.
		return getSourceId();
	}

	@Override
	public String getSdkId() {
		return getTargetId();
	}

}
