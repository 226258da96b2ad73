/*
 * Creates and fills in a debugger launch configuration for an APU program in a C/C++ project,
 * always aimed at one fixed APEX device core. createLaunchConfigurationWorkingCopy checks that the
 * project has a CDT description and that the debugger launch type is registered. It puts the
 * .launch file in Project_Settings/Debugger when that folder is accessible, or else at the project
 * root, and refuses to replace an existing file of the same name. It then passes the new working
 * copy to setupLaunchConfigurationWorkingCopy, which reads device, core, script and client
 * settings from the registries and targets the APU build's ELF. That step also adds a source path
 * mapping from SDK build paths to the VSDK directory. Both static maps are filled once when the
 * class loads and are only read after that.
 */
package com.ralvelor.s32ds.cle.s32v.s32v234.app.core.debugger;

import com.ralvelor.s32ds.cle.ide.debugger.registry.LaunchConfigurationCreator;
import com.ralvelor.s32ds.cle.ide.launch.core.LaunchConfigurationUtil;
import com.ralvelor.s32ds.cle.runtime.hardware.debugger.core.CoreDebuggerDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.debugger.core.DeviceCoreDebuggerDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceCoreDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.DeviceDescriptors;
import com.ralvelor.s32ds.cle.s32v.s32v234.app.core.S32V2VariableInitializer;
import com.ralvelor.s32ds.cle.s32v.s32v234.app.core.internal.S32V2ConfigurationCreatorMessages;
import com.ralvelor.s32ds.debug.ide.core.ErrorStatuses;
import com.ralvelor.s32ds.debug.ide.s32debugger.core.S32DebuggerCoreActivator;
import com.ralvelor.s32ds.debug.ide.s32debugger.validation.S32DebuggerParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.debug.core.sourcelookup.MappingSourceContainer;
import org.eclipse.cdt.debug.internal.core.sourcelookup.MapEntrySourceContainer;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.variables.IStringVariableManager;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.sourcelookup.AbstractSourceLookupDirector;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;

public class ApexDebuggerLaunchConfigurationCreator implements LaunchConfigurationCreator {

	/**
	 * Written in ${name} form so that string substitution in getDebuggerMappingPath can replace it
	 * with the VSDK directory.
	 */
	private static final String S32DS_VSDK_DIR_VARIABLE = "${"+S32V2VariableInitializer.S32DS_VSDK_DIR_VARIABLE+"}"; //$NON-NLS-1$ //$NON-NLS-2$
	private static final String S32V234_SDK = "s32v234_sdk"; //$NON-NLS-1$
	private static final String APU_ARTIFACT = "APU"; //$NON-NLS-1$

	/**
	 * Every configuration set up here uses this device core id, whatever the attributes say.
	 */
	private static final String DEVICE_CORE_BY_ARCHY_APUPROGRAM = "S32V234_APEX0_0";

