package com.ralvelor.s32ds.debug.ide.volkano.internal.ui;

import org.eclipse.core.runtime.IStatus;

/**
 * Interface to define a command that can be run and that returns the status of the execution
 * 
 */
public interface SmartCardCommand {
	
	/**
	 * Returns the outcome as a status, so callers read success or failure from it rather than from
	 * an exception.
	 */
	IStatus run();

}
