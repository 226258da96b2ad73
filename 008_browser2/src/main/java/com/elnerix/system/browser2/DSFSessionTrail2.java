package com.elnerix.system.browser2;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.dsf.concurrent.DsfRunnable;
import org.eclipse.cdt.dsf.service.DsfSession;

/**
 * Follows one DSF session by its ID: the service event listeners added here are registered on
 * the session (on its executor, as DSF requires) while it is active, and all of them are removed
 * again on dispose.
 */
public class DSFSessionTrail2 {

	private final String sessionID;
	private final List<Object> listeners = new ArrayList<Object>();

	public DSFSessionTrail2(String sessionID) {
		this.sessionID = sessionID;
	}

	public String getSessionID() {
		return sessionID;
	}

	/**
	 * Registers the listener for all service events of the session. Nothing is registered when the
	 * session has already ended.
	 */
	public synchronized void addServiceEventListener(final Object listener) {
		final DsfSession session = DsfSession.getSession(sessionID);
		if (session == null || !session.isActive()) {
			return;
		}
		listeners.add(listener);
		session.getExecutor().execute(new DsfRunnable() {
			@Override
			public void run() {
				session.addServiceEventListener(listener, null);
			}
		});
	}

	public synchronized void removeServiceEventListener(final Object listener) {
		if (!listeners.remove(listener)) {
			return;
		}
		final DsfSession session = DsfSession.getSession(sessionID);
		// An ended session has dropped its listeners with it.
		if (session == null || !session.isActive()) {
			return;
		}
		session.getExecutor().execute(new DsfRunnable() {
			@Override
			public void run() {
				session.removeServiceEventListener(listener);
			}
		});
	}

	/**
	 * Removes every listener still registered through this trail.
	 */
	public synchronized void dispose() {
		for (Object listener : new ArrayList<Object>(listeners)) {
			removeServiceEventListener(listener);
		}
	}
}
