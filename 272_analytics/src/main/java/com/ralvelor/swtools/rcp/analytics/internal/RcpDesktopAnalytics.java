/*
 * Ties the base desktop analytics class to an advisor: the constructor passes it the advisor's
 * collection directory and API version, and the advisor is kept for later enablement and proxy
 * queries.
 */
package com.ralvelor.swtools.rcp.analytics.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.kex.analytics.DesktopAnalytics;
import com.ralvelor.swtools.rcp.analytics.IAnalyticsAdvisor;

@SuppressWarnings("restriction")
public class RcpDesktopAnalytics extends DesktopAnalytics
{
    @NonNull
    private IAnalyticsAdvisor advisor;
    
    public RcpDesktopAnalytics(@NonNull IAnalyticsAdvisor advisor)
    {
        super(advisor.getAnalyticsCollectionDirectory(), 2, advisor.getAnalyticsApiVersion());
        this.advisor = advisor;
    }
    
    public boolean isAnalyticsEnabled()
    {
        // Delegates on every call instead of caching, so the advisor's current answer is always
        // used.
        return getAdvisor().isAnalyticsEnabled();
    }
    
    public IAnalyticsAdvisor getAdvisor()
    {
        return advisor;
    }
}
