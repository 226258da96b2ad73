/*
 * Creates debugger launch configurations for one engine of a C/C++ project, using the s32debugger
 * launch type. createLaunchConfigurationWorkingCopy checks the project, parses the engine
 * attribute, picks the target folder, refuses to overwrite an existing .launch file, then passes
 * the new working copy to setupLaunchConfigurationWorkingCopy. That method parses the same
 * attribute again, resolves a device core from the engine type and index, and writes device, core,
 * script, client, symbol, program and build-configuration attributes. Both methods depend on the
 * attribute holding exactly three comma-separated fields: type, index and kernel name. The static
 * core-name map is filled once and afterwards only read.
 */
package com.ralvelor.s32ds.cle.s32v.s32v234.app.core.debugger;

import com.ralvelor.s32ds.cle.ide.debugger.registry.LaunchConfigurationCreator;
import com.ralvelor.s32ds.cle.ide.launch.core.LaunchConfigurationUtil;
import com.ralvelor.s32ds.cle.runtime.hardware.debugger.core.CoreDebuggerDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.debugger.core.DeviceCoreDebuggerDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceCoreDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.DeviceDescriptors;
import com.ralvelor.s32ds.cle.s32v.s32v234.app.core.internal.S32V2ConfigurationCreatorMessages;
import com.ralvelor.s32ds.debug.ide.core.ErrorStatuses;
import com.ralvelor.s32ds.debug.ide.s32debugger.core.S32DebuggerCoreActivator;
import com.ralvelor.s32ds.debug.ide.s32debugger.validation.S32DebuggerParams;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

public class IspDebuggerLaunchConfigurationCreator implements LaunchConfigurationCreator {

	/**
	 * Joins project, component, engine type and index; the last two are joined with no separator,
	 * so project "P", component "Debug", type "Seq" and index "0" give "P_Debug_Seq0".
	 */
	private static final String PATTERN_CONFIGURATION_FILE_NAME = "%s_%s_%s%s"; //$NON-NLS-1$
	private static final String PATTERN_WORKSPACE_LOCATION = "${workspace_loc:/%s%s}"; //$NON-NLS-1$
	private static final String PATTERN_DEVICECORE_ISP = "S32V234_%s%s"; //$NON-NLS-1$
	private static final String PATTERN_KERNELRESOURCE_ISP = "/ISP/ISP_kernels/%s.o%s"; //$NON-NLS-1$
	/**
	 * The engine attribute must split into exactly this many fields, in the order type, index,
	 * kernel name.
	 */
	private static final int STRUCTURE_SEGMENTS_SIZE = 3;
	private static final String BUILD_POSTFIX_ISP = "_ISP"; //$NON-NLS-1$
	private static final String ARCHITYPE_ISP = "ISP"; //$NON-NLS-1$

	/**
	 * Maps a descriptor core id to the core name given to the debugger; ids not listed fall back
	 * to the descriptor's own name in setupLaunchConfigurationWorkingCopy.
	 */
	private static final HashMap<String, String> s32DebuggerCoreType2BootCoreName;
	static {
		s32DebuggerCoreType2BootCoreName = new HashMap<String, String>();
		s32DebuggerCoreType2BootCoreName.put("CortexA53", "A53_0_0");
		s32DebuggerCoreType2BootCoreName.put("CortexM0", "M0");
		s32DebuggerCoreType2BootCoreName.put("CortexM4", "M4");
		s32DebuggerCoreType2BootCoreName.put("CortexM7", "M7");
		s32DebuggerCoreType2BootCoreName.put("CortexR52", "R52_0_0");
		s32DebuggerCoreType2BootCoreName.put("CortexM33", "M33_0");
	}

