// Stand-in for CDT DSF-GDB's MIVariableManager: sends variable and expression commands for a
// session, handing them on to the session's command control.
package org.eclipse.cdt.dsf.mi.service;

import org.eclipse.cdt.dsf.concurrent.DataRequestMonitor;
import org.eclipse.cdt.dsf.debug.service.command.ICommand;
import org.eclipse.cdt.dsf.debug.service.command.ICommandControl;
import org.eclipse.cdt.dsf.debug.service.command.ICommandControlService;
import org.eclipse.cdt.dsf.debug.service.command.ICommandResult;
import org.eclipse.cdt.dsf.debug.service.command.ICommandToken;
import org.eclipse.cdt.dsf.service.DsfServicesTracker;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class MIVariableManager implements ICommandControl {

	private final DsfSession session;
	private final DsfServicesTracker servicesTracker;

	public MIVariableManager(DsfSession session, DsfServicesTracker tracker) {
		this.session = session;
		this.servicesTracker = tracker;
	}

	public DsfSession getSession() {
		return session;
	}

	@Override
	public <V extends ICommandResult> ICommandToken queueCommand(ICommand<V> command, DataRequestMonitor<V> rm) {
		ICommandControl control = servicesTracker.getService(ICommandControlService.class);
		if (control == null) {
			rm.done(new Status(IStatus.ERROR, "org.eclipse.cdt.dsf.gdb", //$NON-NLS-1$
					"No command control in session " + (session != null ? session.getId() : null))); //$NON-NLS-1$
			return null;
		}
		return control.queueCommand(command, rm);
	}

	/**
	 * Releases the manager. This stand-in registers no listeners with the session, so nothing is left to remove.
	 */
	public void dispose() {
	}
}
