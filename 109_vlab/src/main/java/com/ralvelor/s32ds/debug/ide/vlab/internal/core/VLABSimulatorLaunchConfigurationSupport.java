/*
 * Creates and fills Eclipse launch configurations for the VLAB simulator debugger from an
 * attribute map that carries the host project and a component name.
 * createLaunchConfigurationWorkingCopy picks the folder, refuses a name already taken and makes a
 * new working copy. It then hands that copy to setupLaunchConfigurationWorkingCopy. That method
 * resolves the device core, gathers its debugger settings into a VLABSimulatorParams and writes
 * them, with the program and project names, onto the copy. Both methods report failures as
 * CoreException.
 */
package com.ralvelor.s32ds.debug.ide.vlab.internal.core;

import com.elnerix.s32ds.cross.core.ProjectContextSaver;
import com.ralvelor.s32ds.cle.ide.debugger.registry.LaunchConfigurationCreator;
import com.ralvelor.s32ds.cle.ide.launch.core.LaunchConfigurationUtil;
import com.ralvelor.s32ds.cle.runtime.hardware.debugger.core.CoreDebuggerDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.debugger.core.DeviceCoreDebuggerDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceCoreDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.DeviceDescriptors;
import com.ralvelor.s32ds.debug.ide.core.ErrorStatuses;
import com.ralvelor.s32ds.debug.ide.vlab.validation.VLABSimulatorParams;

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

public class VLABSimulatorLaunchConfigurationSupport implements LaunchConfigurationCreator {

	@Override
	public ILaunchConfigurationWorkingCopy createLaunchConfigurationWorkingCopy(
			Map<String, Object> attributes) throws CoreException {
		
		IProject hostProject = LaunchConfigurationUtil.extractProject(attributes);
		String component = LaunchConfigurationUtil.extractComponent(attributes);
		

		ILaunchManager launchManager = DebugPlugin.getDefault().getLaunchManager();
		
		// The type id must match a type registered with the launch manager; if none does, the
		// manager yields null and creation stops with an error status.
		ILaunchConfigurationType debugerLaunchType = launchManager
						.getLaunchConfigurationType("com.ralvelor.s32ds.debug.ide.vlab.core.vLABSimulatorLaunchConfigurationType");

		if (debugerLaunchType == null) {
			throw new CoreException(ErrorStatuses.getLaunchConfigurationTypeUndefinedStatus());
		}
		
		ILaunchConfigurationWorkingCopy workingCopy = null;

		// Launch files go under Project_Settings/Debugger when that folder is accessible,
		// otherwise directly in the project root.
		IContainer folder = hostProject.getFolder("Project_Settings/Debugger");

		if (folder == null || !folder.isAccessible()) {
			folder = hostProject;
		}

		// For component app the file sought is app.launch; an existing accessible one aborts
		// creation rather than being overwritten.
		IResource launchResource = folder.findMember(component + ".launch");

		if (launchResource != null && launchResource.isAccessible()) {
			throw new CoreException(ErrorStatuses.getLaunchConfigurationExistsStatus(launchResource.getLocation()));
		}
		
		workingCopy = debugerLaunchType.newInstance(folder, component);
		setupLaunchConfigurationWorkingCopy(workingCopy, attributes);
		
		return workingCopy;
	}

	@Override
	public void setupLaunchConfigurationWorkingCopy(
			ILaunchConfigurationWorkingCopy workingCopy,
			Map<String, Object> attributes) throws CoreException {
		
		IProject hostProject = LaunchConfigurationUtil.extractProject(attributes);
		String component = LaunchConfigurationUtil.extractComponent(attributes);

		ProjectContextSaver contextSaver = new ProjectContextSaver(hostProject);
		// A device core id saved in the project context wins; the attributes supply it only when
		// that saved value is null or empty.
		String deviceCoreId = contextSaver.load("com.ralvelor.s32ds.cle.runtime.hardware.registry.deviceCore.id");

		if (deviceCoreId == null || deviceCoreId.isEmpty()) {
			deviceCoreId = LaunchConfigurationUtil.extractHardwareCoreId(attributes);
		}

		DeviceCoreDescriptor deviceCoreDescriptor = DeviceDescriptors.getDeviceCoreDescriptor(deviceCoreId);

		// An id that matches no known device core stops setup with a CoreException, so nothing is
		// written to the working copy.
		if (deviceCoreDescriptor == null) {
 			throw new CoreException(ErrorStatuses.getLaunchConfigurationTypeUndefinedStatus());
		}

		VLABSimulatorParams params = new VLABSimulatorParams();
                   
                   params.setDevice(deviceCoreDescriptor.getDeviceId());
                   params.setCore(deviceCoreDescriptor.getName());

		// The init script and server port are looked up by the descriptor's id and the client path
		// by its core id, each under the vlabSimulator key.
		String initializationScriptPath = DeviceCoreDebuggerDescriptors.getInitScript(deviceCoreDescriptor.getId(),"vlabSimulator");
		params.setToolboxScriptName(initializationScriptPath);
                   
		String clientPath = CoreDebuggerDescriptors.getClientPath(deviceCoreDescriptor.getCoreId(), "vlabSimulator");
		params.setClientExecutable(clientPath);
    
		params.setPortNumber(DeviceCoreDebuggerDescriptors.getServerPort(deviceCoreDescriptor.getId(), "vlabSimulator"));
		params.applyParams(workingCopy);
		
      // For component app the program becomes app.elf, resolved against the project named on the
      // next line.
      workingCopy.setAttribute(ICDTLaunchConfigurationConstants.ATTR_PROGRAM_NAME, component + ".elf");
		workingCopy.setAttribute(ICDTLaunchConfigurationConstants.ATTR_PROJECT_NAME, hostProject.getName());
		workingCopy.setMappedResources(new IResource[] { hostProject });
		
	}

}
