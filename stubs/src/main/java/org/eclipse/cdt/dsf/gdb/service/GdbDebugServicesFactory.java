// Stand-in for CDT DSF-GDB's GdbDebugServicesFactory: creates the services of a GDB session;
// subclasses replace the backend and command control they need; the processes service is GDB's.
package org.eclipse.cdt.dsf.gdb.service;

import org.eclipse.cdt.dsf.debug.service.IDsfDebugServicesFactory;
import org.eclipse.cdt.dsf.debug.service.command.ICommandControl;
import org.eclipse.cdt.dsf.mi.service.IMIBackend;
import org.eclipse.cdt.dsf.mi.service.IMIProcesses;
import org.eclipse.cdt.dsf.mi.service.MIProcesses;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.debug.core.ILaunchConfiguration;

public class GdbDebugServicesFactory implements IDsfDebugServicesFactory {

	private final String version;
	private final ILaunchConfiguration configuration;

	public GdbDebugServicesFactory(String version, ILaunchConfiguration config) {
		this.version = version;
		this.configuration = config;
	}

	public String getVersion() {
		return version;
	}

	public ILaunchConfiguration getLaunchConfiguration() {
		return configuration;
	}

	@Override
	public <V> V createService(Class<V> clazz, DsfSession session, Object... optionalArguments) {
		ILaunchConfiguration config = configuration;
		for (Object argument : optionalArguments) {
			if (argument instanceof ILaunchConfiguration) {
				config = (ILaunchConfiguration) argument;
			}
		}
		Object service = null;
		if (IMIBackend.class.isAssignableFrom(clazz)) {
			service = createBackendGDBService(session, config);
		} else if (ICommandControl.class.isAssignableFrom(clazz)) {
			service = createCommandControl(session, config);
		} else if (IMIProcesses.class.isAssignableFrom(clazz)) {
			service = new MIProcesses(session);
		}
		return clazz.isInstance(service) ? clazz.cast(service) : null;
	}

	/** The command control; this stand-in has no GDB command control of its own, subclasses give theirs. */
	protected ICommandControl createCommandControl(DsfSession session, ILaunchConfiguration config) {
		return null;
	}

	protected IMIBackend createBackendGDBService(DsfSession session, ILaunchConfiguration lc) {
		return new GDBBackend_7_12(session, lc);
	}
}
