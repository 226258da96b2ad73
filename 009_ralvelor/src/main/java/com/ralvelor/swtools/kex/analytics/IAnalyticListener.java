package com.ralvelor.swtools.kex.analytics;

import com.ralvelor.annotation.NonNull;
import com.ralvelor.annotation.Nullable;

/**
 * Interface defining listener for analytic events
 *
 */
public interface IAnalyticListener {
	/**
	 * trigger event on action (personal or third-party)
	 *
	 * @param analytics analytics instance
	 * @param projectId project id
	 * @param action action id
	 * @param actionData data associated to event
	 * @param actionTarget target of action
	 */
	void analyticUserActionEvent(@NonNull IAnalytics analytics, @NonNull String projectId, @NonNull String action, @Nullable String actionData, @Nullable String actionTarget);

	/**
	 * User action block start (provide aggregation of events to higher aggregation level)
	 *
	 * @param analytics analytics instance
	 */
	void blockUserActionStarted(@NonNull IAnalytics analytics);

	/**
	 * User action block end (provide aggregation of events to higher aggregation level)
	 *
	 * @param analytics analytics instance
	 */
	void blockUserActionEnded(@NonNull IAnalytics analytics);
}
