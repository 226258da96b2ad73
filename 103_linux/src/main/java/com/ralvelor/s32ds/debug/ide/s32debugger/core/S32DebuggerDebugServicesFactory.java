/*
 * Supplies the DSF services of an S32 Debugger session by extending CDT's GDB services factory and
 * overriding two of its creation hooks. Every service not overridden here is built as the base
 * factory builds it.
 */
package com.ralvelor.s32ds.debug.ide.s32debugger.core;

import org.eclipse.cdt.dsf.debug.service.command.ICommandControl;
import org.eclipse.cdt.dsf.gdb.service.GdbDebugServicesFactory;
import org.eclipse.cdt.dsf.gdb.service.command.CommandFactory_6_8;
import org.eclipse.cdt.dsf.mi.service.IMIBackend;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.debug.core.ILaunchConfiguration;

/**
 * The services of an S32 Debugger session: its GDB backend with the GDB server, and its GDB
 * control.
 */
public class S32DebuggerDebugServicesFactory extends GdbDebugServicesFactory {

	public S32DebuggerDebugServicesFactory(String version, ILaunchConfiguration config) {
		super(version, config);
	}

	@Override
	protected ICommandControl createCommandControl(DsfSession session, ILaunchConfiguration config) {
		// Every MI command of the session is built by the GDB 6.8 command factory passed in here.
		return new S32DebuggerGdbControl(session, config, new CommandFactory_6_8());
	}

	@Override
	protected IMIBackend createBackendGDBService(DsfSession session, ILaunchConfiguration lc) {
		return new S32DebuggerBackend(session, lc);
	}
}
