// Stand-in for CDT DSF's RequestMonitorWithProgress: a request monitor tied to a progress monitor,
// cancelled when the progress monitor is.
package org.eclipse.cdt.dsf.concurrent;

import java.util.concurrent.Executor;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

public class RequestMonitorWithProgress extends RequestMonitor {

	private final IProgressMonitor progressMonitor;

	public RequestMonitorWithProgress(Executor executor, IProgressMonitor progressMonitor) {
		super(executor, null);
		this.progressMonitor = progressMonitor != null ? progressMonitor : new NullProgressMonitor();
	}

	public IProgressMonitor getProgressMonitor() {
		return progressMonitor;
	}

	@Override
	public boolean isCanceled() {
		return super.isCanceled() || progressMonitor.isCanceled();
	}

	@Override
	public void cancel() {
		super.cancel();
		progressMonitor.setCanceled(true);
	}
}
