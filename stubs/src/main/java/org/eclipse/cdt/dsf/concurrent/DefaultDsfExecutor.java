// Stand-in for CDT DSF's DefaultDsfExecutor: one dispatch thread, scheduled tasks supported.
package org.eclipse.cdt.dsf.concurrent;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public class DefaultDsfExecutor extends ScheduledThreadPoolExecutor implements DsfExecutor {

	private volatile Thread executorThread;

	public DefaultDsfExecutor() {
		this("DSF Executor"); //$NON-NLS-1$
	}

	public DefaultDsfExecutor(String name) {
		super(1, runnable -> {
			Thread thread = new Thread(runnable, name);
			thread.setDaemon(true);
			return thread;
		});
	}

	@Override
	protected void beforeExecute(Thread thread, Runnable runnable) {
		executorThread = thread;
		super.beforeExecute(thread, runnable);
	}

	@Override
	public boolean isInExecutorThread() {
		return Thread.currentThread() == executorThread;
	}
}
