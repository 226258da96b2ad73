package com.ralvelor.swtools.kex.analytics;

import com.ralvelor.annotation.NonNull;
import com.ralvelor.annotation.Nullable;

/**
 * Empty function adapter, just to simplify of 3rd party implementation of IAnalyticListener
 *
 */
public class AnalyticListenerAdapter implements IAnalyticListener {
	/**
	 * trigger event on action (personal or third-party)
	 *
	 * @param analytics analytics instance
	 * @param projectId project id
	 * @param action action id
	 * @param actionData data associated to event
	 * @param actionTarget target of action
	 */
	@Override
	public void analyticUserActionEvent(@NonNull IAnalytics analytics, @NonNull String projectId, @NonNull String action, @Nullable String actionData, @Nullable String actionTarget) {
		// Assume do nothing by default
	}
	/**
	 * User action block start (provide aggregation of events to higher aggregation level)
	 *
	 * @param analytics analytics instance
	 */
	@Override
	public void blockUserActionStarted(@NonNull IAnalytics analytics) {
		// do nothing - assume will be override
	}

	/**
	 * User action block end (provide aggregation of events to higher aggregation level)
	 *
	 * @param analytics analytics instance
	 */
	@Override
	public void blockUserActionEnded(@NonNull IAnalytics analytics) {
		// do nothing - assume will be override
	}

}
