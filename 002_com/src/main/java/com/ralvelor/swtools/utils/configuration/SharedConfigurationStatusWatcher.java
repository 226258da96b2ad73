/*
 * Tracks whether a shared configuration change is in progress. Before a configuration is created
 * it marks the change started on the status singleton, and after a configuration is created or
 * opened it marks the change ended, which wakes threads blocked in that singleton's
 * waitForChangeEnd. Opening has no matching start here.
 */
package com.ralvelor.swtools.utils.configuration;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.IBeforeCreateConfigurationExtension;
import com.ralvelor.swtools.utils.ICreateConfigurationExtension;
import com.ralvelor.swtools.utils.IOpenConfigurationExtension;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Shell;

/**
 * Watcher that is notified about the shared configuration change. It updates
 * the busy state of the application.
 */
public class SharedConfigurationStatusWatcher implements IOpenConfigurationExtension, ICreateConfigurationExtension,
	IBeforeCreateConfigurationExtension {
	@Override
	public void beforeConfigurationCreated(@Nullable Shell shell, IProgressMonitor monitor) {
		SharedConfigurationStatusSingleton.getInstance().changingStart();
	}

	@Override
	public void afterConfigurationCreated(@Nullable Shell shell, ISharedConfiguration configuration,
		IProgressMonitor monitor) {
		SharedConfigurationStatusSingleton.getInstance().changingEnd();
	}

	@Override
	public void afterConfigurationOpened(@Nullable Shell shell, ISharedConfiguration configuration,
		ConfigurationUtils.OpenAction action, IProgressMonitor monitor) {
		// changingEnd notifies waiters only when a start was recorded, so after an open with no
		// preceding create it just leaves the flag false.
		SharedConfigurationStatusSingleton.getInstance().changingEnd();
	}

}
