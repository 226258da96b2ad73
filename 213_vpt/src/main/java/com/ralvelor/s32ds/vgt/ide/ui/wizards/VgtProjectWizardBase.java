package com.ralvelor.s32ds.vgt.ide.ui.wizards;

import com.ralvelor.s32ds.vgt.ide.core.VgtDescriptor;
import com.ralvelor.s32ds.vgt.ide.core.VgtIdeCore;
import com.ralvelor.s32ds.vgt.ide.core.VgtRepresenter;
import com.ralvelor.s32ds.vgt.ide.ui.operations.VgtProjectCreationRunnable;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Base of the wizards creating the modeling project of a vision model. The representer decides
 * what the project holds; the descriptor it makes collects the values of the project page.
 */
public abstract class VgtProjectWizardBase extends Wizard implements INewWizard, VgtProjectWizardPageChangeListener {

	protected final VgtRepresenter representer;
	protected final VgtDescriptor descriptor;
	protected VgtProjectWizardPage projectPage;
	protected IWorkbench workbench;
	protected IStructuredSelection selection;

	/**
	 * @param representerId the id of a contributed representer, the name of its main viewpoint
	 */
	public VgtProjectWizardBase(String representerId) {
		this(VgtIdeCore.getRepresenter(representerId));
	}

	public VgtProjectWizardBase(VgtRepresenter representer) {
		this.representer = representer;
		this.descriptor = representer.createGraphDescriptor();
		setNeedsProgressMonitor(true);
	}

	/**
	 * @return the page asking for the project
	 */
	protected abstract VgtProjectWizardPage createProjectCreationPage();

	/**
	 * Sets the titles and descriptions of the wizard and its project page.
	 */
	protected abstract void initWizard(Wizard wizard, WizardPage projectPage);

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection;
	}

	@Override
	public void addPages() {
		projectPage = createProjectCreationPage();
		projectPage.addPageChangeListener(this);
		initWizard(this, projectPage);
		addPage(projectPage);
	}

	@Override
	public void pageChanged(int id) {
		switch (id) {
		case VgtProjectWizardPage.HOST_PROJECT:
			descriptor.hostProjectChanged(projectPage.getProjectName());
			break;
		case VgtProjectWizardPage.TARGET_PROJECT:
			// No target project chosen: the code goes to the created project.
			String targetProject = projectPage.getTargetProject();
			descriptor.setTargetProjectName(targetProject.isEmpty() ? projectPage.getProjectName() : targetProject);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean performFinish() {
		// The page values are read here on the UI thread, because the creation runs forked.
		VgtProjectCreationRunnable operation = new VgtProjectCreationRunnable(representer, descriptor,
				projectPage.getProjectHandle(), null, projectPage.getLocationURI(),
				projectPage.getSelectedWorkingSets());
		try {
			getContainer().run(true, false, monitor -> {
				try {
					ResourcesPlugin.getWorkspace().run(operation, monitor);
				} catch (CoreException e) {
					throw new InvocationTargetException(e);
				}
			});
			return true;
		} catch (InterruptedException e) {
			return false;
		} catch (InvocationTargetException e) {
			MessageDialog.openError(getShell(), Messages.VgtProjectWizardBase_creation_error,
					e.getTargetException().getMessage());
			return false;
		}
	}
}
