/*
 * Fills a launch configuration working copy with default flash programmer settings. There are
 * three separate steps: the binary to flash, the debugger connection parameters for a device, and
 * the flash name and type for that device. Each step reads or builds a params object, sets its
 * values, and then writes them into the working copy with applyParams.
 */
package com.ralvelor.s32ds.debug.ide.s32debugger.flash.core;

import com.ralvelor.s32ds.cle.runtime.debugger.registry.Configuration;
import com.ralvelor.s32ds.cle.runtime.debugger.registry.core.DebuggerDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.debugger.core.DeviceDebuggerDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FlashAlgorithmDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FlashProtocolDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.FlashDescriptors;
import com.ralvelor.s32ds.debug.ide.s32debugger.flash.validation.S32DebuggerFlashProgrammerParams;
import com.ralvelor.s32ds.debug.ide.s32debugger.validation.S32DebuggerParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

public class S32DebuggerFlashProgrammerLaunchUtils {
	/**
	 * Sets a single binary entry: it is enabled, has an empty base address and has the project
	 * name <undefined>. The four maps are created new here, so each holds only this one entry when
	 * it is set.
	 */
	public static void addDefaultExecutableParametersToLaunch(
			ILaunchConfigurationWorkingCopy lcWorkingCopy, String executable) {
		S32DebuggerFlashProgrammerParams flashParams = S32DebuggerFlashProgrammerParams
				.getParams(lcWorkingCopy);

		Map<String, String> idToBinaryMap = new HashMap<String, String>();
		Map<String, String> binaryIdIsEnabledMap = new HashMap<String, String>();
		Map<String, String> binaryIdToBaseAddressMap = new HashMap<String, String>();
		Map<String, String> binaryIdToProjectNameMap = new HashMap<String, String>();

		// All four maps are keyed by this one id, which is how their entries line up as a single
		// binary.
		String binaryId = flashParams.getNextProjectId();
		idToBinaryMap.put(binaryId, executable);
		binaryIdIsEnabledMap.put(binaryId, "enabled");
		binaryIdToBaseAddressMap.put(binaryId, "");
		binaryIdToProjectNameMap.put(binaryId, "<undefined>");

		flashParams.setIdToBinaryMap(idToBinaryMap);
		flashParams.setBinaryIdIsEnabledMap(binaryIdIsEnabledMap);
		flashParams.setBinaryIdToBaseAddressMap(binaryIdToBaseAddressMap);
		flashParams.setBinaryIdToProjectNameMap(binaryIdToProjectNameMap);

		flashParams.applyParams(lcWorkingCopy);
	}

	/**
	 * Starts from a new S32DebuggerParams instead of reading values already in the working copy,
	 * so only the values set below are applied.
	 */
	public static void addDefaultS32DebuggerParametersToLaunch(
			ILaunchConfigurationWorkingCopy lcWorkingCopy,
			DeviceDescriptor deviceDescriptor, String deviceRevision) {
		S32DebuggerParams params = new S32DebuggerParams();

		String deviceId = deviceDescriptor.getId();
		params.setDeviceId(deviceId);
		params.setDeviceCoreId(null);

		String initializationScriptPath;
		List<Configuration> configs = DebuggerDescriptors
				.getDeviceDebuggerConfiguration(
						"s32debuggerflashprogrammer",
						deviceId);
		// Prefers the script of the first debugger configuration registered for this device under
		// the flash programmer id. Only when there is no such configuration does it fall back to
		// the device descriptor's initialization script path.
		if (!configs.isEmpty()) {
			initializationScriptPath = configs.get(0).getScript();
		} else {
			initializationScriptPath = DeviceDebuggerDescriptors
					.getInitializationScriptPath(deviceId,
							"s32debuggerflashprogrammer");
		}
		params.setInitializationScript(initializationScriptPath);

		// Stored as the variable reference rather than a resolved path.
		params.setClientExecutable("${S32DS_GDB_ARM32_PY}");

		// A null revision leaves the revision at whatever the new params object holds.
		if (deviceRevision != null) {
			params.setDeviceRevision(deviceRevision);
		}

		params.applyParams(lcWorkingCopy);
	}

	public static void addDefaultFlashDataParametersToLaunch(
			ILaunchConfigurationWorkingCopy lcWorkingCopy,
			DeviceDescriptor deviceDescriptor) {
		S32DebuggerFlashProgrammerParams flashParams = S32DebuggerFlashProgrammerParams
				.getParams(lcWorkingCopy);

		List<FlashAlgorithmDescriptor> algoDescriptors = FlashDescriptors
				.getFlashRegistry()
				.getFlashAlgorithmDescriptorsByDeviceId(
						deviceDescriptor.getId());
		// When the device has no flash algorithm, name and type are left as read and the params
		// are written back unchanged. Otherwise the first algorithm's flash id picks the flash
		// name, and the first protocol registered for that flash supplies the type.
		if (!algoDescriptors.isEmpty()) {
			String flashId = algoDescriptors.get(0).getFlashId();
			flashParams.setFlashName(FlashDescriptors.getFlashRegistry()
					.getFlashDescriptor(flashId).getName());
			List<FlashProtocolDescriptor> protoDescriptors = FlashDescriptors
					.getFlashRegistry()
					.getFlashProtocolDescriptorsByFlashId(flashId);
			flashParams.setFlashType(protoDescriptors.get(0).getProtocolId());
		}

		flashParams.applyParams(lcWorkingCopy);
	}
}
