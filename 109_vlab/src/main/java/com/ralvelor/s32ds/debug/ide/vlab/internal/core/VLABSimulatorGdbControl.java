/*
 * Plugs the VLAB simulator's launch steps into CDT's GDB control service. The constructor hands
 * the session, launch configuration and MI command factory to GDBControl unchanged. The only
 * change is which sequence completes initialization.
 */
package com.ralvelor.s32ds.debug.ide.vlab.internal.core;

import java.util.Map;

import org.eclipse.cdt.dsf.concurrent.RequestMonitorWithProgress;
import org.eclipse.cdt.dsf.concurrent.Sequence;
import org.eclipse.cdt.dsf.gdb.service.command.GDBControl;
import org.eclipse.cdt.dsf.mi.service.command.CommandFactory;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.debug.core.ILaunchConfiguration;

/**
 * GDB control of a VLAB simulator session: the launch is completed by the VLAB simulator launch
 * sequence.
 */
public class VLABSimulatorGdbControl extends GDBControl {

	public VLABSimulatorGdbControl(DsfSession session, ILaunchConfiguration config, CommandFactory factory) {
		super(session, config, factory);
	}

	@Override
	protected Sequence getCompleteInitializationSequence(Map<String, Object> attributes, RequestMonitorWithProgress rm) {
		// The launch attributes and the progress monitor pass straight to the VLAB sequence, which
		// is handed rm to report its outcome on.
		return new VLABSimulatorLaunchSequence(getSession(), attributes, rm);
	}
}
