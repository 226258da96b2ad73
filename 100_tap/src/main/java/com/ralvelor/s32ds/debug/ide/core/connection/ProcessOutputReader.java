package com.ralvelor.s32ds.debug.ide.core.connection;

import com.ralvelor.s32ds.debug.ide.core.DebuggerCoreActivator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Runs a system command and gives back its standard output, line by line.
 */
class ProcessOutputReader {

	private ProcessOutputReader() {}

	/**
	 * The output lines of the command, or an empty list when it cannot be run or read.
	 */
	static List<String> runProcessForOutput(String[] command) {
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(command);
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
				return reader.lines().collect(Collectors.toList());
			}
		} catch (IOException e) {
			DebuggerCoreActivator.logError("IO exception when reading process output" + e.getMessage()); //$NON-NLS-1$
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
		return Collections.emptyList();
	}
}
