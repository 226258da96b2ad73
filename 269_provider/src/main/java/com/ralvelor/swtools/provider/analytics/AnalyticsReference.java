package com.ralvelor.swtools.provider.analytics;

import com.ralvelor.swtools.common.utils.lang.HardReference;
import com.ralvelor.swtools.kex.analytics.IAnalytics;

/**
 * More specific simple reference to an analytics instance.
 */
public class AnalyticsReference<T extends IAnalytics> extends HardReference<T> {

	/**
	 * The package-private constructor limits creation to this package.
	 */
	AnalyticsReference() {
		super();
	}

}
