package com.ralvelor.s32ds.debug.ide.volkano;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Runs a command line of the Volkano tool and keeps what it wrote, one entry a line.
 */
public class CommandExecutor {

	private final List<String> output = new ArrayList<>();

	/**
	 * Runs the command to its end. OK when it exits with 0; else an error carrying the exit code
	 * and its last line.
	 *
	 * @throws IOException when the command cannot run
	 * @throws CoreException when it is interrupted
	 */
	public IStatus exec(List<String> command) throws IOException, CoreException {
		output.clear();
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		try (BufferedReader reader = new BufferedReader(
				new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				output.add(line);
			}
		}
		try {
			int exitCode = process.waitFor();
			return exitCode == 0 ? Status.OK_STATUS
					: new Status(IStatus.ERROR, CommandBuilder.PLUGIN_ID, exitCode,
							output.isEmpty() ? "" : output.get(output.size() - 1), null); //$NON-NLS-1$
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new CoreException(new Status(IStatus.CANCEL, CommandBuilder.PLUGIN_ID, e.getMessage(), e));
		}
	}

	/** The lines the last command wrote. */
	public List<String> getOutput() {
		return new ArrayList<>(output);
	}
}
