// Stand-in for CDT DSF's Query: a Future whose value is computed by execute(DataRequestMonitor),
// typically run on a DSF executor while another thread waits in get().
package org.eclipse.cdt.dsf.concurrent;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public abstract class Query<V> extends DsfRunnable implements Future<V> {

	private final CountDownLatch finished = new CountDownLatch(1);
	private final DataRequestMonitor<V> requestMonitor = new DataRequestMonitor<V>(ImmediateExecutor.getInstance(), null) {
		@Override
		protected void handleCompleted() {
			finished.countDown();
		}
	};
	private boolean started;

	protected Query() {
	}

	/** Computes the value and completes the monitor with it. */
	protected abstract void execute(DataRequestMonitor<V> rm);

	@Override
	public void run() {
		synchronized (this) {
			if (started || isCancelled()) {
				return;
			}
			started = true;
		}
		try {
			execute(requestMonitor);
		} catch (RuntimeException e) {
			requestMonitor.done(new Status(IStatus.ERROR, "org.eclipse.cdt.dsf", "Query failed", e)); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	@Override
	public V get() throws InterruptedException, ExecutionException {
		finished.await();
		return result();
	}

	@Override
	public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
		if (!finished.await(timeout, unit)) {
			throw new TimeoutException();
		}
		return result();
	}

	private V result() throws ExecutionException {
		if (requestMonitor.isCanceled()) {
			throw new CancellationException();
		}
		if (requestMonitor.getStatus().getSeverity() == IStatus.ERROR) {
			throw new ExecutionException(new CoreException(requestMonitor.getStatus()));
		}
		return requestMonitor.getData();
	}

	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		if (isDone()) {
			return false;
		}
		requestMonitor.cancel();
		finished.countDown();
		return true;
	}

	@Override
	public boolean isCancelled() {
		return requestMonitor.isCanceled();
	}

	@Override
	public boolean isDone() {
		return finished.getCount() == 0;
	}
}
