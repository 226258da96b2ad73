// Stand-in for CDT DSF-GDB's MIProcesses: the processes service of a GDB session; it gives the
// context of a process (a thread group) that GDB knows by its id.
package org.eclipse.cdt.dsf.mi.service;

import java.util.Hashtable;

import org.eclipse.cdt.dsf.concurrent.RequestMonitor;
import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.debug.service.command.ICommandControlService.ICommandControlDMContext;
import org.eclipse.cdt.dsf.gdb.internal.GdbPlugin;
import org.eclipse.cdt.dsf.service.AbstractDsfService;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.osgi.framework.BundleContext;

public class MIProcesses extends AbstractDsfService implements IMIProcesses {

	public MIProcesses(DsfSession session) {
		super(session);
	}

	@Override
	protected BundleContext getBundleContext() {
		return GdbPlugin.getBundleContext();
	}

	@Override
	public void initialize(RequestMonitor rm) {
		super.initialize(new RequestMonitor(getExecutor(), rm) {
			@Override
			protected void handleSuccess() {
				register(new String[] { IMIProcesses.class.getName(), MIProcesses.class.getName() },
						new Hashtable<String, String>());
				rm.done();
			}
		});
	}

	@Override
	public void shutdown(RequestMonitor rm) {
		unregister();
		super.shutdown(rm);
	}

	@Override
	public IMIContainerDMContext createContainerContextFromGroupId(ICommandControlDMContext controlDmc, String groupId) {
		// Each call builds a new context, and equality is by identity, unlike CDT's container
		// contexts, which count as equal when their session and group id match.
		return new IMIContainerDMContext() {
			@Override
			public String getGroupId() {
				return groupId;
			}

			@Override
			public String getSessionId() {
				return controlDmc.getSessionId();
			}

			@Override
			public IDMContext[] getParents() {
				return new IDMContext[] { controlDmc };
			}

			@Override
			public <T> T getAdapter(Class<T> adapter) {
				return null;
			}
		};
	}
}
