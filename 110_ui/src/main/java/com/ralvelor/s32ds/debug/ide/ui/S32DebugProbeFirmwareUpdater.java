package com.ralvelor.s32ds.debug.ide.ui;

import com.ralvelor.s32ds.cle.runtime.debugger.connections.registry.DebuggerConnectionAccessor;
import com.ralvelor.s32ds.cle.runtime.debugger.connections.registry.DebuggerConnectionDescriptor;
import com.ralvelor.s32ds.cle.runtime.debugger.connections.registry.DebuggerConnections;
import com.ralvelor.s32ds.cle.runtime.debugger.connections.registry.DeviceConnection;
import com.ralvelor.s32ds.debug.ide.core.DebuggerUtils;
import com.ralvelor.s32ds.debug.ide.s32debugger.core.S32DebuggerBackend;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Tells the user of S32 Debug Probes attached to this host whose firmware is older than 1.06, as
 * the GDB server reports it, so that they get updated before a launch uses them.
 */
public class S32DebugProbeFirmwareUpdater {

	private static final String DEBUGGER_ID = "s32debugger"; //$NON-NLS-1$
	private static final int[] REQUIRED_VERSION = { 1, 6 };
	/** A line of the GDB server reporting the probe's firmware, e.g. "Probe firmware version: 1.05". */
	private static final Pattern FIRMWARE_VERSION = Pattern.compile("(?i).*firmware[^0-9]*(\\d+)\\.(\\d+).*"); //$NON-NLS-1$
	private static final String TITLE = "S32 Debug Probe firmware"; //$NON-NLS-1$
	private static final String MESSAGE = "The firmware of the S32 Debug Probe %s is %s; version 1.06 or later is needed. Update the probe's firmware before debugging."; //$NON-NLS-1$

	private S32DebugProbeFirmwareUpdater() {
	}

	/**
	 * Asks the GDB server about each attached S32 Debug Probe and warns about each one whose firmware
	 * is older than 1.06; nothing happens without attached probes or a GDB server.
	 */
	public static void updateFW106IfNeeded() {
		List<String> outdated = new ArrayList<>();
		for (DebuggerConnectionDescriptor descriptor : DebuggerConnections.getDebuggerConnectionDeviceDescriptors(DEBUGGER_ID)) {
			DebuggerConnectionAccessor accessor = DebuggerConnections
					.getDebuggerConnectionAccessorByConnectionName(descriptor.getConnectionName());
			if (accessor == null) {
				continue;
			}
			for (DeviceConnection connection : accessor.getActiveDeviceConnections(descriptor)) {
				String version = getFirmwareVersion(accessor.getConnectionString(descriptor, connection));
				if (version != null && isOlder(version)) {
					outdated.add(String.format(MESSAGE, connection.getDeviceUiFriendlyName(), version));
				}
			}
		}
		if (!outdated.isEmpty()) {
			Display display = Display.getDefault();
			display.asyncExec(() -> MessageDialog.openWarning(display.getActiveShell(), TITLE, String.join("\n", outdated))); //$NON-NLS-1$
		}
	}

	/** The firmware version the GDB server reports for the probe, or null when it reports none. */
	private static String getFirmwareVersion(String connectionString) {
		String server = DebuggerUtils.substitute(S32DebuggerBackend.GDB_SERVER_EXECUTABLE_VARIABLE);
		if (connectionString == null || server == null || server.equals(S32DebuggerBackend.GDB_SERVER_EXECUTABLE_VARIABLE)) {
			return null;
		}
		try {
			Process process = new ProcessBuilder(server, "-t", connectionString).redirectErrorStream(true).start(); //$NON-NLS-1$
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
				String line;
				while ((line = reader.readLine()) != null) {
					Matcher matcher = FIRMWARE_VERSION.matcher(line);
					if (matcher.matches()) {
						process.destroy();
						return matcher.group(1) + "." + matcher.group(2); //$NON-NLS-1$
					}
				}
			}
		} catch (IOException e) {
			// no server to ask
		}
		return null;
	}

	private static boolean isOlder(String version) {
		String[] parts = version.split("\\."); //$NON-NLS-1$
		int major = Integer.parseInt(parts[0]);
		int minor = Integer.parseInt(parts[1]);
		return major < REQUIRED_VERSION[0] || (major == REQUIRED_VERSION[0] && minor < REQUIRED_VERSION[1]);
	}
}
