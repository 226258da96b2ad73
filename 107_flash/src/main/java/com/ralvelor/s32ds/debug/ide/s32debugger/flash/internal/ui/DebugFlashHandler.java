/*
 * Finds or creates a flash-programmer launch configuration for the project of the first selected
 * element, saves it and opens the debug launch dialog on it. The work is posted to the display
 * thread, so execute returns at once and errors are logged rather than thrown. A new configuration
 * gets defaults from setConfigurationDefaults. That method picks the executable, copies device
 * settings from the project into an attribute map, passes the map to
 * setupLaunchConfigurationWorkingCopy, and then has adjustLaunch rewrite the binary maps that the
 * setup stored.
 */
package com.ralvelor.s32ds.debug.ide.s32debugger.flash.internal.ui;

import com.elnerix.s32ds.cross.core.ProjectContextSettings;
import com.ralvelor.s32ds.cle.ide.launch.core.LaunchConfigurationUtil;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceCoreDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.DeviceDescriptors;
import com.ralvelor.s32ds.debug.ide.core.DebuggerUtils;
import com.ralvelor.s32ds.debug.ide.s32debugger.core.S32DebuggerCoreActivator;
import com.ralvelor.s32ds.debug.ide.s32debugger.core.S32DebuggerErrorMessages;
import com.ralvelor.s32ds.debug.ide.s32debugger.flash.core.S32DebuggerFlashProgrammerLaunchUtils;
import com.ralvelor.s32ds.debug.ide.s32debugger.flash.validation.S32DebuggerFlashProgrammerParams;
import com.ralvelor.s32ds.ext.ide.launch.core.LaunchConfigurationSupportConstants;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.debug.ui.importexecutable.Messages;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.sourcelookup.AbstractSourceLookupDirector;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.containers.DirectorySourceContainer;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.progress.UIJob;

public class DebugFlashHandler extends AbstractHandler {

	/**
	 * Project setting keys whose values setConfigurationDefaults copies, through
	 * ProjectContextSettings.getAttributeByKey, into the attribute map for a new configuration.
	 */
	private static final Set<String> LC_ATTRIBUTS_TO_IMPORT = new HashSet<String>();

	static {
		LC_ATTRIBUTS_TO_IMPORT.add("com.ralvelor.s32ds.cle.runtime.hardware.registry.toolchain.id"); //$NON-NLS-1$
		LC_ATTRIBUTS_TO_IMPORT.add("com.ralvelor.s32ds.cle.runtime.hardware.registry.deviceCore.id"); //$NON-NLS-1$
		LC_ATTRIBUTS_TO_IMPORT.add("com.ralvelor.s32ds.cle.runtime.hardware.registry.device.revision.id"); //$NON-NLS-1$
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// Runs later on the UI thread, so the command framework never sees failures from this
		// block; a CoreException is caught and logged below.
		Display.getDefault().asyncExec(() -> {
			IStructuredSelection mSelection = null;
			IProject project = null;
			// The project stays null when the selection is not structured or its first element
			// does not adapt to an IResource, and then nothing is done.
			ISelection selection = HandlerUtil.getCurrentSelection(event);
			if (selection instanceof IStructuredSelection) {
				mSelection = (IStructuredSelection) selection;
				Object selectedElement = mSelection.getFirstElement();
				if (selectedElement instanceof IAdaptable) {
					IAdaptable adaptable = (IAdaptable) selectedElement;
					Object adapted = adaptable.getAdapter(IResource.class);
					if (adapted instanceof IResource) {
						IResource res = (IResource) adapted;
						project = res.getProject();
					}
				}
			}
			try {
				if (project != null) {
					String configName;
					// Example: project "blinky" with build configuration "Debug" gives
					// "blinky_Debug_S32Debug_FlashProgrammer"; without managed build info it gives
					// "blinky_S32Debug_FlashProgrammer".
					if (ManagedBuildManager.getBuildInfo(project) != null) {
						configName = project.getName() + "_" //$NON-NLS-1$
								+ ManagedBuildManager.getBuildInfo(project).getConfigurationName()
								+ "_S32Debug_FlashProgrammer"; //$NON-NLS-1$
					} else {
						configName = project.getName() + "_S32Debug_FlashProgrammer"; //$NON-NLS-1$
					}
					ILaunchConfigurationType lconfigType = DebugPlugin.getDefault().getLaunchManager()
							.getLaunchConfigurationType(
									"com.ralvelor.s32ds.debug.ide.s32debugger.flash.core.s32DebuggerFlashProgrammerLaunchConfigurationType"); //$NON-NLS-1$
					ILaunchConfigurationWorkingCopy workingCopy = null;
					IContainer container = project.getFolder("Project_Settings/Debugger");
					ILaunchConfiguration[] launchConfigList = DebugPlugin.getDefault().getLaunchManager()
							.getLaunchConfigurations();
					// Matches by name across every launch configuration of any type; the first
					// match is edited as found, and defaults are not applied to it again.
					for (ILaunchConfiguration configuration : launchConfigList) {
						if (configuration.getName().equals(configName)) {
							workingCopy = configuration.getWorkingCopy();
							break;
						}
					}

					if (workingCopy == null) {
						workingCopy = lconfigType.newInstance(container, configName);
						setConfigurationDefaults(workingCopy, project);
						// setConfigurationDefaults moves the container to the project root, so
						// this call after it puts the new configuration back into the
						// Project_Settings/Debugger folder.
						workingCopy.setContainer(container);

					}
					// A missing "createLaunchFile" attribute counts as true; when it is false the
					// configuration is neither saved nor shown.
					if (workingCopy.getAttribute("createLaunchFile", true)) {
						// doSave persists the working copy and returns the saved configuration,
						// which becomes the dialog's initial selection.
						IStructuredSelection sel = new StructuredSelection(workingCopy.doSave());
						UIJob uiJob = new UIJob(Messages.AbstractImportExecutableWizard_CreateLaunchConfiguration) {

							@Override
							public IStatus runInUIThread(IProgressMonitor monitor) {
								// Opens the launch dialog for the debug launch group with the
								// saved configuration selected.
								DebugUITools.openLaunchConfigurationDialogOnGroup(CUIPlugin.getActiveWorkbenchShell(),
										sel, "org.eclipse.debug.ui.launchGroup.debug");
								return Status.OK_STATUS;
							}
						};
						uiJob.schedule();
					}
				}

			} catch (CoreException e) {
				// Only a fixed message is logged, and no dialog opens.
				S32DebuggerCoreActivator.getDefault()
						.logError(S32DebuggerErrorMessages.S32DebuggerFlashProgrammer_config_message);

			}

		});
		return null;
	}

