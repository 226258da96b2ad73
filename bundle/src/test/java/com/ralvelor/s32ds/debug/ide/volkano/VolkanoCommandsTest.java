package com.ralvelor.s32ds.debug.ide.volkano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.junit.Test;

/**
 * The Volkano view runs the tool's commands and reads what they write; a failing command gives its
 * exit code and last line. Keys and addresses are checked before they are sent.
 */
public class VolkanoCommandsTest {

	@Test
	public void commandOutputAndFailureReachTheView() throws Exception {
		CommandExecutor executor = new CommandExecutor();
		assertTrue(executor.exec(List.of("sh", "-c", "echo 'Applet version : 2.0'; echo 'Wrapping key available : yes'")).isOK());
		assertEquals(List.of("Applet version : 2.0", "Wrapping key available : yes"), executor.getOutput());
		IStatus failed = executor.exec(List.of("sh", "-c", "echo 'Smart card disconnected'; exit 3"));
		assertEquals(3, failed.getCode());
		assertEquals("Smart card disconnected", failed.getMessage());
	}

	@Test
	public void keysAndAddressesAreChecked() {
		assertTrue(VolkanoUtil.validateInput("0123456789abcdef", new int[] { 16, 32 }, "ADKP").isOK());
		assertFalse(VolkanoUtil.validateInput("0123456789abcdeg", new int[] { 16, 32 }, "ADKP").isOK());
		assertFalse(VolkanoUtil.validateInput("0123", new int[] { 16, 32 }, "ADKP").isOK());
		assertTrue(VolkanoUtil.validateIPv4("192.168.0.10").isOK());
		assertFalse(VolkanoUtil.validateIPv4("192.168.0.256").isOK());
		assertFalse(VolkanoUtil.validateIPv4("192.168.0").isOK());
	}
}
