/*
 * Holds a debugger error code and its detail text, and resolves a display type from the code once,
 * at construction.
 */
package com.ralvelor.s32ds.ext.cdt.internal.dsf;

import com.ralvelor.s32ds.ext.cdt.dsf.cmd.DsfCmdErrorCode;

public class DsfCmdError {

	/**
	 * Shared instance used for messages that have no recognizable error line.
	 */
	public static final DsfCmdError UNKNOWN = new DsfCmdError(null,  null);

	private final Integer code;
	private final String type;
	private final String details;

	public DsfCmdError(final Integer code, final String details) {
		super();
		this.code = code;
		this.type = getTypeByCode(code);
		this.details = details;
	}

	public int getCode() {
		// A missing code is reported as 0.
		return code == null ? 0 : code.intValue();
	}

	public String getCodeString() {
		return code == null ? Messages.DsfCmdError_code_undefined : code.toString();
	}

	public String getType() {
		return type;
	}

	public String getDetails() {
		return details;
	}


	private static String getTypeByCode(final Integer code) {
		if (code != null) {
			final DsfCmdErrorCode errorCode = DsfCmdErrorCode.getByCode(code);
			if (errorCode != null) {
				return errorCode.getType();
			}
		}
		// Used both for a null code and for a code that DsfCmdErrorCode does not know.
		return Messages.DsfCmdError_type_unknown;
	}

}
