/*
 * Sirius action that reconciles an ApuProcess graph with its diagram. execute and doUpdate run
 * performReconcile inside a WorkspaceModifyOperation driven by a progress dialog. performReconcile
 * works on the active diagram editor: it reloads the whole diagram when the graph has no resource
 * yet, and otherwise runs handleReconcile inside a RecordingCommand. handleReconcile merges the
 * statuses from reconciling the process and from cleaning up its program. It then shows a warning
 * or error dialog based on the combined severity.
 */
package com.ralvelor.s32ds.gte.apuprogram.design;

import com.ralvelor.s32ds.ext.emf.ecore.EObjects;
import com.ralvelor.s32ds.ext.rcp.jface.WarningDialog;
import com.ralvelor.s32ds.ext.sirius.SiriusCore;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcess;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgram;
import com.ralvelor.s32ds.gte.apuprogram.util.ApuProgramsReconcileUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.sirius.common.ui.tools.api.util.EclipseUIUtil;
import org.eclipse.sirius.diagram.ui.tools.api.editor.DDiagramEditor;
import org.eclipse.sirius.tools.api.ui.IExternalJavaAction;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

public class ReconcileGraphAction implements IExternalJavaAction
{

	public ReconcileGraphAction()
	{
	}

	/**
	 * Enabled when EObjects.firstOrNull finds an ApuProcess in the selection, meaning its result
	 * is non-null.
	 */
	@Override
	public boolean canExecute(Collection<? extends EObject> selections)
	{
		ApuProcess selectedProcess = EObjects.firstOrNull(selections, ApuProcess.class);
		if (selectedProcess != null)
		{
			return true;
		}
		
		return false;
			
	}

	/**
	 * Returns silently unless the active part is a DiagramEditor, so running from any other part
	 * changes nothing.
	 */
	private void performReconcile(final ApuProcess process,
					IWorkbenchWindow workbenchWindow)
	{

		Shell shell = workbenchWindow.getShell();
		
		IWorkbenchPart activePart = workbenchWindow.getActivePage().getActivePart();

		if (!(activePart instanceof DiagramEditor))
		{
			return;
		}

		final DiagramEditor diagramEditor = (DiagramEditor) activePart;
		
		// Unsaved editor changes are written first, so the reconcile or reload starts from the
		// saved state.
		if (diagramEditor.isDirty())
			diagramEditor.doSave(new NullProgressMonitor());
        
		final TransactionalEditingDomain domain = diagramEditor.getEditingDomain();
        
        if(process.getGraph().eResource() == null) //if the graph does not exist yet, reload the diagram first.
        {        	
        	// The active editor is cast to DDiagramEditor, so the reload assumes a Sirius diagram
        	// editor is in front.
        	DDiagramEditor activeEditor =  (DDiagramEditor) EclipseUIUtil.getActiveEditor();

    		IStatus status = SiriusCore.reloadDiagram(process.getProgram(), new NullProgressMonitor(), activeEditor);
    		
    		// A non-OK reload status is shown as a warning with its details; nothing is retried.
    		if(!status.isOK()) {
    			WarningDialog.openError(shell, DesignMessages.ReconcileGraphAction_warning, DesignMessages.ReconcileGraphAction_update_may_be_incomplete, status);
    		}
    	
        }
        else //if the graph exists, reconcile it.
        	reconcileWithReload(process, domain, shell);

		
	}

	
	/**
	 * Changes to a TransactionalEditingDomain model must happen inside a write transaction.
	 * Running handleReconcile in a RecordingCommand on the domain's command stack provides that
	 * transaction and records the changes for undo.
	 */
	private void reconcileWithReload(final ApuProcess process, final TransactionalEditingDomain domain, final Shell shell)
	{
		
		CommandStack commandStack = domain.getCommandStack();
		
        RecordingCommand recordingCmd = new RecordingCommand(domain)
        {
			@Override
			protected void doExecute()
			{
				handleReconcile(process, shell);				
			}
		};

        commandStack.execute(recordingCmd);
		
	}
	

