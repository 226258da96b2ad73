package com.ralvelor.swtools.rcp.analytics;

import com.ralvelor.annotation.NonNull;
import com.ralvelor.swtools.kex.proxy.IProxyConfiguration;

import java.io.File;

/**
 * 
 * <code>IAnalyticsAdvisor</code> will be used to configure analytics module, it will be provided by IDE, users should reimplement this interface to
 * satisfy their needs.
 *
 */
public interface IAnalyticsAdvisor
{
    /**
     * Specify the directory where posted data and session logs are written prior to upload. This directory should live in a per-user
     * location and should be mode-protected from other users
     * 
     * @return a non-null File object
     */
    public @NonNull File getAnalyticsCollectionDirectory();
    
    /**
     * String indicating the version of the analytics uploading format
     * 
     * @return a non-null String object
     */
    public @NonNull String getAnalyticsApiVersion();
    
    /**
     * return if analytics system is enabled
     * 
     * @return a boolean value
     */
    public boolean isAnalyticsEnabled();
    
    /**
     * return proxy used by analytics logging system to upload analytics data.
     * 
     * @return a proxy configuration instance
     */
    public @NonNull IProxyConfiguration getProxyConfiguration();
}
