package com.ralvelor.s32ds.debug.ide.core.internal.usb.devices.greenboxii.cmsisdap;

import com.ralvelor.s32ds.cle.runtime.debugger.connections.registry.DebuggerConnectionDescriptor;
import com.ralvelor.s32ds.cle.runtime.debugger.connections.registry.DeviceConnection;
import com.ralvelor.s32ds.debug.ide.core.connection.Messages;
import com.ralvelor.s32ds.debug.ide.core.connection.WindowsDebuggerUsbConnection;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.osgi.util.NLS;

@SuppressWarnings("restriction")
public class GreenBoxIICmsisDapUsbDeviceAccessorWindowsImpl extends WindowsDebuggerUsbConnection {

    @Override
    public Collection<DeviceConnection> getConnectedDevices(DebuggerConnectionDescriptor deviceDescriptor, String vid, String pid) {

        // With VID 0D28 and PID 0204 this gives VID_0D28&PID_0204.
        String deviceVidPid = String.format("VID_%s&PID_%s", vid, pid);

        // Retrieve all connected CMSIS-DAP plugged at the same moment
        final Collection<String> allDevices = retrieveCMSISDAPDevices(deviceVidPid);

        // Retrieve all active (visible by OS) CMSIS-DAP
        final Collection<String> activeDevices = getActiveCMSISDAPDevices(deviceVidPid);
        
        // Create intersection of those two sets
        Set<String> greenBoxDevices = new HashSet<String>();
        // A device is reported only when its ID string equals one seen in the USBCCGP or HID
        // service lists. A device present only in the USB key listing is dropped.
        for (String device : allDevices) {
        	if (activeDevices.contains(device)) {
        		greenBoxDevices.add(device);
        	}
        }

        // Compose a resultant DeviceConnections
        Set<DeviceConnection> devices = new HashSet<DeviceConnection>();
        // deviceDescriptor must be non-null here, and every resulting connection carries its
        // connection name.
        devices.addAll(createDeviceConnections(greenBoxDevices, deviceDescriptor.getConnectionName(), deviceVidPid));

        return devices;
    }

    /**
     * For GreenBoxII we ignore HUB component and rather focus on available CMSIS-DAP devices.
     * 
     * CMSIS-DAP devices are identified by manufacturer specified USB PID (this is part of device descriptor that is
     * writable and can be adopted by the one who control the FW)
     * 
     * @return The collection of available CMSIS-DAPs
     */
    private Collection<String> retrieveCMSISDAPDevices(String deviceVidPid) {

        Set<String> devices = new HashSet<String>();

        String request = String.format(WindowsDebuggerUsbConnection.REQUEST_TO_WINDOWS_REGISTRY_USB_DEVICES, deviceVidPid);
        // Each call runs one external process, and getActiveCMSISDAPDevices runs two more.
        List<String> result = runProcessForOutput(request);
        for (String line : result) {
            if (!line.contains(deviceVidPid))
                continue;
            else {
                // The cut is made after the first occurrence of the VID/PID plus one character.
                // For a line ending in VID_0D28&PID_0204&MI_02\7&2CE417DA&1&0004 this keeps
                // MI_02\7&2CE417DA&1&0004.
                String deviceId = line.substring(line.indexOf(deviceVidPid) + deviceVidPid.length() + 1); // + 1 to skip "\" symbol from device name
                devices.add(deviceId);
            }
        }

        return devices;
    }

    /**
     * Retrieve winstanceid (Windows registry): @p winstanceid is a substring of listed in registry device strings.<br>
     * It follows the concatenation of @p deviceVidPid and winstanceid.<br>
     * E.g.: VID_0D28&PID_0204&MI_02\\7&2CE417DA&1&0004 that stands for<br>
     * VID_0D28&PID_0204&MI_02 @p deviceVidPid<br>
     * 7&2CE417DA&1&0004 winstanceid
     * 
     * @param activeDevices - all device strings scanned in registry
     * @param vidPid - VID/PID string to look for
     * @return the device IDs found after the VID/PID string
     */
    private Collection<String> retrieveDeviceStrings(Collection<String> activeDevices, String vidPid) {
        final Set<String> devicesStrings = new HashSet<String>();
        for (String line : activeDevices) {
            // This uses the last occurrence, unlike retrieveCMSISDAPDevices. A line containing the
            // VID/PID twice is cut after its final occurrence.
            int vidPidIndex = line.lastIndexOf(vidPid);
            if (vidPidIndex != -1) {
                // 1 is needed to skip extra symbol "\" within request body: "VID_0D28&PID_0204&MI_00\\11340810&9C5E517&0&7"
                String deviceIdStr = line.substring((vidPidIndex + 1) + vidPid.length());
                devicesStrings.add(deviceIdStr);
            }
        }
        return devicesStrings;
    }
    
