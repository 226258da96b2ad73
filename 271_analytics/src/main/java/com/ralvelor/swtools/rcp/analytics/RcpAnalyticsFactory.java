/*
 * Lazily creates and caches one analytics object driven by an advisor, which is the first
 * contribution to the extension point or a built-in fallback when none is contributed.
 * getAnalyticsInstance is the only creation path: it resolves the advisor, tries to create the
 * advisor's collection directory, then wraps the advisor. stopAnalytics and uploadAnalytics act
 * only on an instance that already exists, so they do nothing before the first
 * getAnalyticsInstance call.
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
 * Static class to access the analytics service<br>
 * <p>
 * The analytics service is created using an external advisor contributed
 * through the extension point below. When no advisor is contributed, a default
 * implementation is used.
 * 
 * <pre>
 * {@code
 *   <extension
 * 		point="com.ralvelor.swtools.rcp.analytics.analytics">
 * <advisor
 *    class="<advisor implementation class>">
 * </advisor>
 * </extension>
 * }
 * </pre>
 * 
 */
public class RcpAnalyticsFactory {

	@Nullable
	private static AdvisedDesktopAnalytics instance;

	@NonNull
	public static Logger LOGGER = LogManager.getLogger(RcpAnalyticsFactory.class);

	/**
	 * Synchronized so that concurrent first callers get the same instance; stopAnalytics and
	 * uploadAnalytics read the field without taking this lock.
	 */
	public synchronized static @NonNull DesktopAnalytics getAnalyticsInstance() {
		if (instance != null) { return instance; }

		IAnalyticsAdvisor advisor = getExternalAdvisor();
		File analyticsDirectory = advisor.getAnalyticsCollectionDirectory();
		// Creation goes on even if the directory could not be made; only a thrown exception is
		// logged, and mkdirs reports other failures through its return value.
		if (!analyticsDirectory.exists()) {
			try {
				analyticsDirectory.mkdirs();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
		}

		instance = new AdvisedDesktopAnalytics(advisor);
		return instance;
	}

	@NonNull
	static IAnalyticsAdvisor getExternalAdvisor() {
		ExecutableExtensionProvider<@NonNull IAnalyticsAdvisor> provider = new ExecutableExtensionProvider<>(
				"com.ralvelor.swtools.rcp.analytics.analytics", "advisor", "class");
		// Only the first contributed advisor is used; any further contributions are ignored.
		Iterator<@NonNull IAnalyticsAdvisor> it = provider.getExtensions().iterator();
		IAnalyticsAdvisor advisor = null;
		if (it.hasNext()) {
			advisor = it.next();
		}

		if (advisor == null) {
			LOGGER.warning("No analytics advisor, using default implementation");
			// The fallback enables analytics and builds its collection directory from
			// getAnalyticsApiVersion, giving <user.home>/.nxp/mcux/11.0, so changing the version
			// string also changes where data is collected.
			advisor = new IAnalyticsAdvisor() {

				public boolean isAnalyticsEnabled() {
					return true;
				}

				@Override
				public @com.ralvelor.annotation.NonNull File getAnalyticsCollectionDirectory() {
					return new File(System.getProperty("user.home") + File.separator + ".nxp" + File.separator
							+ "mcux" + File.separator + getAnalyticsApiVersion());
				}

				public @com.ralvelor.annotation.NonNull String getAnalyticsApiVersion() {
					return "11.0";
				}

				@Override
				public @com.ralvelor.annotation.NonNull IProxyConfiguration getProxyConfiguration() {
					// The fallback advisor uses the native proxy configuration, which
					// uploadAnalytics passes on when sending data.
					return ProxyConfigureFactory.getNativeProxyConfiguration();
				}

				public int getUploadAppId() {
					return 2;
				}
			};
		}
		return advisor;
	}

	public static void stopAnalytics() {
		// The field is read once into a local, so the null check and both calls use the same
		// reference.
		AdvisedDesktopAnalytics analyticsLoc = instance;
		if (analyticsLoc != null) {
			// Provider data is flushed before the session stop is logged.
			analyticsLoc.flushDataFromProviders();
			analyticsLoc.logSessionStop();
		}
	}

	/**
	 * Uploads the collected analytics data using the advisor's proxy configuration
	 **/
	public static void uploadAnalytics() {
		AdvisedDesktopAnalytics analyticsLoc = instance;
		if (analyticsLoc != null) {
			analyticsLoc.uploadAnalytics(analyticsLoc.getAdvisor().getProxyConfiguration());
		}
	}
}
