/*
 * Provides a wizard page for importing an executable. On it the user picks a new or existing
 * project, can ask for a debugger launch configuration with a name and toolchain, and can pick a
 * source folder. The wizard must call setSettings after createControl has built the controls.
 * setSettings fills the launch configuration combo from the device core's debugger descriptors,
 * and picking an entry there refills the toolchain combo. Every edit or selection that affects
 * validity goes through updatePageState, which runs isPageComplete and shows the first failing
 * check as the page error. The wizard then reads the choices through the public getters, whose
 * combo indexes line up with launchConfigurationTypes and toolChains.
 */
package com.ralvelor.s32ds.cle.cdt.ui.imports;

import com.ralvelor.s32ds.cle.cdt.core.imports.ImportExportConfigurationUtil;
import com.ralvelor.s32ds.cle.cdt.ui.internal.CdtUiActivator;
import com.ralvelor.s32ds.cle.cdt.ui.internal.imports.ImportExecMessages;
import com.ralvelor.s32ds.cle.ide.debugger.registry.descriptor.DebuggerLaunchConfigurationDescriptor;
import com.ralvelor.s32ds.cle.runtime.debugger.registry.core.DebuggerDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.debugger.DeviceDebuggerDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.debugger.core.CoreDebuggerDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.debugger.core.DeviceDebuggerDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceCoreDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.reservation.registry.core.HardwareReservationDescriptors;
import com.ralvelor.s32ds.ext.rcp.databinding.ValidationDescriptors;
import com.ralvelor.s32ds.ext.rcp.databinding.validation.CompositeValidator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.debug.ui.importexecutable.AbstractImportExecutableWizard;
import org.eclipse.cdt.debug.ui.importexecutable.Messages;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.ui.CElementLabelProvider;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

public class ImportExecConfigurationPage extends WizardPage {

	/**
	 * Hardware reservation type whose entries name debuggers that setSettings removes from the
	 * launch configuration list, but only for entries matching the current operating system.
	 */
	private static final String NPW_RESTRICTED_DEBUGGERS = "s32ds.npw.restricted.debuggers";

	/**
	 * Owning wizard; used only to fetch the default new-project name in setSettings.
	 */
	private AbstractImportExecutableWizard wizard;

	/**
	 * Width hints for the left-column radios, checkbox and labels, and for the push buttons.
	 */
	private static final int ROW_WIDTH = 250;
	private static final int ROW_BTN_WIDTH = 100;

	// Controls of the page

	// project controls
	private Text txtProjectNameExs;
	private Text txtProjectNameNew;
	private Button btnNewProject;
	private Button btnExsProject;
	private Button btnSearchProject;

	// launch configuration controls
	private Button btnLConfig;
	/**
	 * Items are added in the order of launchConfigurationTypes, so this combo's selection index
	 * indexes that list directly.
	 */
	private CCombo cmbLConfig;
	/**
	 * Items mirror toolChains in order; configureToolchainCombo keeps both in step and
	 * getToolChainId relies on that.
	 */
	private CCombo cmbToolchain;
	private Label lblLConfigName;
	private Label lblLToolchainName;
	/**
	 * Name of the launch configuration to create; reset to the new project name whenever the
	 * checkbox is toggled or setSettings runs.
	 */
	private Text txtLConfigName;

	// source folder controls
	private Label lblSourcePath;
	private Text txtSourcePath;
	private Button btnSourceBrowse;
	private Button btnSourceClear;

	/**
	 * Toolchains offered for the selected launch configuration. Empty means no toolchain choice is
	 * required, which both isPageComplete and getToolChainId check.
	 */
	private List<IToolChain> toolChains;

	/**
	 * This holds the debugger launch configuration descriptors shown in the launch
	 * configuration combo, in the same order
	 */
	private List<DebuggerLaunchConfigurationDescriptor> launchConfigurationTypes = new ArrayList<>();

