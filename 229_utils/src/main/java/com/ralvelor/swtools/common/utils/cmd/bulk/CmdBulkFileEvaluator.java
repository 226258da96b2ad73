/*
 * Turns a parsed bulk file into command-line sections for headless tools. The file's paths are its
 * files or, if it lists none, its folders; relative ones are resolved against the bulk file's own
 * directory. Each step's arguments then have the ${file}, ${folder} and ${fileName} variables
 * substituted for every path. The resulting flat argument list is fed to CmdLine, whose sections
 * are returned. Flow: convertToCmdSection calls convertToList, which picks the substitution
 * operator and then calls process.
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
	 * Sole entry of the path list when the bulk file defines neither files nor folders, so every
	 * step still runs once.
	 */
	final static String NOT_DEFINED_PATH	= "notDefinedPathInBatchFile"; 
	/** folder of the processed path */
	final static String ARG_VARIABLE_FOLDER = "${folder}";
	/**
	 * The variable text is quoted so that '$', '{' and '}' match literally instead of acting as
	 * regex syntax.
	 */
	final static Pattern ARG_VARIABLE_FOLDER_PATTERN = Pattern.compile(Pattern.quote(ARG_VARIABLE_FOLDER));

	/** processed file path */
	final static String ARG_VARIABLE_FILE 	= "${file}";
	final static Pattern ARG_VARIABLE_FILE_PATTERN = Pattern.compile(Pattern.quote(ARG_VARIABLE_FILE));

	/** processed file name including its extension */
	final static String ARG_VARIABLE_FILE_NAME 	= "${fileName}";
	final static Pattern ARG_VARIABLE_FILE_NAME_PATTERN = Pattern.compile(Pattern.quote(ARG_VARIABLE_FILE_NAME));

	
	protected CmdBulkFileEvaluator() {
		super();
	}

	private static List<String> convertToList(CmdBulkFile bulkFile, String bulkFilePath) {
		BinaryOperator<String> evaluvateVariableInArg = null;
		// Directory of the bulk file plus a trailing separator, in '/' form; getAbsolutePaths
		// asserts this trailing '/'.
		String bulkFileBase = UtilsFile.toEclipsePath(UtilsFile.getFilePath(bulkFilePath)+File.separator);

		// Files take precedence: when files are given, folders are ignored.
		List<String> paths = bulkFile.getFiles();
		if(paths != null) {
			// File mode: ${file} becomes the full path, ${folder} its directory and ${fileName}
			// its name with extension.
			evaluvateVariableInArg = (path, arg) -> {
				arg = evaluvateVariable(arg, ARG_VARIABLE_FILE_PATTERN, path);
				arg = evaluvateVariable(arg, ARG_VARIABLE_FOLDER_PATTERN, UtilsFile.getFilePath(path));
				arg = evaluvateVariable(arg, ARG_VARIABLE_FILE_NAME_PATTERN, UtilsFile.getFileNameWithExtension(path));
				return arg;
			};
			
			paths = getAbsolutePaths(paths, bulkFileBase);
		} else {
			paths = bulkFile.getFolders();
			if(paths != null) {
				// Folder mode: only ${folder} is substituted; ${file} and ${fileName} are logged
				// as severe and left in the argument unchanged.
				evaluvateVariableInArg = (path, arg) -> {
					arg = evaluvateVariable(arg, ARG_VARIABLE_FOLDER_PATTERN, path);

					if(ARG_VARIABLE_FILE_PATTERN.matcher(arg).find())
						LOGGER.severe( MessageFormat.format("Unable to evaluate variable {0} in {1}", ARG_VARIABLE_FILE, arg) );
					if(ARG_VARIABLE_FILE_NAME_PATTERN.matcher(arg).find())
						LOGGER.severe( MessageFormat.format("Unable to evaluate variable {0} in {1}", ARG_VARIABLE_FILE_NAME, arg) );

					return arg;
				};

				paths = getAbsolutePaths(paths, bulkFileBase);
			} else {
				LOGGER.warning("Batch file do not define any file nor folder!");
				paths = Arrays.asList(NOT_DEFINED_PATH);

				// With no real path, every variable is reported and none is substituted.
				evaluvateVariableInArg = (path, arg) -> {
					if(ARG_VARIABLE_FOLDER_PATTERN.matcher(arg).find())
						LOGGER.severe( MessageFormat.format("Unable to evaluate variable {0} in {1}", ARG_VARIABLE_FOLDER, arg) );
					if(ARG_VARIABLE_FILE_PATTERN.matcher(arg).find())
						LOGGER.severe( MessageFormat.format("Unable to evaluate variable {0} in {1}", ARG_VARIABLE_FILE, arg) );
					if(ARG_VARIABLE_FILE_NAME_PATTERN.matcher(arg).find())
						LOGGER.severe( MessageFormat.format("Unable to evaluate variable {0} in {1}", ARG_VARIABLE_FILE_NAME, arg) );

					return arg;
				};
			}
		}

		final List<CmdBulkFileStep> steps = bulkFile.getSteps();
		return process(paths, steps, evaluvateVariableInArg);
	}

	/**
	 * Prefixes relative paths with the base and keeps absolute ones; for example "in/a.xml" with
	 * base "C:/cfg/" gives "C:/cfg/in/a.xml".
	 */
	private static List<String> getAbsolutePaths(List<String> paths, String pathBase) {
		assert pathBase.endsWith("/") : "Base path does NOT ends with / : "+pathBase;
		return paths.stream().map(p -> {
			if(UtilsFile.isPathRelative(p) ) {
				return pathBase+p;
			} else {
				return p;
			}
		}).collect(Collectors.toList()); 
	}

	protected static List<String> process(List<String> paths, List<CmdBulkFileStep> steps, BinaryOperator<String> evaluateVariableInArg) {
		ArrayList<String> resArgs = new ArrayList<>();

		for(String path : paths) {

			// From the second path on, a section with the first step's tool and -EmptyConfig is
			// emitted before the loop below writes its own -HeadlessTool header.
			if(!resArgs.isEmpty() && !steps.isEmpty()) {
				// separate different paths into different CmdSections even if same HT is used
				resArgs.add("-HeadlessTool");
				resArgs.add(CollectionsUtils.first(steps).getTool());
				resArgs.add("-EmptyConfig");
			}

			for(int index = 0; index < steps.size(); index++) {
				CmdBulkFileStep step = steps.get(index);

				// A tool header is written only when the tool changes. Steps A:x, A:y, B:z give
				// "-HeadlessTool A -x -y -HeadlessTool B -z".
				if(index < 1 || ! step.getTool().equals(steps.get(index -1).getTool()) ) {
					resArgs.add("-HeadlessTool");
					resArgs.add(step.getTool());
				}
				
				String action = step.getAction();
				// For example, "export" becomes "-export".
				if(!action.startsWith("-")) {
					action = "-"+action;
				}
				resArgs.add(action);

				String arg = step.getArgs();
				if(arg != null) {
					// The substituted text is split on single spaces. A path containing spaces
					// therefore yields several tokens, and consecutive spaces yield empty ones.
					final List<String> args = Arrays.asList(evaluateVariableInArg.apply(path, arg).split(" "));
					resArgs.addAll(args);
				}
			}
		}

		return resArgs;
	};

	public static List<CmdSection> convertToCmdSection(CmdBulkFile bulkFile, String bulkFilePath) {
		List<String> resArgs = convertToList(bulkFile, bulkFilePath);
		CmdLine cmd = new CmdLine(resArgs);
		// A parse failure is only logged; whatever sections CmdLine holds are still returned.
		if(!cmd.parseCmdLine(CmdArguments.cmdOptions)) {
			LOGGER.severe("Fail on procceding batch commands from file: "+bulkFilePath);
		}
		return cmd.getSections();
	}
	
	/**
	 * Replaces every occurrence of the variable. Without a match, the argument itself is returned.
	 */
	static String evaluvateVariable(String argument, final Pattern variablePattern, String variableValue) {
		Matcher matcher = variablePattern.matcher(argument);
		if(matcher.find()) {
			// the value is inserted literally (paths may contain '\' or '$')
			return matcher.replaceAll(Matcher.quoteReplacement(variableValue));
		} else {
			return argument;
		}
	}
}
