/*
 * Registers, when the bundle starts, the process-wide supported-derivatives database that other
 * code later reads through SupportedDerivativesForSwTools; stopping the bundle does nothing.
 */
package com.ralvelor.swtools.expert;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.configuration.PEConfiguration;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {

	@Override
	public void start(@Nullable BundleContext context) throws Exception {
		String dataDir;
		// In development mode with no data update, the database is read from the system directory
		// instead of the data directory.
		if (SWToolsProperties.isDevelopmentWithNoDataUpdateOn()) {
			dataDir = PEConfiguration.getSystemDirectory();
		} else {
			dataDir = PEConfiguration.getDataDirectory();
		}
		SupportedDerivativesForSwTools.registerSupportedDerivativesForPinsTools(new SupportedDerivativesForSwTools(dataDir, SWToolsProperties.getDefaultDataRestApiVersion()));
	}

	@Override
	public void stop(@Nullable BundleContext context) throws Exception {
	}
}
