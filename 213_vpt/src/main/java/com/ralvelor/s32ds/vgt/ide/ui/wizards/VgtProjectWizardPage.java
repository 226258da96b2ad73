/*
 * Asks for the project a wizard creates: its name, its location (the workspace default or a chosen
 * directory), its working sets and, optionally, a target project picked from the open projects or
 * typed in. The name field reports its changes through modelChanged, and the location and target
 * controls have their own listeners. Each change fires the page change listeners with the id of
 * the changed value and sets page completion from validatePage. The page is registered with the
 * name field and marked incomplete when it is constructed. Until createControl has run,
 * getLocationURI returns null and getSelectedWorkingSets returns an empty array.
 */
package com.ralvelor.s32ds.vgt.ide.ui.wizards;

import com.ralvelor.s32ds.vgt.ide.ui.wizards.mvc.MvcBase;
import com.ralvelor.s32ds.vgt.ide.ui.wizards.mvc.ProjectNameMvc;

import java.io.File;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.WorkingSetGroup;

/**
 * Page asking for the project a vision model wizard creates: its name, its location and the
 * working sets it joins, and, when asked for, the target project the generated code goes to.
 * Each change is passed to the page change listeners with the id of the changed value.
 */
public class VgtProjectWizardPage extends WizardPage implements MvcBase.ChangeListener {

	/**
	 * Id of a change of the project name: the project is the host of the model.
	 */
	public static final int HOST_PROJECT = 1;
	/**
	 * Id fired when the default-location check box changes, or when the location text is edited
	 * while the default is off.
	 */
	public static final int LOCATION = 2;
	/**
	 * Id fired on each edit of the target project combo.
	 */
	public static final int TARGET_PROJECT = 3;

	/**
	 * Limits the working set group to resource working sets.
	 */
	private static final String RESOURCE_WORKING_SET_ID = "org.eclipse.ui.resourceWorkingSetPage"; //$NON-NLS-1$

	/**
	 * The project name field; this page is its change listener.
	 */
	protected final ProjectNameMvc projectNameMvc = new ProjectNameMvc();

	/**
	 * Metrics of the dialog font, set when the controls are created.
	 */
	protected FontMetrics fontMetrics;

	private final boolean showTargetProject;
	/**
	 * Firing iterates over a snapshot of the list, so a listener may add another listener inside
	 * pageChanged without breaking the loop.
	 */
	private final List<VgtProjectWizardPageChangeListener> pageChangeListeners = new CopyOnWriteArrayList<>();
	/**
	 * May be set before the control exists; createControl applies it in that case.
	 */
	private String helpContextId;

	private Button useDefaultLocationButton;
	private Text locationText;
	private Button browseButton;
	private Combo targetProjectCombo;
	/**
	 * The trimmed text of the combo, where empty means no target. Its start value also fills the
	 * combo when it is created.
	 */
	private String targetProject = ""; //$NON-NLS-1$
	private WorkingSetGroup workingSetGroup;

	public VgtProjectWizardPage(String pageName) {
		this(pageName, false);
	}

