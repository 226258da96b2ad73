/*
 * Chooses a USB connection implementation for the running OS when constructed, Windows or Linux,
 * and routes device listing and connection-string requests to it, supplying this probe's fixed VID
 * and PID. On any other OS no implementation is set, so listing yields an empty set and connection
 * strings are null. The base speed is a fixed value that does not depend on the OS.
 */
package com.ralvelor.s32ds.debug.ide.core.internal.usb.devices.greenboxii.cmsisdap;

import com.ralvelor.s32ds.cle.runtime.debugger.connections.registry.DebuggerConnectionAccessor;
import com.ralvelor.s32ds.cle.runtime.debugger.connections.registry.DebuggerConnectionDescriptor;
import com.ralvelor.s32ds.cle.runtime.debugger.connections.registry.DeviceConnection;
import com.ralvelor.s32ds.debug.ide.core.connection.DebuggerUsbConnectionInterface;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.core.runtime.Platform;

/**
 * Provides access to USB devices connected to GreenBoxII by CMSIS-DAP
 */
@SuppressWarnings("restriction")
public class GreenBoxIICmsisDapUsbDeviceAccessor implements DebuggerConnectionAccessor {

    /**
     * Protocol specific settings
     */
    public static final String  CMSIS_DAP_VIRTUAL_IP_PREFIX     = "cmsisdap";
    /**
     * Joins the prefix and the device serial in connection strings, so serial ABC123 gives
     * cmsisdap#ABC123.
     */
    public static final String  CMSIS_DAP_SERIAL_SEPARATOR      = "#";
    public static final String  CMSIS_DAP_PROTOCOL_PREFIX       = ":%s";

    /**
     * USB vendor and product IDs of the GreenBoxII CMSIS-DAP
     */
    static final String         VID                             = "0D28";
    static final String         PID                             = "0204";

    /**
     * Default base speed for CMSIS-DAP
     */
    private static final String BASE_SPEED                      = "5000";

    
    /**
     * Platform specific USB connection implementation class
     */
    private DebuggerUsbConnectionInterface usbConnectionImpl = null;


	public GreenBoxIICmsisDapUsbDeviceAccessor() {
		super();
		
		// Initialize platform specific implementation
		if (Platform.OS_WIN32.equals(Platform.getOS())) {
			usbConnectionImpl = new GreenBoxIICmsisDapUsbDeviceAccessorWindowsImpl();
		}
		// This is a separate check rather than an else branch; since the two OS values differ, at
		// most one assignment happens.
		if (Platform.OS_LINUX.equals(Platform.getOS())) {
			usbConnectionImpl = new GreenBoxIICmsisDapUsbDeviceAccessorLinuxImpl();
		}
	}

	@Override
	public Collection<DeviceConnection> getActiveDeviceConnections(DebuggerConnectionDescriptor connectionDescriptor) {
        // A null descriptor yields an empty set without consulting the platform implementation.
        if (connectionDescriptor == null) {
            return Collections.emptySet();
        }
        
        // Check platform specific implementation is available
        if (this.usbConnectionImpl == null) {
            // On an unsupported OS, report no devices instead of failing.
            return Collections.emptySet();
        }

        return this.usbConnectionImpl.getConnectedDevices(connectionDescriptor, VID, PID);
	}

	@Override
	public String getConnectionString(DebuggerConnectionDescriptor connectionDescriptor, DeviceConnection connectionData) {
        // Check platform specific implementation is available
        if (this.usbConnectionImpl == null) {
            // Callers get null both here and when the implementation finds no matching device.
            return null;
        }

        return this.usbConnectionImpl.getConnectionString(connectionDescriptor, connectionData);
	}

    @Override
    public String getBaseSpeed() {
        return BASE_SPEED;
    }

}
