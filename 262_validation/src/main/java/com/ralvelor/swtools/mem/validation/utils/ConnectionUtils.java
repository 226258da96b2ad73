/*
 * Finds debug probes and serial ports attached to the host by running operating-system commands
 * and parsing their text output, and checks a probe by launching a GDB server. runProcessForOutput
 * is the shared runner for the discovery methods: on Windows it hands the command string straight
 * to exec, elsewhere it wraps it in /bin/sh -c, and it returns the output lines or an empty list
 * when an IOException occurs. getAvailableProbe and getCOMPorts each return a one-element
 * placeholder array when nothing matches, and getCOMPorts orders its ports with sortList.
 * testConnection shows its result in a dialog.
 */
package com.ralvelor.swtools.mem.validation.utils;

import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.mem.validation.connections.ui.Messages;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * The class for working with connections to target
 */
public class ConnectionUtils {

protected static final Logger LOGGER = LogManager.getLogger(ConnectionUtils.class);

private static final String WINDOWS_COMMAND = "REG QUERY \"HKEY_LOCAL_MACHINE\\HARDWARE\\DEVICEMAP\\SERIALCOMM\\";
private static final String REQUEST_TO_WINDOWS_REGISTRY_USBCCGP_SERVICE = "REG QUERY \"HKLM\\SYSTEM\\CurrentControlSet\\services\\usbccgp\\Enum\\";
private static final String PATH_TO_GDB_SERVER_EXECUTABLE = "${S32DS_GDB_SERVER_EXECUTABLE_PATH}";
private static final String DEBUG_PROBE_PARAMETER_PREFIX = "-t";
private static final String S32DBG = "s32dbg:";
protected static final String SH_RUNNER_REQUEST = "/bin/sh"; 
protected static final String STRING_COMMAND = "-c"; 
protected static final String SERIAL_PREFIX = "/dev/"; 
private static final String LINUX_COMMAND = "ls -lA " + SERIAL_PREFIX + "serial/by-id";
private static final String USB_DEVICES_REQUEST = "usb-devices";
private static final String USB_DEVICE_SERIAL_NUMBER = "SerialNumber=";
private static final String VID_PID = "VID_%s&PID_%s";
private static final String VID_USB_ETH = "15A2";
private static final String PID_USB_ETH = "0067";
private static final String SOC_CONNECTED = "SoC Request: Success";
private static final String REG_SZ = "REG_SZ"; 
private static final String USB_FTDI = "usb-FTDI"; 

//create object and invoke CMD commands and get output of command
public static final List<String> runProcessForOutput(String toExecute) {
	Process process = null;
	try {
		if(OSDetect.isWindows()) {
			process = Runtime.getRuntime().exec(toExecute);
		} else {
			String[] linuxExecute = {SH_RUNNER_REQUEST, STRING_COMMAND, toExecute };
			process = Runtime.getRuntime().exec(linuxExecute);
		}
		try (BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream(),
                StandardCharsets.UTF_8))) {
			// All lines are read into a list before the finally block destroys the process, so
			// destroy never cuts the read short.
			return output.lines().collect(Collectors.toList());
        } 
	} catch (IOException ex) {
		LOGGER.severe(ex.getMessage());
	} finally {
		if (process != null) {
			process.destroy();
		}
	}
	// Reached only when starting the process or reading its output threw an IOException.
	return Collections.emptyList();
}

//get available device which is connected to target(s)
public static String[] getAvailableProbe() {
	// Returned when no probe is found, so callers always get at least one entry.
	String probeAddress[] = new String[] { Messages.SerialNrPlaceholder };
	String deviceVidPidEth = String.format(VID_PID, VID_USB_ETH, PID_USB_ETH);
	ArrayList<String> probeIDList = new ArrayList<>();

	if(OSDetect.isWindows()) { // if windows
		List<String> result = runProcessForOutput(REQUEST_TO_WINDOWS_REGISTRY_USBCCGP_SERVICE);
		for (String line: result) {
			if ( line.contains(deviceVidPidEth)) {
				// Takes the text after the VID/PID pattern and one separator character, e.g. a
				// line ending in VID_15A2&PID_0067\ABC123 yields ABC123.
				String deviceId = line.substring(line.indexOf(deviceVidPidEth) + deviceVidPidEth.length() + 1);
				probeIDList.add(deviceId);
			}
		}
	} else {
		// usb-devices prints one block per device; a line containing both lowercase IDs sets this
		// flag, and the next SerialNumber= line is taken as that device's serial, after which the
		// flag is cleared so serials from other device blocks are ignored.
		boolean deviceFound = false;
		// if is Linux
		List<String> result = runProcessForOutput(USB_DEVICES_REQUEST);
		for (String line: result) {
			if (line.contains(VID_USB_ETH.toLowerCase()) && line.contains(PID_USB_ETH.toLowerCase())) {
				deviceFound = true;
			} else if (deviceFound && line.contains(USB_DEVICE_SERIAL_NUMBER)) {
				int index = line.indexOf(USB_DEVICE_SERIAL_NUMBER);
				String deviceId = line.substring(index + USB_DEVICE_SERIAL_NUMBER.length());
				probeIDList.add(deviceId);
				deviceFound = false;
			}
		}
	}
	return probeIDList.size() > 0 ? probeIDList.toArray( new String[0]) : probeAddress;
}

