package com.ralvelor.swtools.sdkproject;

import com.ralvelor.swtools.common.utils.NonNullByDefault;

/**
 * State of the atomic project import step(ignored step, succeeded or failed).
 */
@NonNullByDefault
public enum ImportProjectResultStatus {
	/** Succeeded operation. */
	SUCCEED,

	/** Failed operation. */
	FAILED,

	/** Ignored(skipped) operation. */
	IGNORED;
}
