package com.ralvelor.swtools.framework;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.cmd.CmdArguments;
import com.ralvelor.swtools.common.utils.cmd.CmdLine;
import com.ralvelor.swtools.common.utils.cmd.CmdOption;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.io.File;
import java.util.List;

/**
 * Class for parsing command line arguments for KEx
 */
@SuppressWarnings("nls")
public class KExCmdLine extends CmdLine {

	/** Message to be printed if there are some arguments which were not processed. */
	@NonNull
	public static final String UNPROCESSED_ARGS_MSG = "Program arguments were not processed: \"%s\"";

	/**
	 * Constructor for command line parser which should be used in the given {@code args}.
	 *
	 * @param args the list of arguments to be parsed
	 */
	public KExCmdLine(@NonNull List<@NonNull String> args) {
		super(args);
	}

	@Override
	public boolean parseCmdLine(List<@NonNull CmdOption> cmdOptions) {
		boolean result = super.parseCmdLine(cmdOptions);
		// A configuration file right after the last tool names was read as one more of them: it
		// is the leftover argument that it would be at the end of the line.
		List<@NonNull String> tools = cmdSections.get(cmdSections.size() - 1).getOptionValues(CmdArguments.TOOL_ARG);
		if (tools != null && isConfigurationFile(tools.get(tools.size() - 1))) {
			args.add(tools.remove(tools.size() - 1));
		}
		if (!args.isEmpty() && !cmdSections.isEmpty()) {

			// If the last remaining argument names an existing ".mex" file, "-Load" is inserted
			// before it and parsed into the last section, so a bare path acts like "-Load path".
			String lastArgument = UtilsText.safeString(args.get(args.size() - 1));

			if (isConfigurationFile(lastArgument)) {
				args.add(args.size() - 1, "-Load");
				cmdOptions
						.stream().filter(o -> "-Load".equals(o.getKey()))
						.findFirst().ifPresent(
								option -> cmdSections.get(cmdSections.size() - 1)
										.parseOption(args, option));
			}
		}
		// Arguments left over were not recognized; they are only logged and do not change the
		// result.
		if (args.size() != 0) { //verify that everything was processed
			LOGGER.warning(String.format(UNPROCESSED_ARGS_MSG, Application.argsList));
		}
		return result;
	}

	private static boolean isConfigurationFile(String argument) {
		return new File(argument).exists() && argument.endsWith(".mex");
	}

}
