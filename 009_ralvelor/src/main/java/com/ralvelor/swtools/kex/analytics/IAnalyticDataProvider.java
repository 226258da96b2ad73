package com.ralvelor.swtools.kex.analytics;

import com.ralvelor.annotation.NonNull;

/**
 * Interface for generic data providers for Analytics
 *
 */
public interface IAnalyticDataProvider {
	/**
	 * Hook to flush data to analytics
	 *
	 * @param analytics active analytics subsystem
	 */
	void flushData(@NonNull IAnalytics analytics);
}
