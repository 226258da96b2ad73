package com.ralvelor.swtools.core.service.runtime.sysutils;

/**
This represents the Java counterpart of Pascal exceptions. It can be used inside
try..catch clause instead of oridinary Java "Exception" type
**/
public class ExceptionDelphi extends RuntimeException {

	private static final long serialVersionUID = 1059318806722510287L;

	public ExceptionDelphi() {
		super();
	}

	public ExceptionDelphi(String message) {
		super(message);
	}

	public ExceptionDelphi(String message, Throwable cause) {
		super(message, cause);
	}
	
	/**
	 * Pascal-style factory that builds the same unchecked exception as new ExceptionDelphi(Msg),
	 * with no cause attached.
	 */
	public static ExceptionDelphi Create(String Msg) {
		return new ExceptionDelphi(Msg);
	}

}
