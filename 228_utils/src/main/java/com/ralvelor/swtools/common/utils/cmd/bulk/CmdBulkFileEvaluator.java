/*
 * Builds command sections from a bulk file: convertToList chooses how step arguments are filled in
 * for each path, process expands every step for every path into one flat argument list, and
 * convertToCmdSection parses that list with CmdLine. A file path can fill ${file}, ${folder} and
 * ${fileName}; a folder path fills only ${folder}. If neither files nor folders are given, the
 * steps run once for a single placeholder path, and any variable found is logged as unresolvable
 * and left in the text.
 */
package com.ralvelor.swtools.common.utils.cmd.bulk;

import com.ralvelor.swtools.common.utils.cmd.CmdArguments;
import com.ralvelor.swtools.common.utils.cmd.CmdLine;
import com.ralvelor.swtools.common.utils.cmd.CmdSection;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BinaryOperator;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CmdBulkFileEvaluator {

	static Logger LOGGER = LogManager.getLogger(CmdBulkFileEvaluator.class);

	/**
	 * The only path used when the bulk file lists neither files nor folders; the lambda in that
	 * branch never inserts it into an argument.
	 */
	static final String NOT_DEFINED_PATH = "notDefinedPathInBatchFile";
	static final String ARG_VARIABLE_FOLDER = "${folder}";
	/**
	 * Pattern.quote makes "$", "{" and "}" literal, so each pattern matches its variable token
	 * exactly.
	 */
	static final Pattern ARG_VARIABLE_FOLDER_PATTERN = Pattern.compile(Pattern.quote(ARG_VARIABLE_FOLDER));

	static final String ARG_VARIABLE_FILE = "${file}";
	static final Pattern ARG_VARIABLE_FILE_PATTERN = Pattern.compile(Pattern.quote(ARG_VARIABLE_FILE));

	static final String ARG_VARIABLE_FILE_NAME = "${fileName}";
	static final Pattern ARG_VARIABLE_FILE_NAME_PATTERN = Pattern.compile(Pattern.quote(ARG_VARIABLE_FILE_NAME));

	protected CmdBulkFileEvaluator() {
		// dummy constructor
	}

	private static List<String> convertToList(CmdBulkFile bulkFile) {
		BinaryOperator<String> evaluvateVariableInArg = null;
		List<String> paths = bulkFile.getFiles();
		// Files take precedence, and folders are read only when getFiles returns null; an empty
		// file list gives an empty argument list.
		if (paths != null) {
			evaluvateVariableInArg = (path, arg) -> {
				arg = evaluvateVariable(arg, ARG_VARIABLE_FILE_PATTERN, path);
				arg = evaluvateVariable(arg, ARG_VARIABLE_FOLDER_PATTERN, UtilsFile.getFilePath(path));
				arg = evaluvateVariable(arg, ARG_VARIABLE_FILE_NAME_PATTERN, UtilsFile.getFileNameWithExtension(path));
				return arg;
			};
		} else if ((paths = bulkFile.getFolders()) != null) {
			evaluvateVariableInArg = (path, arg) -> {
				arg = evaluvateVariable(arg, ARG_VARIABLE_FOLDER_PATTERN, path);
				if (ARG_VARIABLE_FILE_PATTERN.matcher(arg).find()) {
					LOGGER.severe(MessageFormat.format("Unable to evaluate variable {0} in {1}", ARG_VARIABLE_FILE, arg));
				}
				if (ARG_VARIABLE_FILE_NAME_PATTERN.matcher(arg).find()) {
					LOGGER.severe(MessageFormat.format("Unable to evaluate variable {0} in {1}", ARG_VARIABLE_FILE_NAME, arg));
				}
				return arg;
			};
		} else {
			LOGGER.warning("Batch file do not define any file nor folder!");

			paths = Arrays.asList(NOT_DEFINED_PATH);
			evaluvateVariableInArg = (path, arg) -> {
				if (ARG_VARIABLE_FOLDER_PATTERN.matcher(arg).find()) {
					LOGGER.severe(MessageFormat.format("Unable to evaluate variable {0} in {1}", ARG_VARIABLE_FOLDER, arg));
				}
				if (ARG_VARIABLE_FILE_PATTERN.matcher(arg).find()) {
					LOGGER.severe(MessageFormat.format("Unable to evaluate variable {0} in {1}", ARG_VARIABLE_FILE, arg));
				}
				if (ARG_VARIABLE_FILE_NAME_PATTERN.matcher(arg).find()) {
					LOGGER.severe(MessageFormat.format("Unable to evaluate variable {0} in {1}", ARG_VARIABLE_FILE_NAME, arg));
				}
				return arg;
			};
		}

		final List<CmdBulkFileStep> steps = bulkFile.getSteps();

		return process(paths, steps, evaluvateVariableInArg);
	}

	protected static List<String> process(List<String> paths, List<CmdBulkFileStep> steps, BinaryOperator<String> evaluateVariableInArg) {
		ArrayList<String> resArgs = new ArrayList<String>();
		for (final String path : paths) {
			// Between paths, the first step's tool is re-announced and -EmptyConfig is added; the
			// first path never gets this because resArgs is still empty.
			if (!resArgs.isEmpty() && !steps.isEmpty()) {
				resArgs.add("-HeadlessTool");
				resArgs.add(CollectionsUtils.first(steps).getTool());
				resArgs.add("-EmptyConfig");
			}

			for (int index = 0; index < steps.size(); index++) {
				CmdBulkFileStep step = steps.get(index);

				// A tool is announced only when it differs from the previous step's. For example,
				// steps with tools A, A, B produce "-HeadlessTool A actionOne actionTwo
				// -HeadlessTool B actionThree".
				if (index < 1 || !step.getTool().equals(steps.get(index - 1).getTool())) {
					resArgs.add("-HeadlessTool");
					resArgs.add(step.getTool());
				}

				String action = step.getAction();
				// An action written as "run" becomes "-run"; one already written as "-run" is
				// kept.
				if (!action.startsWith("-")) {
					action = "-" + action;
				}
				resArgs.add(action);

				final String arg = step.getArgs();
				if (arg != null) {
					// Splitting on single spaces means a value containing spaces becomes several
					// tokens, and a double space yields an empty token.
					final List<String> args = Arrays.asList(evaluateVariableInArg.apply(path, arg).split(" "));
					resArgs.addAll(args);
				}
			}
		}
		return resArgs;
	}

	public static List<CmdSection> convertToCmdSection(CmdBulkFile bulkFile) {
		List<String> resArgs = convertToList(bulkFile);

		CmdLine cmd = new CmdLine(resArgs);
		// A parse failure is only logged, and whatever sections CmdLine holds are still returned.
		if (!cmd.parseCmdLine(CmdArguments.cmdOptions)) {
			LOGGER.severe("Fail on procceding batch commands from file");
		}
		return cmd.getSections();
	}

	static String evaluvateVariable(String argument, Pattern variablePattern, String variableValue) {
		Matcher matcher = variablePattern.matcher(argument);
		if (matcher.find()) {
			// quoteReplacement keeps "$" or "\" in a path from being read as group references by
			// replaceAll.
			argument = matcher.replaceAll(Matcher.quoteReplacement(variableValue));
		}
		return argument;
	}

}