	@Override
	public ILaunchConfigurationWorkingCopy createLaunchConfigurationWorkingCopy(
			Map<String, Object> attributes) throws CoreException {
		// Only projects with a CDT project description are accepted; the checks below run before
		// any launch manager or file system access.
		IProject hostProject = LaunchConfigurationUtil.extractProject(attributes);
		ICProjectDescription description = CCorePlugin.getDefault().getProjectDescription(hostProject);
		if (description == null) {
			IStatus status = new Status(IStatus.ERROR, "com.ralvelor.s32ds.cle.s32v.s32v234.app.core",
					S32V2ConfigurationCreatorMessages.ConfigurationCreator_project_nature_not_matched);
			throw new CoreException(status);
		}
		String component = LaunchConfigurationUtil.extractComponent(attributes);

		String ispEngineType = "";
		String ispEngineIndex = "";
		// Only type and index are needed here for the file name; the kernel name is read later in
		// setupLaunchConfigurationWorkingCopy.
		String[] splitedValues = retrieveEngineMetaInfo(attributes);
		// String.split drops trailing empty fields, so "Seq,0," yields two fields and is rejected
		// here, while "Seq,,k" yields three and fails the index check below.
		if (splitedValues.length == STRUCTURE_SEGMENTS_SIZE) {
			ispEngineType = splitedValues[0];
			ispEngineIndex = splitedValues[1];
		} else {
			IStatus status = new Status(IStatus.ERROR, "com.ralvelor.s32ds.cle.s32v.s32v234.app.core",
					S32V2ConfigurationCreatorMessages.ConfigurationCreator_ISPEngine_Info_not_defined);
			throw new CoreException(status);
		}
		if (ispEngineType == null || ispEngineType.isEmpty()) {
			IStatus status = new Status(IStatus.ERROR, "com.ralvelor.s32ds.cle.s32v.s32v234.app.core",
					S32V2ConfigurationCreatorMessages.ConfigurationCreator_ISPEngine_kernel_type_not_defined);
			throw new CoreException(status);
		}
		if (ispEngineIndex == null || ispEngineIndex.isEmpty()) {
			IStatus status = new Status(IStatus.ERROR, "com.ralvelor.s32ds.cle.s32v.s32v234.app.core",
					S32V2ConfigurationCreatorMessages.ConfigurationCreator_ISPEngine_kernel_index_not_defined);
			throw new CoreException(status);
		}
		ILaunchConfigurationType debugerLaunchType = 
				DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType("com.ralvelor.s32ds.debug.ide.s32debugger.core.s32DebuggerLaunchConfigurationType"); //$NON-NLS-1$
		if (debugerLaunchType == null) {
			throw new CoreException(ErrorStatuses.getLaunchConfigurationTypeUndefinedStatus());
		}
		// Configurations go to Project_Settings/Debugger when that folder exists and is
		// accessible; otherwise they go to the project root.
		IContainer folder = hostProject.getFolder("Project_Settings/Debugger"); //$NON-NLS-1$
		if (folder == null || !folder.isAccessible()) {
			folder = hostProject;
		}

		String configurationName = createLaunchConfigurationFileName(hostProject, component, ispEngineType, ispEngineIndex);
		String configurationFileName = configurationName + ".launch";
		// The check uses the same folder that newInstance writes into, so a clash is reported
		// before a duplicate working copy is made.
		IResource configurationResource = folder.findMember(configurationFileName);
		if (configurationResource != null && configurationResource.isAccessible()) {
			throw new CoreException(ErrorStatuses.getLaunchConfigurationExistsStatus(configurationResource.getLocation()));
		}

		ILaunchConfigurationWorkingCopy workingCopy = debugerLaunchType.newInstance(folder, configurationName);
		setupLaunchConfigurationWorkingCopy(workingCopy, attributes);
		return workingCopy;
	}

	/**
	 * Public and static so the name can be computed without an instance; it throws for a missing
	 * or nonexistent project and for a null component, and never returns the empty initial value.
	 */
	public static String createLaunchConfigurationFileName(IProject hostProject, String component, String ispEngineType, String ispEngineIndex) throws CoreException {
		String configurationFileName = "";
		if (hostProject != null && hostProject.exists()) {
			if (component == null) {
				Status status = new Status(IStatus.ERROR, "com.ralvelor.s32ds.cle.s32v.s32v234.app.core",
						S32V2ConfigurationCreatorMessages.ConfigurationCreator_BuildConfiguration_not_defined);
				throw new CoreException(status);
			}
			configurationFileName = String.format(PATTERN_CONFIGURATION_FILE_NAME, hostProject.getName(),
					component, ispEngineType, ispEngineIndex);
		} else {
			Status status = new Status(IStatus.ERROR, "com.ralvelor.s32ds.cle.s32v.s32v234.app.core",
					S32V2ConfigurationCreatorMessages.ConfigurationCreator_project_undefined);
			throw new CoreException(status);
		}
		return configurationFileName;
	}

