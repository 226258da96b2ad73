package com.ralvelor.s32ds.tad.common.logger;

import com.ralvelor.s32ds.tad.common.model.Time;

/**
 * Represents one log message
 */
public class Log {

	/**
	 * Text message of the log
	 */
	private final String text;

	/** Log level */
	private final LogType type;

	/** Caller of the log */
	private String className;

	/**
	 * Time of the log message creation represented as a string
	 */
	private final String time;

	/**
	 * Full stack trace at the time of executing this log message
	 */
	private StackTraceElement[] stackTrace;

	/**
	 * Creates new log with given arguments, gets log time
	 * @param type - log level
	 * @param text - log message
	 */
	public Log(LogType type, String text) {
		this.text = text;
		this.type = type;
		// The time is fixed when the entry is created, not when it is printed or saved.
		time = Time.MILLISECONDS.toString();
		stackTrace = Thread.currentThread().getStackTrace();
		// Find the first line that calls Logger class.
		for (int i = 0; i < stackTrace.length; i++) {
			if (stackTrace[i].getClassName().equals(Logger.class.getName()) && (i + 1) < stackTrace.length) {
				// Take the file name of the next line (caller of Logger)
				String fileName = stackTrace[i + 1].getFileName();
				// Frames without source information have no file name; className then stays null
				// and toString leaves out the bracketed part.
				if (fileName != null) {
					// Remove the "java" extension from the file name
					className = fileName.replace(".java", ""); //$NON-NLS-1$ //$NON-NLS-2$
				}
				// Only the first matching frame is used.
				break;
			}
		}
	}

	public Log(Exception e, String text) {
		// For example, an IOException with text "disk full" gives "IOException disk full"; a null
		// text gives "IOException null".
		this(LogType.EXCEPTION, String.format("%s %s", e.getClass().getSimpleName(), text)); //$NON-NLS-1$
		// Replaces the trace taken in the chained constructor, so the output shows where the
		// exception was thrown rather than where it was logged.
		stackTrace = e.getStackTrace();
	}

	/**
	 * Creates log message representation as String
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append(time + " "); //$NON-NLS-1$
		result.append(type.toString() + ": "); //$NON-NLS-1$
		if (className != null) {
			result.append("[" + className + "] "); //$NON-NLS-1$ //$NON-NLS-2$
		}
		result.append(text);
		// Only EXCEPTION entries print the stack, one indented frame per line.
		if (type == LogType.EXCEPTION) {
			for (StackTraceElement line : stackTrace) {
				result.append(System.getProperty("line.separator") + "\t" + line); //$NON-NLS-1$
			}
		}
		return result.toString();
	}

	public LogType getType() {
		return type;
	}
}
