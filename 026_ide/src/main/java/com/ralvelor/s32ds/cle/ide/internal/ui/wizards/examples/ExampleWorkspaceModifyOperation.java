/*
 * After example projects are created, this runnable schedules UI-thread jobs for them. Each
 * project gets a job that runs the example actions' after-hook and then opens that project's
 * ProcessorExpert.pe file in an editor if it exists. A final job selects and reveals the first
 * project. run only schedules these jobs, so their work happens later on the UI thread, after run
 * has returned.
 */
package com.ralvelor.s32ds.cle.ide.internal.ui.wizards.examples;

import com.ralvelor.s32ds.cle.ide.internal.ui.wizards.ExamplesActivator;
import com.ralvelor.s32ds.ext.ide.core.ExtendedActionDescriptor;
import com.ralvelor.s32ds.ext.ide.core.ExtendedActions;

import java.util.Collection;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.progress.UIJob;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

public class ExampleWorkspaceModifyOperation implements IRunnableWithProgress {

  private static final String PE_JOB_TITLE = "Open Processor Expert file"; //$NON-NLS-N$
  private static final String PROCESSOR_EXPERT_FILE = "ProcessorExpert.pe"; //$NON-NLS-N$
  private static final String UPDATE_SELECTION_JOB_TITLE = "Selecting project"; //$NON-NLS-N$
  private static final String EXAMPLE_ACTIONS_GROUP = "examples.actions"; //$NON-NLS-N$
  private List<IProject> projects;
  /**
   * Looked up once in the constructor and shared by every per-project job; a null collection makes
   * those jobs skip the hooks.
   */
  Collection<ExtendedActionDescriptor> actions;

  public ExampleWorkspaceModifyOperation(List<IProject> projects) {
    this.projects = projects;
    this.actions =
        ExtendedActions.getExtendedActionsByType(EXAMPLE_ACTIONS_GROUP);

  }

  @SuppressWarnings("restriction")
  @Override
  public void run(IProgressMonitor monitor) {

    for (IProject project : projects) {
      // Each project gets its own UI job, which captures that loop's project, because the hooks
      // and the editor work touch the workbench.
      UIJob openPeFile = new UIJob(PE_JOB_TITLE) {
        @Override
        public IStatus runInUIThread(IProgressMonitor ipm) {

          if (ExampleWorkspaceModifyOperation.this.actions != null) {
            // Every action's executor receives the project and this job's monitor, before the
            // editor is opened.
            ExampleWorkspaceModifyOperation.this.actions.stream()
                .forEach(p -> p.getExtendedActionExecutor().executeAfter(project, ipm));
          }


          IFile file = project.getFile(PROCESSOR_EXPERT_FILE);
          // getFile returns a handle whether or not the file exists, so the exists check keeps
          // projects without the file from reaching openEditor.
          if (file != null && file.exists()) {
            try {
              IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(),
                  file);
            } catch (PartInitException e) {
              // A failed editor open is only logged, and the job still returns OK.
              ExamplesActivator.getInstance().logError(e.getMessage());
            }
          }

          return Status.OK_STATUS;
        }
      };
      openPeFile.schedule();
    }

    UIJob selectProject = new UIJob(UPDATE_SELECTION_JOB_TITLE) {
      @Override
      public IStatus runInUIThread(IProgressMonitor monitor) {
        // With an empty list nothing is selected; for projects [A, B], only A is revealed.
        if (!ExampleWorkspaceModifyOperation.this.projects.isEmpty()) {
          IProject projectToSelect = ExampleWorkspaceModifyOperation.this.projects.get(0);
          IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
          BasicNewResourceWizard.selectAndReveal(projectToSelect, window);
        }
        return Status.OK_STATUS;
      }

    };
    selectProject.schedule();
  }

}
