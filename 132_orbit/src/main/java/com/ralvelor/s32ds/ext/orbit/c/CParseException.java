/*
 * Checked exception that the header scanners throw; its constructors only forward message and
 * cause to Exception.
 */
package com.ralvelor.s32ds.ext.orbit.c;

public class CParseException extends Exception {

	public CParseException() {
		super();
	}
	
	public CParseException(String message, Throwable cause) {
		super(message, cause);
	}

	public CParseException(String message) {
		super(message);
	}

}