	@Override
	public void setupLaunchConfigurationWorkingCopy(ILaunchConfigurationWorkingCopy workingCopy, Map<String, Object> attributes) throws CoreException {
		IProject hostProject = LaunchConfigurationUtil.extractProject(attributes);

		String ispEngineType = "";
		String ispEngineIndex = "";
		String ispEngineKernelName = "";
		String[] splitedValues = retrieveEngineMetaInfo(attributes);
		// When the field count is wrong the values stay empty, and the type check below throws.
		if (splitedValues.length == STRUCTURE_SEGMENTS_SIZE) {
			ispEngineType = splitedValues[0];
			ispEngineIndex = splitedValues[1];
			ispEngineKernelName = splitedValues[2];
		}
		if (ispEngineType == null || ispEngineType.isEmpty()) {
			IStatus status = new Status(IStatus.ERROR, "com.ralvelor.s32ds.cle.s32v.s32v234.app.core",
					S32V2ConfigurationCreatorMessages.ConfigurationCreator_ISPEngine_kernel_type_not_defined);
			throw new CoreException(status);
		}
		if (ispEngineKernelName == null || ispEngineKernelName.isEmpty()) {
			IStatus status = new Status(IStatus.ERROR, "com.ralvelor.s32ds.cle.s32v.s32v234.app.core",
					S32V2ConfigurationCreatorMessages.ConfigurationCreator_ISPEngine_kernel_name_not_defined);
			throw new CoreException(status);
		}
		if (ispEngineIndex == null || ispEngineIndex.isEmpty()) {
			IStatus status = new Status(IStatus.ERROR, "com.ralvelor.s32ds.cle.s32v.s32v234.app.core",
					S32V2ConfigurationCreatorMessages.ConfigurationCreator_ISPEngine_kernel_index_not_defined);
			throw new CoreException(status);
		}

		// Type "Seq" and index "0" give the core id "S32V234_Seq0"; an unknown id ends the setup
		// with an error.
		String deviceCoreId = String.format(PATTERN_DEVICECORE_ISP, ispEngineType, ispEngineIndex);

		DeviceCoreDescriptor deviceCoreDescriptor = DeviceDescriptors.getDeviceCoreDescriptor(deviceCoreId);
		if (deviceCoreDescriptor == null) {
			throw new CoreException(ErrorStatuses.getLaunchConfigurationTypeUndefinedStatus());
		}

		String deviceId = deviceCoreDescriptor.getDeviceId();
		S32DebuggerParams params = new S32DebuggerParams();
		params.setDevice(deviceId);

		// A core id of "CortexM4" maps to "M4"; any id outside the map uses the descriptor name
		// instead.
		String coreName = s32DebuggerCoreType2BootCoreName.get(deviceCoreDescriptor.getCoreId());
		if (coreName == null) {
			coreName = deviceCoreDescriptor.getName();
		}
		params.setCore(coreName);

		// The init script and client commands are keyed by the full core descriptor id, while the
		// client executable is keyed by the core id.
		String initializationScriptPath = DeviceCoreDebuggerDescriptors.getInitScript(deviceCoreDescriptor.getId(), "s32debugger"); //$NON-NLS-1$
		params.setInitializationScript(initializationScriptPath);


		params.setClientExecutable(CoreDebuggerDescriptors.getClientPath(deviceCoreDescriptor.getCoreId(), "s32debugger")); //$NON-NLS-1$
		params.setClientCommands(S32DebuggerCoreActivator.getDeviceClientCommands().get(deviceCoreDescriptor.getId()));

		// Debugger parameters are written before the attributes below, so the symbol and program
		// attributes here overwrite any of the same keys that applyParams set.
		params.applyParams(workingCopy);
		String buildConfiguration = "";
		String programName = "";
		String projectName = hostProject.getName();
		ICProjectDescription description = CCorePlugin.getDefault().getProjectDescription(hostProject);

		// The program path does not depend on the component; project "P" gives "ISP/P_ISP.elf".
		programName = new StringBuilder().append(ARCHITYPE_ISP).append("/").append(projectName).append(BUILD_POSTFIX_ISP).append(".elf").toString();
		// Resolves the id of the build configuration literally named "ISP"; an empty result means
		// none was found.
		buildConfiguration = findBuildConfigurationByName(description, ARCHITYPE_ISP);

		// Symbol loading starts switched off; it is switched on again below when a kernel symbols
		// file is set.
		workingCopy.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.loadSymbols", false); //$NON-NLS-1$
		workingCopy.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.useFileForSymbols", false); //$NON-NLS-1$
		workingCopy.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.useProjBinaryForSymbols", false); //$NON-NLS-1$
		workingCopy.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.setStopAt", false); //$NON-NLS-1$
		workingCopy.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.setResume", false); //$NON-NLS-1$

		// Both parts are lower-cased, so kernel "MyKernel" with type "Seq" gives
		// "/ISP/ISP_kernels/mykernel.oseq".
		String kernelPathRelationByProject = String.format(PATTERN_KERNELRESOURCE_ISP, ispEngineKernelName.toLowerCase(), ispEngineType.toLowerCase());
		// The pattern contains literal text, so the formatted path is never null or empty and this
		// branch runs on every call, pointing symbols at
		// "${workspace_loc:/P/ISP/ISP_kernels/mykernel.oseq}" for project "P".
		if(kernelPathRelationByProject!=null && kernelPathRelationByProject.isEmpty()==false){
			workingCopy.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.symbolsFileName", String.format(PATTERN_WORKSPACE_LOCATION, projectName, kernelPathRelationByProject)); //$NON-NLS-1$
			workingCopy.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.loadSymbols", true); //$NON-NLS-1$
			workingCopy.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.useFileForSymbols", true); //$NON-NLS-1$
		}
		workingCopy.setAttribute("org.eclipse.cdt.launch.PROGRAM_NAME", programName); //$NON-NLS-1$
		workingCopy.setAttribute("org.eclipse.cdt.launch.PROJECT_ATTR", projectName); //$NON-NLS-1$
		workingCopy.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.loadImage", false); //$NON-NLS-1$
		workingCopy.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.setPcRegister", false); //$NON-NLS-1$
		// With no matching configuration the build-config attribute is left unset instead of
		// holding an empty id.
		if(buildConfiguration.isEmpty()==false){
			workingCopy.setAttribute("org.eclipse.cdt.launch.PROJECT_BUILD_CONFIG_ID_ATTR", buildConfiguration); //$NON-NLS-1$
		}
		// Mapping the project ties the launch configuration to it as its resource.
		workingCopy.setMappedResources(new IResource[] { hostProject });
	}

