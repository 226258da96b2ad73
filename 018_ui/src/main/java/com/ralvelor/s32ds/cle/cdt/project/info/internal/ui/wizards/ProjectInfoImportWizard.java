/*
 * Runs project import on top of the platform's external project import wizard, replacing its pages
 * with one ImportProjectInfoPage whose settings drive ProjectInfoImporter. Finishing runs project
 * creation forked and not cancelable in the wizard container. A failure there is logged, then
 * wrapped and rethrown, so performFinish can show an error dialog on the UI thread. A
 * CoreException with the name-clash code gets a message naming the project, other CoreExceptions
 * show their own status, and other failures are wrapped in an error status.
 */
package com.ralvelor.s32ds.cle.cdt.project.info.internal.ui.wizards;

import com.ralvelor.s32ds.cle.cdt.project.info.core.imports.ProjectInfoImportSettings;
import com.ralvelor.s32ds.cle.cdt.project.info.core.imports.ProjectInfoImporter;
import com.ralvelor.s32ds.cle.cdt.project.info.internal.ui.Messages;
import com.ralvelor.s32ds.cle.cdt.project.info.internal.ui.ProjectImportUIActivator;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.wizards.datatransfer.ExternalProjectImportWizard;

/**
 * Project Configuration Import Wizard
 * 
 */
public class ProjectInfoImportWizard extends ExternalProjectImportWizard {

    /** the import settings & main import page */
    protected ImportProjectInfoPage page;

    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        // This marks the wizard as supporting progress monitoring.
        setNeedsProgressMonitor(true);
        setWindowTitle(Messages.ProjectInfoImportWizard_wizard_title);

        // The page is created here so it already exists when the framework later calls addPages.
        page = new ImportProjectInfoPage();
    }

    @Override
    public void addPages() {
        // super.addPages is not called, so only this page appears and none from the base import
        // wizard.
        addPage(page);
    }

    @Override
    public boolean performCancel() {
        // Cancelling always closes the wizard with no extra cleanup.
        return true;
    }

    @Override
    public boolean performFinish() {
        // The settings are read on the UI thread before the forked run. They are used both inside
        // the runnable and in the name-conflict message.
        ProjectInfoImportSettings settings = page.getSettings();

        try {
            // run forked, not cancelable
            getContainer().run(true, false, monitor -> {
                try {
                    new ProjectInfoImporter(settings).createProject(monitor);
                } catch (Exception e1) {
                    ProjectImportUIActivator.getDefault().logWarning(e1.getMessage(), e1);
                    // Wrapping in InvocationTargetException is how a runnable reports failure; the
                    // container rethrows it to the catch below.
                    throw new InvocationTargetException(e1);
                }
            });
            return true;
        } catch (InterruptedException e) {
            // An interruption is logged and the wizard stays open.
            ProjectImportUIActivator.getDefault().logWarning(Messages.ProjectInfoImportWizard_project_creation_interruptted);
            return false;
        } catch (InvocationTargetException e) {
            Throwable t = e.getTargetException();
            String title = Messages.ProjectInfoImportWizard_project_creation_title;
            if (t instanceof CoreException) {
                CoreException ex = (CoreException) t;
                // status code reported when the project name clashes with an existing resource
                if (275 == ex.getStatus().getCode()) {
                    MessageDialog.open(MessageDialog.ERROR, getShell(), title,
                            NLS.bind(Messages.ProjectInfoImportWizard_name_0_conflicts_existing,
                                    settings.getProjectName()),
                            SWT.SHEET);
                } else {
                    // The dialog shows the exception's own status with its details.
                    ErrorDialog.openError(getShell(), title,
                            Messages.ProjectInfoImportWizard_error_project_creation, ex.getStatus());
                }
                
            } else {
                // Non-CoreException failures are wrapped in an ERROR status that carries the
                // underlying exception and its message.
                ErrorDialog.openError(getShell(), title,
                        Messages.ProjectInfoImportWizard_error_project_creation,
                        new Status(IStatus.ERROR, ProjectImportUIActivator.getDefault().getBundleId(),
                                t.getMessage(), t));
            }
            return false;
        }
    }
}
