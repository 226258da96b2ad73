/*
 * Builds and fills Eclipse launch configuration working copies that flash-program a project's
 * executable through S32Debugger. createLaunchConfigurationWorkingCopy resolves the launch type
 * and a storage folder. It refuses to replace an existing .launch file of the same name, then
 * hands off to setupLaunchConfigurationWorkingCopy. That method resolves the device core, writes
 * the debugger parameters, then writes a one-entry binary table and a default flash name and
 * protocol. Both methods read the project and their other inputs from the same attributes map.
 */
package com.ralvelor.s32ds.debug.ide.s32debugger.flash.internal.core;

import com.elnerix.s32ds.cross.core.ProjectContextSaver;
import com.ralvelor.s32ds.cle.ide.debugger.registry.LaunchConfigurationCreator;
import com.ralvelor.s32ds.cle.ide.launch.core.LaunchConfigurationUtil;
import com.ralvelor.s32ds.cle.runtime.hardware.debugger.core.CoreDebuggerDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.debugger.core.DeviceCoreDebuggerDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceCoreDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FlashAlgorithmDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FlashProtocolDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.DeviceDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.FlashDescriptors;
import com.ralvelor.s32ds.debug.ide.core.ErrorStatuses;
import com.ralvelor.s32ds.debug.ide.s32debugger.core.S32DebuggerCoreActivator;
import com.ralvelor.s32ds.debug.ide.s32debugger.flash.core.S32DebuggerFlashProgrammer;
import com.ralvelor.s32ds.debug.ide.s32debugger.flash.validation.S32DebuggerFlashProgrammerParams;
import com.ralvelor.s32ds.debug.ide.s32debugger.validation.S32DebuggerParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.debug.core.ICDTLaunchConfigurationConstants;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;

/**
 * This class implements the launch configuration creation logic
 * for S32Debugger flash programmer launch configurations.
 */
public class S32DebuggerFlashProgrammerLaunchConfigurationSupport implements LaunchConfigurationCreator {

	/**
	 * The component string from the attributes becomes the configuration name. The working copy is
	 * returned without being saved here, so persisting it is left to the caller.
	 */
	public ILaunchConfigurationWorkingCopy createLaunchConfigurationWorkingCopy(Map<String, Object> attributes) throws CoreException {
		IProject hostProject = LaunchConfigurationUtil.extractProject(attributes);
		String component = LaunchConfigurationUtil.extractComponent(attributes);
		
		ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
		ILaunchConfigurationType debugerLaunchType = manager.getLaunchConfigurationType(S32DebuggerFlashProgrammer.S32DEBUGGER_FLASH_PROGRAMMER_CONFIG_TYPE);

		// newInstance below needs a registered type, so a missing type id ends creation with an
		// error status.
		if (null == debugerLaunchType) {
			throw new CoreException(ErrorStatuses.getLaunchConfigurationTypeUndefinedStatus());
		}
		
		ILaunchConfigurationWorkingCopy workingCopy = null;
		
		// specify the debugger project sub-folder 
		IContainer launchFolder = hostProject.getFolder("Project_Settings/Debugger");
		
		// The settings folder is used only if it exists and is accessible. For example, a project
		// without Project_Settings/Debugger gets its <component>.launch file in the project root.
		if(launchFolder == null || (!launchFolder.isAccessible())) {
			
          // fall back to the project root
          launchFolder = hostProject;
		}
			
		// This lookup uses the same folder and name that newInstance uses below. An existing file
		// at that path therefore raises an error carrying its location instead of being
		// overwritten.
		IResource launchResource = launchFolder.findMember(component + ".launch");
		if(launchResource != null && launchResource.isAccessible()) {
			throw new CoreException(ErrorStatuses.getLaunchConfigurationExistsStatus(launchResource.getLocation()));
		}
		
		// Compute the name of the new launch configuration.
		String configurationName = component;
		
		workingCopy = debugerLaunchType.newInstance(
				launchFolder, configurationName);
		setupLaunchConfigurationWorkingCopy(workingCopy, attributes);
		return workingCopy;
	}

