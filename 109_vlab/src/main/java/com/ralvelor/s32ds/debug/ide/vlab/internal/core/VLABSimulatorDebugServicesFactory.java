/*
 * Plugs the simulator into the standard GDB services factory by overriding two creation hooks. All
 * other DSF services come from the GdbDebugServicesFactory defaults.
 */
package com.ralvelor.s32ds.debug.ide.vlab.internal.core;

import org.eclipse.cdt.dsf.debug.service.command.ICommandControl;
import org.eclipse.cdt.dsf.gdb.service.GdbDebugServicesFactory;
import org.eclipse.cdt.dsf.gdb.service.command.CommandFactory_6_8;
import org.eclipse.cdt.dsf.mi.service.IMIBackend;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.debug.core.ILaunchConfiguration;

/**
 * Implements GDB debug services factory for VLAB simulator
 */
public class VLABSimulatorDebugServicesFactory extends GdbDebugServicesFactory {

	public VLABSimulatorDebugServicesFactory(String version, ILaunchConfiguration config) {
		super(version, config);
	}

	/*(non-Javadoc)
	 * @see org.eclipse.cdt.dsf.gdb.service.GdbDebugServiceFactory#createCommandControl(org.eclipse.cdt.dsf.service.DsfSession, org.eclipse.debug.core.ILaunchConfiguration)
	 */
	@Override
	protected ICommandControl createCommandControl(DsfSession session, ILaunchConfiguration config) {
		// The command control is a VLABSimulatorGdbControl, given the session, the configuration
		// and a CommandFactory_6_8 for building MI commands.
		return new VLABSimulatorGdbControl(session, config, new CommandFactory_6_8());
	}

	/* (non-Javadoc)
	 * @see org.eclipse.cdt.dsf.gdb.service.GdbDebugServiceFactory#createBackendGDBService(org.eclipse.cdt.dsf.service.DsfSession, org.eclipse.debug.core.ILaunchConfiguration)
	 */
	@Override
	protected IMIBackend createBackendGDBService(DsfSession session, ILaunchConfiguration lc) {
		// The backend is a VLABSimulatorBackend, which adds starting and scripting of the
		// simulator process to the GDB 7.12 backend.
		return new VLABSimulatorBackend(session, lc);
	}
	
}
