package com.ralvelor.s32ds.cle.cdt.debugger.gdb;

import com.ralvelor.s32ds.cle.ide.debugger.registry.LaunchConfigurationCreator;
import com.ralvelor.s32ds.cle.ide.launch.core.LaunchConfigurationUtil;

import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

/**
 * Creates and fills local C/C++ Application launch configurations for GDB, one per component,
 * named after the component.
 */
public class CApplicationLaunchConfigurationSupport implements LaunchConfigurationCreator {
	/**
	 * The bundle id for the plug-in.
	 */
	public static final String BUNDLE_ID = "com.ralvelor.s32ds.cle.cdt.debugger.gdb"; //$NON-NLS-1$

	/**
	 * The id of the debugger.
	 */
	private static final String DEBUGGER_ID = "gdb"; //$NON-NLS-1$

	/**
	 * The id of the CApplication launch configuration type to be created.
	 */
	private static final String C_APPLICATION_LAUNCH_CONFIGURATION_TYPE_ID = "org.eclipse.cdt.launch.applicationLaunchType"; //$NON-NLS-1$

	/**
	 * String attribute identifying the debug client to load.
	 * @see ILaunchConfiguration
	 */
	private static final String ATTR_DSF_GDB_DEBUG_NAME = "org.eclipse.cdt.dsf.gdb.DEBUG_NAME";

	/**
	 * Creates a launch configuration of the component's name: used to create and set the parameters of the CApplication launch configuration for a
	 * given {@link IResource}.
	 *
	 * @param attributes
	 *        a Map containing the attributes to set
	 * @return launch configuration associated with the {@link IResource}
	 * @throws CoreException
	 */
	@Override
	public ILaunchConfigurationWorkingCopy createLaunchConfigurationWorkingCopy(Map<String, Object> attributes) throws CoreException {
		IProject project = LaunchConfigurationUtil.extractProject(attributes);

		String component = LaunchConfigurationUtil.extractComponent(attributes);

		// A null type means no installed plug-in provides this launch type, so creation stops here
		// with an error status.
		ILaunchConfigurationType debugerLaunchType = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType(C_APPLICATION_LAUNCH_CONFIGURATION_TYPE_ID);
		if (debugerLaunchType == null) {
			IStatus errorStatus = LaunchConfigurationUtil.getUndefinedLaunchConfigurationTypeErrorStatus();
			throw new CoreException(errorStatus);
		}

		ILaunchConfigurationWorkingCopy workingCopy = null;

		// try location Project_Settings/Debugger first
		IContainer container = project.getFolder("Project_Settings/Debugger"); //$NON-NLS-1$

		// failed, try location on project root
		if (container == null || !container.isAccessible()) {
			container = project;
		}

		// Refuses to overwrite: an accessible <component>.launch already at the project root, where
		// setup stores the configuration, raises an error instead of creating a second configuration.
		IResource launchResource = project.findMember(component + ".launch"); //$NON-NLS-1$
		if (launchResource != null && launchResource.isAccessible()) {
			IStatus errorStatus = LaunchConfigurationUtil.getLaunchConfigurationExistsErrorStatus();
			throw new CoreException(errorStatus);
		}

		// Only an unsaved working copy is made here; nothing is written until the caller saves it.
		workingCopy = debugerLaunchType.newInstance(container, component);
		workingCopy.setAttribute("org.eclipse.cdt.launch.PROGRAM_NAME", component + ".elf"); //$NON-NLS-1$ //$NON-NLS-2$
		workingCopy.setAttribute("org.eclipse.cdt.launch.PROJECT_ATTR", project.getName()); //$NON-NLS-1$
		// Runs last, so its values win: the container becomes the project root.
		setupLaunchConfigurationWorkingCopy(workingCopy, attributes);

		return workingCopy;
	}

	@Override
	public void setupLaunchConfigurationWorkingCopy(ILaunchConfigurationWorkingCopy workConfig, Map<String, Object> attributes) throws CoreException {
		IProject project = LaunchConfigurationUtil.extractProject(attributes);
		String component = LaunchConfigurationUtil.extractComponent(attributes);
		String coreId = LaunchConfigurationUtil.extractHardwareCoreId(attributes);

		// Applied on every setup, also for existing copies, so the configuration is always stored
		// at the project root.
		workConfig.setContainer(project);

		IResource[] res = new IResource[1];
		res[0] = project;

		// Maps the configuration to the project alone, so launch filtering and project deletion
		// treat it as belonging to that project.
		workConfig.setMappedResources(res);
		workConfig.setAttribute("org.eclipse.cdt.launch.PROJECT_ATTR", project.getName()); //$NON-NLS-1$
		workConfig.setAttribute("org.eclipse.cdt.launch.PROGRAM_NAME", component + ".elf"); //$NON-NLS-1$ //$NON-NLS-2$
		// The client value depends on both the core id and the "gdb" debugger id.
		workConfig.setAttribute(ATTR_DSF_GDB_DEBUG_NAME, LaunchConfigurationUtil.getGDBClientValue(coreId, DEBUGGER_ID));
	}

}
