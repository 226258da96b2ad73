/*
 * Service factory for flash programmer sessions. It keeps everything from the base S32 debugger
 * factory except command control, which it replaces with a flash programmer GDB control built on
 * the GDB 6.8 command factory.
 */
package com.ralvelor.s32ds.debug.ide.s32debugger.flash.internal.core;

import com.ralvelor.s32ds.debug.ide.s32debugger.core.S32DebuggerDebugServicesFactory;

import org.eclipse.cdt.dsf.debug.service.command.ICommandControl;
import org.eclipse.cdt.dsf.gdb.service.command.CommandFactory_6_8;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.debug.core.ILaunchConfiguration;

public class S32DebuggerFlashProgrammerDebugServicesFactory extends
		S32DebuggerDebugServicesFactory {
	public S32DebuggerFlashProgrammerDebugServicesFactory(String version,
			ILaunchConfiguration config) {
		super(version, config);
	}

	protected ICommandControl createCommandControl(DsfSession session,
			ILaunchConfiguration config) {
		return new S32DebuggerFlashProgrammerGdbControl(session, config,
				new CommandFactory_6_8());
	}
}
