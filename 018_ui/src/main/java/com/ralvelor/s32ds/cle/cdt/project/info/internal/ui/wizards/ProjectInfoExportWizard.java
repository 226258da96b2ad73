/*
 * Runs the export wizard for a project's info. It takes the first selected element as the project
 * and adds one ExportProjectInfoPage for it. On finish it writes the info with ProjectInfoExporter
 * using that page's settings. If the selection holds no project, init stores an error text,
 * addPages adds no page, getStartingPage shows the error in a dialog and canFinish stays false.
 */
package com.ralvelor.s32ds.cle.cdt.project.info.internal.ui.wizards;

import com.ralvelor.s32ds.cle.cdt.project.info.core.exports.ProjectInfoExporter;
import com.ralvelor.s32ds.cle.cdt.project.info.internal.ui.Messages;
import com.ralvelor.s32ds.cle.cdt.project.info.internal.ui.ProjectImportUIActivator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.progress.UIJob;

public class ProjectInfoExportWizard extends Wizard implements IExportWizard {

    /**
     * The workspace root location as a string, computed once when the class is loaded.
     */
    protected static final String WORKSPACE = ResourcesPlugin.getWorkspace().getRoot().getLocation()
            .toString();

    /**
     * Stays null when init found no project, because addPages creates it only for a project.
     */
    private ExportProjectInfoPage mainPage;
    private IProject project;
    private String errorText;

    public ProjectInfoExportWizard() {
    }

    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        // An empty selection, or any element that is not an IProject, yields null.
        Object first = selection.getFirstElement();
        IProject result = first instanceof IProject ? (IProject) first : null;
        // The error title is set first and replaced only when a project is found.
        setWindowTitle(Messages.ProjectInfoExportWizard_export_error);
        if (result == null) {
            this.errorText = Messages.ProjectInfoExportWizard_no_project;
            return;
        }
        this.project = result;
        setWindowTitle(String.format(Messages.ProjectInfoExportWizard_wizard_title, this.project.getName()));
    }

    @Override
    public boolean performFinish() {
        ProjectInfoExporter exporter = new ProjectInfoExporter(mainPage.getSettings());
        // A false result keeps the wizard open.
        if (exporter.writeProjectInfo()) {
            IFile piFile = mainPage.getSettings().getOutputIFile();
            // The UI job runs later on the UI thread, after performFinish has returned true. If
            // the editor fails to open, the failure is logged and the export still counts as done.
            new UIJob("Open ProjectInfo.xml") { //$NON-NLS-1$

                @Override
                public IStatus runInUIThread(IProgressMonitor monitor) {
                    try {
                        IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(),
                                piFile);
                    } catch (PartInitException e) {
                        ProjectImportUIActivator.getDefault().logError(e.getMessage());
                        return Status.CANCEL_STATUS;

                    }
                    return Status.OK_STATUS;
                }
            }.schedule();
            return true;
              
          }
          return false;
    }

    @Override
    public void addPages() {
        super.addPages();
        if (this.project != null) {
            this.mainPage = new ExportProjectInfoPage(this.project);
            addPage(this.mainPage);
        }
    }

    @Override
    public boolean canFinish() {
        // The project check comes first, so mainPage, which exists only when a project is set, is
        // never read while null.
        if (this.project == null || !this.mainPage.isPageComplete()) {
            return false;
        }
        return true;
    }

    @Override
    public IWizardPage getStartingPage() {
        Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
        if (this.project == null) {
            // syncExec blocks until the error dialog is closed. The default starting page is then
            // returned, which is null when no page was added.
            shell.getDisplay().syncExec(
                    () -> MessageDialog.open(MessageDialog.ERROR, shell, Messages.ProjectInfoExportWizard_export_error,
                            this.errorText, SWT.NONE));
        }

        return super.getStartingPage();
    }

}
