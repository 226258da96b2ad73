// Stand-in for CDT DSF-GDB's GdbLaunch: a launch owning a DSF session and its executor; the
// session adapts to the launch and ends when the launch terminates.
package org.eclipse.cdt.dsf.gdb.launching;

import org.eclipse.cdt.dsf.concurrent.DefaultDsfExecutor;
import org.eclipse.cdt.dsf.gdb.internal.GdbPlugin;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.Launch;
import org.eclipse.debug.core.model.ISourceLocator;

public class GdbLaunch extends Launch {

	private final DefaultDsfExecutor executor;
	private final DsfSession session;
	private String gdbVersion;
	private volatile boolean shutDown;

	public GdbLaunch(ILaunchConfiguration launchConfiguration, String mode, ISourceLocator locator) {
		super(launchConfiguration, mode, locator);
		executor = new DefaultDsfExecutor(GdbPlugin.PLUGIN_ID + ".executor"); //$NON-NLS-1$
		session = DsfSession.startSession(executor, GdbPlugin.PLUGIN_ID);
		session.registerModelAdapter(ILaunch.class, this);
	}

	public DsfSession getSession() {
		return session;
	}

	/** The version of the configuration's GDB, asked once. */
	public synchronized String getGDBVersion() throws CoreException {
		if (gdbVersion == null) {
			gdbVersion = LaunchUtils.getGDBVersion(getLaunchConfiguration());
		}
		return gdbVersion;
	}

	/** The program being debugged, as the configuration names it (variables resolved). */
	public String getProgramPath() throws CoreException {
		String program = getLaunchConfiguration().getAttribute(LaunchUtils.ATTR_PROGRAM_NAME, ""); //$NON-NLS-1$
		program = VariablesPlugin.getDefault().getStringVariableManager().performStringSubstitution(program);
		return IPath.fromOSString(program).toOSString();
	}

	/** Ends the session and stops its executor. */
	public void shutdownSession() {
		if (shutDown) {
			return;
		}
		shutDown = true;
		DsfSession.endSession(session);
		executor.shutdown();
		fireTerminate();
	}

	@Override
	public void terminate() throws DebugException {
		super.terminate();
		shutdownSession();
	}

	@Override
	public boolean isTerminated() {
		return shutDown || super.isTerminated();
	}
}