	/**
	 * A MultiStatus takes the highest severity of its children. An OK child plus a WARNING child
	 * gives WARNING and the warning dialog, and any ERROR child gives the error dialog. OK or INFO
	 * results open no dialog. The merged status is also returned.
	 */
	private IStatus handleReconcile(final ApuProcess process, Shell shell)
	{
		

		final MultiStatus ms = new MultiStatus("com.ralvelor.s32ds.gte.apugraph.design", Status.OK, new String(), null);
		
		final ApuProgram program = process.getProgram();
		
		ms.add(ApuProgramsReconcileUtil.handleReconcile(process));
		ms.add(ApuProgramsReconcileUtil.cleanupApuProgram(program));
		
		if(ms.getSeverity() == Status.WARNING)
			WarningDialog.openError(shell, DesignMessages.ReconcileGraphAction_warning, DesignMessages.ReconcileGraphAction_warning_graphs_have_been_removed, ms);
		else if(ms.getSeverity() == Status.ERROR)
			ErrorDialog.openError(shell, DesignMessages.ReconcileGraphAction_error, DesignMessages.ReconcileGraphAction_error_graph_not_found, ms);
		
		return ms;
	}


	
	/**
	 * Passes the first selected ApuProcess, or null, to doUpdate, which reports a null process in
	 * an error dialog.
	 */
	@Override
	public void execute(Collection<? extends EObject> selections, Map<String, Object> parameters)
	{
		ApuProcess selectedProcess = EObjects.firstOrNull(selections, ApuProcess.class);
		
		doUpdate(selectedProcess);

	}
	
	/**
	 * Entry point shared with ProcessReconciler. A null process is reported as an error and
	 * nothing else runs.
	 */
	public void doUpdate(final ApuProcess process)
	{
		final IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		Shell shell = workbenchWindow.getShell();
		
		if (process == null)
		{
			IStatus theStatus = new Status(IStatus.ERROR, "com.ralvelor.s32ds.gte.apuprogram.design",
							DesignMessages.ReconcileGraphAction_process_is_null);

			ErrorDialog.openError(shell, DesignMessages.ReconcileGraphAction_error,
							DesignMessages.ReconcileGraphAction_process_is_null, theStatus);
			return;
		}

		
		try
		{
		
			WorkspaceModifyOperation op = new WorkspaceModifyOperation()
			{
				@Override
				protected void execute(IProgressMonitor monitor)
								throws CoreException, InvocationTargetException, InterruptedException
				{
					
					performReconcile(process, workbenchWindow);

				}
			};
			
			// fork=false runs the operation on the UI thread, which performReconcile needs to
			// reach the active editor and open dialogs. cancelable=true lets the user cancel.
			new ProgressMonitorDialog(shell).run(false, true, op);
		
		}
		catch (InvocationTargetException e)
		{

			// Exceptions thrown inside the operation arrive wrapped. The underlying cause goes
			// into the error status so its details appear in the dialog.
			Throwable target = e.getTargetException();

			IStatus theStatus = new Status(IStatus.ERROR, "com.ralvelor.s32ds.gte.apuprogram.design",
					DesignMessages.ReconcileGraphAction_error_update_error, target);

			ErrorDialog.openError(shell, DesignMessages.ReconcileGraphAction_error, null, theStatus);
		}
		catch (InterruptedException e)
		{

			// Cancellation of the operation ends up here and is reported in a warning dialog with
			// the exception message.
			IStatus theStatus = new Status(IStatus.ERROR, "com.ralvelor.s32ds.gte.apuprogram.design", e.getMessage());

			WarningDialog.openError(shell, DesignMessages.ReconcileGraphAction_error, e.getMessage(), theStatus);
		}
		
	}
}
