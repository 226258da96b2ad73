package com.ralvelor.s32ds.debug.ide.s32debugger.core;

/**
 * What a board connection check found: the unique id the SoC reported, or, when it reported none,
 * the reason.
 */
public class BoardConnectionDescriptor {

	private final String uid;
	private final String errorMessage;

	public BoardConnectionDescriptor(String uid, String errorMessage) {
		this.uid = uid;
		this.errorMessage = errorMessage;
	}

	/** The SoC's unique id as reported, e.g. "0x0123456789ABCDEF"; null when none was reported. */
	public String getUId() {
		return uid;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