	/**
	 *
	 * @param config lc working copy
	 * @param src    source
	 */
	
	public void setSource(ILaunchConfigurationWorkingCopy config, String src) {
		try {

			// The source locator id comes from the configuration's type, so the director matches
			// what a launch of that type would build.
			String type = config.getType().getSourceLocatorId();

			AbstractSourceLookupDirector director = (AbstractSourceLookupDirector) DebugPlugin.getDefault()
					.getLaunchManager().newSourceLocator(type);
			// initializeDefaults fills the default source containers, so the directory added below
			// comes after them and is searched last.
			director.initializeDefaults(config);

			ISourceContainer[] one = director.getSourceContainers();
			ISourceContainer[] two = new ISourceContainer[one.length + 1];
			System.arraycopy(one, 0, two, 0, one.length);
			// The second argument makes the lookup also search the subfolders of src.
			two[one.length] = new DirectorySourceContainer(new Path(src), true);
			director.setSourceContainers(two);

			// The memento and id together let a launch rebuild the same director with the extra
			// directory.
			config.setAttribute(ILaunchConfiguration.ATTR_SOURCE_LOCATOR_MEMENTO, director.getMemento());
			config.setAttribute(ILaunchConfiguration.ATTR_SOURCE_LOCATOR_ID, director.getId());
		} catch (CoreException e) {
			S32DebuggerCoreActivator.getDefault()
					.logError(S32DebuggerErrorMessages.S32DebuggerFlashProgrammer_config_launch_message);
		}
	}

	public void setConfigurationDefaults(ILaunchConfigurationWorkingCopy config, IProject project) {
		try {
			ProjectContextSettings projectSettings = new ProjectContextSettings(project);
			Map<String, Object> attributes = new HashMap<String, Object>();
			attributes.put(LaunchConfigurationSupportConstants.PROJECT_KEY, project.getProject());
			// Starts from the binary DebuggerUtils reports for the matching C project; a .bin file
			// in the same folder can replace it below.
			String binary = DebuggerUtils
					.getProjectBinary(CoreModel.getDefault().getCModel().getCProject(project.getName()));

			File file = new File(binary);
			// Example: binary "Debug/app.elf" gives path "Debug" and folder "<project
			// location>/Debug".
			String path = file.getParent();
			String dir1 = project.getLocation().toString() + "/"
					+ path;
			File folder = new File(dir1);

			// list() returns null when the folder is missing or not a directory, and then the
			// binary is kept.
			String[] flist = folder.list();
			if(flist != null)
			{
				// Every .bin name overwrites binary, so the last one listed wins, and File.list
				// gives no order guarantee; example: "app.bin" in "Debug" gives "Debug/app.bin".
				for (String filename : flist) {
					if (filename.endsWith(".bin")) {
						file = new File(filename);
						binary = path + "/" + file.getName();
					}
				}
			}
			
			// Fallback for an empty binary: configuration "Debug", project "blinky" and extension
			// "elf" give "Debug/blinky.elf".
			if (binary.isEmpty()) {
				binary = ManagedBuildManager.getBuildInfo(project).getConfigurationName() + "/"
						+ project.getName().toString() + "."
						+ ManagedBuildManager.getBuildInfo(project).getBuildArtifactExtension();
			}

			attributes.put("projectExecutable", binary); //$NON-NLS-1$
			// A key that is absent from the project settings is stored with whatever
			// getAttributeByKey returns for it.
			LC_ATTRIBUTS_TO_IMPORT
					.forEach(attr -> attributes.put(attr, projectSettings.getAttributeByKey(attr)));
			// The setup writes the flash parameters, including the binary map, that adjustLaunch
			// reads next, so the two calls must keep this order.
			setupLaunchConfigurationWorkingCopy(config, attributes);
			adjustLaunch(config, project);

		} catch (CoreException e) {
			S32DebuggerCoreActivator.getDefault()
					.logError(S32DebuggerErrorMessages.S32DebuggerFlashProgrammer_config_default_message);

		}

	}

