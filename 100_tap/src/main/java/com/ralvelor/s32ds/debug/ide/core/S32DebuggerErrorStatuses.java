package com.ralvelor.s32ds.debug.ide.core;

/**
 * The error statuses of the S32 Debugger launches. They are the common debugger statuses, so the
 * S32 Debugger reports GDB start-up and attribute reading failures the same way as the others.
 */
public class S32DebuggerErrorStatuses extends ErrorStatuses {
}