	/**
	 * Turns a descriptor core id into the core name the debugger expects. For example, "CortexA53"
	 * becomes "A53_0_0". Setup falls back to the descriptor's name for ids that are not listed
	 * here.
	 */
	private static final HashMap<String, String> s32DebuggerCoreType2BootCoreName = new HashMap<String, String>();
	static {
		s32DebuggerCoreType2BootCoreName.put("CortexA53", "A53_0_0"); //$NON-NLS-1$ //$NON-NLS-2$
		s32DebuggerCoreType2BootCoreName.put("CortexM0", "M0"); //$NON-NLS-1$ //$NON-NLS-2$
		s32DebuggerCoreType2BootCoreName.put("CortexM4", "M4"); //$NON-NLS-1$ //$NON-NLS-2$
		s32DebuggerCoreType2BootCoreName.put("CortexM7", "M7"); //$NON-NLS-1$ //$NON-NLS-2$
		s32DebuggerCoreType2BootCoreName.put("CortexR52", "R52_0_0"); //$NON-NLS-1$ //$NON-NLS-2$
		s32DebuggerCoreType2BootCoreName.put("CortexM33", "M33_0"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Keys are path prefixes that compiled debug info may hold, and values are host paths that
	 * still contain the VSDK variable. Because this is a HashMap, entries reach the mapping
	 * container in hash order, not the order they were put in.
	 */
	private static final HashMap<String, String> mapPathMapping = new HashMap<String, String>();
	static {
		mapPathMapping.put("s32v234_sdk\\libs\\apex\\acf_target\\build-apu-nxp-sa-d", S32DS_VSDK_DIR_VARIABLE + "//libs" + "//apex" + "//acf_target" + "//build-apu-nxp-sa-d");
		mapPathMapping.put("s32v234_sdk\\libs\\apex\\common\\build-apu-nxp-sa-d", S32DS_VSDK_DIR_VARIABLE + "//libs" + "//apex/common" + "//build-apu-nxp-sa-d");
		mapPathMapping.put(S32V234_SDK, S32DS_VSDK_DIR_VARIABLE);
	}

	/**
	 * Each failure throws instead of returning null: a missing CDT description, an unregistered
	 * launch type, or an existing file with the generated name. The working copy comes back
	 * unsaved.
	 */
	@Override
	public ILaunchConfigurationWorkingCopy createLaunchConfigurationWorkingCopy(Map<String, Object> attributes) throws CoreException {
		IProject hostProject = LaunchConfigurationUtil.extractProject(attributes);
		ICProjectDescription desc = CCorePlugin.getDefault().getProjectDescription(hostProject);
		if( null == desc )
		{
			IStatus status = new Status(IStatus.ERROR,"com.ralvelor.s32ds.cle.s32v.s32v234.app.core", //$NON-NLS-1$
					S32V2ConfigurationCreatorMessages.ConfigurationCreator_project_nature_not_matched);
			throw new CoreException(status);
		}
		String component = LaunchConfigurationUtil.extractComponent(attributes);
		ILaunchConfigurationType debugerLaunchType = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType("com.ralvelor.s32ds.debug.ide.s32debugger.core.s32DebuggerLaunchConfigurationType"); //$NON-NLS-1$

		if (debugerLaunchType == null)  throw new CoreException(ErrorStatuses.getLaunchConfigurationTypeUndefinedStatus());

		ILaunchConfigurationWorkingCopy lconfWC = null;
		// getFolder returns a handle even when the folder does not exist, so isAccessible decides
		// whether the project root is used instead.
		IContainer lcTargetContainer = (IContainer)hostProject.getFolder("Project_Settings/Debugger"); //$NON-NLS-1$
		if (lcTargetContainer == null || !lcTargetContainer.isAccessible()) {
			lcTargetContainer = hostProject;
		}
		// For example, project "demo" with component "kern" gives the name "demo_kern" and the
		// file "demo_kern.launch".
		String lconfName = createLaunchConfigurationFileName(hostProject, component);
		String lconfFileName = lconfName + ".launch"; //$NON-NLS-1$
		// A new configuration is created only when no accessible member with this file name exists
		// in the chosen container.
		IResource confResource = lcTargetContainer.findMember(lconfFileName);
		if (confResource == null || !confResource.isAccessible()) {
			lconfWC = debugerLaunchType.newInstance(lcTargetContainer, lconfName);
			setupLaunchConfigurationWorkingCopy(lconfWC, attributes);
		} else {
			throw new CoreException(
					ErrorStatuses.getLaunchConfigurationExistsStatus(confResource.getLocation()));
		}
		return lconfWC;
	}

	/**
	 * Public and static so other callers can derive the same name. It throws if the project is
	 * null or absent from the workspace, or if the component is null.
	 */
	public static String createLaunchConfigurationFileName(IProject hostProject, String component) throws CoreException {
		if (hostProject == null || !hostProject.exists()) throw new CoreException(new Status(IStatus.ERROR, "com.ralvelor.s32ds.debug.ide.s32debugger.core", "Undefined project")); //$NON-NLS-1$ //$NON-NLS-2$
		if (component == null) throw new CoreException(new Status(IStatus.ERROR, "com.ralvelor.s32ds.debug.ide.s32debugger.core", "Undefined componet")); //$NON-NLS-1$ //$NON-NLS-2$
		return String.format("%s_%s", hostProject.getName(), component); //$NON-NLS-1$
	}

	/**
	 * Leaves the working copy untouched when the project has no CDT description. It throws when
	 * the fixed device core is not registered.
	 */
	@Override
	public void setupLaunchConfigurationWorkingCopy(ILaunchConfigurationWorkingCopy lconfWC, Map<String, Object> attributes) throws CoreException {
		IProject hostProject = LaunchConfigurationUtil.extractProject(attributes);
		ICProjectDescription desc = CCorePlugin.getDefault().getProjectDescription(hostProject);
		if( null == desc )
		{
			return;
		}
		String component = LaunchConfigurationUtil.extractComponent(attributes);
		String deviceCoreId = DEVICE_CORE_BY_ARCHY_APUPROGRAM;
		DeviceCoreDescriptor deviceDescriptor = DeviceDescriptors.getDeviceCoreDescriptor(deviceCoreId);
		S32DebuggerParams params = new S32DebuggerParams();

		if (deviceDescriptor == null) throw new CoreException(ErrorStatuses.getLaunchConfigurationTypeUndefinedStatus());

		String deviceId = deviceDescriptor.getDeviceId();
		params.setDevice(deviceId);

		// A core id that is not in the map falls back to the descriptor's own name.
		String coreName = s32DebuggerCoreType2BootCoreName.get(deviceDescriptor.getCoreId());
		if (coreName == null) {
			coreName = deviceDescriptor.getName();
		}
		params.setCore(coreName);

		String initScript = DeviceCoreDebuggerDescriptors.getInitScript(deviceDescriptor.getId(), "s32debugger"); //$NON-NLS-1$
		params.setInitializationScript(initScript);

		params.setClientExecutable(CoreDebuggerDescriptors.getClientPath(deviceDescriptor.getCoreId(), "s32debugger")); //$NON-NLS-1$
		params.setClientCommands(S32DebuggerCoreActivator.getDeviceClientCommands().get(deviceDescriptor.getId()));
		// All device, core, script and client values are set on params before this call writes
		// them into the working copy.
		params.applyParams(lconfWC);

		String artifactName ="";
		String programBuildConfigurationId="";

		// For example, component "kern" gives "APU/KERN.elf". The same upper-cased component is
		// also the symbol to stop at.
		artifactName = APU_ARTIFACT.concat("/").concat(component.toUpperCase()).concat(".elf");
		// Gives the id of the build configuration named exactly "APU", or an empty string when
		// there is none.
		programBuildConfigurationId = findBuildConfigurationByName(desc,APU_ARTIFACT);

		// Requests a stop at a symbol, then a resume after connecting.
		lconfWC.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.setStopAt", true); //$NON-NLS-1$
		lconfWC.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.setResume", true); //$NON-NLS-1$
		lconfWC.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.stopAt", component.toUpperCase()); //$NON-NLS-1$
		lconfWC.setAttribute("org.eclipse.cdt.launch.PROGRAM_NAME", artifactName); //$NON-NLS-1$
		lconfWC.setAttribute("org.eclipse.cdt.launch.PROJECT_ATTR", hostProject.getName()); //$NON-NLS-1$

		// Neither load the image nor set the PC register
		lconfWC.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.loadImage", false); //$NON-NLS-1$
		lconfWC.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.setPcRegister", false); //$NON-NLS-1$
		lconfWC.setAttribute("org.eclipse.cdt.launch.PROJECT_BUILD_CONFIG_ID_ATTR", programBuildConfigurationId); //$NON-NLS-1$

		// Builds a source lookup director of the launch type's kind, seeded with defaults for this
		// configuration, so the SDK mapping can be added after those defaults.
		String lcLocatorId = lconfWC.getType().getSourceLocatorId();
		AbstractSourceLookupDirector sld = (AbstractSourceLookupDirector) DebugPlugin.getDefault().getLaunchManager().newSourceLocator(lcLocatorId);
		sld.initializeDefaults(lconfWC);
		MappingSourceContainer srcContainer = new MappingSourceContainer(S32V234_SDK);
		for (Map.Entry<String,String> entryPath: mapPathMapping.entrySet())
		{
			// Each host path is resolved through variable substitution. If substitution fails, the
			// entry gets an empty path.
			MapEntrySourceContainer entry = new MapEntrySourceContainer(entryPath.getKey(), new Path(getDebuggerMappingPath(entryPath.getValue())));
			srcContainer.addMapEntry(entry);
		}
		// The existing containers are copied first, then the mapping container is added last.
		ISourceContainer[] currentSoucreContainer = sld.getSourceContainers();
		List<ISourceContainer> lstElements = new ArrayList<ISourceContainer>();
		lstElements.addAll(Arrays.asList(currentSoucreContainer));
		lstElements.add(srcContainer);
		sld.setSourceContainers(lstElements.toArray(new ISourceContainer[lstElements.size()]));

		// The memento and locator id store the director's container list in the configuration.
		// Without them, the mapping above would exist only in this in-memory director.
		lconfWC.setAttribute(ILaunchConfiguration.ATTR_SOURCE_LOCATOR_MEMENTO, sld.getMemento());
		lconfWC.setAttribute(ILaunchConfiguration.ATTR_SOURCE_LOCATOR_ID, sld.getId());

		// Links the configuration to the host project resource.
		lconfWC.setMappedResources(new IResource[] {hostProject});
	}

	/**
	 * Checks names by exact, case-sensitive equality and returns the id of the first match.
	 */
	private String findBuildConfigurationByName(ICProjectDescription desc, String configName)
	{
		ICConfigurationDescription[] configs = desc.getConfigurations();
		for(ICConfigurationDescription config : configs)
		{
			if(config.getName().equals(configName))
			{
				return config.getId();
			}
		}
		return "";
	}

	/**
	 * Returns the substituted path. On a CoreException it logs the status and returns an empty
	 * string.
	 */
	private String getDebuggerMappingPath(String value) {
		String path = "";
		IStringVariableManager variableMgr = VariablesPlugin.getDefault().getStringVariableManager();
		try {
			path = variableMgr.performStringSubstitution(value);
		} catch (CoreException e) {
			S32DebuggerCoreActivator.log(e.getStatus());
		}
		return path;
	}
}
