/*
 * Loads one p2 metadata repository from a URI through the given manager, and stores the
 * repository's own name as its nickname when the manager has none. When the timeout option is on,
 * a timer job runs alongside the load and, if it finishes first, cancels the load's shared
 * progress monitor and reports a warning. Errors are logged, not thrown, so callers must call run
 * before getMetadataRepository and treat a null result as a failed or cancelled load.
 */
package com.ralvelor.s32ds.rcp.modular.internal.core;

import java.net.URI;

import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.equinox.p2.core.ProvisionException;
import org.eclipse.equinox.p2.repository.IRepository;
import org.eclipse.equinox.p2.repository.IRunnableWithProgress;
import org.eclipse.equinox.p2.repository.metadata.IMetadataRepository;
import org.eclipse.equinox.p2.repository.metadata.IMetadataRepositoryManager;
import org.eclipse.osgi.util.NLS;

public class LoadRepositoryOperation implements IRunnableWithProgress {
	private URI uri;
	private IMetadataRepositoryManager metaRepositorymanager;
	private IMetadataRepository loadRepository;
	private final boolean useTimeOut;
	private final int timeout;

	public LoadRepositoryOperation(String name, URI uri, IMetadataRepositoryManager metaRepositorymanager, boolean useTimeout, int timeout) {
		this.uri = uri;
		this.metaRepositorymanager = metaRepositorymanager;
		this.useTimeOut = useTimeout;
		this.timeout = timeout;
	}

	@Override
	public void run(IProgressMonitor monitor) {
		// The load and the timer listener share this 100-tick monitor, so cancelling it from the
		// listener is what stops the load.
		SubMonitor convert = SubMonitor.convert(monitor, 100);
		Job job = null;
		try {
			if (useTimeOut) {
				// Create a timeout job
				job = new Job(ModularMessages.ModularUtils_TimeoutJobName) {
					@Override
					protected IStatus run(IProgressMonitor progressMonitor) {
						try {
							// The timeout is in seconds: a timeout of 30 sleeps 30000 ms.
							Thread.sleep(timeout * 1000);
						} catch (InterruptedException e) {
							ModularInstallerActivator.getInstance().logError(e.getMessage());
						}
						// Cancelling a running job sets this monitor as canceled. After the sleep
						// the job returns CANCEL_STATUS, which tells the listener the load ended
						// first.
						if (progressMonitor.isCanceled()) {
							return Status.CANCEL_STATUS;
						}
						return Status.OK_STATUS;
					}
				};
				job.addJobChangeListener(new JobChangeAdapter() {
					// When the timer job ends without being cancelled, the load monitor is cancelled,
					// a warning is logged, and the same message goes on the workspace root as a marker.
					public void done(IJobChangeEvent event) {
						// A CANCEL result means the finally block cancelled the timer after the
						// load ended, so no warning is due.
						if (event.getResult() != null && event.getResult().getSeverity() == IStatus.CANCEL) {
							return;
						}
						convert.setCanceled(true);
						String host = uri.getHost();
						// URIs without a host, such as file URIs, put the whole URI string in the
						// message instead.
						if (host == null) {
							host = uri.toString();
						}
						ModularInstallerActivator.getInstance()
								.logWarning(NLS.bind(ModularMessages.ModularUtils_LoadRepositoryTimeoutWarningMessage, host));
						IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
						ModularInstallerMarker.createMarker(root,
								NLS.bind(ModularMessages.ModularUtils_LoadRepositoryTimeoutWarningMessage, host));
					}
				});
				job.schedule();

			}

			// Blocks until the load succeeds, fails or sees the monitor canceled. On an exception
			// the field keeps its earlier value, which is null on a first run.
			loadRepository = metaRepositorymanager.loadRepository(uri, convert);
			String name = metaRepositorymanager.getRepositoryProperty(uri, IRepository.PROP_NICKNAME);
			// The manager's nickname wins. An empty repository name is not stored.
			if (name == null || name.length() == 0) {
				name = loadRepository.getName();
				if (name != null && name.length() > 0) {
					metaRepositorymanager.setRepositoryProperty(uri, IRepository.PROP_NICKNAME, name);
				}
			}
		} catch (ProvisionException | OperationCanceledException e) {
			ModularInstallerActivator.getInstance().logError(e.getMessage());
		} finally {
			// Cancelling the timer in every outcome keeps it from firing a timeout warning after
			// the load has already returned.
			if (job != null) {
				job.cancel();
			}
			convert.done();
		}
	}

	public IMetadataRepository getMetadataRepository() {
		return loadRepository;
	}
}
