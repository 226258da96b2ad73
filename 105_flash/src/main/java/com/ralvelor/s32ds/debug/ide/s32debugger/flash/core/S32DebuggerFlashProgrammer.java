package com.ralvelor.s32ds.debug.ide.s32debugger.flash.core;

/**
 * Shared identifiers; creating a launch fails unless a launch configuration type with this id is
 * registered.
 */
public class S32DebuggerFlashProgrammer {
	/** S32Debugger flash programmer launch configuration type identifier. */
	public static final String S32DEBUGGER_FLASH_PROGRAMMER_CONFIG_TYPE = "com.ralvelor.s32ds.debug.ide.s32debugger.flash.core.s32DebuggerFlashProgrammerLaunchConfigurationType";
	/** S32Debugger flash programmer identifier. */
	
	public static final String S32DEBUGGER_FLASH_PROGRAMMER = "s32debuggerflashprogrammer";
	
}
