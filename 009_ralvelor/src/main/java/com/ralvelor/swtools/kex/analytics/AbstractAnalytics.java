/*
 * Base analytics implementation that keeps lists of listeners and data providers, a nesting
 * counter for user-action blocks and an enabled flag. The three- and four-argument logUserAction
 * overloads forward to the five-argument form with uploadToolId; that form is left to subclasses.
 * startUserActionBlock and stopUserActionBlock move the counter and notify listeners through the
 * fire methods, so only the outermost start and the close back to zero reach listeners.
 */
package com.ralvelor.swtools.kex.analytics;

import static com.ralvelor.swtools.kex.MfactConstants.TOOL_PINS_ID;

import com.ralvelor.annotation.NonNull;
import com.ralvelor.annotation.Nullable;

import java.util.ArrayList;

/**
 * Analytics module entry point
 *
 */
public abstract class AbstractAnalytics implements IAnalytics {
	@NonNull final ArrayList<IAnalyticListener> listeners = new ArrayList<>();
	@NonNull final ArrayList<IAnalyticDataProvider> providers = new ArrayList<>();

	private int blockCntr = 0;

	private boolean analyticsEnabled = true;

	/**
	 * Tool ID passed by the shorter logUserAction overloads; it defaults to TOOL_PINS_ID, and a
	 * DesktopAnalytics constructor can replace it.
	 */
	int uploadToolId = TOOL_PINS_ID;

	@Override
	public void addListener(IAnalyticListener listener) {
		listeners.add(listener);
	}
	@Override
	public void removeListener(IAnalyticListener listener) {
		listeners.remove(listener);
	}
	@Override
	public void addDataprovider(IAnalyticDataProvider provider) {
		providers.add(provider);
	}
	@Override
	public void removeDataprovider(IAnalyticDataProvider provider) {
		providers.remove(provider);
	}

	@Override
	public void flushDataFromProviders() {
		// Iterating a snapshot array lets a provider add or remove providers inside flushData
		// without a ConcurrentModificationException on the list.
		IAnalyticDataProvider[] copy = providers.toArray(new IAnalyticDataProvider[0]);
		for (IAnalyticDataProvider p: copy) {
			p.flushData(this);
		}
	}

	/* (non-Javadoc)
	 * @see com.ralvelor.swtools.kex.analytics.IAnalytics#logUserAction(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void logUserAction(String projectId, String action, String actionData) {
		// This three-argument form always passes a null actionTarget.
		logUserAction(uploadToolId, projectId, action, actionData, null);
	}

	@Override
	public void logUserAction(@NonNull String projectId, @NonNull String action, @Nullable String actionData, @Nullable String actionTarget) {
		logUserAction(uploadToolId, projectId, action, actionData, actionTarget);
	}

	protected void fireUserActionEvent(@NonNull String projectId, @NonNull String action,	@Nullable String actionData, @Nullable String actionTarget) {
		// The snapshot lets a listener add or remove listeners while being notified.
		IAnalyticListener[] listenersCopy = listeners.toArray(new IAnalyticListener[0]);
		for (IAnalyticListener l : listenersCopy) {
			l.analyticUserActionEvent(this, projectId, action, actionData, actionTarget);
		}
	}

	/**
	 * Start of the user action block
	 */
	protected void fireUserBlockStarted() {
		IAnalyticListener[] listenersCopy = listeners.toArray(new IAnalyticListener[0]);
		for (IAnalyticListener l : listenersCopy) {
			l.blockUserActionStarted(this);
		}
	}

	/**
	 * End of the user action block
	 *
	 */
	protected void fireUserBlockEnded() {
		IAnalyticListener[] listenersCopy = listeners.toArray(new IAnalyticListener[0]);
		for (IAnalyticListener l : listenersCopy) {
			l.blockUserActionEnded(this);
		}
	}

	/**
	 *	Start new block of user actions -- nesting possible
	 */
	@Override
	public synchronized void startUserActionBlock() {
		// With two nested starts the counter goes from 0 to 1 with an event, then from 1 to 2
		// without one.
		if (blockCntr == 0) {
			fireUserBlockStarted();
		}
		++blockCntr;
	}

	/**
	 *	End block of user actions
	 */
	@Override
	public synchronized void stopUserActionBlock() {
		assert(blockCntr > 0);
		// When assertions are disabled, an extra stop leaves the counter at zero instead of going
		// negative, and the end event is fired again.
		if (blockCntr > 0) {
			--blockCntr;
		}
		if (blockCntr == 0) {
			fireUserBlockEnded();
		}
	}

	@Override
	public boolean isUserActionBlock() {
		return (blockCntr > 0) ;
	}

	/**
	 * If analytics is enabled
	 * <br>
	 * Default is <code>true</code>
	 * @return <code>true</code> if enabled, <code>false</code> if disabled
	 */
	public boolean isAnalyticsEnabled() {
		return analyticsEnabled;
	}

	/**
	 * Enable or disable analytics
	 * @param value <code>true</code> to enable, <code>false</code> to disable
	 */
	public void setAnalyticsEnabled(boolean value) {
		analyticsEnabled = value;
	}

}
