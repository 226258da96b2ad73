package com.ralvelor.s32ds.ext.rcp.statushandlers;

import com.ralvelor.s32ds.ext.rcp.internal.statushandlers.EmptyStatusHandler;
import com.ralvelor.s32ds.ext.rcp.internal.statushandlers.Messages;
import com.ralvelor.s32ds.ext.rcp.internal.statushandlers.StatushandlersActivator;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.osgi.util.NLS;

/**
 * Manage status handlers.
 * 
 * <p>This class provides {@link #getStatusHandlerService()} method.
 * 
 * <h2>Extension point</h2>
 * Status handlers are registered by extension within the
 * "com.ralvelor.s32ds.ext.rcp.statushandlers.extension" extension point.
 * 
 * <pre>
 * {@code <extension point="com.ralvelor.s32ds.ext.rcp.statushandlers.extension">
 * 	<statusHandler class="com.ralvelor.s32ds.ext.rcp.internal.statushandlers.StatusHandler" id="default"/>
 * 	<handlerId id="cc"/>
 * 	<handlerId id="ctree"/>
 * </extension>}
 * </pre>
 * 
 * The "handlerId" element only registers locally scoped status handler id.
 * Then status handler class is associated with "statusHandler" element.
 * 
 * <h2>Status handler</h2>
 * 
 * The status handler is bound to id. The id is local string value.
 * The status handler processes status with some context.
 * 
 * <pre>
 * {@code public class StatusHandler implements RcpStatusHandler {
 *
 *	 public Object handleStatus(IStatus status, Object source) throws CoreException {
 *		 log(status);
 *		 return null;
 *	 }
 *
 * }}
 * </pre>
 * 
 * <h2>API</h2>
 * The following code demonstrates API:
 * 
 * <pre>
 * {@code CoreException ex = new CoreException(Status.error("ID", "Error", new Throwable("Throwable")));
 * IStatus status = new MultiStatus("ID", 0, "Test", ex);
 * RcpStatusHandlers.handleStatus("default", status, null);
 * }</pre>
 * 
 * <h2>Missing handlers</h2>
 * When no handler is found for an id, an error is logged and an empty handler,
 * which only logs the status, is registered under that id.
 * 
 * @see RcpStatusHandlerService
 */
public class RcpStatusHandlers {

	/**
	 * The default handler id
	 */
	public static final String DEFAULT_HANDLER = "com.ralvelor.s32ds.ext.rcp.statushandlers.defaultHandler"; //$NON-NLS-1$

	/**
	 * Static access only.
	 */
	private RcpStatusHandlers() {
	}

	/**
	 * Get current status handler service.
	 * 
	 * @return {@link RcpStatusHandlerService}
	 */
	public static RcpStatusHandlerService getStatusHandlerService() {
		return StatushandlersActivator.getInstance().getStatusHandlerService();
	}

	/**
	 * Processes its input <code>status</code> using handler for the specified
	 * <code>id</code>.
	 * 
	 * @param id      local handler id
	 * @param status  the status
	 * @param context context used during status processing
	 * @return an <code>Object</code> determined by the handler or <code>null</code>
	 *	 if no value is needed
	 * @throws CoreException if this method fails
	 */
	public static Object handleStatus(String id, IStatus status, Object context) throws CoreException {
		// id and status are required. A null context is passed through to the handler.
		Assert.isNotNull(id, "id"); //$NON-NLS-1$
		Assert.isNotNull(status, "status"); //$NON-NLS-1$
		RcpStatusHandlerService statusHandlerService = getStatusHandlerService();
		RcpStatusHandler statusHandler = statusHandlerService.getStatusHandler(id);
		// An unknown id is logged with a fresh exception, so the log shows the calling stack.
		if (statusHandler == null) {
			// you should define handler for this status
			StatushandlersActivator.getInstance().logError(
					NLS.bind(Messages.RcpStatusHandlers_status_handler_for_id_0_not_found, id),
					new IllegalStateException());
			statusHandler = new EmptyStatusHandler();
			// Cached under this id, so later calls with the same id reach the empty handler
			// directly and the missing handler is reported only once.
			statusHandlerService.registerStatusHandler(id, statusHandler);
		}
		// Any CoreException from the handler propagates unchanged to the caller.
		return statusHandler.handleStatus(status, context);

	}
}
