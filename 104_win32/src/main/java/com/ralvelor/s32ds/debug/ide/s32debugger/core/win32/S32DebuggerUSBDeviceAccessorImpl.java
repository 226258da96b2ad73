/*
 * Lists attached debug probes on Windows and turns a chosen probe string into a connection
 * address. It does this by running REG QUERY against the USB service and enumeration keys and
 * parsing the text output. getActiveTAPDevices chains four steps: device IDs from the usbccgp Enum
 * key, their ContainerID values, the MI_00 child key with the same ContainerID, and finally
 * descriptions plus the child's Service value. getActiveCMSISDAPDevices matches serials found
 * under the two CMSIS-DAP IDs against the usbccgp and HidUsb Enum lists. Both producers build
 * strings of the form "vidPid--field--rest", which getVirtualIP splits back apart, so they must
 * keep that layout.
 */
package com.ralvelor.s32ds.debug.ide.s32debugger.core.win32;

import com.ralvelor.s32ds.debug.ide.core.USBDeviceAccessor;
import com.ralvelor.s32ds.debug.ide.s32debugger.core.S32DebuggerCoreActivator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class S32DebuggerUSBDeviceAccessorImpl implements USBDeviceAccessor {
	/**
	 * Appended after the quoted key so REG QUERY returns one named value instead of the whole key.
	 */
	private static final String PARAMETER_VALUE = " /v %s";
	private static final String DEVICE_DESCRIPTION = "DeviceDesc";
	private static final String CONTAINER_ID = "ContainerID";
	private static final String SERVICE = "Service";
	private static final String GREEN_BOX_II_FRIENDLY_NAME = "DAPLink CMSIS-DAP";
	private static final String LPC_LINK_II_FRIENDLY_NAME = "LPC-LINK2 CMSIS-DAP";
	private static final String TAP_LPC_LINK_2_ENUMERATOR = "0";
	private static final String SERVICE_USB_RNDIS = "USB_RNDIS";
	private static final String SERVICE_HID_USB = "HidUsb";
	/**
	 * The first %s is the key path, placed in quotes; the second is an optional suffix such as
	 * PARAMETER_VALUE. The derived constants below keep their remaining %s placeholders for a
	 * later String.format.
	 */
	private static final String REQUEST_TO_WINDOWS_REGISTRY = "REG QUERY \"%s\"%s\n";
	private static final String REQUEST_TO_WINDOWS_REGISTRY_USBCCGP_SERVICE = String.format(
			REQUEST_TO_WINDOWS_REGISTRY, "HKLM\\SYSTEM\\CurrentControlSet\\services\\usbccgp\\Enum", "");
	private static final String REQUEST_TO_WINDOWS_REGISTRY_USBHID_SERVICE = String.format(
			REQUEST_TO_WINDOWS_REGISTRY, "HKLM\\SYSTEM\\CurrentControlSet\\services\\HidUsb\\Enum", "");
	private static final String REQUEST_TO_WINDOWS_REGISTRY_USB_DEVICES = String.format(REQUEST_TO_WINDOWS_REGISTRY,
			"HKLM\\SYSTEM\\CurrentControlSet\\Enum\\USB\\%s", "");
	/**
	 * Three placeholders remain: vidPid, device ID and value name. For example, format(this,
	 * vidPid, "SER1", "ContainerID") gives REG QUERY
	 * "HKLM\SYSTEM\CurrentControlSet\Enum\USB\<vidPid>\SER1" /v ContainerID.
	 */
	private static final String REQUEST_TO_WINDOWS_REGISTRY_CONTAINER_ID = String.format(
			REQUEST_TO_WINDOWS_REGISTRY, "HKLM\\SYSTEM\\CurrentControlSet\\Enum\\USB\\%s\\%s", PARAMETER_VALUE);
	private static final String REQUEST_TO_WINDOWS_REGISTRY_DEVICE_DESCRIPTION = String.format(
			REQUEST_TO_WINDOWS_REGISTRY, "HKLM\\SYSTEM\\CurrentControlSet\\Enum\\USB\\%s\\%s", PARAMETER_VALUE);
	/**
	 * Two placeholders remain; filled with vidPid and TAP_LPC_LINK_2_ENUMERATOR, the key ends in
	 * "<vidPid>&MI_00".
	 */
	private static final String REQUEST_TO_WINDOWS_REGISTRY_DEVICES_CHILDREN = String.format(
			REQUEST_TO_WINDOWS_REGISTRY, "HKLM\\SYSTEM\\CurrentControlSet\\Enum\\USB\\%s&MI_0%s", "");
	/**
	 * A newline is one of the whitespace delimiters Runtime.exec(String) splits on, so the
	 * trailing newline in these commands adds no argument.
	 */
	private static final String IPCONFIG_ALL_CMD = "ipconfig /all\n";
	/**
	 * Label searched for in the ipconfig output once the adapter line has been found; the address
	 * follows its colon.
	 */
	private static final String DHCP_SERVER = "DHCP Server";

	@Override
	public Collection<String> getActiveTAPDevices() {
		String vidPid = S32DEBUGGER_DEVICE_ID;

		List<String> usbCCGPDevices = runProcessForOutput(REQUEST_TO_WINDOWS_REGISTRY_USBCCGP_SERVICE);
		Collection<String> devicesIDs = retrieveDeviceStrings(usbCCGPDevices, vidPid);
		// With no usbccgp entry for this ID, all the per-device registry queries are skipped.
		if (devicesIDs.isEmpty()) {
			return Collections.emptyList();
		}

		Map<String, String> containerIDToDevice = retrieveDeviceContainerIDs(devicesIDs, vidPid);
		// Keys of the returned map are ContainerIDs that have both a root device and a matching
		// child key; only these containers can produce output strings.
		Map<String, String> enumeratorPaths = createSystemEnumeratorQualifiersForActiveDevices(devicesIDs,
				containerIDToDevice, vidPid);
		return createFormattedDeviceStrings(enumeratorPaths, containerIDToDevice, vidPid);
	}
	
	@Override
	public Collection<String> getActiveCMSISDAPDevices() {

		Collection<String> allDevices = retrieveCMSISDAPDevices();

		List<String> usbCCGPDevices = runProcessForOutput(REQUEST_TO_WINDOWS_REGISTRY_USBCCGP_SERVICE);
		Collection<String> greenBoxCCGPIDs = retrieveDeviceStrings(usbCCGPDevices, CMSIS_DAP_GREEN_BOX_DEVICE_ID);
		Collection<String> lpcIICCGPIDs = retrieveDeviceStrings(usbCCGPDevices, CMSIS_DAP_LPC_DEVICE_ID);

		List<String> usbHIDDevices = runProcessForOutput(REQUEST_TO_WINDOWS_REGISTRY_USBHID_SERVICE);
		Collection<String> greenBoxHIDIDs = retrieveDeviceStrings(usbHIDDevices, CMSIS_DAP_GREEN_BOX_DEVICE_ID);

		
		Set<String> greenBoxDevices = new HashSet<>();
		Set<String> lpcLinkIIDevices = new HashSet<>();
		// A serial found under Enum\USB is kept only if a service Enum list also names it. Green
		// box accepts the CCGP or HID list; LPC-Link II accepts only CCGP.
		for (String device : allDevices) {
			if (greenBoxCCGPIDs.contains(device) || greenBoxHIDIDs.contains(device)) {
				greenBoxDevices.add(device);
			} 
			// Not an else: a serial in both groups yields one string under each name.
			if (lpcIICCGPIDs.contains(device)) {
				lpcLinkIIDevices.add(device);
			}
		}

		Set<String> deviceNames = new HashSet<>();
		deviceNames.addAll(createDeviceStrings(greenBoxDevices, GREEN_BOX_II_FRIENDLY_NAME, CMSIS_DAP_GREEN_BOX_DEVICE_ID));
		
		deviceNames.addAll(createDeviceStrings(lpcLinkIIDevices, LPC_LINK_II_FRIENDLY_NAME, CMSIS_DAP_LPC_DEVICE_ID));

		return deviceNames;
	}

	/**
	 * Collects serials from the lines REG QUERY prints under each CMSIS-DAP ID. Both IDs share one
	 * set, so an equal serial under both gives a single entry.
	 */
	private Collection<String> retrieveCMSISDAPDevices() {
		
		Set<String> devices = new HashSet<>();
		String request = String.format(REQUEST_TO_WINDOWS_REGISTRY_USB_DEVICES, CMSIS_DAP_GREEN_BOX_DEVICE_ID);
		List<String> result = runProcessForOutput(request);
		for( String line : result) {
			if(line.contains(CMSIS_DAP_GREEN_BOX_DEVICE_ID)) {
				// Skips the ID plus one separator character, so a line ending "<id>\SER1" yields
				// "SER1".
				String deviceId = line.substring(
						line.indexOf(CMSIS_DAP_GREEN_BOX_DEVICE_ID) + CMSIS_DAP_GREEN_BOX_DEVICE_ID.length() +1);
				devices.add(deviceId);
			}
		}
		
		request = String.format(REQUEST_TO_WINDOWS_REGISTRY_USB_DEVICES, CMSIS_DAP_LPC_DEVICE_ID);
		result = runProcessForOutput(request);
		for( String line : result) {
			if(line.contains(CMSIS_DAP_LPC_DEVICE_ID)) {
				String deviceId = line.substring(
						line.indexOf(CMSIS_DAP_LPC_DEVICE_ID) + CMSIS_DAP_LPC_DEVICE_ID.length() +1);
				devices.add(deviceId);
			}
		}
		
		
		return devices;
	}

	/**
	 * Each ID becomes "vidPid--id--id - name". The ID fills both middle fields so that
	 * getVirtualIP finds it at index 1 after splitting on "--".
	 */
	private Collection<String> createDeviceStrings(Collection<String> deviceIDs, String deviceName, String deviceVidPid) {
		
		Set<String> deviceNames = new HashSet<>();

		for (String deviceId : deviceIDs) {
			StringBuilder deviceStr = new StringBuilder();
			deviceStr.append(deviceVidPid);
			deviceStr.append("--");
			deviceStr.append(deviceId);
			deviceStr.append("--");
			deviceStr.append(deviceId);
			deviceStr.append(" - ");
			deviceStr.append(deviceName);
			deviceNames.add(deviceStr.toString());
		}

		return deviceNames;
	}

	/**
	 * Reads the command's standard output to the end and returns it line by line; standard error
	 * is not read. An IOException from starting or reading is logged and an empty list is
	 * returned, so callers treat a failure like a query with no matches.
	 */
	private List<String> runProcessForOutput(String toExecute) {
		Process process = null;
		BufferedReader reader = null;

		try {
			process = Runtime.getRuntime().exec(toExecute);

			reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

			// The list is fully collected before the finally block closes the reader and destroys
			// the process.
			return reader.lines().collect(Collectors.toList());		
		} catch (IOException e) {
			S32DebuggerCoreActivator.log(new Status(IStatus.ERROR, "com.ralvelor.s32ds.debug.ide.s32debugger.core",
					new StringBuilder("IO exception when reading process output").append(e.getMessage()).toString()));
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					S32DebuggerCoreActivator.log(new Status(IStatus.ERROR, "com.ralvelor.s32ds.debug.ide.s32debugger.core",
							new StringBuilder("IO exception when reading process output").append(e.getMessage())
									.toString()));
				}
			}
			if (process != null) {
				process.destroy();
			}
		}

		return Collections.emptyList();

	}

	
	/**
	 * Accepts only strings that split into exactly three "--" parts. Returns "s32dbg:<ip>" for the
	 * S32 debugger ID, "cmsisdap#<serial>" for either CMSIS-DAP ID, and null otherwise.
	 */
	@Override
	public String getVirtualIP(String device) {
		String[] deviceIDs = device.split("--");
		if (deviceIDs.length != 3) {
			return null;
		}

		// PID & VID
		String deviceVidPid = deviceIDs[0];
		// For TAP strings this field is the RNDIS child's device description (see
		// createFormattedDeviceStrings), which is the text looked for in the ipconfig output.
		String deviceSerial = deviceIDs[1];

		if (S32DEBUGGER_DEVICE_ID.equals(deviceVidPid)) {

			List<String> result = runProcessForOutput(IPCONFIG_ALL_CMD);
			boolean deviceFound = false;

			// The scan has two phases: first find a line containing the field, then return the
			// first DHCP Server line after it. If none follows, control falls through and null is
			// returned.
			for (String line : result) {
				if (!deviceFound) {
					if (line.contains(deviceSerial)) {
						deviceFound = true;
					}
				} else {
					if (line.contains(DHCP_SERVER)) {
						String virtualIp = line.substring(line.indexOf(':') + 2).trim();
						return new StringBuilder("s32dbg").append(":").append(virtualIp).toString();
					}
				}
			}
			
		}
		
		if (CMSIS_DAP_GREEN_BOX_DEVICE_ID.equals(deviceVidPid) || CMSIS_DAP_LPC_DEVICE_ID.equals(deviceVidPid)) {
			Collection<String> activeDevices = getActiveCMSISDAPDevices(deviceVidPid);	
			String target = null;
			for(String deviceId: activeDevices) {
				// This is a substring match, so a serial contained in a longer active ID also
				// counts.
				if(deviceId.contains(deviceSerial)) {
					target = deviceId;
					break;
				}
			}
			if ( target != null) {
				return new StringBuilder("cmsisdap#").append(deviceSerial).toString();
			}
		}	

		return null;
	}

	/**
	 * Returns the union of IDs under vidPid from both the usbccgp and HidUsb Enum lists.
	 */
	private Collection<String> getActiveCMSISDAPDevices(String vidPid) {
		List<String> usbCCGPDevices = runProcessForOutput(REQUEST_TO_WINDOWS_REGISTRY_USBCCGP_SERVICE);
		Collection<String> usbCCGPDeviceIDs = retrieveDeviceStrings(usbCCGPDevices, vidPid);
		List<String> usbHIDDevices = runProcessForOutput(REQUEST_TO_WINDOWS_REGISTRY_USBHID_SERVICE);
		Collection<String> usbHIDIDs = retrieveDeviceStrings(usbHIDDevices, vidPid);
		Set<String>devicesIDs = new HashSet<>(usbCCGPDeviceIDs);
		devicesIDs.addAll(usbHIDIDs);
		return devicesIDs;
	}
	
	/**
	 * Each line containing vidPid contributes the text after its last occurrence plus one
	 * separator. That text is cut further to what follows its last backslash, if that part is
	 * non-empty. For example, "0    REG_SZ    USB\<vidPid>\SER1" gives "SER1"; duplicate lines
	 * give one ID.
	 */
	private Collection<String> retrieveDeviceStrings(Collection<String> activeDevices, String vidPid) {
		Set<String> devicesStrings = new HashSet<>();
		for (String line : activeDevices) {
			int vidPidIndex = line.lastIndexOf(vidPid);
			if (vidPidIndex != -1) {
				String deviceIdStr = line.substring(vidPidIndex + 1 + vidPid.length());
				int slashIndex = deviceIdStr.lastIndexOf('\\');
				if (slashIndex != -1 && deviceIdStr.length() > slashIndex + 1) {
					deviceIdStr = deviceIdStr.substring(slashIndex + 1);
				}
				devicesStrings.add(deviceIdStr);
			}
 		}

		return devicesStrings;

	}

	/**
	 * Maps each device's ContainerID to its ID, taking the text from the opening brace to the end
	 * of the first line that mentions ContainerID. Devices without such a line are left out, and
	 * if two devices share a ContainerID only the later one is kept.
	 */
	private Map<String, String> retrieveDeviceContainerIDs(Collection<String> devicesIDs, String vidPid) {
		Map<String, String> containerToDevice = new HashMap<>();

		for (String deviceId : devicesIDs) {
			String request = String.format(REQUEST_TO_WINDOWS_REGISTRY_CONTAINER_ID, vidPid, deviceId, CONTAINER_ID);
			List<String> result = runProcessForOutput(request);
			for (String line : result) {
				if (line.contains(CONTAINER_ID)) {
					String containerId = line.substring(line.indexOf('{'));
					containerToDevice.put(containerId, deviceId);
					break;
				}
			}
		}

		return containerToDevice;
	}

	/**
	 * The result maps each ContainerID to the full key path of a child under the MI_00 key whose
	 * own ContainerID points back to deviceId.
	 */
	private Map<String, String> createSystemEnumeratorQualifiersForActiveDevices(Collection<String> devicesIDs,
			Map<String, String> containerIDToDevice, String vidPid) {
		Map<String, String> qualifiers = new HashMap<>();
		for (String deviceId : devicesIDs) {
			
			// we handle only zero enumerator for the TAP LPC-LINK II composite device.
			String request = String.format(REQUEST_TO_WINDOWS_REGISTRY_DEVICES_CHILDREN, vidPid, TAP_LPC_LINK_2_ENUMERATOR);
			// The query does not depend on deviceId, so the same child list is fetched and scanned
			// once per device.
			List<String> devicesChildren = runProcessForOutput(request);
			// Each non-empty output line is used directly as a key path for the next REG QUERY.
			for (String childDevice : devicesChildren) {
				if (childDevice.isEmpty()) {
					continue;
				}

				String childRequest = String.format(REQUEST_TO_WINDOWS_REGISTRY, childDevice,
						String.format(PARAMETER_VALUE, CONTAINER_ID));

				List<String> result = runProcessForOutput(childRequest);
				for (String line : result) {
					if (line.contains(CONTAINER_ID)) {
						String containerId = line.substring(line.indexOf('{'));
						String deviceByContainer = containerIDToDevice.get(containerId);
						// Children that belong to another device, or whose ContainerID is unknown,
						// are dropped; only the first ContainerID line of each child is read.
						if (deviceId.equals(deviceByContainer)) {
							qualifiers.put(containerId, childDevice);
						}
						break;
					}
				}
			}
		}
		return qualifiers;

	}

	/**
	 * Builds "vidPid--<child description>--<deviceId> - <root description>" for each container. A
	 * container is skipped when the root DeviceDesc is empty, the child description is empty, or
	 * no Service line mentions USB_RNDIS.
	 */
	private Collection<String> createFormattedDeviceStrings(Map<String, String> containerIDToQualifier,
			Map<String, String> containerIDToDevice, String vidPid) {
		Set<String> deviceFormattedStrings = new HashSet<>();
		for (String containerID : containerIDToQualifier.keySet()) {
			StringBuilder deviceStr = new StringBuilder();
			deviceStr.append(vidPid);
			deviceStr.append("--");

			String deviceDescRequest = String.format(REQUEST_TO_WINDOWS_REGISTRY_DEVICE_DESCRIPTION, vidPid,
					containerIDToDevice.get(containerID), DEVICE_DESCRIPTION);
			List<String> deviceDescResult = runProcessForOutput(deviceDescRequest);
			String rootDeviceDescription = getDeviceDescription(deviceDescResult);
			if (rootDeviceDescription.isEmpty()) {
				continue;
			}

			String serviceRequest = String.format(REQUEST_TO_WINDOWS_REGISTRY, containerIDToQualifier.get(containerID),
					String.format(PARAMETER_VALUE, SERVICE));

			List<String> servicesResult = runProcessForOutput(serviceRequest);

			for (String resultLine : servicesResult) {
				// HidUsb lines also trigger the description query but never add a string; only the
				// RNDIS branch below does.
				if (resultLine.contains(SERVICE_USB_RNDIS) || resultLine.contains(SERVICE_HID_USB)) {
					String deviceDescServiceRequest = String.format(REQUEST_TO_WINDOWS_REGISTRY,
							containerIDToQualifier.get(containerID), String.format(PARAMETER_VALUE, DEVICE_DESCRIPTION));

					List<String> deviceDescServiceResult = runProcessForOutput(deviceDescServiceRequest);
					String enumeratorDeviceDescription = getDeviceDescription(deviceDescServiceResult);
					if (enumeratorDeviceDescription.isEmpty()) {
						continue;
					}
					if (resultLine.contains(SERVICE_USB_RNDIS)) {
						deviceStr.append(enumeratorDeviceDescription);
						deviceStr.append("--");
						deviceStr.append(containerIDToDevice.get(containerID));
						deviceStr.append(" - ");
						deviceStr.append(rootDeviceDescription);
						// Only strings completed from an RNDIS line are added; a bare "vidPid--"
						// prefix is not.
						deviceFormattedStrings.add(deviceStr.toString());
						break;
					}
				}
			}
		}
		return deviceFormattedStrings;
	}

	/**
	 * Returns the text after the last semicolon of the first DeviceDesc line, or an empty string
	 * when no line has that name; callers treat the empty string as a signal to skip. Without a
	 * semicolon the index is -1 and the whole line is returned.
	 */
	private String getDeviceDescription(List<String> processResult) {
		String deviceDescription = "";

		for (String line : processResult) {
			if (line.contains(DEVICE_DESCRIPTION)) {
				int symbolIndex = line.lastIndexOf(';');
				deviceDescription = line.substring(symbolIndex + 1);
				break;
			}
		}

		return deviceDescription;
	}

}
