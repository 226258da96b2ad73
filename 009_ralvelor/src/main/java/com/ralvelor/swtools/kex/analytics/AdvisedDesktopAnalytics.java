/*
 * Desktop analytics configured from an advisor: the constructor takes the directory, upload tool
 * ID and API version from it, and the enabled check asks the advisor, not the inherited flag.
 */
package com.ralvelor.swtools.kex.analytics;

import com.ralvelor.annotation.NonNull;

/**
 * Desktop analytics object that uses external analytics advisor
 *
 */
public class AdvisedDesktopAnalytics extends DesktopAnalytics {
	@NonNull
	private IAnalyticsAdvisor advisor;

	public AdvisedDesktopAnalytics(@NonNull IAnalyticsAdvisor advisor) {
		super(advisor.getAnalyticsCollectionDirectory(), advisor.getUploadAppId(), advisor.getAnalyticsApiVersion());
		this.advisor =  advisor;
	}

	@Override
	public boolean isAnalyticsEnabled() {
		return getAdvisor().isAnalyticsEnabled();
	}

	public IAnalyticsAdvisor getAdvisor() {
		return advisor;
	}

}