	/**
	 * Works on any working copy passed in, not only new ones, and sets the attributes below on it.
	 */
	public void setupLaunchConfigurationWorkingCopy(
			ILaunchConfigurationWorkingCopy workingCopy,
			Map<String, Object> attributes) throws CoreException {
		IProject hostProject = LaunchConfigurationUtil.extractProject(attributes);
		
		ProjectContextSaver pc = new ProjectContextSaver(hostProject);
		// A core id stored in the project context wins. The id from the attributes is used only
		// when the stored value is null or empty.
		String deviceCoreId = pc.load("com.ralvelor.s32ds.cle.runtime.hardware.registry.deviceCore.id");
		if (deviceCoreId == null || deviceCoreId.isEmpty())
			deviceCoreId = LaunchConfigurationUtil.extractHardwareCoreId(attributes);
		
		DeviceCoreDescriptor deviceCoreDescriptor =
				DeviceDescriptors.getDeviceCoreDescriptor(deviceCoreId);
		// An unknown core id fails with the same status used for an undefined launch type.
		if (null == deviceCoreDescriptor) {
			throw new CoreException(ErrorStatuses.getLaunchConfigurationTypeUndefinedStatus());
		}
		
		// set mandatory parameters
		S32DebuggerParams params = new S32DebuggerParams();
		params.setDevice(deviceCoreDescriptor.getDeviceId());
		params.setCore(deviceCoreDescriptor.getCoreId());	
		
		// The init script is looked up by the full device-core descriptor id, whereas the client
		// path below uses only the core id.
		String initializationScriptPath =
				DeviceCoreDebuggerDescriptors.getInitScript(deviceCoreDescriptor.getId(), "s32debugger");		
		params.setInitializationScript(initializationScriptPath);
		
		params.setClientExecutable(CoreDebuggerDescriptors.getClientPath(deviceCoreDescriptor.getCoreId(), "s32debugger"));
		params.setClientCommands(S32DebuggerCoreActivator.getDeviceClientCommands().get(deviceCoreDescriptor.getId()));
		
		// set parameters to launch configuration
		params.applyParams(workingCopy);

		// set S32Debugger-flash parameters
		String executable = LaunchConfigurationUtil.extractProjectExecutable(attributes);
		// Flash parameters are read back from the working copy after the debugger parameters were
		// applied, and the next binary id comes from them.
		S32DebuggerFlashProgrammerParams flashParams = S32DebuggerFlashProgrammerParams.getParams(workingCopy);		
		Map<String, String> idToBinaryMap = new HashMap<String, String>();
		Map<String, String> binaryIdIsEnabledMap = new HashMap<String, String>();
		Map<String, String> binaryIdToBaseAddressMap = new HashMap<String, String>();
		Map<String, String> binaryIdToProjectNameMap = new HashMap<String, String>();
		//add a new binary in the table
		String binaryId = flashParams.getNextProjectId();
		// All four maps share binaryId as their key, so the single entry is enabled, has an empty
		// base address and "<undefined>" as its project name.
		idToBinaryMap.put(binaryId, executable);
		binaryIdIsEnabledMap.put(binaryId, "enabled");
		binaryIdToBaseAddressMap.put(binaryId, "");
		binaryIdToProjectNameMap.put(binaryId, "<undefined>");
		flashParams.setIdToBinaryMap(idToBinaryMap);
		flashParams.setBinaryIdIsEnabledMap(binaryIdIsEnabledMap);
		flashParams.setBinaryIdToBaseAddressMap(binaryIdToBaseAddressMap);
		flashParams.setBinaryIdToProjectNameMap(binaryIdToProjectNameMap);
				
		// set default flash memory name and programming method
		List<FlashAlgorithmDescriptor> algorithms = FlashDescriptors.getFlashRegistry().getFlashAlgorithmDescriptorsByDeviceId(deviceCoreDescriptor.getDeviceId());
		// Only the first algorithm for the device and the first protocol of its flash are used.
		// With no algorithm, flash name and type keep the values read from the working copy.
		if (!algorithms.isEmpty()) {
			String flashId = algorithms.get(0).getFlashId();
			flashParams.setFlashName(FlashDescriptors.getFlashRegistry().getFlashDescriptor(flashId).getName());
			List<FlashProtocolDescriptor> protocols = FlashDescriptors.getFlashRegistry().getFlashProtocolDescriptorsByFlashId(flashId);
			flashParams.setFlashType(protocols.get(0).getProtocolId());
		}
		// Flash parameters are applied last, after the debugger parameters written above.
		flashParams.applyParams(workingCopy);

		// The program name is the same executable placed in the binary table, and the mapped
		// resource ties the configuration to the host project.
		workingCopy.setAttribute(ICDTLaunchConfigurationConstants.ATTR_PROGRAM_NAME, executable);
		workingCopy.setMappedResources(
				new IResource[] {hostProject });
		
	}
}
