/*
 * Splits the argument list into sections, one per -HeadlessTool run, by matching each argument
 * against the known options and letting the current CmdSection consume it. The list is mutated, so
 * afterwards it holds only the arguments that no option consumed. Any failed option makes the
 * result false and prints help text, but parsing still goes on.
 */
package com.ralvelor.swtools.common.utils.cmd;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class CmdLine {
	public final @NonNull Logger LOGGER = LogManager.getLogger(getClass());

	protected @NonNull List<@NonNull CmdSection> cmdSections = new ArrayList<>();
	protected @NonNull List<@NonNull String> args;

	public CmdLine(@NonNull List<@NonNull String> args) {
		this.args = args;
	}

	public boolean parseCmdLine(@NonNull List<@NonNull CmdOption> cmdOptions) {
		boolean result;
		result = true;

		CmdSection cmdSectionHelper = new CmdSection();

		int argsNotParsed = 0;
		// argsNotParsed is both a count and the read index: a parsed option is removed, so the
		// next argument slides into the same slot, while unknown or refused ones are stepped over.
		while (args.size() > argsNotParsed) {
			boolean argParsed = false;
			@NonNull String argument = UtilsText.safeString(args.get(argsNotParsed));
			for (CmdOption cmdOption : cmdOptions) {
				if (!cmdOption.getKey().equalsIgnoreCase(argument)) {
					continue;
				}

				// each further -HeadlessTool starts a new section
				if (cmdOption.getKey().equals("-HeadlessTool") && !cmdSectionHelper.getCmdLine().isEmpty()) {
					cmdSections.add(cmdSectionHelper);
					cmdSectionHelper = new CmdSection();
				}

				argParsed = cmdSectionHelper.parseOption(args, cmdOption);
				if (!argParsed) {
					result = false;
				}

				break;
			}

			if (!argParsed) {
				argsNotParsed++;
			}
		}

		// The last section is added even when empty, so there is at least one.
		cmdSections.add(cmdSectionHelper);

		if (!result) {
			System.out.println(CmdArguments.createHelp());
		}

		return result;
	}

	public @NonNull List<@NonNull CmdSection> getSections() {
		return CollectionsUtils.safeList(cmdSections);
	}
}
