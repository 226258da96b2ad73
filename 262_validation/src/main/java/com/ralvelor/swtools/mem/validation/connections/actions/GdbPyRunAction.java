/*
 * Runs validation scripts in a GDB Python target-access session and turns the session's console
 * output into test results. The constructor uses the inherited sysInstance and, for a GDB_PY
 * session, sources s.py from the scripts folder. runRequest then sends one run_core command that
 * lists every script file. getOutput moves handler output into outResult, which getResults splits
 * at ****DONE**** markers, so new text reaches results only after getOutput has run. terminate and
 * cancel both read PIDs from the PID log file, stop them and then remove that file.
 */
package com.ralvelor.swtools.mem.validation.connections.actions;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.Activator;
import com.ralvelor.swtools.mem.validation.IConfigProvider;
import com.ralvelor.swtools.mem.validation.codgen.RunScriptRequest;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;
import com.ralvelor.swtools.mem.validation.connections.tasystem.ProcessOutputHandler;
import com.ralvelor.swtools.mem.validation.connections.tasystem.TASystem;
import com.ralvelor.swtools.mem.validation.connections.tasystem.TASystemDescriptor;
import com.ralvelor.swtools.mem.validation.connections.tasystem.TASystemInstance;
import com.ralvelor.swtools.mem.validation.connections.tasystem.TASystemLauncher;
import com.ralvelor.swtools.mem.validation.connections.tasystem.TargetAccessDiscovery;
import com.ralvelor.swtools.mem.validation.connections.tasystem.TargetAccessType;
import com.ralvelor.swtools.mem.validation.jobs.ResourceNotFoundException;
import com.ralvelor.swtools.mem.validation.utils.LoggingUtils;
import com.ralvelor.swtools.mem.validation.utils.StringUtils;
import com.ralvelor.swtools.mem.validation.utils.VLoggingUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class GdbPyRunAction extends RunAction {

	/**
	 * Buffer filled by getOutput and consumed by getResults; text after the last marker stays here
	 * until a later marker completes it.
	 */
	private StringBuilder outResult = new StringBuilder();
	/**
	 * PIDs last read from the PID log file by terminate or cancel.
	 */
	protected String @Nullable [] processesPID;

	/**
	 * Initialize the GDB Python connection by installing the necessary script.
	 * 
	 * @throws IOException if I/O error occurs
	 * @throws ResourceNotFoundException if the target access system is not running
	 */
	public GdbPyRunAction() throws IOException, ResourceNotFoundException {

		super();

		// requireNonNull throws if sysInstance was not set before this point; only GDB_PY sessions
		// get the script sourced.
		if (Objects.requireNonNull(sysInstance).getSystem().getDescriptor().type == TargetAccessType.GDB_PY) {
			// The trailing line separator ends the source command.
			String gdbPyInstallCommands = new StringBuilder("source ")
					.append(Activator.getDefault().getConfigManager().getScriptsFolder())
					.append(File.separator).append("s.py")
					.append(System.lineSeparator()).toString();

			Objects.requireNonNull(sysInstance).sendCommands(gdbPyInstallCommands);
		}
	}

	@Override
	public boolean runRequest(RunScriptRequest runScriptRequest, String logLevel) throws ResourceNotFoundException {

		StringBuilder runScriptCommand = new StringBuilder();
		// With logLevel "DEBUG" this gives "run_core -l DEBUG".
		runScriptCommand.append(new StringBuilder("run_core").append(" -l ").append(logLevel).toString());
		
		ValidationContext vContext = ValidationContext.getInstance();
		IConfigProvider configProvider = vContext.getConfigController();
		// With no config provider, or a schema older than 9.0, the -parentPID option is left out.
		if(configProvider != null && !configProvider.getComponentInfo().schemaVersionOlderThan("9.0")) {
			runScriptCommand.append(" ");
			runScriptCommand.append(new StringBuilder("-parentPID ").append(this.parentPID).toString());
		}
		
		for (RunScriptRequest.ScriptFile file : runScriptRequest.files) {

			// Each file is added in list order as a quoted path under the logs folder, with
			// backslashes turned into forward slashes: folder C:\logs and file a.py give
			// "C:/logs/a.py".
			runScriptCommand.append((new StringBuilder(" \"").append(
					new StringBuilder(String.valueOf(Activator.getDefault().getConfigManager().getLogsFolder()))
							.append(File.separator)
							.append(file.name).append("\"").toString()).toString()).replaceAll("\\\\", "/"));
		}
		sysInstance.sendCommands(runScriptCommand.toString());

		// Returns true once the command is sent, without waiting for the scripts to finish.
		return true;
	}

	@Override
	public TestResult[] getResults() {

		List<TestResult> results = new ArrayList<TestResult>();
		int delimiterIndex = 0;
		// Each pass takes one block up to and including the marker. The condition is >= 0, so a
		// marker at position 0 is taken by this loop too.
		while ((delimiterIndex = outResult.indexOf("****DONE****")) >= 0) {

			// The block keeps its marker, so isTestPassed and the error extraction see the whole
			// script output.
			String resultTxt = outResult.substring(0, delimiterIndex + "****DONE****".length());
			if (resultTxt != null) {
				VLoggingUtils.ScriptResultType resultType = isTestPassed(resultTxt)
						? VLoggingUtils.ScriptResultType.PASSED
						: VLoggingUtils.getFailureType(VLoggingUtils.extractErrorMessage(resultTxt));
				String shortTxt = createShortLog(resultType, resultTxt);
				results.add(new TestResult(resultTxt, shortTxt, false, resultType));
				// Removing the consumed block lets the next indexOf find the next marker, and
				// without it the loop would never end.
				outResult.delete(0, delimiterIndex + "****DONE****".length());
			}
		}
		// Leftover text without a marker becomes one TARGET_ERROR result if it holds a Python
		// exception or phyinit error, after which the buffer is cleared and the action is marked
		// finished.
		if (LoggingUtils.isPyException(outResult.toString()) || LoggingUtils.isPhyinitError(outResult.toString())) {
			results.add(new TestResult(outResult.toString(), VLoggingUtils.extractErrorMessage(outResult.toString()),
					true, VLoggingUtils.ScriptResultType.TARGET_ERROR));
			outResult.delete(0, outResult.length());
			setFinished(true);
		}
		return results.toArray(new TestResult[results.size()]);
	}

	@Override
	protected TASystemInstance aquireSysInstance() throws IOException, ResourceNotFoundException {

		// Uses the default GDB_PY descriptor, the discovered gdb paths and an empty option map.
		TASystemDescriptor targetAccessDescriptor = TargetAccessDiscovery.getDefaultDescriptor(TargetAccessType.GDB_PY);
		TASystem system = TargetAccessDiscovery.getTASystem(targetAccessDescriptor, TargetAccessDiscovery.getGdbExecPaths());
		return TASystemLauncher.getInstance().acquire(system, new HashMap<>());
	}

	@Override
	public synchronized String getOutput() {
		ProcessOutputHandler handler = sysInstance.getOutputHandler();
		if (handler != null) {
			String output = handler.getOutput();
			// The buffer keeps the raw text, and only the returned copy gets the synthetic marker
			// and quit line, so a phyinit error left in the buffer can still be reported by the
			// leftover check in getResults.
			outResult.append(output);
			if (LoggingUtils.isPhyinitError(output)) {
				output = new StringBuilder(String.valueOf(output)).append(StringUtils.EOL).append("****DONE****")
						.append(StringUtils.EOL).append("DEBUG:backend:Executing: quit").toString();
			}
			return output;
		} else {
			// Without a handler nothing is read and the buffer is unchanged.
			return "";
		}
	}

	@Override
	public void terminate() {
		
		try {
			// A failed PID lookup is only logged, and the finally block removes the PID log file
			// either way.
			processesPID = this.getPidsFromLogFile();
			sysInstance.terminate(processesPID);
		} catch (ResourceNotFoundException e) {
			RunAction.LOGGER.severe(e.getMessage());
		} finally {
			this.cleanupPidLogFile();
		}
	}

	@Override
	public synchronized void cancel() {
		
		try {
			// Same steps as terminate, but synchronized like getOutput.
			processesPID = this.getPidsFromLogFile();
			sysInstance.terminate(processesPID);
		} catch (ResourceNotFoundException e) {
			RunAction.LOGGER.severe(e.getMessage());
		} finally {
			this.cleanupPidLogFile();
		}
	}
}
