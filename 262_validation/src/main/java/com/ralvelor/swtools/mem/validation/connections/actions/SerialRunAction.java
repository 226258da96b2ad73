/*
 * Runs validation scripts on a serial target by typing shell commands into a launched
 * target-access process. runRequest first sets the shell prompt to "test-prefix : ". It then sends
 * one Python command line whose interpreter comes from the python.dir property and whose script
 * and options come from custom options in the validation model. getOutput copies process output
 * into the outResult buffer. getResults splits that buffer at ****DONE**** markers into results,
 * and treats a prompt printed after the last python text as the script having ended with an error.
 * aquireSysInstance passes a config-controller environment only when isImxProduct is true.
 */
package com.ralvelor.swtools.mem.validation.connections.actions;

import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.mem.validation.Activator;
import com.ralvelor.swtools.mem.validation.IConfigProvider;
import com.ralvelor.swtools.mem.validation.Messages;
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
import com.ralvelor.swtools.mem.validation.model.VModel;
import com.ralvelor.swtools.mem.validation.model.presenter.ValidationPresentationModel;
import com.ralvelor.swtools.mem.validation.model.scenarios.IScenarioElement;
import com.ralvelor.swtools.mem.validation.model.scenarios.VScenario;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;
import com.ralvelor.swtools.mem.validation.utils.LoggingUtils;
import com.ralvelor.swtools.mem.validation.utils.StringUtils;
import com.ralvelor.swtools.mem.validation.utils.TestResultsLogger;
import com.ralvelor.swtools.mem.validation.utils.VLoggingUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Implementation of run Action for serial
 */
public class SerialRunAction extends RunAction {

	/*  Outcoming buffer by TA. This buffer is always slightly ahead of processed. */
	private StringBuilder outResult = new StringBuilder();

	public SerialRunAction() throws IOException, ResourceNotFoundException {
		/* Constructor is not launching TASystem instance - launching it is separated in acquire() method. */
	}

