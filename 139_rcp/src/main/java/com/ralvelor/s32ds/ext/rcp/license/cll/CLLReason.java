package com.ralvelor.s32ds.ext.rcp.license.cll;

/**
 * The answer of a license check: whether it failed, and the text telling why.
 */
public class CLLReason {

	private final boolean error;

	private final String errorString;

	/**
	 * @param error       whether the license is not available
	 * @param errorString the text telling why, or the license status when it is available
	 */
	public CLLReason(boolean error, String errorString) {
		this.error = error;
		this.errorString = errorString;
	}

	/**
	 * @return whether the license is not available
	 */
	public boolean isError() {
		return error;
	}

	/**
	 * @return the text telling why the license is not available
	 */
	public String getErrorString() {
		return errorString;
	}
}
