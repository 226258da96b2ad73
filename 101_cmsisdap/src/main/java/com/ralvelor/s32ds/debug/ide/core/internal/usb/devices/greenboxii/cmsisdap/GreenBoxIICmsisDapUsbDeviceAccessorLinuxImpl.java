/*
 * Builds a CMSIS-DAP connection string on Linux by listing the currently connected devices with
 * the accessor's VID and PID. When one of them still matches, it returns the prefix, separator and
 * requested serial; otherwise it returns null.
 */
package com.ralvelor.s32ds.debug.ide.core.internal.usb.devices.greenboxii.cmsisdap;

import com.ralvelor.s32ds.cle.runtime.debugger.connections.registry.DebuggerConnectionDescriptor;
import com.ralvelor.s32ds.cle.runtime.debugger.connections.registry.DeviceConnection;
import com.ralvelor.s32ds.debug.ide.core.connection.LinuxDebuggerUsbConnection;

import java.util.Collection;

@SuppressWarnings("restriction")
public class GreenBoxIICmsisDapUsbDeviceAccessorLinuxImpl extends LinuxDebuggerUsbConnection {

	@Override
	public String getConnectionString(DebuggerConnectionDescriptor deviceDescriptor, DeviceConnection connectionData) {
        String deviceSerial = connectionData.getDeviceConnectionData();
        Collection<DeviceConnection> devices = getConnectedDevices(deviceDescriptor, GreenBoxIICmsisDapUsbDeviceAccessor.VID, GreenBoxIICmsisDapUsbDeviceAccessor.PID);		

        for (DeviceConnection device : devices) {
            // Matches by substring, so the first listed device whose data contains the serial
            // wins.
            if((device.getDeviceConnectionData()).contains(deviceSerial)) {
                final StringBuilder virtualIpStr = new StringBuilder();
                virtualIpStr.append(GreenBoxIICmsisDapUsbDeviceAccessor.CMSIS_DAP_VIRTUAL_IP_PREFIX);
                virtualIpStr.append(GreenBoxIICmsisDapUsbDeviceAccessor.CMSIS_DAP_SERIAL_SEPARATOR);
                // Uses the requested serial, not the matched device's full data.
                virtualIpStr.append(deviceSerial);
                return virtualIpStr.toString();
            }
        }
        return null;
	}

}
