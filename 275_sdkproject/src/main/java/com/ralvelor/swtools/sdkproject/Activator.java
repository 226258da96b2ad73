package com.ralvelor.swtools.sdkproject;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.toolchainproject.IGeneratedFilesStatusProvider;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectProvider;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.ralvelor.swtools.sdkproject"; //$NON-NLS-1$

	// The shared instance
	private static Activator plugin;

	/**
	 * The constructor
	 */
	public Activator() {
	}

	@SuppressWarnings("null")
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;

		// Under RAP no toolchain project provider is registered on the shared configuration;
		// stop() skips the same block, so the two stay paired.
		if (!Rap.isActive()) {
			// register the function which is able to detect toolchain project and be used
			// in the shared configuration traversals
			final ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
			sharedConfig.setToolchainProjectProvider(new SharedConfigToolchainProjectProvider(sharedConfig));
		}
	}

	@SuppressWarnings("null")
	@Override
	public void stop(BundleContext context) throws Exception {
		// From here on getDefault() returns null, even while the providers below are still being
		// closed.
		plugin = null;

		if (!Rap.isActive()) {
			final ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
			final IToolchainProjectProvider tolchainPrjProvider = sharedConfig.getToolchainProjectProvider();
			if (null != tolchainPrjProvider) {
				// Problem updates are turned off before anything is closed. The status provider is
				// then closed before the project.
				tolchainPrjProvider.disableProblemUpdates();
				// Close generated files status provider before project
				final IGeneratedFilesStatusProvider generatedFilesStatusProvider =
						tolchainPrjProvider.getGeneratedFilesStatusProvider();
				if (null != generatedFilesStatusProvider) {
					generatedFilesStatusProvider.close();
				}
				final IToolchainProjectWithSdk project = tolchainPrjProvider.getToolchainProject();
				if (null != project) {
					project.close();
				}
			}
		}

		// The superclass stops last, mirroring start(), where it starts first.
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}
}
