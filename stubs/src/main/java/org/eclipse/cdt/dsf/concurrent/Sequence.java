// Stand-in for CDT DSF's Sequence: runs a list of asynchronous steps one after the other on a DSF
// executor; when a step fails, the steps already done are rolled back in reverse order and the
// sequence's request monitor gets the failure.
package org.eclipse.cdt.dsf.concurrent;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;

public abstract class Sequence extends DsfRunnable implements Future<Object> {

	/** One step of a sequence. */
	public abstract static class Step {
		private Sequence sequence;

		public Step() {
		}

		void setSequence(Sequence sequence) {
			this.sequence = sequence;
		}

		public Sequence getSequence() {
			return sequence;
		}

		public void execute(RequestMonitor rm) {
			rm.done();
		}

		public void rollBack(RequestMonitor rm) {
			rm.done();
		}

		public int getTicks() {
			return 1;
		}

		public String getTaskName() {
			return ""; //$NON-NLS-1$
		}
	}

	private final DsfExecutor executor;
	private final RequestMonitor requestMonitor;
	private final IProgressMonitor progressMonitor;
	private final String taskName;
	private final String rollbackTaskName;
	private final CountDownLatch finished = new CountDownLatch(1);
	private volatile IStatus status = Status.OK_STATUS;
	private volatile boolean cancelled;
	private Step[] steps;
	private boolean started;

	public Sequence(DsfExecutor executor) {
		this(executor, null, null, "", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public Sequence(DsfExecutor executor, RequestMonitor rm) {
		this(executor, rm, null, "", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public Sequence(DsfExecutor executor, IProgressMonitor pm, String taskName, String rollbackTaskName) {
		this(executor, null, pm, taskName, rollbackTaskName);
	}

	public Sequence(DsfExecutor executor, RequestMonitorWithProgress rm, String taskName, String rollbackTaskName) {
		this(executor, rm, rm != null ? rm.getProgressMonitor() : null, taskName, rollbackTaskName);
	}

	private Sequence(DsfExecutor executor, RequestMonitor rm, IProgressMonitor pm, String taskName,
			String rollbackTaskName) {
		this.executor = executor;
		this.requestMonitor = rm;
		this.progressMonitor = pm != null ? pm : new NullProgressMonitor();
		this.taskName = taskName;
		this.rollbackTaskName = rollbackTaskName;
	}

	public abstract Step[] getSteps();

	public DsfExecutor getExecutor() {
		return executor;
	}

	public IProgressMonitor getProgressMonitor() {
		return progressMonitor;
	}

	public RequestMonitor getRequestMonitor() {
		return requestMonitor;
	}

	public String getTaskName() {
		return taskName;
	}

	@Override
	public void run() {
		synchronized (this) {
			if (started) {
				return;
			}
			started = true;
		}
		steps = getSteps();
		int ticks = 0;
		for (Step step : steps) {
			step.setSequence(this);
			ticks += step.getTicks();
		}
		progressMonitor.beginTask(taskName != null ? taskName : "", ticks); //$NON-NLS-1$
		executeStep(0);
	}

	private void executeStep(int index) {
		if (cancelled || progressMonitor.isCanceled() || (requestMonitor != null && requestMonitor.isCanceled())) {
			cancelled = true;
			rollBackStep(index - 1, new Status(IStatus.CANCEL, "org.eclipse.cdt.dsf", "Sequence cancelled")); //$NON-NLS-1$ //$NON-NLS-2$
			return;
		}
		if (index >= steps.length) {
			finish(Status.OK_STATUS);
			return;
		}
		Step step = steps[index];
		if (step.getTaskName() != null && !step.getTaskName().isEmpty()) {
			progressMonitor.subTask(step.getTaskName());
		}
		RequestMonitor stepMonitor = new RequestMonitor(executor, null) {
			@Override
			protected void handleSuccess() {
				progressMonitor.worked(step.getTicks());
				executeStep(index + 1);
			}

			@Override
			protected void handleFailure() {
				rollBackStep(index - 1, getStatus());
			}
		};
		try {
			step.execute(stepMonitor);
		} catch (RuntimeException e) {
			rollBackStep(index - 1, new Status(IStatus.ERROR, "org.eclipse.cdt.dsf", //$NON-NLS-1$
					"Step " + index + " of sequence " + this + " failed", e)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}

	private void rollBackStep(int index, IStatus failure) {
		if (index < 0) {
			finish(failure);
			return;
		}
		if (rollbackTaskName != null && !rollbackTaskName.isEmpty()) {
			progressMonitor.subTask(rollbackTaskName);
		}
		RequestMonitor rollbackMonitor = new RequestMonitor(executor, null) {
			@Override
			protected void handleCompleted() {
				rollBackStep(index - 1, failure);
			}
		};
		try {
			steps[index].rollBack(rollbackMonitor);
		} catch (RuntimeException e) {
			rollBackStep(index - 1, failure);
		}
	}

	private void finish(IStatus result) {
		status = result;
		progressMonitor.done();
		if (requestMonitor != null) {
			if (result.getSeverity() == IStatus.CANCEL) {
				requestMonitor.cancel();
			}
			requestMonitor.done(result);
		}
		finished.countDown();
	}

	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		if (isDone()) {
			return false;
		}
		cancelled = true;
		return true;
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public boolean isDone() {
		return finished.getCount() == 0;
	}

	@Override
	public Object get() throws InterruptedException, ExecutionException {
		finished.await();
		return result();
	}

	@Override
	public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
		if (!finished.await(timeout, unit)) {
			throw new TimeoutException();
		}
		return result();
	}

	private Object result() throws ExecutionException {
		if (status.getSeverity() == IStatus.CANCEL) {
			throw new CancellationException();
		}
		if (status.getSeverity() == IStatus.ERROR) {
			throw new ExecutionException(new CoreException(status));
		}
		return null;
	}
}
