package com.ralvelor.hid;

import com.codeminders.hidapi.HIDDeviceInfo;
import com.codeminders.hidapi.HIDManager;
import com.ralvelor.mcuxpresso.power.core.helpers.LoggerSingleton;

import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

/**
 * USB HID access of the tools, on hidapi (whose native library is loaded first, with
 * ClassPathLibraryLoader.loadNativeHIDLibrary): finds the power probes among the HID devices.
 */
public final class HidUtilities {

	/**
	 * A power probe is the HID device whose USB product string names it so.
	 */
	private static final String POWER_PROBE_PRODUCT = "power"; //$NON-NLS-1$

	private HidUtilities() {
	}

	/**
	 * @return the power probes attached, none when no HID device can be listed
	 */
	public static HIDDeviceInfo[] getVoltageProbes() {
		HIDDeviceInfo[] devices;
		try {
			devices = HIDManager.getInstance().listDevices();
		} catch (IOException | UnsatisfiedLinkError e) {
			LoggerSingleton.getDefault().log("The USB HID devices cannot be listed: " + e.getMessage()); //$NON-NLS-1$
			return new HIDDeviceInfo[0];
		}
		// hidapi gives null rather than an empty list when there is no HID device at all
		HIDDeviceInfo[] probes = devices == null ? new HIDDeviceInfo[0]
				: Arrays.stream(devices).filter(device -> device.getProduct_string() != null
						&& device.getProduct_string().toLowerCase(Locale.ROOT).contains(POWER_PROBE_PRODUCT))
						.toArray(HIDDeviceInfo[]::new);
		if (probes.length == 0) {
			LoggerSingleton.getDefault().logDebug("No power probe is attached", 0); //$NON-NLS-1$
		}
		return probes;
	}

	/**
	 * @return the first power probe attached, or null
	 */
	public static HIDDeviceInfo getFirstVoltageProbe() {
		HIDDeviceInfo[] probes = getVoltageProbes();
		return probes.length == 0 ? null : probes[0];
	}
}
