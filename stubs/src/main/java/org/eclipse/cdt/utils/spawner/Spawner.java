// Stand-in for CDT's Spawner: a process started from a command line, environment and directory,
// which can be interrupted (SIGINT) and terminated.
package org.eclipse.cdt.utils.spawner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public class Spawner extends Process {

	private final Process process;

	/** Starts the command; envp holds "NAME=value" entries replacing the environment, or null. */
	public Spawner(String[] cmdarray, String[] envp, File dir) throws IOException {
		ProcessBuilder builder = new ProcessBuilder(cmdarray).directory(dir);
		if (envp != null) {
			Map<String, String> environment = builder.environment();
			environment.clear();
			for (String entry : envp) {
				int equals = entry.indexOf('=');
				if (equals > 0) {
					environment.put(entry.substring(0, equals), entry.substring(equals + 1));
				}
			}
		}
		process = builder.start();
	}

	@Override
	public OutputStream getOutputStream() {
		return process.getOutputStream();
	}

	@Override
	public InputStream getInputStream() {
		return process.getInputStream();
	}

	@Override
	public InputStream getErrorStream() {
		return process.getErrorStream();
	}

	@Override
	public int waitFor() throws InterruptedException {
		return process.waitFor();
	}

	@Override
	public int exitValue() {
		return process.exitValue();
	}

	/** Ends the process through terminate(). */
	@Override
	public void destroy() {
		terminate();
	}

	@Override
	public long pid() {
		return process.pid();
	}

	@Override
	public boolean isAlive() {
		return process.isAlive();
	}

	/** Sends SIGINT (on systems with "kill"); returns 0 when sent, -1 otherwise. */
	public int interrupt() {
		return signal("-INT"); //$NON-NLS-1$
	}

	/** Interrupts the way a Ctrl-C in a console does. */
	public int interruptCTRLC() {
		return interrupt();
	}

	/** Ends the process and waits for it; returns its exit value. */
	public int terminate() {
		process.destroy();
		try {
			return process.waitFor();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return -1;
		}
	}

	private int signal(String signal) {
		if (!process.isAlive() || File.separatorChar == '\\') {
			return -1;
		}
		try {
			return new ProcessBuilder("kill", signal, Long.toString(process.pid())).start().waitFor() == 0 ? 0 : -1; //$NON-NLS-1$
		} catch (IOException e) {
			return -1;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return -1;
		}
	}
}
