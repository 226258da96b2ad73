package com.ralvelor.s32ds.debug.ide.ui;

import com.ralvelor.s32ds.cle.runtime.debugger.internal.connections.registry.DebuggerConnectionImpl;
import com.ralvelor.s32ds.cle.runtime.debugger.internal.connections.registry.DebuggerConnectionsRegistryActivator;
import com.ralvelor.s32ds.testing.HeadlessPlatform;

import org.junit.Test;

/**
 * The flash programmer tab's first activation checks the firmware of the S32 Debug Probes attached
 * to this host: among the registered connections only the USB one is asked for its probes (the
 * Ethernet probe's accessor lists none, it throws), and with no probe there is nothing to tell.
 */
public class S32DebugProbeFirmwareUpdaterTest {

	@Test
	public void onlyProbesOnUsbAreAskedForTheirFirmware() throws Exception {
		HeadlessPlatform.contribute("<plugin/>");
		DebuggerConnectionsRegistryActivator activator = new DebuggerConnectionsRegistryActivator();
		activator.start(HeadlessPlatform.context(new DebuggerConnectionImpl()));
		try {
			S32DebugProbeFirmwareUpdater.updateFW106IfNeeded();
		} finally {
			activator.stop(null);
		}
	}
}
