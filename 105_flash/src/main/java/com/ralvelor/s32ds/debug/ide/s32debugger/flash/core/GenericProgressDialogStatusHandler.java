/*
 * Declares a status handler that also drives a progress display: task and subtask text, total work
 * and work increments.
 */
package com.ralvelor.s32ds.debug.ide.s32debugger.flash.core;

import com.ralvelor.s32ds.ext.rcp.statushandlers.RcpStatusHandler;

public interface GenericProgressDialogStatusHandler extends RcpStatusHandler {

	public void setTaskName(String message);

	public void setSubTask(String message);

	public int getFullTaskProgress();

	public void worked(int taskProgress);
}
