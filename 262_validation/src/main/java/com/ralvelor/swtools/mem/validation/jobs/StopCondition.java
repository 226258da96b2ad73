/*
 * Lists the reasons a validation job run can stop.
 */
package com.ralvelor.swtools.mem.validation.jobs;

public enum StopCondition {
	JOB_CANCELLED,
	CONFIG_ERROR,
	CODEGEN_ERROR,
	SERVER_TIMEOUT,
	TARGET_ERROR
}
