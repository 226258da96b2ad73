/*
 * Turns a parsed batch file into command sections: convertToCmdSection asks convertToList for a
 * flat argument list, then parses it with CmdLine against the standard options. convertToList
 * takes the batch file's paths (its file list if present, otherwise its folder list), resolves
 * relative ones against the batch file's folder, and picks a lambda that fills in ${file},
 * ${folder} and ${fileName}. process then repeats every step once per path, through that lambda.
 */
package com.ralvelor.swtools.common.utils.cmd.bulk;

import com.ralvelor.swtools.common.utils.cmd.CmdArguments;
import com.ralvelor.swtools.common.utils.cmd.CmdLine;
import com.ralvelor.swtools.common.utils.cmd.CmdSection;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BinaryOperator;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class CmdBulkFileEvaluator {
	
	static Logger LOGGER = LogManager.getLogger(CmdBulkFileEvaluator.class);
	/**
	 * Stands in as the one path when the batch file names neither files nor folders, so the steps
	 * still run exactly once.
	 */
	static final String NOT_DEFINED_PATH = "notDefinedPathInBatchFile";

	static final String ARG_VARIABLE_FOLDER = "${folder}";
	/**
	 * Quoted so that "$", "{" and "}" match literally rather than as regex syntax.
	 */
	static final Pattern ARG_VARIABLE_FOLDER_PATTERN = Pattern.compile(Pattern.quote(ARG_VARIABLE_FOLDER));
	static final String ARG_VARIABLE_FILE = "${file}";
	static final Pattern ARG_VARIABLE_FILE_PATTERN = Pattern.compile(Pattern.quote(ARG_VARIABLE_FILE));
	static final String ARG_VARIABLE_FILE_NAME = "${fileName}";
	static final Pattern ARG_VARIABLE_FILE_NAME_PATTERN = Pattern.compile(Pattern.quote(ARG_VARIABLE_FILE_NAME));

	protected CmdBulkFileEvaluator() {

	}

	private static List<String> convertToList(CmdBulkFile bulkFile, String bulkFilePath) {
		BinaryOperator<String> evaluvateVariableInArg = null;

		// Ends with a separator because getAbsolutePaths asserts that the base ends with "/"; a batch
		// file named without its folder is in the working folder.
		String bulkFileBase = UtilsFile.toEclipsePath(UtilsFile.getFilePath(new File(bulkFilePath).getAbsolutePath()) + File.separator);

		List<String> paths;
		// A file list takes precedence. Folders are read only when getFiles returns null.
		if ((paths = bulkFile.getFiles()) != null) {
			// For a path such as /a/b/x.txt, ${file} becomes /a/b/x.txt, ${folder} becomes what
			// getFilePath returns, and ${fileName} becomes x.txt.
			evaluvateVariableInArg = (path, arg) -> {

				arg = evaluvateVariable(arg, ARG_VARIABLE_FILE_PATTERN, path);
				arg = evaluvateVariable(arg, ARG_VARIABLE_FOLDER_PATTERN, UtilsFile.getFilePath(path));
				arg = evaluvateVariable(arg, ARG_VARIABLE_FILE_NAME_PATTERN, UtilsFile.getFileNameWithExtension(path));

				return arg;
			};

			paths = getAbsolutePaths(paths, bulkFileBase);

		} else {
			if ((paths = bulkFile.getFolders()) != null) {
				// A folder has no single file, so ${file} and ${fileName} stay in the argument as
				// typed, and each one left is logged as severe.
				evaluvateVariableInArg = (path, arg) -> {

					arg = evaluvateVariable(arg, ARG_VARIABLE_FOLDER_PATTERN, path);

					if (ARG_VARIABLE_FILE_PATTERN.matcher(arg).find()) {
						LOGGER.severe(MessageFormat.format("Unable to evaluate variable {0} in {1}", ARG_VARIABLE_FILE,
								arg));
					}
					if (ARG_VARIABLE_FILE_NAME_PATTERN.matcher(arg).find()) {
						LOGGER.severe(MessageFormat.format("Unable to evaluate variable {0} in {1}",
								ARG_VARIABLE_FILE_NAME, arg));
					}
					return arg;
				};
				paths = getAbsolutePaths(paths, bulkFileBase);
			} else {
				LOGGER.warning("Batch file do not define any file nor folder!");
				paths = Arrays.asList(NOT_DEFINED_PATH);
				evaluvateVariableInArg = (path, arg) -> {

					if (ARG_VARIABLE_FOLDER_PATTERN.matcher(arg).find()) {
						LOGGER.severe(MessageFormat.format("Unable to evaluate variable {0} in {1}", ARG_VARIABLE_FOLDER,
								arg));
					}
					if (ARG_VARIABLE_FILE_PATTERN.matcher(arg).find()) {
						LOGGER.severe(
								MessageFormat.format("Unable to evaluate variable {0} in {1}", ARG_VARIABLE_FILE, arg));
					}
					if (ARG_VARIABLE_FILE_NAME_PATTERN.matcher(arg).find()) {
						LOGGER.severe(MessageFormat.format("Unable to evaluate variable {0} in {1}",
								ARG_VARIABLE_FILE_NAME, arg));
					}
					return arg;
				};
			}
		}

		final List<CmdBulkFileStep> steps = bulkFile.getSteps();
		return process(paths, steps, evaluvateVariableInArg);
	}

	private static List<String> getAbsolutePaths(List<String> paths, String pathBase) {
		// Checked only when assertions are enabled; a base without the separator would be glued
		// directly onto relative names.
		assert pathBase.endsWith("/") : "Base path does NOT ends with / : " + pathBase;
		return paths.stream()
				.map(p -> UtilsFile.isPathRelative(p) ? pathBase + p : p)
				.collect(Collectors.toList());
	}

	/**
	 * For steps [A:x, A:y, B:z] and paths p1 and p2, the output is -HeadlessTool A -x -y
	 * -HeadlessTool B -z -HeadlessTool A -EmptyConfig -HeadlessTool A -x -y -HeadlessTool B -z. An
	 * empty path list or an empty step list gives an empty list.
	 */
	protected static List<String> process(List<String> paths, final List<CmdBulkFileStep> steps,
			BinaryOperator<String> evaluateVariableInArg) {
		ArrayList<String> resArgs = new ArrayList<>();

		for (String path : paths) {
			// Separator for start of new commands file. Exception for first file
			if ((!resArgs.isEmpty()) && !steps.isEmpty()) {
				resArgs.add("-HeadlessTool");
				resArgs.add(CollectionsUtils.first(steps).getTool());
				resArgs.add("-EmptyConfig");
			}
			for (int index = 0; index < steps.size(); index++) {
				CmdBulkFileStep step = steps.get(index);

				// A -HeadlessTool switch is emitted only at the first step and whenever the tool
				// differs from the previous step's. Consecutive steps for one tool share a switch.
				if ((index < 1) || !step.getTool().equals(steps.get(index - 1).getTool())) {
					resArgs.add("-HeadlessTool");
					resArgs.add(step.getTool());
				}

				String action = step.getAction();
				String arg;

				if (!action.startsWith("-")) {
					action = "-" + action;
				}

				resArgs.add(action);

				if ((arg = step.getArgs()) != null) {
					// The evaluated argument string is added as one element and is not split on
					// spaces.
					List<String> args = Arrays.asList(evaluateVariableInArg.apply(path, arg));
					resArgs.addAll(args);
				}

			}
		}
		return resArgs;
	}

	public static List<CmdSection> convertToCmdSection(CmdBulkFile bulkFile, String bulkFilePath) {
		List<String> resArgs = convertToList(bulkFile, bulkFilePath);

		CmdLine cmd = new CmdLine(resArgs);
		// A parse failure is only logged, and whatever sections CmdLine holds are still returned.
		if (!cmd.parseCmdLine(CmdArguments.getCmdOptions())) {
			LOGGER.severe("Fail on procceding batch commands from file: " + bulkFilePath);
		}
		return cmd.getSections();
	}
	
	static String evaluvateVariable(String argument, Pattern variablePattern, String variableValue) {
		Matcher matcher = variablePattern.matcher(argument);
		// quoteReplacement keeps "$" and "\" in paths, such as Windows separators, literal in the
		// replacement.
		return matcher.find() ? matcher.replaceAll(Matcher.quoteReplacement(variableValue)) : argument;
	}
}
