package com.ralvelor.s32ds.debug.ide.core;

/**
 * The secret a user gave for secure debugging: the keyword of the device, or the password of the
 * smart card holding the keys.
 */
public class S32DebuggerSecureData {

	private final String keyWord;

	public S32DebuggerSecureData(String keyWord) {
		this.keyWord = keyWord;
	}

	/** The secret; empty when the user gave none. */
	public String getKeyWord() {
		return keyWord != null ? keyWord : ""; //$NON-NLS-1$
	}
}