    private Collection<DeviceConnection> createDeviceConnections(Collection<String> deviceIDs, String deviceName, String deviceVidPid) {
        Set<DeviceConnection> deviceNames = new HashSet<DeviceConnection>();
        for(String deviceId : deviceIDs) {
            DeviceConnection connection = new DeviceConnection(deviceName, false);
            connection.setDeviceConnectionData(deviceId);
            // The device ID fills argument {0} of the message pattern and the connection name
            // fills {1}.
            connection.setDeviceUiFriendlyName(NLS.bind(Messages.Debugger_connection_ui_pattern, deviceId, deviceName));
            deviceNames.add(connection);
        }
        return deviceNames;
    }

    @Override
    public String getConnectionString(DebuggerConnectionDescriptor deviceDescriptor, DeviceConnection connectionData) {

        String deviceSerial = connectionData.getDeviceConnectionData();
        String deviceVidPid = String.format("VID_%s&PID_%s", GreenBoxIICmsisDapUsbDeviceAccessor.VID, GreenBoxIICmsisDapUsbDeviceAccessor.PID);

        // Retrieve CMSIS-DAP whose state is correctly updated by OS
        Collection<String> activeDevices = getActiveCMSISDAPDevices(deviceVidPid);

        for (String deviceId : activeDevices) {
            // The first ID containing the serial wins, and iteration order over the set is
            // unspecified.
            if(deviceId.contains(deviceSerial)) {
                final StringBuilder virtualIpStr = new StringBuilder();
                virtualIpStr.append(GreenBoxIICmsisDapUsbDeviceAccessor.CMSIS_DAP_VIRTUAL_IP_PREFIX);
                virtualIpStr.append(GreenBoxIICmsisDapUsbDeviceAccessor.CMSIS_DAP_SERIAL_SEPARATOR);
                virtualIpStr.append(deviceSerial);
                return virtualIpStr.toString();
            }
        }
        return null;
    }

    /**
     * USB driver for CMSIS-DAP devices takes the form of USBCCGP. This driver is replaced by "HID compliant device"
     * after first boot of CMSIS-DAP (e.g. pyocd listing).<br>
     * To understand which devices are correctly initialized, both USBCCGP and "HID compliant device" lists are scanned.
     * However, those lists provide device strings with different device IDs:
     * <ul>
     * <li>USBCCGP - usb\\vid_0d28&&pid_0204&mi_00\\11340810&9c5e517&0
     * <li>HIDUSB - usb\\vid_0d28&&pid_0204&mi_00\\7&11340810&0&0000
     * </ul>
     * 
     * @param vidPid VID/PID string of CMSIS-DAP device
     * @return the device IDs found in both lists, without duplicates
     */
    private Collection<String> getActiveCMSISDAPDevices(String vidPid) {

        List<String> usbCCGPDevices = runProcessForOutput(WindowsDebuggerUsbConnection.REQUEST_TO_WINDOWS_REGISTRY_USBCCGP_SERVICE);
        Collection<String> usbCCGPDeviceIDs = retrieveDeviceStrings(usbCCGPDevices, vidPid);

        List<String> usbHIDDevices = runProcessForOutput(WindowsDebuggerUsbConnection.REQUEST_TO_WINDOWS_REGISTRY_USBHID_SERVICE);
        Collection<String> usbHIDIDs = retrieveDeviceStrings(usbHIDDevices, vidPid);

        // Merge both lists without duplicates
        final Set<String> devicesIDs = new HashSet<String>(usbCCGPDeviceIDs);
        // This is a union: a device found in either service list counts as active.
        devicesIDs.addAll(usbHIDIDs);

        return devicesIDs;
    }

}
