/*
 * Shows a progress dialog driven by status reports from a flash operation. An OK status with no
 * active dialog creates a runnable and asynchronously opens a ProgressMonitorDialog on the UI
 * thread, blocking the caller until the dialog object exists. The runnable then waits in a loop
 * that keeps the dialog open. Task names, sub-tasks and work amounts go to the dialog's monitor.
 * An ERROR or CANCEL status wakes the runnable and drops the static state, which all instances
 * share.
 */
package com.ralvelor.s32ds.debug.ide.s32debugger.flash.internal.ui.handlers;

import com.ralvelor.s32ds.debug.ide.s32debugger.flash.core.GenericProgressDialogStatusHandler;
import com.ralvelor.s32ds.debug.ide.s32debugger.flash.core.S32DebuggerFlashProgrammerCoreActivator;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class GenericProgressDialogStatusHandlerImpl implements GenericProgressDialogStatusHandler {
	private static final Object RUNNABLE_SYNCHRONIZER=new Object();
	/**
	 * Total work units passed to beginTask and reported by getFullTaskProgress; callers' worked
	 * amounts count against this.
	 */
	private static final int PROGRESS_FOR_DIALOG = 100;
	private static ProgressMonitorDialog dialog;
	private static DialogRunnable runnable;
	
	private static class DialogRunnable implements IRunnableWithProgress {
		private final Object synchronizer=new Object();
		private IProgressMonitor rootMonitor;
		private String startTask;
		private boolean close;
		
		DialogRunnable() {
			close=false;
		}
		
		@Override
		public void run(IProgressMonitor monitor)throws InvocationTargetException, InterruptedException {
			rootMonitor = monitor;
			// A task name set before the dialog starts is kept in startTask; null means none
			// arrived, so the default text is used.
			if (startTask==null) {
				startTask="Process initializing...";
			}
			rootMonitor.beginTask(startTask, PROGRESS_FOR_DIALOG);
				// Keep the dialog open until it is closed or cancelled
				synchronized (synchronizer) {
					// Only closeDialog or a cancelled monitor ends the loop; an interrupt is
					// swallowed and the wait resumes.
					while (!close && !monitor.isCanceled()) {
						try {
							synchronizer.wait();
						}catch (InterruptedException e) {}
					}
				}
		}
		
		public void closeDialog() {
			// close is set before the notify, so the woken runnable sees it, leaves run, and the
			// dialog closes.
			close=true;
			synchronized (synchronizer) {
				synchronizer.notify();
			}
		}
		public void setTaskName(String task) {
			if (rootMonitor!=null) {
				rootMonitor.setTaskName(task);
			}else {
				startTask=task;
			}
		}
		
		public void setSubTask(String task) {
			if (rootMonitor!=null) {
				rootMonitor.subTask(task);
			}
		}

		public void progress(int value) {
			if (rootMonitor!=null) {
				rootMonitor.worked(value);
			}			
		}	
	}

	@Override
	public Object handleStatus(IStatus status, Object source) throws CoreException {
		synchronized(RUNNABLE_SYNCHRONIZER){
			int severity=status.getSeverity();
			Display display = PlatformUI.getWorkbench().getDisplay();
			if (IStatus.ERROR==severity) {
				cleanUp();
			}else {
				// Only an OK status with no active runnable opens a dialog; repeated OK reports
				// and other severities such as WARNING open nothing.
				if (severity==IStatus.OK && runnable==null) {
					runnable=new DialogRunnable();
					final DialogRunnable dialogRunnable=runnable;
					final Object dialogSynchronizer=new Object();
					// The lock is taken before asyncExec, so the UI thread's notify cannot fire
					// before this thread starts waiting.
					synchronized (dialogSynchronizer) {
						display.asyncExec(() -> {
							final ProgressMonitorDialog progressDialog = new ProgressMonitorDialog(display.getActiveShell());
							dialog = progressDialog;
							synchronized (dialogSynchronizer) {
								dialogSynchronizer.notify();
							}
							try {
								// The runnable runs on a forked thread with no cancel button; this
								// returns once its wait loop ends.
								progressDialog.run(true, false, dialogRunnable);
							} catch (InvocationTargetException | InterruptedException e) {
								S32DebuggerFlashProgrammerCoreActivator.getDefault().logError(e.getMessage());
							}
						});
						// Wait until the dialog has been created on the UI thread
						while (dialog==null) {
							try {
								dialogSynchronizer.wait();
							}catch (InterruptedException e) {}
						}
					}
				}
				// CANCEL closes the dialog only when one was opened.
				if (IStatus.CANCEL==severity) {
					if (runnable!=null) {
						cleanUp();
					}
				}
			}	
		}
		return null;
	}

	@Override
	public void worked(int workDone) {
		synchronized(RUNNABLE_SYNCHRONIZER){
			// Zero or negative amounts are dropped.
			if (runnable!=null && workDone>0) {
				runnable.progress(workDone);
			}
		}
			
	}

	@Override
	public void setTaskName(String name) {
		synchronized(RUNNABLE_SYNCHRONIZER){
			if (runnable!=null&&name!=null&&!name.isEmpty()) {
				runnable.setTaskName(name);
			}
		}
	}

	@Override
	public void setSubTask(String name) {
		synchronized(RUNNABLE_SYNCHRONIZER){
			// Unlike setTaskName, an empty sub-task name is passed on.
			if (runnable!=null&&name!=null) {
				runnable.setSubTask(name);
			}
		}
	}
	
	@Override
	public int getFullTaskProgress() {
		return PROGRESS_FOR_DIALOG;
	}

	/**
	 * Called with RUNNABLE_SYNCHRONIZER held; clearing runnable lets the next OK status open a
	 * fresh dialog.
	 */
	private void cleanUp() {
		if (runnable==null) {
			return;
		}
		runnable.closeDialog();
		runnable=null;
		dialog=null;
	}
}