	@Override
	public boolean runRequest(RunScriptRequest runScriptRequest, String logLevel) throws ResourceNotFoundException {
		StringBuilder runScriptCommand = new StringBuilder();

		// The interpreter directory is resolved against the working directory, e.g. user.dir
		// /opt/t and python.dir python32 give /opt/t/python32. A missing property or directory
		// logs an error and returns false before anything is sent.
		final String pythonDir = System.getProperty("python.dir");
		if (pythonDir == null) {
			LOGGER.log(Level.SEVERE, Messages.PropertyNotFound_0, "python.dir");
			return false;
		}
		final IPath pythonPath = new Path(System.getProperty("user.dir")).append(pythonDir);

		if (!(new File(pythonPath.toOSString())).exists()) {
			LOGGER.log(Level.SEVERE, Messages.PythonDirecoryNotFound_0, pythonPath.toOSString());
			return false;
		}

		IPath pythonExePath = null;

		// Both branches set the prompt to "test-prefix : " on a line of its own, which getResults
		// later uses to tell that Python has exited. The interpreter is python on Windows and
		// bin/python elsewhere.
		if (OSDetect.isWindows()) {
			runScriptCommand.append("prompt test-prefix : " + System.lineSeparator());
			pythonExePath = pythonPath.append("python");
		}
		else {
			runScriptCommand.append(String.format("PS1=\"%s\"%s", "test-prefix : ", System.lineSeparator()));
			pythonExePath = pythonPath.append("bin/python");
		}

		// A null model is reported as a missing mainScript option and aborts the request.
		VModel vModel = VModel.newInstance(ValidationContext.getInstance(), Activator.getDefault().getConfigManager());
		if (vModel == null) {
			LOGGER.log(Level.SEVERE, Messages.PropertyNotFound_0, "mainScript in custom_config.xml");
			return false;
		}

		String param = null;
		String custOption = null;

		// Without a mainScript option the default s.py is run with -E. With one, that script,
		// resolved under the interpreter directory, is run with -t runtest and -d set to the main
		// directory.
		String scriptName = vModel.getCustomOption("mainScript");

		if (scriptName != null) {
			custOption = pythonPath.append(scriptName).toOSString();
		}

		if (custOption == null) {
			param = new StringBuilder("\"").append(pythonExePath).append("\"").append(" ").append("-E ").append("\"")
					.append(Activator.getDefault().getConfigManager().getScriptsFolder()).append(File.separator).append("s.py").append("\"").toString();
			// Backslashes are turned into forward slashes, e.g. C:\p\python becomes C:/p/python.
			param = param.replaceAll("\\\\", "/");
			runScriptCommand.append(param);
		}
		else {
			param = new StringBuilder("\"").append(pythonExePath).append("\"").toString();
			param = param.replaceAll("\\\\", "/");
			param += new StringBuilder(" ").append("\"").append(custOption).append("\"").toString();
			// Repeated so the appended script path is converted too.
			param = param.replaceAll("\\\\", "/");
			runScriptCommand.append(param);

			runScriptCommand.append(" -t \"runtest\"");
			param = new StringBuilder(" -d ").append("\"").append(Activator.getDefault().getConfigManager().getMainDir()).append("\"").toString();
			param = param.replaceAll("\\\\", "/");
			runScriptCommand.append(param);
		}

		// The phy log path (-p) is added only when filterPhyLog parses as true and the model,
		// validation model and running cell are all present. The figure and vref paths need these
		// same conditions as well.
		custOption = vModel.getCustomOption("filterPhyLog");
		if (custOption != null && Boolean.parseBoolean(custOption)) {
			if (this.model != null) {
				ValidationPresentationModel validationModel = this.model.getValidationModel();

				if (validationModel != null) {
					VParamVariation runningCell = validationModel.getRunningCell();

					if (runningCell != null) {
						String phyLogFilePath = TestResultsLogger.getPhyTrainingLogFilePath(runningCell);

						param = new StringBuilder(" -p ").append("\"").append(phyLogFilePath).append("\"").toString();
						param = param.replaceAll("\\\\", "/");
						runScriptCommand.append(param);

						VTable table = runningCell.getParent();
						IScenarioElement scenario = table.getParent();

						if (scenario != null) {
							IScenarioElement vScenario = scenario.getParent();

							// The figure and vref options are added only when the table's
							// grandparent is a VScenario.
							if (vScenario instanceof VScenario) {
								VScenario validationScenario = (VScenario) vScenario;

								boolean useImageEye = false;
								String useImageEyeOption = vModel.getCustomOption("useImageEye");
								if (useImageEyeOption != null) {
									useImageEye = Boolean.parseBoolean(useImageEyeOption);
								}

								// A figure path is added for CA eye scenarios, or for diags eye
								// scenarios when useImageEye is true; a missing option counts as
								// false.
								if (validationScenario.isCAEye() || (validationScenario.isDiagsEye() && useImageEye)) {
									String figureFilePath = new StringBuilder("\"")
											.append(TestResultsLogger.getFigureLogFilePath(runningCell)).append("\"").toString()
											.replaceAll("\\\\", "/");
									runScriptCommand.append(new StringBuilder(" -i ").append(figureFilePath).toString());
								}

								if (validationScenario.isVREFTest()) {
									/* do vref eye drawing */
									String vrefFilePath = new StringBuilder("\"").append(TestResultsLogger.getVrefLogFilePath(runningCell)).append("\"")
											.toString().replaceAll("\\\\", "/");
									runScriptCommand.append(new StringBuilder(" -v ").append(vrefFilePath).toString());
								}
							}
						}
					}
				}
			}
		}

		// The log level always follows the script options and comes before the log file paths.
		param = new StringBuilder(" -l ").append(logLevel).toString();
		runScriptCommand.append(param);

		for (RunScriptRequest.ScriptFile file : runScriptRequest.files) {
			param = new StringBuilder(" \"").append(Activator.getDefault().getConfigManager().getLogsFolder()).append(File.separator).append(file.name)
					.append("\"").toString();
			param = param.replaceAll("\\\\", "/");
			runScriptCommand.append(param);
		}
		// The closing line separator makes the shell execute the command, just as the prompt line
		// sent first is ended.
		runScriptCommand.append(System.lineSeparator());
		sysInstance.sendCommands(runScriptCommand.toString());
		return true;
	}

