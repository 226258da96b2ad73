// Part of the CDT managed-build stand-in: fills a tool's command-line pattern (${COMMAND},
// ${FLAGS}, ${OUTPUT_FLAG}, ${OUTPUT_PREFIX}, ${OUTPUT}, ${INPUTS}).
package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.managedbuilder.core.IManagedCommandLineGenerator;
import org.eclipse.cdt.managedbuilder.core.IManagedCommandLineInfo;
import org.eclipse.cdt.managedbuilder.core.ITool;

public final class CommandLineGenerator implements IManagedCommandLineGenerator {

	private static final String DEFAULT_PATTERN = "${COMMAND} ${FLAGS} ${OUTPUT_FLAG} ${OUTPUT_PREFIX}${OUTPUT} ${INPUTS}"; //$NON-NLS-1$
	private static final CommandLineGenerator INSTANCE = new CommandLineGenerator();

	private CommandLineGenerator() {
	}

	public static CommandLineGenerator getInstance() {
		return INSTANCE;
	}

	@Override
	public IManagedCommandLineInfo generateCommandLineInfo(ITool tool, String commandName, String[] flags,
			String outputFlag, String outputPrefix, String outputName, String[] inputResources,
			String commandLinePattern) {
		String flagText = flags != null ? String.join(" ", flags) : ""; //$NON-NLS-1$ //$NON-NLS-2$
		String inputText = inputResources != null ? String.join(" ", inputResources) : ""; //$NON-NLS-1$ //$NON-NLS-2$
		String pattern = commandLinePattern != null && !commandLinePattern.isEmpty() ? commandLinePattern : DEFAULT_PATTERN;
		String commandLine = pattern.replace("${COMMAND}", nonNull(commandName)) //$NON-NLS-1$
				.replace("${FLAGS}", flagText) //$NON-NLS-1$
				.replace("${OUTPUT_FLAG}", nonNull(outputFlag)) //$NON-NLS-1$
				.replace("${OUTPUT_PREFIX}", nonNull(outputPrefix)) //$NON-NLS-1$
				.replace("${OUTPUT}", nonNull(outputName)) //$NON-NLS-1$
				.replace("${INPUTS}", inputText) //$NON-NLS-1$
				.replaceAll("\\s+", " ").trim(); //$NON-NLS-1$ //$NON-NLS-2$
		return new IManagedCommandLineInfo() {
			@Override
			public String getCommandLine() {
				return commandLine;
			}

			@Override
			public String getCommandName() {
				return nonNull(commandName);
			}

			@Override
			public String getFlags() {
				return flagText;
			}

			@Override
			public String getOutput() {
				return nonNull(outputPrefix) + nonNull(outputName);
			}

			@Override
			public String getInputs() {
				return inputText;
			}
		};
	}

	private static String nonNull(String text) {
		return text != null ? text : ""; //$NON-NLS-1$
	}
}
