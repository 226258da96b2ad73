package com.ralvelor.s32ds.ext.rcp.runtime.ui;

import com.ralvelor.s32ds.ext.rcp.statushandlers.RcpStatusHandler;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.ui.statushandlers.StatusManager;

/**
 * Default status handler for handling different kind of status with the help of standard UI handles
 */
public class DefaultStatusHandler implements RcpStatusHandler {
	
	@Override
	public Object handleStatus(IStatus status, Object data) throws CoreException {
		// Every status is shown through the standard status manager, whatever its severity. The
		// data argument is ignored.
		StatusManager.getManager().handle(status, StatusManager.SHOW);
		return null;
	}

}
