/*
 * Handles a status by writing it to the log through the activator's shared instance and returning
 * null, so the caller gets no result.
 */
package com.ralvelor.s32ds.ext.rcp.internal.statushandlers;

import com.ralvelor.s32ds.ext.rcp.statushandlers.RcpStatusHandler;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

public class EmptyStatusHandler implements RcpStatusHandler {

	@Override
	public Object handleStatus(IStatus status, Object context) throws CoreException {
		StatushandlersActivator.getInstance().log(status);
		return null;
	}

}
