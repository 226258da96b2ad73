// Stand-in for CDT DSF-GDB's GDBBackend_7_12: the service that starts the GDB process of a
// session ("gdb --interpreter mi2 --nx") and ends it on shutdown.
package org.eclipse.cdt.dsf.gdb.service;

import java.io.IOException;
import java.util.Hashtable;

import org.eclipse.cdt.dsf.concurrent.RequestMonitor;
import org.eclipse.cdt.dsf.gdb.internal.GdbPlugin;
import org.eclipse.cdt.dsf.gdb.launching.LaunchUtils;
import org.eclipse.cdt.dsf.mi.service.IMIBackend;
import org.eclipse.cdt.dsf.service.AbstractDsfService;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.osgi.framework.BundleContext;

public class GDBBackend_7_12 extends AbstractDsfService implements IMIBackend {

	private final ILaunchConfiguration launchConfiguration;
	private Process process;

	public GDBBackend_7_12(DsfSession session, ILaunchConfiguration lc) {
		super(session);
		this.launchConfiguration = lc;
	}

	@Override
	protected BundleContext getBundleContext() {
		return GdbPlugin.getBundleContext();
	}

	public ILaunchConfiguration getLaunchConfiguration() {
		return launchConfiguration;
	}

	/** The program the configuration names, variables resolved; an empty path when it cannot be resolved. */
	public IPath getProgramPath() {
		try {
			String program = launchConfiguration.getAttribute(LaunchUtils.ATTR_PROGRAM_NAME, ""); //$NON-NLS-1$
			return IPath.fromOSString(VariablesPlugin.getDefault().getStringVariableManager().performStringSubstitution(program));
		} catch (CoreException e) {
			return IPath.fromOSString(""); //$NON-NLS-1$
		}
	}

	public SessionType getSessionType() {
		return LaunchUtils.getSessionType(launchConfiguration);
	}

	/** The command line GDB is started with. */
	protected String[] getGDBCommandLineArray() throws CoreException {
		return new String[] { LaunchUtils.getGDBPath(launchConfiguration), "--interpreter", "mi2", "--nx" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Override
	public void initialize(RequestMonitor rm) {
		super.initialize(new RequestMonitor(getExecutor(), rm) {
			@Override
			protected void handleSuccess() {
				try {
					process = new ProcessBuilder(getGDBCommandLineArray()).start();
				} catch (IOException | CoreException e) {
					rm.done(new Status(IStatus.ERROR, GdbPlugin.PLUGIN_ID, "Error starting GDB", e)); //$NON-NLS-1$
					return;
				}
				register(new String[] { IMIBackend.class.getName(), GDBBackend_7_12.class.getName() },
						new Hashtable<String, String>());
				rm.done();
			}
		});
	}

	@Override
	public void shutdown(RequestMonitor rm) {
		destroy();
		unregister();
		super.shutdown(rm);
	}

	@Override
	public Process getProcess() {
		return process;
	}

	/** Sends GDB an interrupt (SIGINT), which stops the program it runs. */
	@Override
	public void interrupt() {
		if (process != null && process.isAlive() && !Platform.OS_WIN32.equals(Platform.getOS())) {
			try {
				new ProcessBuilder("kill", "-INT", Long.toString(process.pid())).start(); //$NON-NLS-1$ //$NON-NLS-2$
			} catch (IOException e) {
				// GDB stays as it is.
			}
		}
	}

	@Override
	public void destroy() {
		if (process != null) {
			process.destroy();
		}
	}
}
