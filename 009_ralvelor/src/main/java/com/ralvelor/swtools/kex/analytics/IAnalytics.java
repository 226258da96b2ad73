package com.ralvelor.swtools.kex.analytics;

import com.ralvelor.annotation.NonNull;
import com.ralvelor.annotation.Nullable;

/**
 * This interface describes MCU Analytics functionality
 */

public interface IAnalytics {
	/** Virtual user name for offline analytics */
	@NonNull static final String VIRTUAL_OFFLINE_USER = "virtual@offline.user"; //$NON-NLS-1$

	/**
	 * Log user action to analytic for Pins
	 *
	 * @param projectId project id
	 * @param action action id
	 * @param actionData data associated to event
	 */
	void logUserAction(@NonNull String projectId, @NonNull String action, @Nullable String actionData);

	/**
	 * Log user action to analytic -- 3rd party modules
	 *
	 * @param projectId project id
	 * @param action action id
	 * @param actionData data associated to event
	 * @param actionTarget target of action
	 * 
	 * @deprecated use {@link #logUserAction(int, String, String, String, String)} instead
	 */
	@Deprecated
	void logUserAction(@NonNull String projectId, @NonNull String action, @Nullable String actionData, @Nullable String actionTarget);

	/**
	 * log one user action
	 *
	 * @param projectId project id
	 * @param action action id
	 * @param actionData data associated to event
	 * @param actionTarget target of action
	 * @param toolId ID of tool requesting the logging
	 */
	void logUserAction(int toolId, @NonNull String projectId, @NonNull String action, @Nullable String actionData, @Nullable String actionTarget);

	/**
	 * Start new block of user actions -- process is shared for all implementations
	 */
	void startUserActionBlock();

	/**
	 * End block of user actions -- process is shared for all implementations
	 */
	void stopUserActionBlock();

	/**
	 * @return <code>true</code> if current user action is in block mode (chained user actions)
	 */
	boolean isUserActionBlock();

	/**
	 * @return user name
	 */
	@NonNull
	String getUserName();

	/**
	 * Add Analytics listener
	 *
	 * @param listener listener to be added
	 */
	void addListener(@NonNull IAnalyticListener listener);

	/**
	 * Remove Analytics listener
	 *
	 * @param listener listener to be removed
	 */
	void removeListener(@NonNull IAnalyticListener listener);

	/**
	 * Add Analytics generic data provider
	 *
	 * @param provider provider to be added
	 */
	void addDataprovider(@NonNull IAnalyticDataProvider provider);

	/**
	 * Remove Analytics data provider
	 *
	 * @param provider provider to be removed
	 */
	void removeDataprovider(@NonNull IAnalyticDataProvider provider);

	/**
	 * Flush data from all registered data providers to analytics system
	 */
	void flushDataFromProviders();

	/**
	 * Starts a session. DesktopAnalytics ignores agent, referer and ip and only records the start
	 * time. Call it before logSessionStop, because the logged length is the difference of the two
	 * times.
	 */
	void logSessionStart(@NonNull String agent, @NonNull String referer, @NonNull String ip);
	/**
	 * Ends a session. DesktopAnalytics writes two action lines, session_end and
	 * session_statistics/session_length, each carrying the session length in milliseconds.
	 */
	void logSessionStop();
}
