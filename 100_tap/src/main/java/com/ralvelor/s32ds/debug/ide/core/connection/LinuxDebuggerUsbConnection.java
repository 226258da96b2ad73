package com.ralvelor.s32ds.debug.ide.core.connection;

import com.ralvelor.s32ds.cle.runtime.debugger.connections.registry.DebuggerConnectionDescriptor;
import com.ralvelor.s32ds.cle.runtime.debugger.connections.registry.DeviceConnection;
import com.ralvelor.s32ds.debug.ide.core.DebuggerCoreActivator;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.osgi.util.NLS;

/**
 * Base of the USB probe connections on Linux, which find the attached probes in the USB devices
 * the kernel lists under /sys/bus/usb/devices.
 */
public abstract class LinuxDebuggerUsbConnection implements DebuggerUsbConnectionInterface {

	private static final String USB_DEVICES_DIRECTORY = "/sys/bus/usb/devices"; //$NON-NLS-1$
	private static final String VENDOR_ID_FILE = "idVendor"; //$NON-NLS-1$
	private static final String PRODUCT_ID_FILE = "idProduct"; //$NON-NLS-1$
	private static final String SERIAL_FILE = "serial"; //$NON-NLS-1$

	/**
	 * One USB connection of the descriptor for each attached device of the VID/PID (compared
	 * ignoring case), holding the device's serial number. A device without serial is left out,
	 * as it cannot be told apart from another of its kind.
	 */
	@Override
	public Collection<DeviceConnection> getConnectedDevices(DebuggerConnectionDescriptor deviceDescriptor, String vid,
			String pid) {
		Set<DeviceConnection> devices = new HashSet<DeviceConnection>();
		Path usbDevices = Paths.get(USB_DEVICES_DIRECTORY);
		if (!Files.isDirectory(usbDevices)) {
			return devices;
		}
		try (DirectoryStream<Path> entries = Files.newDirectoryStream(usbDevices)) {
			for (Path device : entries) {
				String deviceVid = readAttribute(device, VENDOR_ID_FILE);
				String devicePid = readAttribute(device, PRODUCT_ID_FILE);
				if (!vid.equalsIgnoreCase(deviceVid) || !pid.equalsIgnoreCase(devicePid)) {
					continue;
				}
				String serial = readAttribute(device, SERIAL_FILE);
				if (serial == null || serial.isEmpty()) {
					continue;
				}
				DeviceConnection connection = new DeviceConnection(deviceDescriptor.getConnectionName(), false);
				connection.setDeviceConnectionData(serial);
				connection.setDeviceUiFriendlyName(
						NLS.bind(Messages.Debugger_connection_ui_pattern, serial, deviceDescriptor.getConnectionName()));
				devices.add(connection);
			}
		} catch (IOException e) {
			DebuggerCoreActivator.logError(e.getMessage());
		}
		return devices;
	}

	/**
	 * The trimmed first line of the device's attribute file, or null when it has none.
	 */
	private static String readAttribute(Path device, String attribute) {
		Path file = device.resolve(attribute);
		if (!Files.isReadable(file)) {
			return null;
		}
		try {
			return Files.readAllLines(file).stream().findFirst().map(String::trim).orElse(null);
		} catch (IOException e) {
			return null;
		}
	}
}
