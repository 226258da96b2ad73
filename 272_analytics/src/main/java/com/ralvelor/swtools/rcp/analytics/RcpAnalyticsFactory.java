/*
 * Lazily builds one shared analytics object from an advisor supplied through an extension point,
 * or from a built-in default advisor when none is contributed. Creation is synchronized and makes
 * sure the advisor's collection directory exists first. The stop and upload methods act only on an
 * instance that has already been created and do nothing before the first getAnalyticsInstance
 * call.
 */
package com.ralvelor.swtools.rcp.analytics;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.runtime.ExecutableExtensionProvider;
import com.ralvelor.swtools.kex.analytics.DesktopAnalytics;
import com.ralvelor.swtools.kex.proxy.IProxyConfiguration;
import com.ralvelor.swtools.kex.proxy.ProxyConfigureFactory;
import com.ralvelor.swtools.rcp.analytics.internal.RcpDesktopAnalytics;

import java.io.File;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

@SuppressWarnings("restriction")
public class RcpAnalyticsFactory
{
    @NonNull
    public static Logger LOGGER = LogManager.getLogger(RcpAnalyticsFactory.class);
    
    @Nullable
    private static RcpDesktopAnalytics instance;
    
    /**
     * return the singleton instance of {@link DesktopAnalytics}, creating it on first use
     */
    public synchronized static @NonNull DesktopAnalytics getAnalyticsInstance()
    {
        // Once created, the cached instance is returned on every later call, so the advisor lookup
        // and directory setup run at most once.
        if (instance != null)
        {
            return instance;
        }
        
        IAnalyticsAdvisor advisor = getExternalAdvisor();
        
        File analyticsDirectory = advisor.getAnalyticsCollectionDirectory();
        // The directory is prepared before construction so the analytics object has a place to
        // write; the boolean result of mkdirs is ignored, and a thrown exception is only logged,
        // so construction still proceeds.
        if (!analyticsDirectory.exists())
        {
            try
            {
                analyticsDirectory.mkdirs();
            }
            catch (Exception e)
            {
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
            }
        }
        
        // create singleton instance.
        instance = new RcpDesktopAnalytics(advisor);
        
        return instance;
    }
    
    static @NonNull IAnalyticsAdvisor getExternalAdvisor()
    {
        // Reads the "class" attribute of "advisor" elements contributed to this extension point
        // id.
        ExecutableExtensionProvider<@NonNull IAnalyticsAdvisor> executableExtensionProvider = new ExecutableExtensionProvider<IAnalyticsAdvisor>(
            "com.ralvelor.swtools.rcp.analytics.analytics", "advisor", "class");
        Iterator<IAnalyticsAdvisor> it = executableExtensionProvider.getExtensions().iterator();
        
        IAnalyticsAdvisor advisor = null;
        // Takes only the first contributed advisor and ignores any others, so the order returned
        // by the provider decides which one wins.
        while (it.hasNext())
        {
            advisor = it.next();
            break;
        }
        
        if (advisor == null)
        {
            LOGGER.warning("No analytics advisor, using default implementation");
            
            /**
             * create a default advisor
             */
            advisor = new IAnalyticsAdvisor()
            {
                
                @Override
                public boolean isAnalyticsEnabled()
                {
                    return true;
                }
                
                @Override
                public @com.ralvelor.annotation.NonNull File getAnalyticsCollectionDirectory()
                {
                    // With user.home of /home/u the default directory is /home/u/.nxp/mcux/6.0,
                    // using the version returned below.
                    return new File(System.getProperty("user.home") + File.separator + ".nxp" + File.separator + "mcux"
                        + File.separator + getAnalyticsApiVersion());
                }
                
                @Override
                public @com.ralvelor.annotation.NonNull String getAnalyticsApiVersion()
                {
                    return "6.0";
                }
                
                @Override
                public @com.ralvelor.annotation.NonNull IProxyConfiguration getProxyConfiguration()
                {
                    return ProxyConfigureFactory.getNativeProxyConfiguration();
                }
            };
        }
        
        return advisor;
    }
    
    /**
     * Flushing provider data comes before logging the session stop, so pending data is written
     * ahead of the stop record.
     */
    public static void stopAnalytics()
    {
        RcpDesktopAnalytics analyticsLoc = instance;
        if (analyticsLoc != null)
        {
            analyticsLoc.flushDataFromProviders();
            analyticsLoc.logSessionStop();
        }
    }
    
    public static void uploadAnalytics()
    {
        RcpDesktopAnalytics analyticsLoc = instance;
        if (analyticsLoc != null)
        {
            // The proxy configuration is asked of the advisor on each upload rather than stored
            // when the instance is created.
            analyticsLoc.uploadAnalytics(analyticsLoc.getAdvisor().getProxyConfiguration());
        }
    }
}
