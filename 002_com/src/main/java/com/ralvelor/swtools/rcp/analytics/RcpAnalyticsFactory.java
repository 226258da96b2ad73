/*
 * Creates on first request, then caches, one AdvisedDesktopAnalytics built from an advisor taken
 * from the extension registry or, when none is contributed, from a built-in default.
 * getAnalyticsInstance is synchronized, so concurrent first callers share one object, and it makes
 * sure the advisor's collection folder exists before construction. stopAnalytics and
 * uploadAnalytics do nothing until that instance exists and read the field without locking.
 */
package com.ralvelor.swtools.rcp.analytics;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.runtime.ExecutableExtensionProvider;
import com.ralvelor.swtools.kex.analytics.AdvisedDesktopAnalytics;
import com.ralvelor.swtools.kex.analytics.DesktopAnalytics;
import com.ralvelor.swtools.kex.analytics.IAnalyticsAdvisor;
import com.ralvelor.swtools.kex.proxy.IProxyConfiguration;
import com.ralvelor.swtools.kex.proxy.ProxyConfigureFactory;

import java.io.File;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Factory for getting the global / singleton analytics object.
 * The advisor is found by querying the analytics extension point; if none is registered,
 * a default advisor using the native proxy configuration is used.
 */
public class RcpAnalyticsFactory {

    /**
     * Null until getAnalyticsInstance first runs; this class never resets it, so stopAnalytics
     * keeps it cached.
     */
    @Nullable
    private static AdvisedDesktopAnalytics instance;

    @NonNull
    public static Logger LOGGER = LogManager.getLogger(RcpAnalyticsFactory.class);

    public static synchronized @NonNull DesktopAnalytics getAnalyticsInstance() {
        if (instance != null) {
            // return the cached instance
            return instance;
        }
        
        // Locate the external advisor
        IAnalyticsAdvisor advisor = getExternalAdvisor();
        
        // Ensure the analytics data folder exists
        File analyticsDirectory = advisor.getAnalyticsCollectionDirectory();
        // Only a thrown exception is logged; construction continues whether or not the folder was
        // created.
        if (!analyticsDirectory.exists()) {
            try {
                analyticsDirectory.mkdirs();
            } catch (Exception e) {
                // The mkdirs() method can raise unchecked exceptions
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
            }
        }
        
        // Construct the new analytics instance
        instance = new AdvisedDesktopAnalytics(advisor);
        
        return instance;
    }

    static @NonNull IAnalyticsAdvisor getExternalAdvisor() {
        ExecutableExtensionProvider<@NonNull IAnalyticsAdvisor> provider = new ExecutableExtensionProvider<@NonNull IAnalyticsAdvisor>("com.ralvelor.swtools.rcp.analytics.analytics", "advisor", "class");
        Iterator<@NonNull IAnalyticsAdvisor> iter = provider.getExtensions().iterator();
        
        IAnalyticsAdvisor advisor = null;
        // Only the first advisor the provider yields is used; any further contributions are
        // ignored.
        if (iter.hasNext()) {
            advisor = iter.next();
        }
        
        if (advisor == null) {
            LOGGER.warning("No analytics advisor, using default implementation");
            // Fallback advisor with analytics always enabled.
            advisor = new IAnalyticsAdvisor() {

                public boolean isAnalyticsEnabled() {
                    return true;
                }

                @Override
                public @com.ralvelor.annotation.NonNull File getAnalyticsCollectionDirectory() {
                    // The folder sits under user.home, and the version from
                    // getAnalyticsApiVersion, "25.06", becomes its last path segment.
                    return new File(System.getProperty("user.home") + File.separator + ".nxp" + File.separator + "mcux" + File.separator + getAnalyticsApiVersion());
                }
                
                public @com.ralvelor.annotation.NonNull String getAnalyticsApiVersion() {
                    return "25.06";
                }

                @Override
                public @com.ralvelor.annotation.NonNull IProxyConfiguration getProxyConfiguration() {
                    // Uploads use the platform's native proxy settings.
                    return ProxyConfigureFactory.getNativeProxyConfiguration();
                }

                public int getUploadAppId() {
                	return 2;
                }

            };
        }
        
        return advisor;
    }

    /**
     * Flushes provider data and then logs the session stop; the instance stays cached, so a later
     * getAnalyticsInstance returns this same object.
     */
    public static void stopAnalytics() {
        // Read once into a local so the null check and the calls see the same reference without
        // taking the lock.
        AdvisedDesktopAnalytics instanceLoc = instance;
        
        if (instanceLoc != null) {
            instanceLoc.flushDataFromProviders();
            // Log the stop of this session
            instanceLoc.logSessionStop();
        }
        // The instance is not closed here
    }

    public static void uploadAnalytics() {
        AdvisedDesktopAnalytics instanceLoc = instance;
        if (instanceLoc != null) {
            // Uploads through the proxy configuration of the advisor the instance was built with.
            instanceLoc.uploadAnalytics(instanceLoc.getAdvisor().getProxyConfiguration());
        }
    }
    
}
