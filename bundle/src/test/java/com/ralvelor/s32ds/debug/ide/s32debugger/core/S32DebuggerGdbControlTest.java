/*
 * Registers a listener that appends each launch sequence step to a list, then feeds three GDB
 * output lines to a control built on a fresh DSF session. The expected steps are exactly symbol
 * loading and image loading, in that order. The listener is removed and the session ended in
 * finally.
 */
package com.ralvelor.s32ds.debug.ide.s32debugger.core;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.dsf.concurrent.DefaultDsfExecutor;
import org.eclipse.cdt.dsf.gdb.service.command.CommandFactory_6_8;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.junit.Test;

/**
 * The S32 Debugger's GDB control tells the launch sequence listeners when GDB reads the program's
 * symbols and loads its sections, and nothing for other output.
 */
public class S32DebuggerGdbControlTest {

	@Test
	public void gdbOutputTellsTheStepsOfTheLaunch() {
		List<ILaunchSequenceListener.LaunchSequenceStep> steps = new ArrayList<>();
		// The method reference records every notification in arrival order.
		ILaunchSequenceListener listener = steps::add;
		LaunchSequenceObserver.addListener(listener);
		DsfSession session = DsfSession.startSession(new DefaultDsfExecutor("test"), "test");
		try {
			S32DebuggerGdbControl control = new S32DebuggerGdbControl(session, null, new CommandFactory_6_8());
			// A console stream line reading symbols is expected to give STEP_LOAD_SYMBOLS.
			control.handleOutputLine("~\"Reading symbols from blinky.elf...\\n\"");
			// A result record such as ^done gives no step.
			control.handleOutputLine("^done");
			// A console stream line loading a section is expected to give STEP_LOAD_IMAGE.
			control.handleOutputLine("~\"Loading section .text, size 0x1c4 lma 0x400\\n\"");
			assertEquals(List.of(ILaunchSequenceListener.LaunchSequenceStep.STEP_LOAD_SYMBOLS,
					ILaunchSequenceListener.LaunchSequenceStep.STEP_LOAD_IMAGE), steps);
		} finally {
			LaunchSequenceObserver.removeListener(listener);
			DsfSession.endSession(session);
		}
	}
}
