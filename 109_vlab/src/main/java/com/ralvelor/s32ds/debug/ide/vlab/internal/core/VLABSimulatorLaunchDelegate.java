/*
 * Gives the GDB launch framework a VLAB-specific setup: newServiceFactory returns a
 * VLABSimulatorDebugServicesFactory for the given GDB version and configuration, and
 * createGdbLaunch builds each launch as an S32DSGdbLaunch.
 */
package com.ralvelor.s32ds.debug.ide.vlab.internal.core;

import com.ralvelor.s32ds.debug.ide.core.S32DSGdbLaunch;

import org.eclipse.cdt.dsf.debug.service.IDsfDebugServicesFactory;
import org.eclipse.cdt.dsf.gdb.launching.GdbLaunch;
import org.eclipse.cdt.dsf.gdb.launching.GdbLaunchDelegate;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ISourceLocator;

public class VLABSimulatorLaunchDelegate extends GdbLaunchDelegate {

	@Override
	protected IDsfDebugServicesFactory newServiceFactory(
			ILaunchConfiguration config, String version) {
		return new VLABSimulatorDebugServicesFactory(version,config);
	}
	
	@Override protected GdbLaunch	createGdbLaunch(ILaunchConfiguration configuration, String mode, ISourceLocator locator ) throws CoreException{ return new S32DSGdbLaunch(configuration, mode, locator); }
}
