/*
 * Plugs the S32 Debugger into CDT's GDB launch delegate through two hooks: the launch object and
 * the services factory. The factory in turn supplies the S32 Debugger control and backend.
 */
package com.ralvelor.s32ds.debug.ide.s32debugger.core;

import com.ralvelor.s32ds.debug.ide.core.S32DSGdbLaunch;

import org.eclipse.cdt.dsf.debug.service.IDsfDebugServicesFactory;
import org.eclipse.cdt.dsf.gdb.launching.GdbLaunch;
import org.eclipse.cdt.dsf.gdb.launching.GdbLaunchDelegate;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ISourceLocator;

/**
 * Launches an S32 Debugger session: an S32DS GDB launch with the S32 Debugger's services.
 */
public class S32DebuggerLaunchDelegate extends GdbLaunchDelegate {

	@Override
	protected GdbLaunch createGdbLaunch(ILaunchConfiguration configuration, String mode, ISourceLocator locator)
			throws CoreException {
		return new S32DSGdbLaunch(configuration, mode, locator);
	}

	@Override
	protected IDsfDebugServicesFactory newServiceFactory(ILaunchConfiguration config, String version) {
		// The GDB version the base delegate passes in goes unchanged to the factory's constructor.
		return new S32DebuggerDebugServicesFactory(version, config);
	}
}
