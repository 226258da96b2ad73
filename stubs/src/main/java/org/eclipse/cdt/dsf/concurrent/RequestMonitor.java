// Stand-in for CDT DSF's RequestMonitor: the completion callback of an asynchronous request.
// done() dispatches handleCompleted() on the monitor's executor, which calls handleSuccess() or
// handleFailure(); by default the outcome is handed on to the parent monitor.
package org.eclipse.cdt.dsf.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;

public class RequestMonitor {

	private static final String PLUGIN_ID = "org.eclipse.cdt.dsf"; //$NON-NLS-1$

	private final Executor executor;
	private final RequestMonitor parentRequestMonitor;
	private IStatus status = Status.OK_STATUS;
	private boolean done;
	private volatile boolean canceled;

	public RequestMonitor(Executor executor, RequestMonitor parentRequestMonitor) {
		this.executor = executor != null ? executor : ImmediateExecutor.getInstance();
		this.parentRequestMonitor = parentRequestMonitor;
	}

	public Executor getExecutor() {
		return executor;
	}

	protected RequestMonitor getParentRequestMonitor() {
		return parentRequestMonitor;
	}

	public synchronized void setStatus(IStatus status) {
		this.status = status != null ? status : Status.OK_STATUS;
	}

	public synchronized IStatus getStatus() {
		return status;
	}

	public void cancel() {
		if (canceled) {
			return;
		}
		// Only sets the flag, unlike the CDT RequestMonitor, which also notifies the cancel
		// listeners added to it; this stub keeps no cancel listeners.
		canceled = true;
	}

	public boolean isCanceled() {
		return canceled || (parentRequestMonitor != null && parentRequestMonitor.isCanceled());
	}

	/** Whether the request completed without an error or warning and was not cancelled. */
	public boolean isSuccess() {
		return !isCanceled() && getStatus().getSeverity() <= IStatus.INFO;
	}

	public void done(IStatus status) {
		setStatus(status);
		done();
	}

	public void done() {
		synchronized (this) {
			if (done) {
				throw new IllegalStateException("RequestMonitor: " + this + ", done() method called more than once"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			done = true;
		}
		try {
			executor.execute(new DsfRunnable() {
				@Override
				public void run() {
					handleCompleted();
				}
			});
		} catch (RejectedExecutionException e) {
			handleRejectedExecutionException();
		}
	}

	protected void handleCompleted() {
		if (isSuccess()) {
			handleSuccess();
		} else {
			handleFailure();
		}
	}

	protected void handleSuccess() {
		if (parentRequestMonitor != null) {
			parentRequestMonitor.done();
		}
	}

	protected void handleFailure() {
		if (isCanceled() || getStatus().getSeverity() == IStatus.CANCEL) {
			handleCancel();
		} else {
			handleErrorOrWarning();
		}
	}

	protected void handleErrorOrWarning() {
		if (getStatus().getSeverity() == IStatus.ERROR) {
			handleError();
		} else {
			handleWarning();
		}
	}

	protected void handleError() {
		handOnToParent();
	}

	protected void handleWarning() {
		handOnToParent();
	}

	protected void handleCancel() {
		if (parentRequestMonitor != null) {
			parentRequestMonitor.cancel();
		}
		handOnToParent();
	}

	protected void handleRejectedExecutionException() {
		IStatus rejected = new Status(IStatus.ERROR, PLUGIN_ID, "Request for monitor: '" + this //$NON-NLS-1$
				+ "' resulted in a rejected execution exception."); //$NON-NLS-1$
		if (!getStatus().isOK()) {
			MultiStatus multi = new MultiStatus(PLUGIN_ID, IStatus.ERROR, rejected.getMessage(), null);
			multi.add(getStatus());
			rejected = multi;
		}
		if (parentRequestMonitor != null) {
			parentRequestMonitor.done(rejected);
		} else {
			ILog.get().log(rejected);
		}
	}

	private void handOnToParent() {
		if (parentRequestMonitor != null) {
			parentRequestMonitor.done(getStatus());
		} else if (getStatus().getSeverity() == IStatus.ERROR) {
			ILog.get().log(getStatus());
		}
	}

	@Override
	public String toString() {
		return getClass().getName() + " [status=" + getStatus() + "]"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