	public static void setupLaunchConfigurationWorkingCopy(ILaunchConfigurationWorkingCopy lcWorkingCopy,
			Map<String, Object> attributes) throws CoreException {
		// The host project comes from the map entry under PROJECT_KEY, which
		// setConfigurationDefaults fills.
		IProject hostProject = LaunchConfigurationUtil.extractProject(attributes);
		ProjectContextSettings pc = new ProjectContextSettings(hostProject);
		/* get embedded data input for deriving other attributes */
		DeviceDescriptor deviceDescriptor = null;
		String deviceCoreId = null;
		deviceCoreId = pc.getAttributeByKey("com.ralvelor.s32ds.cle.runtime.hardware.registry.deviceCore.id"); //$NON-NLS-1$
		// Without a device core id in the project settings, a device id from the attributes is
		// looked up directly; otherwise the core's descriptor supplies the device id.
		if (deviceCoreId == null || deviceCoreId.isEmpty()) {
			deviceCoreId = LaunchConfigurationUtil.extractHardwareDeviceId(attributes);
			deviceDescriptor = DeviceDescriptors.getDeviceDescriptor(deviceCoreId);
		} else {
			DeviceCoreDescriptor deviceCoreDescriptor = DeviceDescriptors.getDeviceCoreDescriptor(deviceCoreId);
			if (deviceCoreDescriptor != null) {
				deviceDescriptor = DeviceDescriptors.getDeviceDescriptor(deviceCoreDescriptor.getDeviceId());
			}
		}
		String executable = LaunchConfigurationUtil.extractProjectExecutable(attributes);
		String devRevision = LaunchConfigurationUtil.extractHardwareDeviceRevision(attributes);
		/* add default parameters, based on data included in the launch config. */
		if (deviceDescriptor != null) {
			S32DebuggerFlashProgrammerLaunchUtils.addDefaultS32DebuggerParametersToLaunch(lcWorkingCopy,
					deviceDescriptor, devRevision);
			S32DebuggerFlashProgrammerLaunchUtils.addDefaultFlashDataParametersToLaunch(lcWorkingCopy,
					deviceDescriptor);
		}
		S32DebuggerFlashProgrammerLaunchUtils.addDefaultExecutableParametersToLaunch(lcWorkingCopy, executable);
		// The CDT program name is set to the same executable path as the flash parameters.
		lcWorkingCopy.setAttribute("org.eclipse.cdt.launch.PROGRAM_NAME", executable); //$NON-NLS-1$

		// Maps the configuration to the host project, so it is tied to that project in the
		// workspace.
		lcWorkingCopy.setContainer(hostProject);
		lcWorkingCopy.setMappedResources(new IResource[] { hostProject });

	}
	
	public static void  adjustLaunch(ILaunchConfigurationWorkingCopy config, IProject project) {

		// The binary setupLaunchConfigurationWorkingCopy added, the only one, keeps its id and gets
		// base address "0x0000". The new maps replace whatever base address, project name and type
		// maps were stored before.
		S32DebuggerFlashProgrammerParams flashParams = S32DebuggerFlashProgrammerParams.getParams(config);
		String prjname = project.getName();
		Map<String, String> binaryIdToBaseAddressMap = new HashMap<>();
		Map<String, String> binaryIdToProjectNameMap = new HashMap<>();
		// Takes the first key the map's iterator returns, so the map must hold at least one entry;
		// an empty map makes next() throw NoSuchElementException.
		String binaryId = flashParams.getIdToBinaryMap().keySet().iterator().next();
		binaryIdToBaseAddressMap.put(binaryId, "0x0000");
		binaryIdToProjectNameMap.put(binaryId, prjname);
		
		// Only a binary ending in ".bin" gets the type "other"; for any other binary the stored
		// type map is left as it is.
		if(flashParams.getIdToBinaryMap().get(binaryId).endsWith(".bin"))
		{
			Map<String, String> binaryIdToBinaryTypeMap = new HashMap<>();
			binaryIdToBinaryTypeMap.put(binaryId, "other");
			flashParams.setBinaryIdToBinaryTypeMap(binaryIdToBinaryTypeMap);
		}
		flashParams.setBinaryIdToBaseAddressMap(binaryIdToBaseAddressMap);
		flashParams.setBinaryIdToProjectNameMap(binaryIdToProjectNameMap);
		// The changes stay in the params object until applyParams writes them back into the
		// working copy.
		flashParams.applyParams(config);

	}

}
