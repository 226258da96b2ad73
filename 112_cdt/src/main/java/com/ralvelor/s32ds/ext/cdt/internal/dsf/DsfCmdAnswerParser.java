/*
 * Turns failed GDB command statuses into user-facing multi-statuses, and extracts a command's
 * answer text from MI out-of-band records. Both depend on the debugger prefixing its lines with a
 * bracketed S32Debugger tag. parseError delegates to parseS32DebuggerError, whose DsfCmdError
 * supplies the code, type and details for one of two message templates.
 */
package com.ralvelor.s32ds.ext.cdt.internal.dsf;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.cdt.dsf.mi.service.command.output.MIConsoleStreamOutput;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOOBRecord;
import org.eclipse.cdt.dsf.mi.service.command.output.MITargetStreamOutput;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.osgi.util.NLS;

public class DsfCmdAnswerParser {

	private static final String NEW_LINE = "\n"; //$NON-NLS-1$

	private static final Pattern S32DEBUGGER_PATTERN = Pattern.compile("(^\\[S32Debugger\\])(.*)"); //$NON-NLS-1$

	/**
	 * MULTILINE lets the error line be found anywhere in a multi-line message, not only at its
	 * start.
	 */
	private static final Pattern S32DEBUGGER_ERROR_PATTERN = Pattern.compile("(^\\[S32Debugger\\]Error: )(\\-?[0-9]+)", Pattern.MULTILINE);   //$NON-NLS-1$


	public static IStatus parseError(final IStatus status) {

		DsfCmdError error = DsfCmdError.UNKNOWN;

		final String statusMessage = status.getMessage();

		// Without a matching error line the UNKNOWN error is used, which gives an undefined code
		// string and code 0 in the result.
		if (S32DEBUGGER_ERROR_PATTERN.matcher(statusMessage).find()) {
			error = parseS32DebuggerError(statusMessage);
		}

		final String message = error.getDetails() == null
				? NLS.bind(Messages.DsfAnswerProceedingDelegate_type_0_code_1_see_2, new Object[] { error.getType(),
						error.getCodeString(), Messages.DsfAnswerProceedingDelegate_see_gdb_traces })
				: NLS.bind(Messages.DsfAnswerProceedingDelegate_type_0_code_1_details_2_see_3,
						new Object[] { error.getType(), error.getCodeString(), error.getDetails(),
								Messages.DsfAnswerProceedingDelegate_see_gdb_traces });

		return CdtDsfActivator.getInstance().createMultiStatus(error.getCode(), message, status);
	}

	public static MIConsoleStreamOutput parseData(final MIOOBRecord[] outputRecords, final String command) {

		MIConsoleStreamOutput consoleStreamOutput = null;

		for (int i = 0; i < outputRecords.length; i++) {
			// Only the first record whose text contains the command is used, and the answer is
			// searched for in the records after it.
			if (outputRecords[i].toString().contains(command)) {
				for (int resultIndex = i + 1; resultIndex < outputRecords.length; resultIndex++) {

					if (outputRecords[resultIndex] instanceof MIConsoleStreamOutput) {
						final String toParse = ((MIConsoleStreamOutput) outputRecords[resultIndex]).getCString();

						final Matcher s32Matcher = S32DEBUGGER_PATTERN.matcher(toParse);

						// A prefixed console line is returned at once: for "[S32Debugger]0x10" the
						// answer is "0x10".
						if (s32Matcher.find() && s32Matcher.groupCount() > 1) {
							final String data = s32Matcher.group(2);

							consoleStreamOutput = new MIConsoleStreamOutput();
							consoleStreamOutput.setCString(data);

							return consoleStreamOutput;
						}

					} else if (outputRecords[resultIndex] instanceof MITargetStreamOutput) {
						try {
							String toParse = ((MITargetStreamOutput) outputRecords[resultIndex]).getCString();
							// Cuts at the first escaped newline, a backslash followed by n. If
							// there is none, substring throws, a warning is logged and any earlier
							// result is kept. The scan goes on, so a later target line replaces an
							// earlier one.
							toParse = toParse.substring(0, toParse.indexOf("\\n")); //$NON-NLS-1$
							toParse = toParse.trim();

							consoleStreamOutput = new MIConsoleStreamOutput();
							consoleStreamOutput.setCString(toParse);
						} catch (final Exception e) {
							CdtDsfActivator.getInstance().logWarning(e.getMessage(), e);
						}

					}
				}
				return consoleStreamOutput;
			}

		}

		return consoleStreamOutput;

	}

	public static DsfCmdError parseS32DebuggerError(final String message) {
		boolean errorFound = false;
		Integer errorCode = null;
		final List<String> details = new ArrayList<>();

		for (final String line : message.split(NEW_LINE)) {
			if (line == null || line.trim().isEmpty()) {
				continue;
			}
			if (!errorFound) {
				// Lines before the error line are skipped, and every nonblank line after it
				// becomes a trimmed detail line.
				final Matcher errorMatcher = S32DEBUGGER_ERROR_PATTERN.matcher(line);
				if (errorMatcher.find()) {
					errorFound = true;
					final String group = errorMatcher.group(2);
					try {
						errorCode = Integer.parseInt(group);
					} catch (final NumberFormatException e) {
						// A code too large for an int, such as eleven digits, lands here and
						// leaves the code null.
						CdtDsfActivator.getInstance().logError("Cannot parse error code '" + group + "'", e); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
			} else {
				details.add(line.trim());
			}
		}
		// For an error line "[S32Debugger]Error: -5" followed by a line "  bad addr ", the result
		// is code -5 with details "bad addr". With no detail lines, details is null.
		final String detailsMessage = details.size() == 0 ? null : String.join(NEW_LINE, details);
		return new DsfCmdError(errorCode, detailsMessage);
	}
}
