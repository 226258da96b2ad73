/*
 * Exception for a failed target read. It can keep the arguments of the failing call and build a
 * one-line summary of where that call came from.
 */
package com.ralvelor.s32ds.tad.common;

import com.ralvelor.s32ds.tad.common.controller.TadFactory;
import com.ralvelor.s32ds.tad.common.messages.Messages;

public class ReadingException extends Exception {

	private static final long serialVersionUID = 4803533038507621670L;

	private final String EMPTY_STRING = "";

	private String args;

	public ReadingException() {
		super("Target Reading Exception");
	}

	public ReadingException(String args) {
		this();
		this.args = args;
	}

	public String getSummary() {
		int lineNumber = 0;
		String methodName = Messages.Error_Unknown;
		String className = Messages.Error_Unknown;

		StackTraceElement[] stackTrace = this.getStackTrace();
		// Takes the first stack frame in TadFactory. The frame after it is its caller, so the
		// summary names the TadFactory method and the class and line that called it.
		for (int i = 0; i < stackTrace.length; i++) {
			if (stackTrace[i].getClassName().equals(TadFactory.class.getName()) && (i + 1 < stackTrace.length)) {
				methodName = stackTrace[i].getMethodName();
				className = stackTrace[i + 1].getClassName();
				lineNumber = stackTrace[i + 1].getLineNumber();
				break;
			}
		}

		// If there is no TadFactory frame with a caller, the defaults stay: Error_Unknown for both
		// names and 0 for the line.
		return String.format("in class \"%s\" at %d. line when calling method \"%s(%s)\"", className, lineNumber,
				methodName, (this.args != null) ? this.args : EMPTY_STRING);
	}

	public String getArgs() {
		return args;
	}

}
