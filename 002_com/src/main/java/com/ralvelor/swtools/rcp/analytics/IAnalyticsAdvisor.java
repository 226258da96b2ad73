package com.ralvelor.swtools.rcp.analytics;

import com.ralvelor.annotation.NonNull;
import com.ralvelor.swtools.kex.proxy.IProxyConfiguration;

import java.io.File;

/**
* The settings used for analytics collection.
*/
public interface IAnalyticsAdvisor {
/**
* The directory in which to write the collected usage
* file.
*/
@NonNull
public abstract File getAnalyticsCollectionDirectory();
/**
* The analytics api version.
*/
@NonNull
public abstract String getAnalyticsApiVersion();
/**
* Is analytics collection enabled at all?
*/
public abstract boolean isAnalyticsEnabled();
/** Support for proxy configuration */
@NonNull
public abstract IProxyConfiguration getProxyConfiguration();
}
