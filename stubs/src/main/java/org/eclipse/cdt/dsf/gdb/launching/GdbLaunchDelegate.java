// Stand-in for CDT DSF-GDB's GdbLaunchDelegate: launches a GDB session; makes the GdbLaunch, then
// creates the backend, command control and processes service through the services factory and
// starts them with the breakpoints manager, then has a GDBControl run its sequence completing the launch.
package org.eclipse.cdt.dsf.gdb.launching;

import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.eclipse.cdt.dsf.concurrent.DataRequestMonitor;
import org.eclipse.cdt.dsf.concurrent.Query;
import org.eclipse.cdt.dsf.concurrent.RequestMonitorWithProgress;
import org.eclipse.cdt.dsf.debug.service.IDsfDebugServicesFactory;
import org.eclipse.cdt.dsf.debug.service.command.ICommandControl;
import org.eclipse.cdt.dsf.gdb.internal.GdbPlugin;
import org.eclipse.cdt.dsf.gdb.service.GdbDebugServicesFactory;
import org.eclipse.cdt.dsf.gdb.service.command.GDBControl;
import org.eclipse.cdt.dsf.mi.service.IMIBackend;
import org.eclipse.cdt.dsf.mi.service.IMIProcesses;
import org.eclipse.cdt.dsf.mi.service.MIBreakpointsManager;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.cdt.dsf.service.IDsfService;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ISourceLocator;
import org.eclipse.debug.core.model.LaunchConfigurationDelegate;

public class GdbLaunchDelegate extends LaunchConfigurationDelegate {

	@Override
	public ILaunch getLaunch(ILaunchConfiguration configuration, String mode) throws CoreException {
		// The launch is made with no source locator, and none is set on it later; the CDT delegate
		// builds a DSF source lookup director for the session and sets it on the launch.
		return createGdbLaunch(configuration, mode, null);
	}

	protected GdbLaunch createGdbLaunch(ILaunchConfiguration configuration, String mode, ISourceLocator locator)
			throws CoreException {
		return new GdbLaunch(configuration, mode, locator);
	}

	protected IDsfDebugServicesFactory newServiceFactory(ILaunchConfiguration config, String version) {
		return new GdbDebugServicesFactory(version, config);
	}

	@Override
	public void launch(ILaunchConfiguration config, String mode, ILaunch launch, IProgressMonitor monitor)
			throws CoreException {
		if (!(launch instanceof GdbLaunch)) {
			throw new CoreException(new Status(IStatus.ERROR, GdbPlugin.PLUGIN_ID, "Not a GDB launch: " + launch)); //$NON-NLS-1$
		}
		GdbLaunch gdbLaunch = (GdbLaunch) launch;
		DsfSession session = gdbLaunch.getSession();
		IDsfDebugServicesFactory factory = newServiceFactory(config, gdbLaunch.getGDBVersion());
		try {
			// Only the backend, command control, processes service and breakpoints manager are
			// started here, each waited for in turn from the calling thread; CDT starts the
			// factory's full set of services in a services launch sequence on the session
			// executor.
			startService(factory.createService(IMIBackend.class, session, config), session);
			ICommandControl control = factory.createService(ICommandControl.class, session, config);
			startService(control, session);
			startService(factory.createService(IMIProcesses.class, session, config), session);
			startService(new MIBreakpointsManager(session, "org.eclipse.cdt.debug.core"), session); //$NON-NLS-1$
			if (control instanceof GDBControl) {
				completeInitialization((GDBControl) control, config, session, monitor);
			}
		} catch (CoreException e) {
			gdbLaunch.shutdownSession();
			throw e;
		}
	}

	private static void completeInitialization(GDBControl control, ILaunchConfiguration config, DsfSession session,
			IProgressMonitor monitor) throws CoreException {
		Map<String, Object> attributes = config.getAttributes();
		Query<Object> complete = new Query<Object>() {
			@Override
			protected void execute(DataRequestMonitor<Object> rm) {
				control.completeInitialization(attributes,
						new RequestMonitorWithProgress(session.getExecutor(), monitor) {
							@Override
							protected void handleCompleted() {
								rm.done(getStatus());
							}
						});
			}
		};
		waitFor(complete, session, "Launch failed"); //$NON-NLS-1$
	}

	private static void startService(Object service, DsfSession session) throws CoreException {
		if (!(service instanceof IDsfService)) {
			return;
		}
		Query<Object> initialize = new Query<Object>() {
			@Override
			protected void execute(DataRequestMonitor<Object> rm) {
				((IDsfService) service).initialize(rm);
			}
		};
		waitFor(initialize, session, "Service failed to start"); //$NON-NLS-1$
	}

	private static void waitFor(Query<Object> query, DsfSession session, String failure) throws CoreException {
		session.getExecutor().execute(query);
		try {
			// A launch sequence that shuts the session down on an error completes no more steps.
			while (true) {
				try {
					query.get(100, TimeUnit.MILLISECONDS);
					break;
				} catch (TimeoutException e) {
					if (!DsfSession.isSessionActive(session.getId())) {
						throw new CoreException(new Status(IStatus.ERROR, GdbPlugin.PLUGIN_ID, failure + ": the session was shut down")); //$NON-NLS-1$
					}
				}
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new CoreException(new Status(IStatus.CANCEL, GdbPlugin.PLUGIN_ID, "Launch interrupted")); //$NON-NLS-1$
		} catch (ExecutionException e) {
			throw e.getCause() instanceof CoreException ? (CoreException) e.getCause()
					: new CoreException(new Status(IStatus.ERROR, GdbPlugin.PLUGIN_ID, failure, e));
		}
	}
}
