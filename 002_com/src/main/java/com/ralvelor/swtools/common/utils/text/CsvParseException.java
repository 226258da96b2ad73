/*
 * Checked exception for malformed CSV input, such as an unclosed quote, built with a message, a
 * cause, or neither.
 */
package com.ralvelor.swtools.common.utils.text;

public class CsvParseException extends Exception {

	/**
	 * SerialUID
	 */
	private static final long serialVersionUID = -4280477279648622994L;

	public CsvParseException() {
		super();
	}

	public CsvParseException(Throwable cause) {
		super(cause);
	}
	
	public CsvParseException(String message) {
		super(message);
	}
}
