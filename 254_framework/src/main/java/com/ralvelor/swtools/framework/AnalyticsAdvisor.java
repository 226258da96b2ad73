package com.ralvelor.swtools.framework;

import com.ralvelor.annotation.NonNull;
import com.ralvelor.swtools.kex.analytics.IAnalyticsAdvisor;
import com.ralvelor.swtools.kex.proxy.IProxyConfiguration;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.processors.KExProcessorsProvider;
import com.ralvelor.swtools.utils.preferences.KEPreferences;

import java.io.File;

/**
 * AnalyticsAdvisor
 * <p>This class handles the overall protocol if a data report is required for Analytics. Here the information of Product ID, 
 * version of data JSON Format, proxy settings and the folder location of data JSON file is set.  
 *
 */

public class AnalyticsAdvisor implements IAnalyticsAdvisor {
	/**
	 * Get the directory location from where the data JSON file is read to be send for analysis.
	 * @return Return the directory Path.
	 */
	@Override
	public @NonNull File getAnalyticsCollectionDirectory() {
		/** Return the directory where analytics files are located. */
		String logDirName = SWToolsPlatform.getBaseUserConfigDir() + 
				File.separator + "analytics";   //$NON-NLS-1$
		// Only builds the path under the base user config dir; nothing here creates the directory
		// or checks that it exists.
		return new File(logDirName);
	}
	
	/**
	 * @return Return version of JSON Data format from where it is read by Analysis Platform
	 */
	@Override
	public @NonNull String getAnalyticsApiVersion() {
		/** Return the Analytics JSON Format assumed by SW Tools version*/
		return KExProcessorsProvider.getRestApiDataVersion();
	}
	
	/**
	* @return Return overall setting for data send for analysis.
	* @see KEPreferences 
	*/
	@Override
	public boolean isAnalyticsEnabled() {
		// return the option to enable/disable the analytics data send.
		return KEPreferences.isAnalyticsEnabled();
	}
	
	/**
	 *
	 * @return Return the Proxy Settings if the communication needs to use Proxy. 
	 * @see KExProcessorsProvider 
	 */
	@Override
	public @NonNull IProxyConfiguration getProxyConfiguration() {
		// return login values use to communicate through a proxy server
		return KExProcessorsProvider.getProxyConfiguration();
	}

	
	/**
	 * 
	 * @return Return the Product ID for which collected data is send for Analysis. 
	 */
	@Override
	public int getUploadAppId() {		
		// Fixed id; every upload from this advisor reports the same value.
		return 2;
	}
}
