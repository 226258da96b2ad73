package com.ralvelor.swtools.common.utils.lang;

import com.ralvelor.swtools.common.utils.NonNull;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Prints the stack trace of a throwable into a string, e.g. to show it to the user.
 */
public class ThrowableStackTracePrinter {

	private ThrowableStackTracePrinter() {
		// static methods only
	}

	/**
	 * @param throwable throwable to print
	 * @return the stack trace as {@link Throwable#printStackTrace()} prints it, with its causes
	 */
	public static @NonNull String getStackTrace(@NonNull Throwable throwable) {
		StringWriter writer = new StringWriter();
		try (PrintWriter printWriter = new PrintWriter(writer)) {
			throwable.printStackTrace(printWriter);
		}
		return writer.toString();
	}
}
