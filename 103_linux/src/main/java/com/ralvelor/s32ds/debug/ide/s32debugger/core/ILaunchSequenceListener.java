package com.ralvelor.s32ds.debug.ide.s32debugger.core;

import java.util.function.Consumer;

/**
 * Told each step an S32 Debugger launch sequence reaches, through LaunchSequenceObserver.
 */
public interface ILaunchSequenceListener extends Consumer<ILaunchSequenceListener.LaunchSequenceStep> {

	/**
	 * The launch sequence steps that are reported.
	 */
	public enum LaunchSequenceStep {
		STEP_LOAD_IMAGE,
		STEP_LOAD_SYMBOLS
	}
}
