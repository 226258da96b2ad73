/*
 * Creates and fills an Eclipse launch configuration working copy for the IAR C-SPY launch type
 * from a map of debugger attributes. createLaunchConfigurationWorkingCopy resolves the launch type
 * and picks a storage folder in the project. It refuses to proceed if a launch file for the
 * component already exists, then creates the working copy and passes it to
 * setupLaunchConfigurationWorkingCopy, which maps the project and records the project name and
 * executable.
 */
package com.ralvelor.s32ds.cle.debug.internal.iar;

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
import org.eclipse.debug.core.ILaunchManager;

/**
 * Provides IAR specific functionality to create a {@link ILaunchConfigurationWorkingCopy}.
 */
@Deprecated
public class IARLaunchConfigurationCreator implements LaunchConfigurationCreator
{

    private static final String COM_IAR_LAUNCHING_LOCAL_C_SPY_APPLICATION =
        "com.iar.launching.localCSpyApplication";

    @Override
    public ILaunchConfigurationWorkingCopy createLaunchConfigurationWorkingCopy(Map<String, Object> debuggerAttributes)
        throws CoreException
    {
        ILaunchManager launchManager = DebugPlugin.getDefault().getLaunchManager();
        ILaunchConfigurationType debuggerLaunchType =
            launchManager.getLaunchConfigurationType(COM_IAR_LAUNCHING_LOCAL_C_SPY_APPLICATION);
        // The launch manager returns null when no installed plugin contributes this type id, so
        // creation fails early with an error status.
        if (debuggerLaunchType == null)
        {
            IStatus errorStatus = LaunchConfigurationUtil.getUndefinedLaunchConfigurationTypeErrorStatus();
            throw new CoreException(errorStatus);
        }

        IProject project = LaunchConfigurationUtil.extractProject(debuggerAttributes);
        Object folder = project.getFolder("Project_Settings/Debugger");
        // Falls back to the project root when the Project_Settings/Debugger folder does not exist
        // or is not accessible.
        if (folder == null || !((IContainer) folder).isAccessible())
        {
            folder = project;
        }

        String component = LaunchConfigurationUtil.extractComponent(debuggerAttributes);
        IResource launchResource =
            ((IContainer) folder).findMember(component + ".launch");
        // For component "app" this looks for "app.launch" in the chosen folder, and an accessible
        // match stops creation with an error status.
        if (launchResource != null && launchResource.isAccessible())
        {

            IStatus errorStatus = LaunchConfigurationUtil.getLaunchConfigurationExistsErrorStatus();
            throw new CoreException(errorStatus);
        }

        ILaunchConfigurationWorkingCopy workingCopy =
            debuggerLaunchType.newInstance((IContainer) folder, component);
        setupLaunchConfigurationWorkingCopy(workingCopy, debuggerAttributes);

        return workingCopy;
    }

    @Override
    public void setupLaunchConfigurationWorkingCopy(ILaunchConfigurationWorkingCopy workConfig,
        Map<String, Object> debuggerAttributes) throws CoreException
    {

        IProject project = LaunchConfigurationUtil.extractProject(debuggerAttributes);
        IResource[] iResources =
            { project };
        // Ties the configuration to the project resource.
        workConfig.setMappedResources(iResources);

        String buildArtifact = LaunchConfigurationUtil.extractProjectExecutable(debuggerAttributes);
        // Written under the CDT launch attribute keys for the project name and the program to
        // debug.
        workConfig.setAttribute("org.eclipse.cdt.launch.PROJECT_ATTR", project.getName());
        workConfig.setAttribute("org.eclipse.cdt.launch.PROGRAM_NAME", buildArtifact);
    }

}
