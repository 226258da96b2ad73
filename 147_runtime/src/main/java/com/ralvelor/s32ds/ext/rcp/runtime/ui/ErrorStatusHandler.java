/*
 * Status handler that passes each status to the workbench StatusManager with the SHOW style so the
 * user sees it, and returns null.
 */
package com.ralvelor.s32ds.ext.rcp.runtime.ui;

import com.ralvelor.s32ds.ext.rcp.statushandlers.RcpStatusHandler;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.ui.statushandlers.StatusManager;

public class ErrorStatusHandler implements RcpStatusHandler {
	
	/**
	 * Identifier of this handler
	 */
	public static final String handlerId = "com.ralvelor.s32ds.ext.rcp.runtime.ui.errorStatusHandler";
	
	@Override
	public Object handleStatus(IStatus status, Object data) throws CoreException {
		StatusManager.getManager().handle(status, StatusManager.SHOW);
		return null;
	}

}
