package com.elnerix.s32ds.cross.wizard;

import com.elnerix.s32ds.cross.core.ProjectContextSettings;
import com.ralvelor.s32ds.cle.cdt.core.imports.ImportExportConfigurationUtil;
import com.ralvelor.s32ds.cle.ide.debugger.registry.descriptor.DebuggerLaunchConfigurationDescriptor;
import com.ralvelor.s32ds.cle.ide.launch.core.LaunchConfigurationUtil;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceCoreDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FamilyDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.DeviceDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.FamilyDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.ui.tree.HardwareDeviceCoreContentProvider;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.ui.tree.HardwareTree;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.ui.tree.HardwareTrees;
import com.ralvelor.s32ds.ext.ide.launch.core.LaunchConfigurationSupportConstants;
import com.ralvelor.s32ds.ext.rcp.databinding.ValidationDescriptors;
import com.ralvelor.s32ds.ext.rcp.databinding.validation.CompositeValidator;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * The new project wizard of a multi-core ARM application, found by its id in the CLE new-wizard
 * category: a project of the name the user gives, for a core of a device the hardware registry
 * lists. The project keeps its hardware context (ProjectContextSettings), and an application gets
 * the launch configuration of the debugger chosen for the core, made by that debugger's creator in
 * the project's debugger settings folder.
 */
public class S32DSMultiCoreARMApplicationWizard extends Wizard implements INewWizard {

	/** The component id the launch configuration creators name the launch file and binary by. */
	static final String COMPONENT_ID = "com.ralvelor.s32ds.cle.runtime.component.registry.component.id"; //$NON-NLS-1$

	/** The project binary, beside the project in the creators' attributes. */
	static final String PROJECT_EXECUTABLE = "projectExecutable"; //$NON-NLS-1$

	private ProjectPage page;

	public S32DSMultiCoreARMApplicationWizard() {
		setWindowTitle("New Application Project"); //$NON-NLS-1$
		setNeedsProgressMonitor(true);
	}

	/**
	 * @return true when the project is launched, so that a debugger is chosen for it
	 */
	protected boolean isExecutable() {
		return true;
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		// The project is made from what the page gives; the selection is not used.
	}

	@Override
	public void addPages() {
		page = new ProjectPage(isExecutable());
		addPage(page);
	}

	@Override
	public boolean performFinish() {
		String name = page.name.getText().trim();
		DeviceCoreDescriptor deviceCore = page.hardware.getDeviceCoreDescriptor();
		DebuggerLaunchConfigurationDescriptor debugger = page.getDebugger();
		try {
			getContainer().run(true, false, monitor -> {
				try {
					createProject(name, deviceCore, debugger, monitor);
				} catch (CoreException e) {
					throw new InvocationTargetException(e);
				}
			});
			return true;
		} catch (InvocationTargetException e) {
			page.setErrorMessage(e.getTargetException().getMessage());
			return false;
		} catch (InterruptedException e) {
			return false;
		}
	}

	/**
	 * Creates and opens the project, stores the hardware context of the device core in it and,
	 * with a debugger, saves the launch configuration its creator makes for the project.
	 */
	static IProject createProject(String name, DeviceCoreDescriptor deviceCore,
			DebuggerLaunchConfigurationDescriptor debugger, IProgressMonitor monitor) throws CoreException {
		SubMonitor progress = SubMonitor.convert(monitor, 4);
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		project.create(progress.split(1));
		project.open(progress.split(1));
		IFolder settings = project.getFolder(LaunchConfigurationUtil.CONTAINER_PATH);
		((IFolder) settings.getParent()).create(true, true, null);
		settings.create(true, true, progress.split(1));

		List<FamilyDescriptor> families = DeviceDescriptors.getFamilyDescriptors(deviceCore.getDeviceId());
		String familyId = families.isEmpty() ? null : families.get(0).getId();
		new ProjectContextSettings(project).storeProjectContext(familyId, deviceCore.getDeviceId(),
				deviceCore.getCoreId(), deviceCore.getId(), null, null, null, null);

		if (debugger != null) {
			Map<String, Object> attributes = new HashMap<>();
			attributes.put(LaunchConfigurationSupportConstants.PROJECT_KEY, project);
			attributes.put(COMPONENT_ID, name);
			attributes.put(PROJECT_EXECUTABLE, name + LaunchConfigurationUtil.DOT_ELF);
			attributes.put(ProjectContextSettings.FAMILY_ID, familyId);
			attributes.put(ProjectContextSettings.DEVICE_ID, deviceCore.getDeviceId());
			attributes.put(ProjectContextSettings.CORE_ID, deviceCore.getId());
			attributes.put(ProjectContextSettings.DEVICE_CORE_ID, deviceCore.getId());
			debugger.getLaunchConfigurationCreator().createLaunchConfigurationWorkingCopy(attributes).doSave();
		}
		progress.worked(1);
		return project;
	}

