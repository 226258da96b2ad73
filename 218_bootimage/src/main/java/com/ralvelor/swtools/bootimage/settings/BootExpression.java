package com.ralvelor.swtools.bootimage.settings;

import com.ralvelor.swtools.common.utils.os.OSDetect;

public class BootExpression {
	private String functionName;
	
	public BootExpression(String functionName) {
		super();
		this.functionName = functionName;
	}

	/**
	 * Resolves a local function that has no parameters and returns a boolean value
	 * @return The boolean value returned by the function or true as default
	 */
	public boolean resolveBoolFunctionWithoutParams() {
		// The name must match exactly, including the "()". Unknown names fall through to true, and
		// a null name throws.
		switch (functionName) {
		// Local OS detect functions
		case "OSDetect.isWindows()":
			return OSDetect.isWindows();
		case "OSDetect.isUnix()":
			return OSDetect.isUnix();
		default:
			break;
		}
		return true;
	}
}
