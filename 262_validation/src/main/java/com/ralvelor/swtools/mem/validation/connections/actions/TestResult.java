/*
 * Holds one test outcome: its raw output, its short text, whether it is the last result, and its
 * script result type, which decides the error status.
 */
package com.ralvelor.swtools.mem.validation.connections.actions;

import com.ralvelor.swtools.mem.validation.utils.VLoggingUtils;

/** Plain data structure holding test result information */
public class TestResult {

	String rawOutput;
	private String shortTxt;
	
	boolean isLast;
	private VLoggingUtils.ScriptResultType failureType;
	
	public TestResult(String rawOutput, String shortTxt, boolean isLast, VLoggingUtils.ScriptResultType resultType) {
		
		this.shortTxt = shortTxt;
		this.rawOutput = rawOutput;
		this.isLast = isLast;
		this.failureType = resultType;
	}

	/**
	 * Any result type other than PASSED counts as an error, so a null type also reports an error
	 * instead of throwing.
	 */
	public boolean isError() {
		return failureType !=VLoggingUtils.ScriptResultType.PASSED;
	}

	public boolean isLast() {
		return isLast;
	}

	public String getRawOutput(){
		return rawOutput;
	}
	
	public VLoggingUtils.ScriptResultType getFailureType() {
		return failureType;
	}

	public String getShortTxt() {
		return shortTxt;
	}
	
}
