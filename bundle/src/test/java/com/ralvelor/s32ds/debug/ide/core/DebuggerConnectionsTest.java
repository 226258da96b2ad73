package com.ralvelor.s32ds.debug.ide.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralvelor.s32ds.cle.runtime.debugger.connections.registry.DebuggerConnectionDescriptor;
import com.ralvelor.s32ds.cle.runtime.debugger.connections.registry.DebuggerConnections;
import com.ralvelor.s32ds.cle.runtime.debugger.internal.connections.registry.DebuggerConnectionImpl;
import com.ralvelor.s32ds.cle.runtime.debugger.internal.connections.registry.DebuggerConnectionsRegistryActivator;
import com.ralvelor.s32ds.testing.HeadlessPlatform;

import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;

/**
 * The debugger connections plug-in fills its registry service with the probe connections of
 * plugin.xml, and a launch's device connection string becomes the string the S32 debugger is given
 * through the accessor of its connection.
 */
public class DebuggerConnectionsTest {

	@Test
	public void aProbeConnectionGivesTheDebuggerItsConnectionString() throws Exception {
		HeadlessPlatform.contribute("<plugin/>");
		DebuggerConnectionsRegistryActivator activator = new DebuggerConnectionsRegistryActivator();
		activator.start(HeadlessPlatform.context(new DebuggerConnectionImpl()));
		try {
			assertEquals(Set.of("S32 Debugger TAP (Ethernet)", "GreenBoxII CMSIS-DAP (USB)"),
					DebuggerConnections.getDebuggerConnectionDeviceDescriptors("s32debugger").stream()
							.map(DebuggerConnectionDescriptor::getConnectionName).collect(Collectors.toSet()));
			assertEquals("s32dbg:192.0.2.7",
					DebuggerUtils.getConnectionStringForDeviceConnection("S32 Debugger TAP (Ethernet)--192.0.2.7--Probe A"));
			// an unknown connection, or a string without its three parts, gives none
			assertNull(DebuggerUtils.getConnectionStringForDeviceConnection("Serial--COM3--Probe B"));
			assertNull(DebuggerUtils.getConnectionStringForDeviceConnection("S32 Debugger TAP (Ethernet)--192.0.2.7"));
		} finally {
			activator.stop(null);
		}
	}
}
