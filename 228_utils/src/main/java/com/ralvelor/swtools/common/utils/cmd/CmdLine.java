package com.ralvelor.swtools.common.utils.cmd;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class CmdLine {

	@NonNull
	public final Logger LOGGER = LogManager.getLogger(getClass());

	@NonNull
	public List<@NonNull CmdSection> cmdSections = new ArrayList<@NonNull CmdSection>();

	@NonNull
	protected List<@NonNull String> args;

	public CmdLine(@NonNull List<@NonNull String> args) {
		this.args = args;
	}

	/**
	 * Parse cmd line arguments to cmd sections which can be used for each
	 * sections separately or together, result of parsing is not interpretation
	 * of arguments
	 */
	public boolean parseCmdLine(@NonNull List<@NonNull CmdOption> cmdOptions) {
		boolean result = true;
		CmdSection cmdSectionHelper = new CmdSection();

		// main loop for arguments processing, each argument will be processed if found in cmdOptions config
		int argsNotParsed = 0;
		// A parsed option does not advance the index, so parseOption must remove the arguments it
		// uses from args or this loop never ends. Unknown arguments are skipped and stay in args.
		while (args.size() > argsNotParsed) {
			boolean argParsed = false;
			String argument = UtilsText.safeString(args.get(argsNotParsed));

			for (final CmdOption cmdOption : cmdOptions) {
				// Keys match ignoring case, and the first matching option wins.
				if (cmdOption.getKey().equalsIgnoreCase(argument)) {

					// if section with HeadlessTool exist, it is handled as
					// another section
					if (cmdOption.getKey().equals("-HeadlessTool") &&
							!cmdSectionHelper.getCmdLine().isEmpty()) {
						// A leading -HeadlessTool does not split, so no empty section is added
						// before it.
						cmdSections.add(cmdSectionHelper);
						cmdSectionHelper = new CmdSection();
					}

					argParsed = cmdSectionHelper.parseOption(args, cmdOption);
					if (!argParsed) {
						result = false;
					}
					break;
				}
			}

			if (!argParsed) {
				argsNotParsed++;
			}
		}

		// add results for last command
		cmdSections.add(cmdSectionHelper);

		// Parsing goes on after a failed option, and help is printed once at the end. The last
		// section is always added, even when empty.
		if (!result) {
			System.out.println(CmdArguments.createHelp());

		}
		return result;
	}

	/**
	 * Returns command sections with each section command iteration
	 */
	public @NonNull List<@NonNull CmdSection> getSections() {
		return CollectionsUtils.safeList(cmdSections);
	}

}
