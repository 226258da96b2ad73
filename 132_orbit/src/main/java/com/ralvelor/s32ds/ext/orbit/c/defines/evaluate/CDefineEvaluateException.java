package com.ralvelor.s32ds.ext.orbit.c.defines.evaluate;

/**
 * Thrown when a constants script cannot be evaluated; it keeps the script evaluated.
 */
public class CDefineEvaluateException extends Exception {

	private final String script;

	public CDefineEvaluateException(String message, String script) {
		super(message);
		this.script = script;
	}

	public CDefineEvaluateException(String message, String script, Throwable cause) {
		super(message, cause);
		this.script = script;
	}

	/**
	 * @return the script whose evaluation failed
	 */
	public String getScript() {
		return script;
	}
}
