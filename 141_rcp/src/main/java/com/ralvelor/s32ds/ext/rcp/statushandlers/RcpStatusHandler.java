package com.ralvelor.s32ds.ext.rcp.statushandlers;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

/**
 * Clients may implement this interface in order to process the status
 * of composite or element.
 * 
 */
public interface RcpStatusHandler {
	
	/**
	 * Processes its input <code>status</code> with some <code>context</code>.
	 *
	 * @param status  the status
	 * @param context context used during status processing
	 * @return an <code>Object</code> determined by the handler or <code>null</code>
	 * if no value is needed
	 * @exception CoreException if this method fails
	 */
	public Object handleStatus(IStatus status, Object context) throws CoreException;

}