	/**
	 * Returns the first line matching 'app_state': followed by digits, cut from its first opening
	 * brace, e.g. res {'app_state': 3} gives {'app_state': 3}. With no matching line, the
	 * extracted error message is returned instead.
	 */
	private static String extractTestSummary(String logResults) {
		/*
		 * regex pattern to find app_status
		 */
		String appStateStr = "'app_state': \\d+";
		Pattern appStatePattern = Pattern.compile(appStateStr);

		for (String line : logResults.split(UtilsText.platformEOL)) {
			/* check if current line contains "app_status" */
			Matcher matcher = appStatePattern.matcher(line);
			if (matcher.find()) {
				return line.substring(line.indexOf("{"));
			}
		}
		return VLoggingUtils.extractErrorMessage(logResults);
	}

	/**
	 * Parses only output already moved into outResult by getOutput, and nothing at all while the
	 * process has no output handler.
	 */
	@Override
	public TestResult[] getResults() {
		List<TestResult> results = new ArrayList<TestResult>();
		ProcessOutputHandler handler = sysInstance.getOutputHandler();

		if (handler != null) {
			int delimiterIndex = 0;
			while ((delimiterIndex = this.outResult.indexOf("****DONE****")) >= 0) {
				String resultTxt = this.outResult.substring(0, delimiterIndex + "****DONE****".length());

				if (resultTxt != null) {
					// Failed chunks are classified from the app_state summary when one is present,
					// otherwise from the error message.
					VLoggingUtils.ScriptResultType resultType = isTestPassed(resultTxt) ? VLoggingUtils.ScriptResultType.PASSED : VLoggingUtils
							.getFailureType(extractTestSummary(resultTxt));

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
			/*
			 * WA: when the error in the script happen the last log line in the logfile is "test-prefix" (this means that the
			 * python script is not running anymore)
			 */
			if (LoggingUtils.isPyException(this.outResult.toString()) ||
					((this.outResult.toString().lastIndexOf("test-prefix : ") > this.outResult.toString().lastIndexOf("python")) &&
							this.outResult.toString().lastIndexOf("python") > 0)) {
				// Leftover text counts as a failed run when it shows a Python exception, or when
				// the last prompt comes after the last python text and that text lies past index
				// zero, meaning the shell prompted again after starting the interpreter. For
				// example, "...python ... Traceback ... test-prefix : " gives one TARGET_ERROR
				// result. The buffer is then cleared, and completion is recorded as Error.
				results.add(new TestResult(this.outResult.toString(), VLoggingUtils.extractErrorMessage(this.outResult.toString()), true,
						VLoggingUtils.ScriptResultType.TARGET_ERROR));
				this.outResult.delete(0, this.outResult.length());
				setFinished(true);
				completionReason = CompletionReason.Error;
			}
		}

		return results.toArray(new TestResult[results.size()]);
	}

	@Override
	public synchronized String getOutput() {
		// Same buffering as the Python serial action: output is kept whole in outResult, and only
		// the returned copy gets the DONE marker and quit line on a phyinit error.
		String outString = "";
		ProcessOutputHandler handler = sysInstance.getOutputHandler();
		if (handler != null) {
			outString = handler.getOutput();
			this.outResult.append(outString);
			if (LoggingUtils.isPhyinitError(outString))
				outString = new StringBuilder(outString).append("****DONE****").append(StringUtils.EOL).append("DEBUG:backend:Executing: quit").toString();
		}
		return outString;
	}

	/**
	 * Resolves the default serial descriptor with the USB executable paths; the environment comes
	 * from the local getPythonEnv, not from SerialGdbPyRunAction.
	 */
	@Override
	protected TASystemInstance aquireSysInstance() throws IOException, ResourceNotFoundException {
		/* Get TASystem for executing commands in Serial */
		TASystemDescriptor targetAccessDescriptor = TargetAccessDiscovery.getDefaultDescriptor(TargetAccessType.SERIAL);
		TASystem system = TargetAccessDiscovery.getTASystem(targetAccessDescriptor, TargetAccessDiscovery.getUsbExecPaths());

		/* Launch TASystem */
		return TASystemLauncher.getInstance().acquire(system, new HashMap<>(), getPythonEnv());
	}

	/**
	 * Returns the config controller's environment only when isImxProduct is true and the
	 * controller exists and is enabled; every other case gets a new empty map.
	 */
	private static Map<String, String> getPythonEnv() {
	    if (SwToolsProduct.isImxProduct()) {
	        IConfigProvider configController = ValidationContext.getInstance().getConfigController();
	        if (configController != null && configController.isEnabled()) {
	            return configController.getPythonEnv();
	        }
	    }
	    return new HashMap<>();
	}
}
