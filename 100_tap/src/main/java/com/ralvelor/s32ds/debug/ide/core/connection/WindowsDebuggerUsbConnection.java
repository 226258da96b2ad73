package com.ralvelor.s32ds.debug.ide.core.connection;

import com.ralvelor.s32ds.debug.ide.core.DebuggerCoreActivator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Base of the USB probe connections on Windows, which find the attached probes in the registry
 * with REG QUERY, the same queries the S32 Debugger's own USB lookup runs.
 */
public abstract class WindowsDebuggerUsbConnection implements DebuggerUsbConnectionInterface {

	/**
	 * The first %s is the quoted key path and the second is an optional suffix.
	 */
	private static final String REQUEST_TO_WINDOWS_REGISTRY = "REG QUERY \"%s\"%s\n"; //$NON-NLS-1$
	/** The devices the USB composite driver has enumerated. */
	public static final String REQUEST_TO_WINDOWS_REGISTRY_USBCCGP_SERVICE = String.format(
			REQUEST_TO_WINDOWS_REGISTRY, "HKLM\\SYSTEM\\CurrentControlSet\\services\\usbccgp\\Enum", ""); //$NON-NLS-1$ //$NON-NLS-2$
	/** The devices the HID driver has enumerated. */
	public static final String REQUEST_TO_WINDOWS_REGISTRY_USBHID_SERVICE = String.format(
			REQUEST_TO_WINDOWS_REGISTRY, "HKLM\\SYSTEM\\CurrentControlSet\\services\\HidUsb\\Enum", ""); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * The USB device key of a VID/PID, filled in by a second format call; its subkeys are the
	 * instances of that device.
	 */
	public static final String REQUEST_TO_WINDOWS_REGISTRY_USB_DEVICES = String.format(REQUEST_TO_WINDOWS_REGISTRY,
			"HKLM\\SYSTEM\\CurrentControlSet\\Enum\\USB\\%s", ""); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Runs the command and gives back its output lines; empty when it cannot be run.
	 */
	protected List<String> runProcessForOutput(String request) {
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(new String[] { "cmd", "/c", request.trim() }); //$NON-NLS-1$ //$NON-NLS-2$
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
				return reader.lines().collect(Collectors.toList());
			}
		} catch (IOException e) {
			DebuggerCoreActivator.logError("IO exception when reading process output" + e.getMessage()); //$NON-NLS-1$
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
		return Collections.emptyList();
	}
}
