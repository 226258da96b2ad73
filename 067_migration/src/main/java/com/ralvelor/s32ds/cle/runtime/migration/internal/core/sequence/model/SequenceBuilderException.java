/*
 * Unchecked error for an invalid sequence declaration; build converts it into a CoreException with
 * the element trace.
 */
package com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model;

public class SequenceBuilderException extends RuntimeException {

	public SequenceBuilderException(String message) {
		super(message);
	}

	public SequenceBuilderException(String message, Throwable cause) {
		super(message, cause);
	}

}
