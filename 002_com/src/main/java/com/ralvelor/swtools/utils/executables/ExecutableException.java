package com.ralvelor.swtools.utils.executables;

import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Extended exception thrown when an error output is returned after the execution of external binary.<br>
 * <b>Note</b>: Error output is returned whenever a return code of external binary is non-zero.<br>
 * This extended exception provides access to the return code from an external binary.
 */
public class ExecutableException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/** Error return code from an external binary. */
	private final int returnCode;

	/**
	 * Creates an instance of the external binary execution exception with given return <code>code</code>.
	 * @param returnCode Error return code from external binary (non-zero value).
	 */
	public ExecutableException(int returnCode) {
		// Message and cause stay null; only the return code describes the failure.
		super();
		this.returnCode = returnCode;
	}

	/**
	 * Creates an instance of the external binary execution exception with given return <code>code</code> and error <code>message</code>.
	 * @param returnCode Error return code from external binary (non-zero value).
	 * @param message The message for the exception or <code>null</code>.
	 */
	public ExecutableException(int returnCode, @Nullable String message) {
		// Message may be null; ExecutableUtils passes the captured error output here.
		super(message);
		this.returnCode = returnCode;
	}

	/**
	 * Creates an instance of the external binary execution exception with given return <code>code</code>, error <code>message</code>,
	 * and <code>throwable</code> which caused the exception.
	 * @param returnCode Error return code from external binary (non-zero value).
	 * @param message The message for the exception or <code>null</code>.
	 * @param throwable The throwable which caused the exception or <code>null</code>.
	 */
	public ExecutableException(int returnCode, @Nullable String message, Throwable throwable) {
		// A null throwable leaves the exception without a cause.
		super(message, throwable);
		this.returnCode = returnCode;
	}

	/**
	 * Returns the error return code reported by external binary.
	 * @return Error return code reported by external binary.
	 */
	public int getReturnCode() {
		// ExecutableUtils sets this only from a non-zero process exit value.
		return returnCode;
	}

}
