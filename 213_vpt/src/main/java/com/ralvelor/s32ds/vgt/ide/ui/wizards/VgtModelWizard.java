/*
 * Adds a vision model to an existing open project. The constructor gets a descriptor from the
 * representer; the page writes the chosen project and the field values into that descriptor, and
 * performFinish reads them back from it. The page lists the projects and reads the selection given
 * to init, so init must run before the controls are created. On finish, the semantic and generator
 * models, their resources and the launch configuration are built in one workspace run, forked off
 * the dialog.
 */
package com.ralvelor.s32ds.vgt.ide.ui.wizards;

import com.ralvelor.s32ds.ext.rcp.databinding.BeanFieldDescriptor;
import com.ralvelor.s32ds.vgt.ide.core.VgtDescriptor;
import com.ralvelor.s32ds.vgt.ide.core.VgtRepresenter;
import com.ralvelor.s32ds.vgt.ide.ui.VgtIdeUi;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Wizard adding a new vision model to an existing project: it asks for the project and the
 * fields of the representer's descriptor, then creates the model, its representation and its
 * launch configuration in the project.
 */
public class VgtModelWizard extends Wizard implements INewWizard {

	private final VgtRepresenter representer;
	/**
	 * Shared state between the page and performFinish: the page stores the host project and the
	 * field values here.
	 */
	private final VgtDescriptor descriptor;
	/**
	 * Stays null if init is never called; getSelectedProject handles that.
	 */
	private IStructuredSelection selection;
	private ModelPage modelPage;

	public VgtModelWizard(VgtRepresenter representer) {
		this.representer = representer;
		this.descriptor = representer.createGraphDescriptor();
		// The forked run in performFinish reports through this progress monitor.
		setNeedsProgressMonitor(true);
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.selection = selection;
	}

	@Override
	public void addPages() {
		modelPage = new ModelPage();
		addPage(modelPage);
	}

	@Override
	public boolean performFinish() {
		// The project comes from the descriptor, which the page's listeners keep in step with the
		// combo.
		final IProject project = getWorkspaceRoot().getProject(descriptor.getHostProjectName());
		try {
			// Forked and not cancelable; a CoreException is wrapped so it reaches the
			// InvocationTargetException handler below.
			getContainer().run(true, false, monitor -> {
				try {
					// The workspace run groups the resource changes of both steps into one batch.
					ResourcesPlugin.getWorkspace().run(workspaceMonitor -> {
						// Two units of work: one for the modeling resources and one for the launch
						// configuration.
						SubMonitor progress = SubMonitor.convert(workspaceMonitor, 2);
						EObject semanticRoot = representer.createSemanticModel(descriptor);
						// The generator model is built from the semantic root, so the semantic
						// model must be created first.
						EObject generatorRoot = representer.createGeneratorModel(descriptor, semanticRoot);
						VgtIdeUi.createModelingResources(semanticRoot, representer.getSemanticFileName(descriptor),
								generatorRoot, representer.getGeneratorFileName(descriptor),
								representer.getRepresentationFileName(descriptor), representer.getViewpointNames(),
								project, progress.split(1));
						VgtIdeUi.createLaunchConfiguration(representer, descriptor, semanticRoot, progress.split(1));
					}, monitor);
				} catch (CoreException e) {
					throw new InvocationTargetException(e);
				}
			});
			return true;
		} catch (InterruptedException e) {
			return false;
		} catch (InvocationTargetException e) {
			// The message of the wrapped exception is shown; returning false keeps the wizard open
			// so the values can be changed.
			MessageDialog.openError(getShell(), Messages.VgtProjectWizardBase_creation_error,
					e.getTargetException().getMessage());
			return false;
		}
	}

	private static IWorkspaceRoot getWorkspaceRoot() {
		return ResourcesPlugin.getWorkspace().getRoot();
	}

	/**
	 * @return the open project of the first selected element, or null
	 */
	private IProject getSelectedProject() {
		if (selection == null || selection.isEmpty()) {
			return null;
		}
		// Adapters.adapt also accepts an element that already is a resource; for a selected file,
		// the project of that file is used.
		IResource resource = Adapters.adapt(selection.getFirstElement(), IResource.class);
		// A closed project gives null, so the combo is never preset to a project it does not list.
		return resource != null && resource.getProject().isOpen() ? resource.getProject() : null;
	}

	/**
	 * Page asking for the project of the model and the fields of the descriptor.
	 */
	private class ModelPage extends WizardPage {

		/**
		 * LinkedHashMap keeps the descriptor's field order, so the first failing validator belongs
		 * to the topmost failing field.
		 */
		private final Map<BeanFieldDescriptor, Text> fieldTexts = new LinkedHashMap<>();
		private Combo projectCombo;

