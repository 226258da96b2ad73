package com.ralvelor.mcuxpresso.power.core.linkserver.probe;

import com.codeminders.hidapi.HIDDevice;
import com.codeminders.hidapi.HIDDeviceInfo;
import com.ralvelor.mcuxpresso.power.core.data.AbstractCurrentData;
import com.ralvelor.mcuxpresso.power.core.helpers.LoggerSingleton;

import java.io.IOException;

/**
 * A power probe on USB HID. The probe is a device that this program stands in for plainly: the HID
 * device is opened and closed for real, but the probe's measurement protocol (its configuration
 * reports and the stream of samples) is no part of the sources, so a measurement cannot be
 * configured or started, and the probe says so.
 */
public class HidPowerProbe {

	private static final String NO_PROTOCOL = "The measurement protocol of the power probe is not known to this program"; //$NON-NLS-1$

	private final HIDDeviceInfo info;

	private HIDDevice device;

	/**
	 * @param info        the probe's HID device, or null when none is attached
	 * @param currentData the measurement the probe serves
	 */
	public HidPowerProbe(HIDDeviceInfo info, AbstractCurrentData currentData) {
		this.info = info;
	}

	/**
	 * @return false when no probe is attached or its device cannot be opened
	 */
	public boolean open() {
		if (info == null) {
			LoggerSingleton.getDefault().log("No power probe is attached"); //$NON-NLS-1$
			return false;
		}
		try {
			device = info.open();
			return true;
		} catch (IOException e) {
			LoggerSingleton.getDefault().log("The power probe " + info.getPath() + " cannot be opened", e); //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		}
	}

	public void close() {
		try {
			device.close();
		} catch (IOException e) {
			LoggerSingleton.getDefault().log("The power probe " + info.getPath() + " cannot be closed", e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * @return false: the probe's configuration reports are not known
	 */
	public boolean configure(ProbeConfiguration configuration, boolean enabled, int sampleRate, int maxSamples,
			boolean detailMode) {
		LoggerSingleton.getDefault().logDebug(NO_PROTOCOL, 0);
		return false;
	}

	/**
	 * @return the error: the probe's sample stream is not known
	 */
	public String start() {
		return NO_PROTOCOL;
	}

	public void stop() {
		// nothing was started
	}
}