	/**
	 * The launch configuration types of the debuggers that reference the device core.
	 */
	static List<DebuggerLaunchConfigurationDescriptor> getDebuggers(DeviceCoreDescriptor deviceCore) {
		List<DebuggerLaunchConfigurationDescriptor> debuggers = new ArrayList<>();
		for (DebuggerLaunchConfigurationDescriptor descriptor : ImportExportConfigurationUtil
				.getDebuggerLaunchConfigurationDescriptorsByDeviceCore(deviceCore, null)) {
			if (descriptor.getLaunchConfigurationCreator() != null) {
				debuggers.add(descriptor);
			}
		}
		return debuggers;
	}

	/**
	 * The project name, the device core in the hardware tree and, for an application, the debugger.
	 */
	private static class ProjectPage extends WizardPage {

		private final boolean executable;
		private final CompositeValidator nameValidator = new CompositeValidator(
				ValidationDescriptors.getValidatorDescriptorByGroupId("project.name.validators")); //$NON-NLS-1$
		private Text name;
		private HardwareTree hardware;
		private Combo debuggerCombo;
		private List<DebuggerLaunchConfigurationDescriptor> debuggers = new ArrayList<>();

		ProjectPage(boolean executable) {
			super("project"); //$NON-NLS-1$
			this.executable = executable;
			setTitle("Project"); //$NON-NLS-1$
			setDescription("Name the project and choose the device core it is made for."); //$NON-NLS-1$
			setPageComplete(false);
		}

		@Override
		public void createControl(Composite parent) {
			Composite composite = new Composite(parent, SWT.NONE);
			composite.setLayout(new GridLayout(2, false));
			new Label(composite, SWT.NONE).setText("Project name:"); //$NON-NLS-1$
			name = new Text(composite, SWT.BORDER);
			GridDataFactory.fillDefaults().grab(true, false).applyTo(name);
			name.addModifyListener(e -> validate());
			Label label = new Label(composite, SWT.NONE);
			label.setText("Device core:"); //$NON-NLS-1$
			GridDataFactory.fillDefaults().span(2, 1).applyTo(label);
			Composite tree = new Composite(composite, SWT.NONE);
			tree.setLayout(new GridLayout());
			GridDataFactory.fillDefaults().span(2, 1).grab(true, true).hint(SWT.DEFAULT, 250).applyTo(tree);
			hardware = HardwareTrees.getHardwareTree(tree, new HardwareDeviceCoreContentProvider(), e -> coreChanged());
			hardware.setInput(FamilyDescriptors.getFamilyDescriptors());
			if (executable) {
				new Label(composite, SWT.NONE).setText("Debugger:"); //$NON-NLS-1$
				debuggerCombo = new Combo(composite, SWT.READ_ONLY);
				GridDataFactory.fillDefaults().grab(true, false).applyTo(debuggerCombo);
				debuggerCombo.addModifyListener(e -> validate());
			}
			setControl(composite);
		}

		private void coreChanged() {
			if (executable) {
				DeviceCoreDescriptor deviceCore = hardware.getDeviceCoreDescriptor();
				debuggers = deviceCore != null ? getDebuggers(deviceCore) : new ArrayList<>();
				debuggerCombo.setItems(debuggers.stream().map(DebuggerLaunchConfigurationDescriptor::getDebuggerId)
						.toArray(String[]::new));
				if (!debuggers.isEmpty()) {
					debuggerCombo.select(0);
				}
			}
			validate();
		}

		DebuggerLaunchConfigurationDescriptor getDebugger() {
			return executable && debuggerCombo.getSelectionIndex() >= 0 ? debuggers.get(debuggerCombo.getSelectionIndex())
					: null;
		}

		private void validate() {
			String projectName = name.getText().trim();
			IStatus status = nameValidator.validate(projectName);
			String error = null;
			if (projectName.isEmpty()) {
				error = "Enter the project name."; //$NON-NLS-1$
			} else if (!status.isOK()) {
				error = status.getMessage();
			} else if (ResourcesPlugin.getWorkspace().getRoot().getProject(projectName).exists()) {
				error = "A project of this name exists."; //$NON-NLS-1$
			} else if (hardware.getDeviceCoreDescriptor() == null) {
				error = "Choose a device core."; //$NON-NLS-1$
			} else if (executable && getDebugger() == null) {
				error = "No debugger serves this device core."; //$NON-NLS-1$
			}
			setErrorMessage(error);
			setPageComplete(error == null);
		}
	}
}
