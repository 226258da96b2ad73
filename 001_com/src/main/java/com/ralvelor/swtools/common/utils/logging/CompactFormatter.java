package com.ralvelor.swtools.common.utils.logging;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.Arrays;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;
import java.util.stream.Stream;

/**
 * A more compact formatting of the logging messages.
 * <p>It can show calling method and class.
 */
public class CompactFormatter extends SimpleFormatter {
	/**
	 * Shared by every instance; only formatters built with showTestCase true print it.
	 */
	@NonNull private static String test_case = "";
	
	public static void setTestCase(@NonNull String testCase) {
		test_case = testCase;
	}
	
	private final boolean showTestCase;
	
	public CompactFormatter(boolean showTestCase) {
		this.showTestCase = showTestCase;
	}
	
	@NonNull 
	String getToolName(@NonNull LogRecord record) {
		String filePath = UtilsText.safeString(record.getSourceClassName());
		// The first package segment that is a tool name wins, e.g. "com.ralvelor.swtools.pins.ui.Foo"
		// gives "PINS"; with no match the tag is "OTHER".
		Optional<String> firstToolNameToken = Stream.of(filePath)
				.map(w -> w.split("\\."))
				.flatMap(Arrays::stream)
				.filter(isToolName()) 
				.findFirst();
		String result = firstToolNameToken.orElse("OTHER").toUpperCase();
		// The prefix is added only when enabled and a test case is set, e.g. "MyTest, PINS".
		if (showTestCase && !test_case.isEmpty()) {
			result = test_case + ", " + result;
		}
		return result;
	}
	
	private static Predicate<@NonNull String> isToolName() {
		return p -> p.equals("clocks") || p.equals("pins") || p.equals("periphs") || p.equals("projectcloner") || p.equals("common");
	}
	
	@Override
	public synchronized String format(LogRecord record) {
		assert record != null;
		StringBuilder sb = new StringBuilder(180);
		
		// Minimum required message data. Starts with [TOOL_NAME] log_level message
		sb.append("["); //$NON-NLS-1$
		sb.append(getToolName(record));
		sb.append("]"); //$NON-NLS-1$
		sb.append(" "); //$NON-NLS-1$
		sb.append(record.getLevel());
		sb.append(":"); //$NON-NLS-1$
		sb.append(" "); //$NON-NLS-1$
		// formatMessage fills in {0}-style parameters, so the output differs from getMessage.
		sb.append(super.formatMessage(record));
		
		// In case of exception, add message to the log record
		Throwable exception = record.getThrown();
		if (exception != null) {
			sb.append(" | Thrown Exception: "); //$NON-NLS-1$
			// Only the exception message is written, with no stack trace; a message-less exception
			// prints "null".
			sb.append(exception.getMessage());
		}
		
		// Extended information. [Class.methodName] at the end of every record.
		sb.append(" ");
		String clazz = UtilsText.safeString(record.getSourceClassName());
		sb.append("["); //$NON-NLS-1$
		// lastIndexOf gives -1 when there is no dot, so +1 keeps the whole name; "a.b.Foo" gives
		// "Foo".
		sb.append(clazz.substring(clazz.lastIndexOf('.') + 1));
		sb.append('.');
		sb.append(record.getSourceMethodName());
		sb.append("]");//$NON-NLS-1$

		// End record
		sb.append(UtilsText.platformEOL);
		return sb.toString();
	}
	
}
