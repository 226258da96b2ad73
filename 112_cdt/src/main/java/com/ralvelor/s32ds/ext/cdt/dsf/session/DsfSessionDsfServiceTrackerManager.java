/*
 * Provides one shared cache of DSF services trackers, one tracker per session. Each tracker is
 * bound to the activator's bundle context and is disposed when its session ends.
 */
package com.ralvelor.s32ds.ext.cdt.dsf.session;

import com.ralvelor.s32ds.ext.cdt.dsf.DsfSessionInactiveException;
import com.ralvelor.s32ds.ext.cdt.internal.dsf.CdtDsfActivator;

import org.eclipse.cdt.dsf.service.DsfServicesTracker;
import org.eclipse.cdt.dsf.service.DsfSession;

public class DsfSessionDsfServiceTrackerManager extends DsfSessionCache<DsfSession, DsfServicesTracker> {

	private static final DsfSessionDsfServiceTrackerManager INSTANCE = new DsfSessionDsfServiceTrackerManager();

	public static DsfSessionDsfServiceTrackerManager getInstance() {
		return INSTANCE;
	}

	private DsfSessionDsfServiceTrackerManager() {

	}

	public DsfServicesTracker computeIfAbsent(final DsfSession session) throws DsfSessionInactiveException {
		// The session doubles as the creation source, since the tracker needs only its id.
		return super.computeIfAbsent(session, session);
	}

	@Override
	protected DsfServicesTracker create(final DsfSession session, final DsfSession source) {
		// This requires the activator to be started, because getInstance returns null before start
		// and after stop.
		return new DsfServicesTracker(CdtDsfActivator.getInstance().getBundleContext(), source.getId());
	}

	@Override
	protected void dispose(final DsfSession session, final DsfServicesTracker dsfServicesTracker) {
		dsfServicesTracker.dispose();
	}



}