//get the serial ports of connected devices, sorted by port number
public static String[] getCOMPorts() {
	String comPorts[] = new String[] { Messages.UNDEFINED_PORT_NAME };
	ArrayList<String> serialPortsList = new ArrayList<>();
	if (OSDetect.isWindows()) {
		List<String> result = runProcessForOutput(WINDOWS_COMMAND);
		for (String line: result) {
			if (line.contains(REG_SZ)) {
				// Registry value lines contain REG_SZ, and the port name is the last
				// space-separated token, e.g. a line ending in REG_SZ    COM3 gives COM3.
				String comport = line.substring(line.lastIndexOf(" ") + 1); //$NON-NLS-1$
				serialPortsList.add(comport);
			}
		}		
	} else {
		// if is Linux
		List<String> result = runProcessForOutput(LINUX_COMMAND);
		for (String line: result) {
			if (line.contains(USB_FTDI)) {
				// Each listing line for an FTDI device is a symlink whose target ends in the tty
				// name, e.g. a line ending in -> ../../ttyUSB0 gives /dev/ttyUSB0.
				String comport = SERIAL_PREFIX + line.substring(line.lastIndexOf("/") + 1); //$NON-NLS-1$
				serialPortsList.add(comport);
			}
		}	
	}
	return serialPortsList.size() > 0 ? sortList(serialPortsList).toArray( new String[0]) : comPorts;
}

//list sorting
public static List<String> sortList(List<String> list) {
	 // Sorts the given list in place and returns that same list.
	 Collections.sort(list, new Comparator<String>() {
		        @Override
			    public int compare(String s1, String s2) {
			        // Orders by numeric value, not by text, so COM3 (3) comes before COM10 (10).
			        return extractInt(s1) - extractInt(s2);
			    }

			    int extractInt(String s) {
			        // Removing every non-digit joins all digits in the name, e.g. ttyS1_2 becomes
			        // 12.
			        String num = s.replaceAll("\\D", ""); //$NON-NLS-1$
			        // return 0 if no digits found
			        return num.isEmpty() ? 0 : Integer.parseInt(num);
			    }
		    });
	 return list;
}

//test connection to the probe through the GDB server and show the result
public static void testConnection(String deviceAddress) {
	String message = Messages.ProbeDisconnected;
	try {
		// A CoreException thrown here is caught by the outer catch, so no dialog is shown in that
		// case.
		String gdbPath = VariablesPlugin.getDefault().getStringVariableManager()
			    .performStringSubstitution(PATH_TO_GDB_SERVER_EXECUTABLE);
		if (gdbPath != null) {
			// Builds the command as the server path, then -t, then s32dbg: followed by the probe
			// address.
			String[] command = new String[] { gdbPath, DEBUG_PROBE_PARAMETER_PREFIX, S32DBG + deviceAddress }; 
			Process process;
			try {
				process = Runtime.getRuntime().exec(command);
				try (BufferedReader ins = new BufferedReader(new InputStreamReader(process.getInputStream(),
		                StandardCharsets.UTF_8))) {
					// Reads until the server closes its output, then looks for the exact success
					// line; if it never appears, message keeps the disconnected text.
					List<String> result = ins.lines().collect(Collectors.toList());
					for (String line: result) {
						if (line.equals(SOC_CONNECTED)) { 
							message = Messages.ProbeConnected;
							break;
						}
					}
				} catch (IOException e) {
					LOGGER.severe(e.getMessage());
				} finally {
					process.destroy();
				}
			} catch (IOException e) {
				LOGGER.severe(e.getMessage());
			}
		}

		// The dialog is opened whether or not the server could be started, attached to the
		// currently active shell.
		Display display = Display.getDefault();
		Shell currentShell = display.getActiveShell();
		MessageDialog.openInformation(currentShell, Messages.ConnectionTest, message);
	} catch (CoreException e) {
		LOGGER.severe(e.getMessage());
	}
}
}
