/*
 * Holds one error type that callers read or overwrite, starting at None.
 */
package com.ralvelor.swtools.clocks.model;

public class ErrorCode {
	public EErrorType errCode;
	
	public ErrorCode () {
		errCode = EErrorType.None;
	}
}
