package com.ralvelor.s32ds.cle.cdt.memory.spaces.internal.ui.data;

import org.eclipse.cdt.dsf.gdb.launching.GdbLaunch;

/**
 * Told when a GDB launch has its data model (its debug session is ready) and when it terminates.
 */
public interface LaunchListener {

	void launchInitialized(GdbLaunch launch);

	void launchTerminated(GdbLaunch launch);
}
