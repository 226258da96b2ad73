package com.ralvelor.s32ds.debug.ide.core;

import com.ralvelor.s32ds.ext.rcp.statushandlers.RcpStatusHandler;
import com.ralvelor.s32ds.ext.rcp.statushandlers.RcpStatusHandlers;

import java.util.Map;

import org.eclipse.cdt.dsf.concurrent.ImmediateRequestMonitor;
import org.eclipse.cdt.dsf.concurrent.ReflectionSequence;
import org.eclipse.cdt.dsf.concurrent.RequestMonitor;
import org.eclipse.cdt.dsf.concurrent.RequestMonitorWithProgress;
import org.eclipse.cdt.dsf.service.DsfServicesTracker;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;

/**
 * Base of the debugger launch sequences. The top-level group starts the services tracker, marks
 * the data model as initialized and disposes the tracker again; a debugger puts its own group of
 * steps before "stepDataModelInitializationComplete".
 */
public abstract class DebuggerLaunchSequence extends ReflectionSequence {

	private static final String STEP_INITIALIZE_LAUNCH_SEQUENCE = "stepInitializeLaunchSequence"; //$NON-NLS-1$

	private static final String STEP_DATA_MODEL_INITIALIZATION_COMPLETE = "stepDataModelInitializationComplete"; //$NON-NLS-1$

	private static final String STEP_CLEANUP_LAUNCH_SEQUENCE = "stepCleanupLaunchSequence"; //$NON-NLS-1$

	private static final String PASSWORD_STATUS_HANDLER_ID = "com.ralvelor.s32ds.debug.ide.ui.handlers.smartCardPasswordStatusHandler"; //$NON-NLS-1$

	private final DsfSession session;

	private final Map<String, Object> attributes;

	/** The launch the session belongs to. */
	protected final S32DSGdbLaunch launch;

	/** The services tracker of the session; null before the first step and after cleanUp(). */
	protected DsfServicesTracker tracker;

	/** The secret secure debugging uses, once the user gave it; empty before. */
	protected String keyWord = ""; //$NON-NLS-1$

	public DebuggerLaunchSequence(DsfSession session, Map<String, Object> attributes, RequestMonitorWithProgress rm) {
		super(session.getExecutor(), rm, "Launching debugger", "Rolling back debugger launch"); //$NON-NLS-1$ //$NON-NLS-2$
		this.session = session;
		this.attributes = attributes;
		this.launch = (S32DSGdbLaunch) session.getModelAdapter(ILaunch.class);
	}

	public DsfSession getSession() {
		return session;
	}

	/** The launch attributes the sequence was created with. */
	protected Map<String, Object> getAttributes() {
		return attributes;
	}

	/**
	 * A failure a subclass set on the request monitor while it was built ends the launch with that
	 * status, before any step runs.
	 */
	@Override
	public void run() {
		if (!getRequestMonitor().getStatus().isOK()) {
			getRequestMonitor().done();
			return;
		}
		super.run();
	}

	@Override
	protected String[] getExecutionOrder(String group) {
		if (GROUP_TOP_LEVEL.equals(group)) {
			return new String[] { STEP_INITIALIZE_LAUNCH_SEQUENCE, STEP_DATA_MODEL_INITIALIZATION_COMPLETE,
					STEP_CLEANUP_LAUNCH_SEQUENCE, };
		}
		return null;
	}

	@Execute
	public void stepInitializeLaunchSequence(RequestMonitor rm) {
		tracker = new DsfServicesTracker(DebuggerCoreActivator.getContext(), session.getId());
		rm.done();
	}

	@RollBack(STEP_INITIALIZE_LAUNCH_SEQUENCE)
	public void rollBackInitializeLaunchSequence(RequestMonitor rm) {
		cleanUp();
		rm.done();
	}

	/**
	 * Tells the debug views that the launch now has its data model, so they refresh it.
	 */
	@Execute
	public void stepDataModelInitializationComplete(RequestMonitor rm) {
		if (launch != null) {
			DebugPlugin.getDefault().fireDebugEventSet(new DebugEvent[] { new DebugEvent(launch, DebugEvent.CHANGE) });
		}
		rm.done();
	}

	@Execute
	public void stepCleanupLaunchSequence(RequestMonitor rm) {
		cleanUp();
		rm.done();
	}

	/**
	 * Disposes the services tracker. Steps running after this see a null tracker and stop.
	 */
	protected void cleanUp() {
		if (tracker != null) {
			tracker.dispose();
			tracker = null;
		}
	}

	/**
	 * Asks the user for the keyword that unlocks the device for secure debugging; OK once one was
	 * given, CANCEL when none was.
	 */
	protected IStatus getSecureDebuggingKeyWord() {
		return askSecret();
	}

	/**
	 * Asks the user for the password of the smart card that holds the secure debugging keys; OK once
	 * one was given, CANCEL when none was.
	 */
	protected IStatus getSmartCardPassword() {
		return askSecret();
	}

	/** Asks through the password status handler, with the launch as context, and keeps the answer. */
	private IStatus askSecret() {
		try {
			RcpStatusHandler handler = RcpStatusHandlers.getStatusHandlerService().getStatusHandler(PASSWORD_STATUS_HANDLER_ID);
			if (handler == null) {
				return new Status(IStatus.ERROR, DebuggerCoreActivator.BUNDLE_ID, "No password dialog: " + PASSWORD_STATUS_HANDLER_ID); //$NON-NLS-1$
			}
			Object answer = handler.handleStatus(null, launch);
			keyWord = answer instanceof S32DebuggerSecureData ? ((S32DebuggerSecureData) answer).getKeyWord() : ""; //$NON-NLS-1$
			return keyWord.isEmpty() ? Status.CANCEL_STATUS : Status.OK_STATUS;
		} catch (CoreException e) {
			return e.getStatus();
		}
	}

	/**
	 * Shows the status, if any, through the status handler of the given id with the launch as
	 * context, then releases the tracker and shuts the session down.
	 */
	protected void shutdownOnError(String statusHandlerId, IStatus status) {
		if (status != null) {
			try {
				RcpStatusHandlers.handleStatus(statusHandlerId, status, launch);
			} catch (CoreException e) {
				DebuggerCoreActivator.log(e.getStatus());
			}
		}
		cleanUp();
		if (launch != null) {
			launch.shutdownSession(new ImmediateRequestMonitor());
		}
	}
}
