package com.ralvelor.s32ds.debug.ide.core.connection;

import java.util.List;

/**
 * Base of the USB probe connections on Windows, which find the attached probes in the registry
 * with REG QUERY.
 */
public abstract class WindowsDebuggerUsbConnection implements DebuggerUsbConnectionInterface {

	/**
	 * The %s is the quoted key path.
	 */
	private static final String REQUEST_TO_WINDOWS_REGISTRY = "REG QUERY \"%s\""; //$NON-NLS-1$
	/** The devices the USB composite driver has enumerated. */
	public static final String REQUEST_TO_WINDOWS_REGISTRY_USBCCGP_SERVICE = String.format(
			REQUEST_TO_WINDOWS_REGISTRY, "HKLM\\SYSTEM\\CurrentControlSet\\services\\usbccgp\\Enum"); //$NON-NLS-1$
	/** The devices the HID driver has enumerated. */
	public static final String REQUEST_TO_WINDOWS_REGISTRY_USBHID_SERVICE = String.format(
			REQUEST_TO_WINDOWS_REGISTRY, "HKLM\\SYSTEM\\CurrentControlSet\\services\\HidUsb\\Enum"); //$NON-NLS-1$
	/**
	 * The USB device keys whose name or data holds the VID/PID filled in, subkeys included. The
	 * instance keys match through their hardware id data, so their lines read
	 * "...\Enum\USB\VID_xxxx&PID_xxxx&MI_00\<instance>".
	 */
	public static final String REQUEST_TO_WINDOWS_REGISTRY_USB_DEVICES = String.format(
			REQUEST_TO_WINDOWS_REGISTRY, "HKLM\\SYSTEM\\CurrentControlSet\\Enum\\USB") + " /s /f \"%s\""; //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Runs the command through cmd and gives back its output lines; empty when it cannot be run.
	 */
	protected List<String> runProcessForOutput(String request) {
		return ProcessOutputReader.runProcessForOutput(new String[] { "cmd", "/c", request }); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
