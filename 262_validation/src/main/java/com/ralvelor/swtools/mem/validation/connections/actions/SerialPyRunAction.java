/*
 * Runs validation scripts on a serial target by starting the bundled Python through a launched
 * target-access process. runRequest sends one command line that starts s.py with the log level,
 * the parent PID for newer schemas, and the requested log files. getOutput moves process output
 * into the outResult buffer. getResults later cuts that buffer into one result per ****DONE****
 * marker, so results appear only after output has been pulled. terminate and cancel stop the
 * spawned processes by the PIDs recorded in a log file.
 */
package com.ralvelor.swtools.mem.validation.connections.actions;

import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.os.OSDetect;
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
import java.util.logging.Logger;

/**
 * Implementation of run Action for serial, using Python script
 */
public class SerialPyRunAction extends RunAction {

	/* PIDs of spawned Serial processes. Used to identify processes for termination. */
	protected String @Nullable [] processesPID;

	/*  Outcoming buffer by TA. This buffer is always slightly ahead of processed. */
	private StringBuilder outResult = new StringBuilder();

	protected final static Logger LOGGER = LogManager.getLogger(SerialPyRunAction.class);

	public SerialPyRunAction() throws IOException, ResourceNotFoundException {
		/* Constructor is not launching TASystem instance - launching it is separated in acquire() method. */
	}

	/**
	 * Uses the serial descriptor with the USB executable paths but borrows the Python environment
	 * from SerialGdbPyRunAction; the scripts DLLs entry there is added only when this descriptor's
	 * type is GDB_PY.
	 */
	@Override
	protected TASystemInstance aquireSysInstance() throws IOException, ResourceNotFoundException {
		/* Find TASytem for executing requests in Serial  */
		TASystemDescriptor targetAccessDescriptor = TargetAccessDiscovery.getDefaultDescriptor(TargetAccessType.SERIAL);
		TASystem system = TargetAccessDiscovery.getTASystem(targetAccessDescriptor, TargetAccessDiscovery.getUsbExecPaths());
		/* Launch TASystem */
		return TASystemLauncher.getInstance().acquire(system, new HashMap<>(), SerialGdbPyRunAction.getPythonEnv(targetAccessDescriptor));
	}

	/**
	 * Returns {@link String} with the command prefix invoking the Python binary for the current environment.
	 */
	public String getExecName() {
		StringBuilder execName = new StringBuilder();
		// Fetched only to pass to getPythonBinPath, which ignores it once the shared path has been
		// set.
		TASystemDescriptor targetAccessDescriptor = TargetAccessDiscovery.getDefaultDescriptor(TargetAccessType.SERIAL);

		/* On Unix, let Python replace the shell process. */
		if (OSDetect.isUnix())
			execName.append("exec ");

		String pythonBinPath = SerialGdbPyRunAction.getPythonBinPath(targetAccessDescriptor);

		// With no known binary, the bare "python" is resolved from the shell PATH; otherwise the
		// result is like "exec "/p/python32/bin/python" " on Unix.
		if (pythonBinPath.equals(""))
			execName.append("python ");
		else
			execName.append("\"").append(pythonBinPath).append("\" ");

		return execName.toString();
	}

	@Override
	public boolean runRequest(RunScriptRequest runScriptRequest, String logLevel) throws ResourceNotFoundException {
		// The command ends with a space and another is appended below, e.g. "exec "/p/python" "/s/s.py"
		// -l DEBUG -parentPID 42 "/logs/a.py"".
		String installScriptCmd = new StringBuilder(getExecName()).append("\"").append(Activator.getDefault().getConfigManager().getScriptsFolder())
				.append(File.separator).append("s.py").append("\" ").toString();
		StringBuilder runScriptCommand = new StringBuilder();

		runScriptCommand.append(installScriptCmd);

		String param;

		// Together with the trailing space of installScriptCmd, this leaves two spaces before -l,
		// which the shell treats as a single separator.
		runScriptCommand.append(" ");
		param = new StringBuilder("-l ").append(logLevel).toString();
		runScriptCommand.append(param);

		ValidationContext vContext = ValidationContext.getInstance();
		IConfigProvider configProvider = vContext.getConfigController();

		// The -parentPID option is passed only for schema 9.0 or newer; with no config provider it
		// is left out.
		if (configProvider != null && !configProvider.getComponentInfo().schemaVersionOlderThan("9.0")) {
			runScriptCommand.append(" ");
			param = new StringBuilder("-parentPID ").append(parentPID).toString();
			runScriptCommand.append(param);
		}

		for (RunScriptRequest.ScriptFile file : runScriptRequest.files) {
			param = new StringBuilder(" \"").append(Activator.getDefault().getConfigManager().getLogsFolder()).append(File.separator).append(file.name)
					.append("\"").toString();
			// Backslashes become forward slashes, e.g. C:\logs\a.py becomes C:/logs/a.py.
			param = param.replaceAll("\\\\", "/");
			runScriptCommand.append(param);
		}
		sysInstance.sendCommands(runScriptCommand.toString());
		// True is returned once the command is sent, whatever the target then does with it.
		return true;
	}

