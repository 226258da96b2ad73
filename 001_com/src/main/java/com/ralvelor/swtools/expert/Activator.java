package com.ralvelor.swtools.expert;

import com.ralvelor.swtools.configuration.PEConfiguration;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Plugin activator class.
 */
public class Activator implements BundleActivator {

	/*
	 * (non-Javadoc)
	 *
	 * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		// In case of development with data update off, the system directory is used as a source directory for
		// supported derivatives file. In other cases, the data directory is used.
		String dataDir;
		// The development flag is read once at bundle start; the chosen directory is passed by
		// value into the registered instance, so changing the flag later has no effect until the
		// bundle restarts.
		if (SWToolsProperties.isDevelopmentWithNoDataUpdateOn()) {
			dataDir = PEConfiguration.getSystemDirectory();
		} else {
			dataDir = PEConfiguration.getDataDirectory();
		}

		// Anything that calls getSupportedDerivativesForSwTools(), such as ClockConsumers,
		// receives the instance registered here.
		SupportedDerivativesForSwTools.registerSupportedDerivativesForPinsTools(
				new SupportedDerivativesForSwTools(dataDir));
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
	}

}
