package com.ralvelor.s32ds.debug.ide.core;

import java.util.Collection;

/**
 * Finds the debug probes attached to this host. Each probe is reported as one string of three
 * "--" separated fields: its VID/PID (one of the device ids below), its address or serial, and a
 * name to show, e.g. "VID_15A2&PID_0067--aa:bb:cc:dd:ee:ff--000005000015 - Green Box II".
 */
public interface USBDeviceAccessor {

	/** VID/PID of the S32 Debug Probe, reached over its USB network (TAP) interface. */
	public static final String S32DEBUGGER_DEVICE_ID = "VID_15A2&PID_0067"; //$NON-NLS-1$
	/** VID/PID of the GreenBoxII CMSIS-DAP. */
	public static final String CMSIS_DAP_GREEN_BOX_DEVICE_ID = "VID_0D28&PID_0204"; //$NON-NLS-1$
	/** VID/PID of the LPC-Link2 CMSIS-DAP. */
	public static final String CMSIS_DAP_LPC_DEVICE_ID = "VID_1FC9&PID_0090"; //$NON-NLS-1$

	public Collection<String> getActiveTAPDevices();

	public Collection<String> getActiveCMSISDAPDevices();

	/**
	 * The connection string the debugger is given for a device string of this accessor, or null
	 * when the device cannot be reached.
	 */
	public String getVirtualIP(String device);
}