	/**
	 * Device core and revision given by setSettings. configureToolchainCombo and the fallback
	 * toolchain lookup read them, so they must be set before a launch configuration is picked.
	 */
	private DeviceCoreDescriptor deviceCoreDescriptor;
	private String deviceRevision;

	/**
	 * Validator groups looked up once per page. They are declared before the composites below
	 * because field initializers run in declaration order.
	 */
	Collection<IValidator<String>> nameValidators = ValidationDescriptors
			.getValidatorDescriptorByGroupId("project.name.validators");
	Collection<IValidator<String>> pathValidators = ValidationDescriptors
			.getValidatorDescriptorByGroupId("project.path.validators");
	Collection<IValidator<String>> nameLacunchConfigurationValidators = ValidationDescriptors
			.getValidatorDescriptorByGroupId("launch.configuration.name.validators");

	/**
	 * Composites over copies of the groups. isPageComplete uses the name and path ones for a new
	 * project and the third one for the launch configuration name.
	 */
	private final CompositeValidator compositeNameValidator = new CompositeValidator(new ArrayList<>(nameValidators));
	private final CompositeValidator compositePathValidator = new CompositeValidator(new ArrayList<>(pathValidators));

	private final CompositeValidator compositeLaunchConfigurationNameValidator = new CompositeValidator(
			new ArrayList<>(nameLacunchConfigurationValidators));

	/**
	 * Stores the wizard and starts with an empty toolchain list; no controls exist until
	 * createControl runs.
	 */
	public ImportExecConfigurationPage(AbstractImportExecutableWizard wizard) {
		super(Messages.AbstractImportExecutableWizard_windowTitle);
		this.wizard = wizard;
		setTitle(ImportExecMessages.ImportExeWizard_import_exe_page_two_title);
		setDescription(Messages.ImportExecutablePageTwo_ChooseExisting);
		toolChains = new ArrayList<>();
	}

