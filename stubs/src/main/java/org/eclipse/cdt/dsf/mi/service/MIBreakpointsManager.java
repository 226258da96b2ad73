// Stand-in for CDT DSF-GDB's MIBreakpointsManager: the service that keeps the platform's
// breakpoints in step with the processes of a session; here it records which processes are
// tracked.
package org.eclipse.cdt.dsf.mi.service;

import java.util.Hashtable;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.eclipse.cdt.dsf.concurrent.RequestMonitor;
import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.service.AbstractDsfService;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;

public class MIBreakpointsManager extends AbstractDsfService {

	private final Set<IDMContext> trackedContexts = new CopyOnWriteArraySet<>();

	public MIBreakpointsManager(DsfSession session, String debugModelId) {
		super(session);
	}

	@Override
	protected BundleContext getBundleContext() {
		Bundle bundle = FrameworkUtil.getBundle(MIBreakpointsManager.class);
		return bundle != null ? bundle.getBundleContext() : null;
	}

	@Override
	public void initialize(RequestMonitor rm) {
		super.initialize(new RequestMonitor(getExecutor(), rm) {
			@Override
			protected void handleSuccess() {
				register(new String[] { MIBreakpointsManager.class.getName() }, new Hashtable<String, String>());
				rm.done();
			}
		});
	}

	@Override
	public void shutdown(RequestMonitor rm) {
		unregister();
		super.shutdown(rm);
	}

	/** Starts keeping the breakpoints of the given process; a process is tracked once. */
	public void startTrackingBpForProcess(IDMContext containerDmc, RequestMonitor rm) {
		if (containerDmc == null) {
			rm.done(new Status(IStatus.ERROR, "org.eclipse.cdt.dsf.gdb", "No process to track breakpoints for")); //$NON-NLS-1$ //$NON-NLS-2$
			return;
		}
		if (!trackedContexts.add(containerDmc)) {
			rm.done(new Status(IStatus.ERROR, "org.eclipse.cdt.dsf.gdb", "Breakpoints already tracked for " + containerDmc)); //$NON-NLS-1$ //$NON-NLS-2$
			return;
		}
		rm.done();
	}
}
