package com.ralvelor.s32ds.debug.ide.s32debugger.core;

import com.ralvelor.s32ds.debug.ide.core.DebuggerUtils;
import com.ralvelor.s32ds.debug.ide.s32debugger.validation.S32DebuggerParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.cdt.dsf.concurrent.RequestMonitor;
import org.eclipse.cdt.dsf.gdb.service.GDBBackend_7_12;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunchConfiguration;

/**
 * The GDB backend of an S32 Debugger session, with the S32 Debugger's GDB server: the server
 * ("${S32DS_GDB_SERVER_EXECUTABLE_PATH} -t CONNECTION") drives the debug probe the connection
 * string names and answers the GDB client the launch starts.
 */
public class S32DebuggerBackend extends GDBBackend_7_12 {

	/** The variable naming the GDB server executable. */
	public static final String GDB_SERVER_EXECUTABLE_VARIABLE = "${S32DS_GDB_SERVER_EXECUTABLE_PATH}"; //$NON-NLS-1$
	private static final String TARGET_OPTION = "-t"; //$NON-NLS-1$
	/** The line the server writes once it reached the SoC through the probe. */
	private static final String SOC_CONNECTED = "SoC Request: Success"; //$NON-NLS-1$
	/** A line reporting the SoC's unique id, e.g. "SoC UID: 0x0123456789ABCDEF". */
	private static final Pattern SOC_UID = Pattern.compile("(?i).*\\bUID\\s*[:=]\\s*(0x[0-9a-f]+).*"); //$NON-NLS-1$
	/** How long a started server has to stay up to count as started. */
	private static final long SERVER_START_MS = 1000;

	private Process serverProcess;
	private final List<String> serverOutput = new ArrayList<>();

	public S32DebuggerBackend(DsfSession session, ILaunchConfiguration lc) {
		super(session, lc);
	}

	@Override
	public void initialize(RequestMonitor rm) {
		super.initialize(new RequestMonitor(getExecutor(), rm) {
			@Override
			protected void handleSuccess() {
				register(new String[] { S32DebuggerBackend.class.getName() }, new Hashtable<String, String>());
				rm.done();
			}
		});
	}

	/**
	 * Starts the GDB server for the launch's probe connection, unless the launch uses a server
	 * started elsewhere. False, with the server's words logged, when it cannot run or ends at once
	 * (no probe reached).
	 */
	public boolean initializeGdbServerProcess() {
		S32DebuggerParams params = S32DebuggerParams.getParams(getLaunchConfiguration());
		if (!params.isDoLaunchServer()) {
			return true;
		}
		String connection = DebuggerUtils.getConnectionStringForDeviceConnection(params.getDevicePort());
		try {
			serverProcess = startServer(connection);
			Thread reader = new Thread(() -> readOutput(serverProcess, serverOutput), "GDB server output"); //$NON-NLS-1$
			reader.setDaemon(true);
			reader.start();
			Thread.sleep(SERVER_START_MS);
		} catch (IOException e) {
			S32DebuggerCoreActivator.log(new Status(IStatus.ERROR, S32DebuggerCoreActivator.BUNDLE_ID, e.getMessage(), e));
			return false;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return false;
		}
		if (!serverProcess.isAlive()) {
			synchronized (serverOutput) {
				S32DebuggerCoreActivator.logError(String.join("\n", serverOutput)); //$NON-NLS-1$
			}
			return false;
		}
		return true;
	}

	@Override
	public void shutdown(RequestMonitor rm) {
		if (serverProcess != null) {
			serverProcess.destroy();
		}
		super.shutdown(rm);
	}

	/**
	 * Asks the GDB server whether the board behind the connection answers, and for its unique id.
	 * The job ends the server when it is cancelled.
	 *
	 * @throws IOException when the server cannot run
	 */
	public static BoardConnectionDescriptor isBoardConnected(String connectionString, ProcessCheckingJob job)
			throws IOException {
		Process process = startServer(connectionString);
		job.watch(process);
		List<String> lines = new ArrayList<>();
		readOutput(process, lines);
		String uid = null;
		boolean connected = false;
		for (String line : lines) {
			connected |= SOC_CONNECTED.equals(line.trim());
			Matcher matcher = SOC_UID.matcher(line);
			if (matcher.matches()) {
				uid = matcher.group(1);
			}
		}
		String error = lines.isEmpty() ? "The GDB server gave no answer" : lines.get(lines.size() - 1); //$NON-NLS-1$
		return new BoardConnectionDescriptor(connected ? uid : null, connected && uid == null ? SOC_CONNECTED : error);
	}

	private static Process startServer(String connectionString) throws IOException {
		String server = DebuggerUtils.substitute(GDB_SERVER_EXECUTABLE_VARIABLE);
		if (server == null || server.isEmpty() || server.equals(GDB_SERVER_EXECUTABLE_VARIABLE)) {
			throw new IOException("No GDB server: " + GDB_SERVER_EXECUTABLE_VARIABLE + " is not defined"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return new ProcessBuilder(server, TARGET_OPTION, String.valueOf(connectionString)).redirectErrorStream(true).start();
	}

	/** Reads the process's output lines into the list until it ends. */
	private static void readOutput(Process process, List<String> lines) {
		try (BufferedReader reader = new BufferedReader(
				new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				synchronized (lines) {
					lines.add(line);
				}
			}
		} catch (IOException e) {
			// the process ended
		}
	}
}
