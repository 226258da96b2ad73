package com.ralvelor.s32ds.debug.ide.s32debugger.core.linux;

import com.ralvelor.s32ds.debug.ide.core.USBDeviceAccessor;
import com.ralvelor.s32ds.debug.ide.s32debugger.core.S32DebuggerCoreActivator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Class accessing the system command line for retrieving information about eventual connected devices.
 */
 public class S32DebuggerUSBDeviceAccessorImpl implements USBDeviceAccessor {

    private final static String SH_RUNNER_REQUEST = "/bin/sh"; //$NON-NLS-1$
    /**
     * Splitting on 'usb ' or ':' leaves the bus number as field two, e.g. 'usb 2-1: New USB device
     * found' yields '2-1'.
     */
    private final static String DMESG_USB_NUMBER_BY_VID_PID_REQUEST = "dmesg | grep '%s.*%s' | awk -F'usb |:' '{print $2}'"; //$NON-NLS-1$
    private final static String DMESG_HARDWARE_ADDRESS_REQUEST = "dmesg | grep -e '%s.*register' | awk -F', ' '{print $3}'"; //$NON-NLS-1$
    /**
     * Splitting on ': ' leaves the value as field three, since the timestamp prefix holds no
     * colon, e.g. 'usb 2-1: Product: X' yields 'X'.
     */
    private final static String DMESG_USB_DEVICE_PRODUCT = "dmesg | grep -e '%s.*Product:' | awk -F': ' '{print $3}'"; //$NON-NLS-1$
    private final static String DMESG_USB_DEVICE_SERIAL_NUMBER = "dmesg | grep -e '%s.*SerialNumber:' | awk -F': ' '{print $3}'"; //$NON-NLS-1$
    /**
     * A two-space separator keeps connection names that contain single spaces together in field
     * one.
     */
    private final static String NMCLI_CONNECTIONS_REQUEST = "nmcli connection show | grep 'ethernet' | awk -F'  ' '{print $1}'"; //$NON-NLS-1$
    /**
     * The escaped dot makes grep match a literal '.mac-address:'.
     */
    private final static String NMCLI_CONNECTION_MAC_REQUEST = "nmcli connection show '%s' | grep '\\.mac-address:' | awk '{print $2}'"; //$NON-NLS-1$
    private final static String NMCLI_CONNECTION_DHCP_REQUEST = "nmcli connection show '%s' | grep 'dhcp_server_identifier' | awk -F' = ' '{print $2}'"; //$NON-NLS-1$

    private final static String UNKNOWN = "UNKNOWN DEVICE"; //$NON-NLS-1$

    @Override
    public Collection<String> getActiveTAPDevices() {
        return getActiveDevices("15A2", "0067"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Override
    public Collection<String> getActiveCMSISDAPDevices() {
        Collection<String> lpcLinkIIDevices = getActiveDevices("1FC9", "0090"); //$NON-NLS-1$ //$NON-NLS-2$
        Collection<String> greenBoxIIDevices = getActiveDevices("0D28", "0204"); //$NON-NLS-1$ //$NON-NLS-2$
        // Merging into a set collapses identical strings reported for both probe kinds into one
        // entry.
        Set<String> cmsisDapDevices = new HashSet<>(lpcLinkIIDevices);
        cmsisDapDevices.addAll(greenBoxIIDevices);
        return cmsisDapDevices;
    }

    private Collection<String> getActiveDevices(String vid, String pid) {
        Set<String> devices = new HashSet<>();
        // - 1. Discover the USB number ("N" from usb N: in dmesg)
        List<String> processOutput = runProcessForOutput(String.format(DMESG_USB_NUMBER_BY_VID_PID_REQUEST, vid.toLowerCase(), pid.toLowerCase()));
        // The lowercase IDs match the 'idVendor=..., idProduct=...' line but not the uppercase
        // hid-generic line. dmesg keeps every reconnect, so deduplicating runs the follow-up
        // queries once per bus.
        Set<String> usbNumbersNoDuplicates = new HashSet<String>(processOutput);
        for (String usbNumber : usbNumbersNoDuplicates) {
            // - 2. Obtain HW address of the device
            List<String> hwAddresses = runProcessForOutput(String.format(DMESG_HARDWARE_ADDRESS_REQUEST, usbNumber));
            // Stays null when no registration line exists, and the serial then fills the second
            // field instead.
            String hwAddress = null;
            if (!hwAddresses.isEmpty()) {
                /*
                 * Even number means that the USB device is not connected, dmesg reports two times incorrect HW address on disconnect, i.e:
                 * [ 6749.731110] usb 2-1: new full-speed USB device number 22 using xhci_hcd
                 * [ 6749.865462] usb 2-1: New USB device found, idVendor=15a2, idProduct=0067, bcdDevice= 2.00
                 * [ 6749.865471] usb 2-1: New USB device strings: Mfr=1, Product=2, SerialNumber=3
                 * [ 6749.865476] usb 2-1: Product: Green Box II
                 * [ 6749.865479] usb 2-1: Manufacturer: Green Hills Software, Inc.
                 * [ 6749.865483] usb 2-1: SerialNumber: 000005000015
                 * [ 6749.884288] hid-generic 0003:15A2:0067.001A: hiddev96,hidraw7: USB HID v1.10 Device [Green Hills Software, Inc. Green Box II] on usb-0000:00:14.0-1/input2
                 * [ 6760.118915] xhci_hcd 0000:00:14.0: Controller not ready at resume -19
                 * [ 6760.656120] xhci_hcd 0000:00:14.0: xHCI host controller not responding, assume dead
                 * [ 6760.656127] xhci_hcd 0000:00:14.0: HC died; cleaning up
                 * [ 6760.669048] usb 2-1: USB disconnect, device number 22
                 * [ 6760.670441] hid-generic 0003:15A2:0067.001A: input,hiddev96,hidraw7: USB HID v1.10 Device [Green Hills Software, Inc. Green Box II] on usb-0000:00:14.0-1/input2
                 */
                if (hwAddresses.size() % 2 == 0) {
                    // skip device, it seems that it is not active if there are even number of HW addresses found
                    continue;
                }
                // the right one should be the last one
                hwAddress = hwAddresses.get(hwAddresses.size()-1);
            }
            // - 3. Get the product name, from [ 6749.865476] usb 2-1: Product: Green Box II
            List<String> names = runProcessForOutput(String.format(DMESG_USB_DEVICE_PRODUCT, usbNumber));
            String productName;
            if (!names.isEmpty()) {
                // The last match belongs to the latest connection on this bus.
                productName = names.get(names.size()-1);
            } else {
                productName = UNKNOWN;
            }
            // - 4. Get the serial number for info, from [ 6749.865483] usb 2-1: SerialNumber: 000005000015
            List<String> serials = runProcessForOutput(String.format(DMESG_USB_DEVICE_SERIAL_NUMBER, usbNumber));
            // Without a serial no device string is built, because the serial fills the third field
            // and may fill the second.
            if (serials.isEmpty()) {
                // continue with the next USB device, this is not valid
                continue;
            }
            String productSerial = serials.get(serials.size()-1);

            StringBuilder deviceBuilder = new StringBuilder();
            // Yields e.g. 'VID_15A2&PID_0067--aa:bb:cc:dd:ee:ff--<serial> - <product>'. The first
            // field keeps the caller's case and is what getVirtualIP compares against the device
            // ID constants.
            deviceBuilder.append(String.format("VID_%s&PID_%s", vid, pid)); //$NON-NLS-1$
            deviceBuilder.append("--"); //$NON-NLS-1$
            // if no hw address obtained, use the serial number
            if (hwAddress != null) {
                // the hw address is obtained in the format 'aa:bb:cc:dd:ee:ff'
                deviceBuilder.append(hwAddress);
                deviceBuilder.append("--"); //$NON-NLS-1$
            } else {
                deviceBuilder.append(productSerial);
                deviceBuilder.append("--"); //$NON-NLS-1$
            }
            deviceBuilder.append(productSerial);
            deviceBuilder.append(" - "); //$NON-NLS-1$
            deviceBuilder.append(productName);
            devices.add(deviceBuilder.toString());
        }
        return devices;
    }

    /**
     * Runs the given process and returns the output lines
     * @param toExecute the process to execute
     * @return the list of output lines
     */
    private List<String> runProcessForOutput(String toExecute) {
        Process process = null;
        BufferedReader reader = null;
        // run by wrapping with Unix shell to gain access to the pipe "|" and other operations
        String[] unixExecute = new String[]{SH_RUNNER_REQUEST, "-c", toExecute}; //$NON-NLS-1$
        try {
            process = Runtime.getRuntime().exec(unixExecute);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // Collecting reads stdout until end of stream, so this blocks until the command closes
            // its output.
            return reader.lines().collect(Collectors.toList());
        } catch (IOException e) {
            S32DebuggerCoreActivator.log(new Status(IStatus.ERROR, "com.ralvelor.s32ds.debug.ide.s32debugger.core", "IO exception when reading process output"+e.getMessage())); //$NON-NLS-1$ //$NON-NLS-2$
            // Failures yield an empty list, which callers treat as no match.
            return Collections.emptyList();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    S32DebuggerCoreActivator.log(new Status(IStatus.ERROR, "com.ralvelor.s32ds.debug.ide.s32debugger.core", "IO exception when reading process output"+e.getMessage())); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
    }

    @Override
    public String getVirtualIP(String device) {
        // Field zero is the VID/PID part and field one is the hardware address or serial, as built
        // by getActiveDevices.
        String[] deviceIDs = device.split("--"); //$NON-NLS-1$
        String deviceVidPid = deviceIDs[0];
        String deviceSerial = deviceIDs[1];
        if (S32DEBUGGER_DEVICE_ID.equals(deviceVidPid)) {
            String dhcpAddress = null;
            // Green Box II created interfaces, get them
            List<String> hwInterfaces = runProcessForOutput(NMCLI_CONNECTIONS_REQUEST);
            for (String hwInterface : hwInterfaces) {
                // escape single quotes so the connection name stays one shell argument
                String escapedInterface = hwInterface.replace("'", "'\\''"); //$NON-NLS-1$ //$NON-NLS-2$
                // For example, a'b becomes a'\''b inside the quoted '%s'.
                List<String> macAddressResult = runProcessForOutput(String.format(NMCLI_CONNECTION_MAC_REQUEST, escapedInterface));
                if (!macAddressResult.isEmpty()) {
                    // Only the first MAC line is compared, ignoring case, with the device's second
                    // field.
                    if (macAddressResult.get(0).equalsIgnoreCase(deviceSerial)) {
                        // the serial number matched, this is the same device, get the DHCP server address
                        List<String> dhcpAddresses = runProcessForOutput(String.format(NMCLI_CONNECTION_DHCP_REQUEST, escapedInterface));
                        if (!dhcpAddresses.isEmpty()) {
                            dhcpAddress = dhcpAddresses.get(0);
                            if (dhcpAddress.isEmpty()) {
                                // An empty DHCP value counts as no address, so null is returned
                                // rather than a bare 's32dbg:'.
                                dhcpAddress = null;
                            }
                        }
                        // Stops at the first matching connection even when it gave no address.
                        break;
                    }
                }
            }
            return dhcpAddress != null ? "s32dbg:"+dhcpAddress : null; //$NON-NLS-1$
        } else if (CMSIS_DAP_GREEN_BOX_DEVICE_ID.equals(deviceVidPid) || CMSIS_DAP_LPC_DEVICE_ID.equals(deviceVidPid)) {
            // These probes are addressed by the second device field alone, without any network
            // lookup.
            return "cmsisdap#"+deviceSerial; //$NON-NLS-1$
        }
        return null;
    }
 }
