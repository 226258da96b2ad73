/*
 * Checked exception for the clock-data parser package. Its constructors only forward an optional
 * message and cause to Exception and add no state.
 */
package com.ralvelor.swtools.clocks.data.parser;

import com.ralvelor.swtools.common.utils.NonNull;

public class ParserException extends Exception {

	private static final long serialVersionUID = -2134289879237063380L;

	public ParserException() {}

	public ParserException(@NonNull String msg) {
		super(msg);
	}

	public ParserException(@NonNull Throwable cause) {
		super(cause);
	}

	public ParserException(@NonNull String message, @NonNull Throwable cause) {
		super(message, cause);
	}

}
