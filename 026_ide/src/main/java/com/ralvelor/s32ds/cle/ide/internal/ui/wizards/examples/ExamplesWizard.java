/*
 * Runs a new-project wizard that imports a chosen example into the workspace. init loads the
 * example model under a progress dialog and only afterwards builds the selection page from the
 * loaded facade. If loading throws or is cancelled, the page is never created and shouldShow turns
 * false. On finish, the page's name and project set feed an import, the imported projects go
 * through a workspace modify operation, and a data-collection event records the chosen example.
 * All three steps run in one forked, cancelable runnable.
 */
package com.ralvelor.s32ds.cle.ide.internal.ui.wizards.examples;

import com.ralvelor.s32ds.cle.ide.example.core.ExampleProjectFacade;
import com.ralvelor.s32ds.cle.ide.internal.ui.wizards.ExamplesActivator;
import com.ralvelor.s32ds.ext.ide.core.refactoring.ImportOperation;
import com.ralvelor.s32ds.ext.ide.core.refactoring.RefactorContext;
import com.ralvelor.s32ds.ext.ide.examples.core.IExampleComponent;
import com.ralvelor.s32ds.ext.ide.ui.refactoring.SourceImporter;
import com.ralvelor.s32ds.ext.rcp.datacollection.core.DataCollections;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.internal.wizards.datatransfer.DataTransferMessages;

public class ExamplesWizard extends Wizard implements INewWizard {

    private ExamplesSelectionPage selectionPage;

    /**
     * Set by init: true once the example model has loaded, and false when loading threw or was
     * cancelled, so callers can skip opening the wizard.
     */
    private boolean shouldShow;

    public ExamplesWizard() {
        setHelpAvailable(false);
    }

    public boolean isShouldShow() {
        return shouldShow;
    }

    @Override
    public void addPages() {
        super.addPages();
        addPage(selectionPage);
    }

    @Override
    public boolean canFinish() {
        // Validation runs first, so a page whose status is anything but OK cannot finish even when
        // it marks itself complete.
        if (!selectionPage.validate().isOK()) {
            return false;
        }
        return selectionPage.isPageComplete();
    }

    @Override
    public boolean performFinish() {
        try {
            RefactorContext ctx = new RefactorContext(selectionPage.getName(), selectionPage.getProjectSet());
            ImportOperation io = new ImportOperation(new SourceImporter(), ctx);

            // The steps inside run in this order because the modify operation needs the project
            // list that the import returns, and the event is sent only after both have succeeded.
            getContainer().run(true, true, new IRunnableWithProgress() {
                @Override
                public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
                    try {
                        List<IProject> projectsPerfomed = io.perform(monitor);

                        ExampleWorkspaceModifyOperation exampleWorkspaceModifyOperation = new ExampleWorkspaceModifyOperation(
                                projectsPerfomed);
                        exampleWorkspaceModifyOperation.run(monitor);

                        ExamplesWizard.this.sendEvent(monitor);

                    } finally {
                        // The monitor is closed whether the steps finish or throw.
                        monitor.done();
                    }
                }
            });
            return true;
        } catch (InterruptedException e) {
            // A cancelled run reports that finish did not complete, so the wizard stays open.
            return false;
        } catch (InvocationTargetException e) {
            // The wrapped cause is logged and shown in an error dialog, and returning false keeps
            // the wizard open.
            Throwable t = e.getTargetException();
            IStatus status = ExamplesActivator.getInstance()
                    .createError(DataTransferMessages.WizardExternalProjectImportPage_errorMessage, t);
            ExamplesActivator.getInstance().log(status);
            ErrorDialog.openError(getShell(), null, null, status);
            return false;
        }
    }

    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        setNeedsProgressMonitor(true);
        shouldShow = true;

        ExampleProjectFacade exampleFacade = new ExampleProjectFacade();

        IRunnableWithProgress initOperation = new IRunnableWithProgress() {
            @Override
            public void run(IProgressMonitor monitor) throws InvocationTargetException {
                // A non-OK load status is only logged, and the page is still built from the facade
                // afterwards.
                IStatus iStatus = exampleFacade.initExampleModel(monitor);
                if (!iStatus.isOK()) {
                    ExamplesActivator.getInstance().log(iStatus);
                }
            }
        };
        try {
            ProgressMonitorDialog progressMonitorDialog = new ProgressMonitorDialog(getShell());
            progressMonitorDialog.run(true, true, initOperation);
            selectionPage = new ExamplesSelectionPage(exampleFacade);
        } catch (InvocationTargetException | InterruptedException e) {
            // Any failure or cancellation of the load leaves selectionPage unset and skips setting
            // the window title.
            shouldShow = false;
            return;
        }

        setWindowTitle(Messages.Wizard_title);
    }

    /**
     * Sending event for data collection
     */
    private void sendEvent(IProgressMonitor monitor) {
        SubMonitor subMonitor = SubMonitor.convert(monitor);
        IExampleComponent component = selectionPage.getExampleComponent();
        // No event is sent when the page has no selected example component.
        if (component != null) {
            DataCollections.sendEventCollectExamples(component.getId(), component.getProjectName(),
                    component.getFamilyId(), component.getDeviceId(), component.getCoreId());
        }
        subMonitor.done();
    }
}