	/**
	 * Builds a four-column grid where each row starts with a radio, checkbox or label and the rest
	 * fills the other three columns. By default a new project is chosen and a launch configuration
	 * is requested. Both combos start disabled and empty until setSettings and a launch
	 * configuration selection fill them.
	 */
	@Override
	public void createControl(final Composite parent) {

		GridData lblGridDataLft = new GridData(SWT.FILL, SWT.FILL, false, false);
		lblGridDataLft.widthHint = ROW_WIDTH;

		GridData btnGridData = new GridData(SWT.FILL, SWT.FILL, false, false);
		btnGridData.widthHint = ROW_BTN_WIDTH;

		// Spans three columns so a field fills the row after its left-column control.
		GridData txtGridData = new GridData(SWT.FILL, SWT.FILL, false, false, 3, 1);

		Composite base = new Composite(parent, SWT.NONE);
		base.setLayout(new GridLayout(4, false));

		btnNewProject = new Button(base, SWT.RADIO);
		btnNewProject.setText(ImportExecMessages.ImportExePage2_new_project_name);
		btnNewProject.setLayoutData(lblGridDataLft);
		btnNewProject.setSelection(true);

		btnNewProject.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Only switches which project fields are enabled. Revalidation comes from the
				// existing-project radio's listener, since in SWT both radios of a group get a
				// selection event when the choice changes.
				setupProjectControls(btnNewProject.getSelection());
			}
		});

		txtProjectNameNew = new Text(base, SWT.BORDER);
		txtProjectNameNew.setText("");
		txtProjectNameNew.setLayoutData(txtGridData);
		txtProjectNameNew.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent evn) {
				updatePageState();
			}
		});

		btnExsProject = new Button(base, SWT.RADIO);
		btnExsProject.setText(ImportExecMessages.ImportExePage2_existing_project);
		btnExsProject.setLayoutData(lblGridDataLft);

		btnExsProject.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Reads the new-project radio, which is deselected when this one is chosen, so the
				// existing-project field and Search button become enabled.
				setupProjectControls(btnNewProject.getSelection());
				updatePageState();
			}
		});

		// Read-only: an existing project can only be chosen through the Search dialog.
		txtProjectNameExs = new Text(base, SWT.BORDER | SWT.READ_ONLY);
		txtProjectNameExs.setText("");
		txtProjectNameExs.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
		txtProjectNameExs.setEnabled(btnExsProject.getSelection());

		btnSearchProject = new Button(base, SWT.PUSH);
		btnSearchProject.setText(ImportExecMessages.ImportExePage2_search);
		btnSearchProject.setLayoutData(btnGridData);
		btnSearchProject.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// A cancelled dialog or a model failure returns null and leaves the current name
				// untouched.
				ICProject cProject = getCProjectFromDialog();
				if (cProject != null) {
					txtProjectNameExs.setText(cProject.getElementName());
					updatePageState();
				}
			}
		});

		Label lblSeparator = new Label(base, SWT.HORIZONTAL | SWT.SEPARATOR);
		lblSeparator.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 4, 1));

		btnLConfig = new Button(base, SWT.CHECK);
		btnLConfig.setText(ImportExecMessages.ImportExePage2_create_launch_configuration);
		btnLConfig.setLayoutData(lblGridDataLft);
		btnLConfig.setSelection(true);
		btnLConfig.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Toggling also overwrites the launch configuration name with the new project
				// name. The toolchain combo is enabled only when toolchains were found for the
				// selected configuration.
				setEnabledLaunchContols(btnLConfig.getSelection());
				if (toolChains.isEmpty()) {
					cmbToolchain.setEnabled(false);
				} else {
					cmbToolchain.setEnabled(btnLConfig.getSelection());
				}
			}
		});

		cmbLConfig = new CCombo(base, SWT.BORDER | SWT.READ_ONLY);
		cmbLConfig.setLayoutData(txtGridData);
		cmbLConfig.setEnabled(false);
		cmbLConfig.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Rebuilds the toolchain list before revalidating, because isPageComplete checks
				// the toolchain selection against that list.
				configureToolchainCombo();
				updatePageState();
			}
		});

		lblLConfigName = new Label(base, SWT.NONE);
		lblLConfigName.setLayoutData(lblGridDataLft);
		lblLConfigName.setText(ImportExecMessages.ImportExePage2_launch_configuration_name);

		txtLConfigName = new Text(base, SWT.BORDER);
		txtLConfigName.setLayoutData(txtGridData);
		txtLConfigName.setEnabled(this.btnLConfig.getSelection());
		txtLConfigName.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent event) {
				updatePageState();
			}
		});

		lblLToolchainName = new Label(base, SWT.NONE);
		lblLToolchainName.setLayoutData(lblGridDataLft);
		lblLToolchainName.setText(ImportExecMessages.ImportExePage2_tool_chain_name);

		cmbToolchain = new CCombo(base, SWT.BORDER | SWT.READ_ONLY);
		cmbToolchain.setLayoutData(txtGridData);
		cmbToolchain.setEnabled(false);
		cmbToolchain.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				updatePageState();
			}
		});

		lblSourcePath = new Label(base, SWT.NONE);
		lblSourcePath.setText(ImportExecMessages.ImportExePage2_source_path);
		lblSourcePath.setLayoutData(lblGridDataLft);

		// Read-only, so only Browse and Clear change the path; isPageComplete does not validate
		// it.
		txtSourcePath = new Text(base, SWT.BORDER | SWT.READ_ONLY | SWT.FILL);
		txtSourcePath.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		btnSourceBrowse = new Button(base, SWT.PUSH);
		btnSourceBrowse.setText(ImportExecMessages.ImportExePage2_browse);
		btnSourceBrowse.setLayoutData(btnGridData);
		btnSourceBrowse.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				DirectoryDialog dialog = new DirectoryDialog(getShell(), SWT.SHEET);
				dialog.setText(ImportExecMessages.ImportExePage2_folder_select);
				dialog.setMessage(ImportExecMessages.ImportExePage2_specify_src_folder);
				// The folder dialog opens at the workspace location.
				dialog.setFilterPath(ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString());

				String res = dialog.open();
				if (res != null) {
					// The chosen directory is stored as an absolute OS path.
					String sourcePath = new Path(res).makeAbsolute().toOSString();
					txtSourcePath.setText(sourcePath);
				}
			}
		});

		btnSourceClear = new Button(base, SWT.PUSH);
		btnSourceClear.setText(ImportExecMessages.ImportExePage2_clear);
		btnSourceClear.setLayoutData(btnGridData);
		btnSourceClear.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				txtSourcePath.setText("");
			}
		});

		// Applies the initial radio state so the Search button starts disabled along with the
		// existing-project field.
		setupProjectControls(btnNewProject.getSelection());

		setControl(base);
	}

	/**
	 * Enables or disables the launch configuration combo and name field together. It sets the name
	 * to the trimmed new project name, discarding any typed name, and that text change revalidates
	 * through the name field's modify listener.
	 */
	private void setEnabledLaunchContols(boolean selection) {
		cmbLConfig.setEnabled(selection);
		txtLConfigName.setEnabled(selection);
		txtLConfigName.setText(getNewProjectName());
	}

	/**
	 * True enables the new-project name field; false enables the existing-project field and its
	 * Search button instead.
	 */
	protected void setupProjectControls(boolean isUseNewProject) {
		txtProjectNameNew.setEnabled(isUseNewProject);
		txtProjectNameExs.setEnabled(!isUseNewProject);
		btnSearchProject.setEnabled(!isUseNewProject);
	}

	public String getSource() {
		return txtSourcePath.getText();
	}

	/**
	 * Rebuilds toolChains and the toolchain combo for the launch configuration selected in
	 * cmbLConfig, whose index maps into launchConfigurationTypes. The lookup by device, revision,
	 * debugger and core runs first; the descriptor-based lookup runs only when the first yields
	 * null or nothing. When toolchains are found, the first is selected and the combo follows the
	 * checkbox; otherwise the combo stays empty and disabled.
	 */
	private void configureToolchainCombo() {
		toolChains.clear();
		cmbToolchain.removeAll();
		int selectionIndex = cmbLConfig.getSelectionIndex();
		if (!launchConfigurationTypes.isEmpty() && launchConfigurationTypes.size() >= selectionIndex) {

			DebuggerLaunchConfigurationDescriptor descriptor = launchConfigurationTypes
					.get(cmbLConfig.getSelectionIndex());

			// Extract the toolchain associated to debugger
			toolChains = ImportExportConfigurationUtil.getSupportedToolChainsByCondition(deviceCoreDescriptor.getDeviceId(),
					deviceRevision, descriptor.getDebuggerId(), deviceCoreDescriptor.getCoreId());
			if (toolChains == null || toolChains.isEmpty()) {
				// Old extraction mechanism
				toolChains = getSupportedToolchains(descriptor);
			}
		}

		if (toolChains.isEmpty()) {
			cmbToolchain.setEnabled(false);
		} else {
			// Items are added in list order so the combo index picks the same toolchain in
			// getToolChainId.
			toolChains.stream().forEach(tch -> cmbToolchain.add(tch.getName()));
			cmbToolchain.select(0);
			cmbToolchain.setEnabled(btnLConfig.getSelection());
		}
	}

	/**
	 * Fallback lookup from the device and core debugger registries. It keeps device debugger
	 * entries whose debugger id is contained in the selected descriptor's debugger id, and whose
	 * toolchain id also appears among the core entries matched the same way. Each toolchain id is
	 * then resolved to a managed-build extension toolchain, dropping null ids and ids with no
	 * toolchain.
	 */
	@Deprecated
	private List<IToolChain> getSupportedToolchains(DebuggerLaunchConfigurationDescriptor descriptor) {
		List<DeviceDebuggerDescriptor> deviceDebuggerDescriptors = DeviceDebuggerDescriptors
				.getDeviceDebuggerDescriptors(deviceCoreDescriptor.getDeviceId());

		List<String> collectionOfCoreDebuggerDescriptors = CoreDebuggerDescriptors
				.getCoreDescriptors(deviceCoreDescriptor.getCoreId()).stream()
				.filter(d -> descriptor.getDebuggerId().contains(d.getDebuggerId())).map(m -> m.getToolchainId())
				.collect(Collectors.toList());

		List<DeviceDebuggerDescriptor> collect = deviceDebuggerDescriptors.stream()
				.filter(d -> descriptor.getDebuggerId().contains(d.getDebuggerId())).collect(Collectors.toList());

		// Keeps only toolchains listed at both device and core level for the matched debugger.
		collect.removeIf(debugger -> !collectionOfCoreDebuggerDescriptors.contains(debugger.getToolchainId()));

		return collect.stream().map(coreDebuggerDescriptor -> coreDebuggerDescriptor.getToolchainId())
				.filter(Objects::nonNull).map(toolchainId -> ManagedBuildManager.getExtensionToolChain(toolchainId))
				.filter(Objects::nonNull).collect(Collectors.toList());
	}

	/**
	 * Clears old messages and checks the project first: name and path for a new project, existence
	 * for an existing one. If a launch configuration is requested, it then checks type, toolchain,
	 * name validity, name validators, location and uniqueness, in that order. The first failure
	 * sets the error message and returns false, so only one error shows at a time.
	 */
	@Override
	public boolean isPageComplete() {
		setErrorMessage(null);
		setMessage(null);

		IPath workspaceLocation = ResourcesPlugin.getWorkspace().getRoot().getLocation();
		if (isCreateNewProjectSelected()) {
			IStatus status = compositeNameValidator.validate(getNewProjectName());
			if (!status.isOK()) {
				setErrorMessage(status.getMessage());
				return false;
			}

			// Example with a '/' separator: workspace at /ws and name demo give /ws/demo/ for the
			// path validators.
			String projectPath = workspaceLocation.toOSString() + File.separator + getNewProjectName() + File.separator;
			status = compositePathValidator.validate(projectPath);
			if (!status.isOK()) {
				setErrorMessage(status.getMessage());
				return false;
			}
		} else {
			// getExistingCProject already returns null for a blank or unknown name; the exists
			// check covers the project behind the returned element.
			IProject project = (getExistingCProject() == null) ? null : getExistingCProject().getProject();
			if (project == null || !project.exists()) {
				setErrorMessage(ImportExecMessages.ImportWizard_ProjectDoesNotExist_Error);
				return false;
			}
		}

		if (isCreateLaunchConfigurationSelected()) {

			if (cmbLConfig.getSelectionIndex() < 0) {
				setErrorMessage(ImportExecMessages.ImportExecConfigurationPage_launch_type_not_specified);
				return false;
			}

			// A toolchain selection is required only when the selected configuration offers
			// toolchains.
			if (!toolChains.isEmpty() && cmbToolchain.getSelectionIndex() < 0) {
				setErrorMessage(ImportExecMessages.ImportExePage2_tool_chain_must_be_set);
				return false;
			}

			// Looked up on every check; it validates the full path of the launch configuration
			// below.
			IValidator<String> validator = ValidationDescriptors.getValidatorByValidatorId("launch.name.validator");

			String launchConfigurationName = txtLConfigName.getText().trim();

			// Check if the name of launch configuration is correct
			final ILaunchManager launchManager = DebugPlugin.getDefault().getLaunchManager();
			try {
				// The launch manager reports an invalid name by throwing IllegalArgumentException,
				// and its message becomes the page error.
				launchManager.isValidLaunchConfigurationName(launchConfigurationName);
			} catch (final IllegalArgumentException e) {
				setErrorMessage(e.getMessage());
				return false;
			}

			// Run own validator associated with launch configuration name
			IStatus validationStatus = compositeLaunchConfigurationNameValidator.validate(launchConfigurationName);
			if (!validationStatus.isOK()) {
				setErrorMessage(validationStatus.getMessage());
				return false;
			}

			// If the existing-project radio is selected and its field names an existing project,
			// its location is used. Otherwise the path is built under the
			// workspace from the new project name.
			IProject project = (isCreateNewProjectSelected() || getExistingCProject() == null) ? null
					: getExistingCProject().getProject();
			String projectPath = "";
			if (project != null && project.exists()) {
				projectPath = project.getLocation().toOSString();
			} else {
				projectPath = workspaceLocation.toOSString() + File.separator + getNewProjectName();
			}

			// Example: new project demo in /ws and name demo Debug give /ws/demo/demo Debug for
			// the location validator.
			IPath path = new Path(projectPath + File.separator + launchConfigurationName);
			validationStatus = validator.validate(path.toOSString());
			if (!validationStatus.isOK()) {
				setErrorMessage(validationStatus.getMessage());
				return false;
			}

			try {
				// The trimmed name must differ from every existing launch configuration's name;
				// the comparison is exact and case-sensitive.
				ILaunchConfiguration[] launchConfigurations = launchManager.getLaunchConfigurations();
				for (ILaunchConfiguration existConfiguration : launchConfigurations) {
					if (launchConfigurationName.equals(existConfiguration.getName())) {
						setErrorMessage(
								String.format(ImportExecMessages.ImportExePage2_launch_cfg_exists, launchConfigurationName));
						return false;
					}
				}
			} catch (CoreException e) {
				// If existing configurations cannot be read, the error is only logged, the
				// uniqueness check is skipped and the page can still report complete.
				CdtUiActivator.getInstance().logError("An exception was thrown during launch configurations extraction",
						e);
			}
		}

		return true;
	}

	/**
	 * Recomputes completeness; isPageComplete also updates the page's message as a side effect.
	 */
	private void updatePageState() {
		setPageComplete(isPageComplete());
	}

	boolean isCreateNewProjectSelected() {
		return btnNewProject.getSelection();
	}

	/**
	 * Trimmed; also used as the default launch configuration name.
	 */
	public String getNewProjectName() {
		return txtProjectNameNew.getText().trim();
	}

	/**
	 * Must run after createControl. It stores the device core and revision, resets the new project
	 * name to the wizard default, and empties both combos and both lists. It then refills
	 * launchConfigurationTypes and cmbLConfig in the same order. No entry is selected afterwards,
	 * so with the checkbox on, the page stays incomplete until the user picks a configuration,
	 * which also loads its toolchains.
	 */
	public void setSettings(DeviceCoreDescriptor deviceCoreDescriptor, String deviceRevision) {
		this.deviceCoreDescriptor = deviceCoreDescriptor;
		this.deviceRevision = deviceRevision;
		txtProjectNameNew.setText(wizard.getDefaultProjectName());
		cmbLConfig.removeAll();
		cmbToolchain.removeAll();

		toolChains.clear();
		launchConfigurationTypes.clear();

		// Retrieve the debugger launch configurations associated with the device core
		List<DebuggerLaunchConfigurationDescriptor> lcDescriptors = ImportExportConfigurationUtil
				.getDebuggerLaunchConfigurationDescriptorsByDeviceCore(deviceCoreDescriptor, deviceRevision);

		// Build objects of reservations restricted on the current operating system; entries with
		// no operating system are ignored.
		Set<String> restrictedDebuggers = HardwareReservationDescriptors
				.getHardwareReservationDescriptorByType(NPW_RESTRICTED_DEBUGGERS).stream()
				.filter(l -> l.getOperatingSystem() != null && l.getOperatingSystem().isCurrent())
				.map(l -> l.getBuildObject()).collect(Collectors.toSet());

		// The older lookup runs only when the device-core lookup finds nothing; restricted
		// debuggers are removed from whichever list is used.
		if (lcDescriptors.isEmpty()) {
			// Run old retrieve mechanism
			lcDescriptors = ImportExportConfigurationUtil
					.getDebuggerLaunchConfigurationDescriptors(deviceCoreDescriptor);

		}
		// Cleanup debuggers that are restricted
		lcDescriptors.removeIf(lc -> restrictedDebuggers.contains(lc.getDebuggerId()));
		launchConfigurationTypes.addAll(lcDescriptors);

		for (DebuggerLaunchConfigurationDescriptor configuration : launchConfigurationTypes) {
			// The combo shows each debugger's registry name, one item per descriptor, which keeps
			// indexes aligned.
			cmbLConfig.add(DebuggerDescriptors.getDebuggerRegistry()
					.getDebuggerDescriptor(configuration.getDebuggerId()).getName());
		}

		// Re-enables the launch controls according to the checkbox and sets the name to the new
		// default project name before validating.
		setEnabledLaunchContols(btnLConfig.getSelection());
		updatePageState();
	}

	public boolean isCreateLaunchConfigurationSelected() {
		return btnLConfig.getSelection();
	}

	/**
	 * Lists every C project of the core model and preselects the one currently named in the
	 * existing-project field. Returns the first selected project, or null when the dialog is
	 * cancelled or the projects cannot be read; read failures are logged.
	 */
	protected ICProject getCProjectFromDialog() {

		try {
			ICProject[] cprojects = CoreModel.getDefault().getCModel().getCProjects();
			ILabelProvider labelProvider = new CElementLabelProvider();
			ElementListSelectionDialog dialog = new ElementListSelectionDialog(getShell(), labelProvider);
			dialog.setTitle(ImportExecMessages.ImportWizard_ElementListSelectionDialog_Title);
			dialog.setMessage(ImportExecMessages.ImportWizard_ElementListSelectionDialog_Message);
			dialog.setElements(cprojects);

			ICProject cProject = getExistingCProject();
			if (cProject != null) {
				dialog.setInitialSelections(new Object[] { cProject });
			}

			if (dialog.open() != Window.OK)
				return null;

			return (ICProject) dialog.getFirstResult();
		} catch (CModelException e) {
			CdtUiActivator.getInstance().logError("An exception was thrown during extracting projects from the core model", e);
		}

		return null;
	}

	/**
	 * Needs a launch configuration selection: with none the index is -1 and List.get throws
	 * IndexOutOfBoundsException. Resolves the selected descriptor's type identifier through the
	 * launch manager.
	 */
	public ILaunchConfigurationType getLaunchConfigurationType() {
		return DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType(
				launchConfigurationTypes.get(cmbLConfig.getSelectionIndex()).getLaunchConfigurationTypeIdentifier());
	}

	/**
	 * Same selection requirement as getLaunchConfigurationType.
	 */
	public DebuggerLaunchConfigurationDescriptor getDebuggerLaunchConfigurationDescriptor() {
		return launchConfigurationTypes.get(cmbLConfig.getSelectionIndex());
	}

	/**
	 * Returns the text as typed; isPageComplete validated its trimmed form.
	 */
	public String getLaunchConfigurationName() {
		return txtLConfigName.getText();
	}

	/**
	 * Returns an empty string when no toolchain is offered. Otherwise it returns the toolchain at
	 * the combo's selection, which configureToolchainCombo sets to the first entry.
	 */
	public String getToolChainId() {
		if (toolChains.isEmpty()) {
			return "";
		}
		return toolChains.get(cmbToolchain.getSelectionIndex()).getId();
	}

	/**
	 * Looks the trimmed field text up in the C model; returns null for a blank field or a project
	 * that does not exist.
	 */
	public ICProject getExistingCProject() {

		String projectName = txtProjectNameExs.getText().trim();
		if (projectName.length() < 1)
			return null;

		ICProject cProject = CoreModel.getDefault().getCModel().getCProject(projectName);
		if (!cProject.exists()) {
			return null;
		}

		return cProject;
	}
}