		/**
		 * The page starts incomplete and is first validated when its controls exist.
		 */
		ModelPage() {
			super("VgtModelWizardPage"); //$NON-NLS-1$
			setTitle(representer.getLabel());
			setDescription(representer.getDescription());
			setPageComplete(false);
		}

		@Override
		public void createControl(Composite parent) {
			Composite composite = new Composite(parent, SWT.NONE);
			// Two columns: each row is a label followed by its control.
			composite.setLayout(new GridLayout(2, false));
			composite.setLayoutData(new GridData(GridData.FILL_BOTH));

			new Label(composite, SWT.NONE).setText(Messages.VgtModelWizard_project);
			projectCombo = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
			projectCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			// Only open projects are listed, matching what getSelectedProject accepts.
			for (IProject project : getWorkspaceRoot().getProjects()) {
				if (project.isOpen()) {
					projectCombo.add(project.getName());
				}
			}

			for (BeanFieldDescriptor field : descriptor.getFields()) {
				new Label(composite, SWT.NONE).setText(field.getLabel());
				Text text = new Text(composite, SWT.BORDER);
				text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				fieldTexts.put(field, text);
			}

			// The descriptor is set by hand here because the combo listeners are added only
			// further down, so this setText triggers none of them.
			IProject selectedProject = getSelectedProject();
			if (selectedProject != null) {
				descriptor.hostProjectChanged(selectedProject.getName());
				projectCombo.setText(selectedProject.getName());
			}
			// Shows the values the descriptor may have derived from the preselected project.
			updateTexts();

			// Order matters: first the descriptor learns the project, then the texts show what it
			// derived, then the page is validated.
			projectCombo.addModifyListener(e -> {
				descriptor.hostProjectChanged(projectCombo.getText());
				updateTexts();
				setPageComplete(validatePage());
			});
			for (Map.Entry<BeanFieldDescriptor, Text> entry : fieldTexts.entrySet()) {
				entry.getValue().addModifyListener(e -> {
					String value = entry.getValue().getText();
					// Writing is skipped when the value is equal, so the setText calls of
					// updateTexts, which fire this listener, don't store the same value again.
					if (!value.equals(descriptor.getStringValue(entry.getKey().getName()))) {
						descriptor.setStringValue(entry.getKey().getName(), value);
					}
					setPageComplete(validatePage());
				});
			}

			setControl(composite);
			Dialog.applyDialogFont(composite);
			// Validating once at the end shows the first hint as soon as the page appears.
			setPageComplete(validatePage());
		}

		/**
		 * Shows the values of the descriptor, which a change of the project may have set.
		 */
		private void updateTexts() {
			for (Map.Entry<BeanFieldDescriptor, Text> entry : fieldTexts.entrySet()) {
				String value = descriptor.getStringValue(entry.getKey().getName());
				// A null value is shown as an empty text.
				String text = value == null ? "" : value; //$NON-NLS-1$
				// Only texts that differ are set, so unchanged fields fire no modify event.
				if (!text.equals(entry.getValue().getText())) {
					entry.getValue().setText(text);
				}
			}
		}

		@SuppressWarnings("unchecked")
		private boolean validatePage() {
			String projectName = descriptor.getHostProjectName();
			// A missing project is a hint, not an error: the message is set and any earlier error
			// is cleared.
			if (projectName == null || projectName.isEmpty()) {
				setErrorMessage(null);
				setMessage(Messages.VgtModelWizard_project_must_be_selected);
				return false;
			}
			for (Map.Entry<BeanFieldDescriptor, Text> entry : fieldTexts.entrySet()) {
				IValidator<Object> validator = entry.getKey().getValidator();
				if (validator != null) {
					// Validators get the raw widget text, not the descriptor value; the first
					// status that is not OK is shown and validation stops.
					IStatus status = validator.validate(entry.getValue().getText());
					if (!status.isOK()) {
						setErrorMessage(status.getMessage());
						return false;
					}
				}
			}
			// A model whose semantic file already exists in the model folder of the chosen project
			// blocks finishing.
			IProject project = getWorkspaceRoot().getProject(projectName);
			String semanticFileName = representer.getSemanticFileName(descriptor);
			if (project.getFolder(VgtIdeUi.MODEL_FOLDER).getFile(semanticFileName).exists()) {
				setErrorMessage(NLS.bind(Messages.VgtModelWizard_model_exists, semanticFileName));
				return false;
			}
			setErrorMessage(null);
			setMessage(null);
			return true;
		}
	}
}