	@Override
	public TestResult[] getResults() {
		List<TestResult> results = new ArrayList<TestResult>();

		int delimiterIndex = 0;
		// Each pass cuts the text up to and including the first marker into one result and deletes
		// it from the buffer, so A****DONE****B****DONE****C gives two results and keeps C for
		// later calls.
		while ((delimiterIndex = this.outResult.indexOf("****DONE****")) >= 0) {
			String resultTxt = this.outResult.substring(0, delimiterIndex + "****DONE****".length());

			if (resultTxt != null) {
				// A passing chunk is PASSED; otherwise the failure type comes from the error
				// message extracted from that chunk.
				VLoggingUtils.ScriptResultType resultType = isTestPassed(resultTxt) ? VLoggingUtils.ScriptResultType.PASSED : VLoggingUtils
						.getFailureType(VLoggingUtils.extractErrorMessage(resultTxt));

				String shortTxt = createShortLog(resultType, resultTxt);
				results.add(new TestResult(resultTxt, shortTxt, false, resultType));

				this.outResult.delete(0, delimiterIndex + "****DONE****".length());
			}
		}

		/*
		 ***********************************
		 *					*
		 *  PRINT the stack trace DETECTED *
		 *                                 *
		 ***********************************
		 */
		if (LoggingUtils.isPyException(this.outResult.toString()) || LoggingUtils.isPhyinitError(this.outResult.toString())) {
			// Leftover text that shows a Python exception or a phyinit error becomes one extra
			// TARGET_ERROR result flagged true; the buffer is cleared and the action marked
			// finished, so each failure is reported once.
			results.add(new TestResult(this.outResult.toString(), VLoggingUtils.extractErrorMessage(this.outResult.toString()), true,
					VLoggingUtils.ScriptResultType.TARGET_ERROR));
			this.outResult.delete(0, this.outResult.length());
			setFinished(true);
		}

		return results.toArray(new TestResult[results.size()]);
	}

	/**
	 * Appends new handler output to outResult before returning it. On a phyinit error only the
	 * returned copy gets a DONE marker and quit line, so getResults finds that error in its
	 * leftover text. With no handler, an empty string is returned.
	 */
	@Override
	public synchronized String getOutput() {
		ProcessOutputHandler handler = sysInstance.getOutputHandler();

		if (handler != null) {
			String output = handler.getOutput();
			this.outResult.append(output);
			if (LoggingUtils.isPhyinitError(output))
				output = new StringBuilder(output).append("****DONE****").append(StringUtils.EOL).append("DEBUG:backend:Executing: quit").toString();
			return output;
		}

		return "";
	}

	@Override
	public void terminate() {
		// PIDs are re-read from the log file on each call; if reading fails, no process is
		// terminated and only the error is logged, but the PID log file is cleaned up in every
		// case.
		try {
			this.processesPID = getPidsFromLogFile();
			sysInstance.terminate(processesPID);
		}
		catch (ResourceNotFoundException e) {
			LOGGER.severe(e.getMessage());
		}
		finally
		{
			cleanupPidLogFile();
		}
	}

	@Override
	public synchronized void cancel() {
		// Same steps as terminate, but synchronized, so it cannot overlap getOutput on this
		// object.
		try {
			this.processesPID = getPidsFromLogFile();
			sysInstance.terminate(processesPID);
		}
		catch (ResourceNotFoundException e) {
			LOGGER.severe(e.getMessage());
		}
		finally
		{
			cleanupPidLogFile();
		}
	}
}
