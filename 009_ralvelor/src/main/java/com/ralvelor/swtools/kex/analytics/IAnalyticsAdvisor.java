package com.ralvelor.swtools.kex.analytics;

import com.ralvelor.annotation.NonNull;
import com.ralvelor.swtools.kex.proxy.IProxyConfiguration;

import java.io.File;

/**
 * Interface for the list of identification info required for analytics
 *
 */
public interface IAnalyticsAdvisor {
	/**
	 * Directory where analytics data are collected
	 * @return analytics collection directory
	 */
	@NonNull File getAnalyticsCollectionDirectory();
	/**
	 * Server API version
	 * @return server API version
	 */
	@NonNull
	String getAnalyticsApiVersion();
	/**
	 * If analytics is enabled by application
	 * @return <code>true</code> if enabled
	 */
	boolean isAnalyticsEnabled();
	/**
	 * @return proxy configuration for upload data to server
	 */
	@NonNull
	IProxyConfiguration getProxyConfiguration();
	/**
	 * Passed by AdvisedDesktopAnalytics as uploadToolId. It ends up in the tool= field of every
	 * action line and in the upload URL path.
	 */
	int getUploadAppId();
}