	/**
	 * Returns the id of the first configuration whose name equals configName exactly, case
	 * included; a null description or empty name is logged and gives "", and no match gives ""
	 * without logging.
	 */
	private String findBuildConfigurationByName(ICProjectDescription description, String configName) {

		if (description == null) {
			IStatus status = new Status(IStatus.ERROR, "com.ralvelor.s32ds.cle.s32v.s32v234.app.core",
					S32V2ConfigurationCreatorMessages.ConfigurationCreator_projectDescriptor_not_defined);
			ResourcesPlugin.getPlugin().getLog().log(status);
			return "";
		}
		if (configName == null || configName.isEmpty()) {
			IStatus status = new Status(IStatus.ERROR, "com.ralvelor.s32ds.cle.s32v.s32v234.app.core",
					S32V2ConfigurationCreatorMessages.ConfigurationCreator_build_configuration_not_defined);
			ResourcesPlugin.getPlugin().getLog().log(status);
			return "";
		}

		ICConfigurationDescription[] configurations = description.getConfigurations();

		for (ICConfigurationDescription configuration : configurations) {
			if (configuration.getName().equals(configName)) {
				return configuration.getId();
			}
		}
		return "";
	}

	private String[] retrieveEngineMetaInfo(Map<String, Object> attributes) throws CoreException{
		// The value must be a String; a missing key or any other type stops the launch setup with
		// an error.
		Object object = attributes.get("com.ralvelor.s32ds.cle.ide.debugger.registry.core.ipu.engines"); //$NON-NLS-1$
		if(object instanceof String){
			String ispEnginesInfo = (String) object;

			// Fields are not trimmed, so "Seq, 0,k" keeps the leading space in " 0" and it carries
			// into the file name and core id.
			return ispEnginesInfo.split(",");
		}else{
			IStatus status = new Status(IStatus.ERROR, "com.ralvelor.s32ds.cle.s32v.s32v234.app.core",
					S32V2ConfigurationCreatorMessages.ConfigurationCreator_ISPEngine_Info_not_defined);
			throw new CoreException(status);
		}

	}
}