	/**
	 * @param showTargetProject whether the page asks for the target project of the generated
	 *            code
	 */
	public VgtProjectWizardPage(String pageName, boolean showTargetProject) {
		super(pageName);
		this.showTargetProject = showTargetProject;
		projectNameMvc.addChangeListener(this);
		// The page stays incomplete until createControl runs its first validation.
		setPageComplete(false);
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		composite.setFont(parent.getFont());

		GC gc = new GC(composite);
		gc.setFont(composite.getFont());
		// The metrics are read here, before createContent, because the name field and the browse
		// button size themselves from them. The GC is disposed right after.
		fontMetrics = gc.getFontMetrics();
		gc.dispose();

		createContent(composite);
		// The working set group is created after the page content, so it appears below the other
		// fields.
		workingSetGroup = new WorkingSetGroup(composite, StructuredSelection.EMPTY,
				new String[] { RESOURCE_WORKING_SET_ID });

		setControl(composite);
		if (helpContextId != null) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, helpContextId);
		}
		Dialog.applyDialogFont(composite);
		// With an empty name, this first check shows an information message rather than an error.
		setPageComplete(validatePage());
	}

	/**
	 * Creates the fields of the page; subclasses add theirs before or after these.
	 */
	protected void createContent(Composite parent) {
		projectNameMvc.create(parent, fontMetrics);
		createLocationContent(parent);
		if (showTargetProject) {
			createTargetProjectContent(parent);
		}
	}

	private void createLocationContent(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		container.setLayout(new GridLayout(3, false));

		useDefaultLocationButton = new Button(container, SWT.CHECK);
		useDefaultLocationButton.setText(Messages.VgtProjectWizardPage_use_default_location);
		// The default location starts selected, so the text shows the workspace path and cannot be
		// edited.
		useDefaultLocationButton.setSelection(true);
		useDefaultLocationButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));

		Label label = new Label(container, SWT.NONE);
		label.setText(Messages.VgtProjectWizardPage_location);

		locationText = new Text(container, SWT.BORDER);
		locationText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		browseButton = new Button(container, SWT.PUSH);
		browseButton.setText(Messages.VgtProjectWizardPage_browse);
		VgtWizards.setButtonLayoutData(browseButton, fontMetrics);
		// The text is filled before any listener is attached, so the first fill fires no change.
		updateLocation();

		useDefaultLocationButton.addListener(SWT.Selection, e -> {
			updateLocation();
			firePageChanged(LOCATION);
			setPageComplete(validatePage());
		});
		locationText.addModifyListener(e -> {
			// While the default is on, text changes come only from updateLocation after a name
			// change, and modelChanged reports those as HOST_PROJECT, so they are ignored here.
			if (!useDefaultLocationButton.getSelection()) {
				firePageChanged(LOCATION);
				setPageComplete(validatePage());
			}
		});
		browseButton.addListener(SWT.Selection, e -> {
			DirectoryDialog dialog = new DirectoryDialog(locationText.getShell(), SWT.SHEET);
			dialog.setFilterPath(locationText.getText());
			String directory = dialog.open();
			// Cancelling the dialog returns null and leaves the text unchanged. A chosen directory
			// is set as the text, whose modify listener then fires LOCATION.
			if (directory != null) {
				locationText.setText(directory);
			}
		});
	}

	/**
	 * The default location is the project name under the workspace directory, shown read-only.
	 */
	private void updateLocation() {
		boolean useDefault = useDefaultLocationButton.getSelection();
		locationText.setEnabled(!useDefault);
		browseButton.setEnabled(!useDefault);
		if (useDefault) {
			// For example, a workspace at /ws and the name demo give /ws/demo; with an empty name
			// the text is the workspace directory itself.
			locationText.setText(Platform.getLocation().append(projectNameMvc.getProjectName()).toOSString());
		}
	}

	private void createTargetProjectContent(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		container.setLayout(new GridLayout(2, false));

		Label label = new Label(container, SWT.NONE);
		label.setText(Messages.VgtProjectWizardPage_target_project);

		targetProjectCombo = new Combo(container, SWT.DROP_DOWN);
		targetProjectCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			if (project.isOpen()) {
				// Only open projects are offered, but the DROP_DOWN combo also accepts names typed
				// in.
				targetProjectCombo.add(project.getName());
			}
		}
		targetProjectCombo.setText(targetProject);
		targetProjectCombo.addModifyListener(e -> {
			targetProject = targetProjectCombo.getText().trim();
			firePageChanged(TARGET_PROJECT);
			setPageComplete(validatePage());
		});
	}

	/**
	 * @return whether the values of the page allow creating the project; the message or error
	 *         message of the page tells what is missing
	 */
	protected boolean validatePage() {
		// The checks run in this order and the first failure wins: empty name, invalid name,
		// existing project, empty or invalid custom location, then target project. An empty name
		// or an empty location only shows an information message with no error, while the other
		// failures set an error message.
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		String projectName = projectNameMvc.getProjectName();
		if (projectName.isEmpty()) {
			setErrorMessage(null);
			setMessage(Messages.VgtProjectWizardPage_project_name_must_be_specified);
			return false;
		}
		IStatus nameStatus = workspace.validateName(projectName, IResource.PROJECT);
		if (!nameStatus.isOK()) {
			setErrorMessage(nameStatus.getMessage());
			return false;
		}
		IProject project = getProjectHandle();
		if (project.exists()) {
			setErrorMessage(Messages.VgtProjectWizardPage_project_exists);
			return false;
		}
		if (useDefaultLocationButton != null && !useDefaultLocationButton.getSelection()) {
			if (locationText.getText().trim().isEmpty()) {
				setErrorMessage(null);
				setMessage(Messages.VgtProjectWizardPage_location_must_be_specified);
				return false;
			}
			// The workspace checks the chosen location for this project, for example whether it
			// overlaps another project.
			IStatus locationStatus = workspace.validateProjectLocationURI(project, getLocationURI());
			if (!locationStatus.isOK()) {
				setErrorMessage(locationStatus.getMessage());
				return false;
			}
		}
		// An empty target is accepted, and so is the name of the project being created, which does
		// not exist yet. Any other name must be an open workspace project; for example, a closed
		// project named app gives the error.
		if (showTargetProject && !targetProject.isEmpty() && !targetProject.equals(projectName)
				&& !workspace.getRoot().getProject(targetProject).isOpen()) {
			setErrorMessage(NLS.bind(Messages.VgtProjectWizardPage_target_project_does_not_exist, targetProject));
			return false;
		}
		setErrorMessage(null);
		setMessage(null);
		return true;
	}

	@Override
	public void modelChanged(MvcBase mvcBase) {
		// Only name changes move the default location and fire HOST_PROJECT; changes from any
		// other model only revalidate the page.
		if (mvcBase == projectNameMvc) {
			// The name field may report changes before the controls exist or after they are
			// disposed.
			if (useDefaultLocationButton != null && !useDefaultLocationButton.isDisposed()) {
				updateLocation();
			}
			firePageChanged(HOST_PROJECT);
		}
		setPageComplete(validatePage());
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			// Focus goes to the name field each time the page is shown.
			projectNameMvc.setFocus();
		}
	}

	public void addPageChangeListener(VgtProjectWizardPageChangeListener listener) {
		// A listener already in the list is not added again, so it is never called twice for one
		// change.
		if (!pageChangeListeners.contains(listener)) {
			pageChangeListeners.add(listener);
		}
	}

	protected void firePageChanged(int id) {
		for (VgtProjectWizardPageChangeListener listener : pageChangeListeners) {
			listener.pageChanged(id);
		}
	}

	/**
	 * Sets the id of the context help of the page.
	 */
	public void setHelpContextId(String helpContextId) {
		this.helpContextId = helpContextId;
		// Once the control exists the help is applied at once; before that, createControl applies
		// it.
		if (getControl() != null) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), helpContextId);
		}
	}

	public String getProjectName() {
		return projectNameMvc.getProjectName();
	}

	public IProject getProjectHandle() {
		return ResourcesPlugin.getWorkspace().getRoot().getProject(getProjectName());
	}

	/**
	 * @return the location chosen for the project, or null for the default location in the
	 *         workspace
	 */
	public URI getLocationURI() {
		// Null means the default location, and it is also the answer before the controls exist.
		if (useDefaultLocationButton == null || useDefaultLocationButton.getSelection()) {
			return null;
		}
		// The trimmed text is turned into a file URI; File.toURI resolves a relative path against
		// the current directory.
		return new File(locationText.getText().trim()).toURI();
	}

	/**
	 * @return the name of the target project, empty when none is chosen
	 */
	public String getTargetProject() {
		return targetProject;
	}

	public IWorkingSet[] getSelectedWorkingSets() {
		// Before createControl there are no working sets to choose, so an empty array is returned.
		return workingSetGroup == null ? new IWorkingSet[0] : workingSetGroup.getSelectedWorkingSets();
	}
}
