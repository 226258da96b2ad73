package com.ralvelor.swtools.utils;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Shell;

/**
 * Extension for opening of configurations.<br>
 * The user could specify list of plugins implementing this interface, which would be executed when configurations
 * are opened. In this way it is possible to provide project specific behavior.
 */
public interface IOpenConfigurationExtension {

	/**
	 * Runs this extension.<br>
	 * The call of this method is last action of all operations related to the open event.
     * @param shell            - root shell
	 * @param sharedCfg the configuration
	 * @param openAction the open action
	 * @param monitor the progress monitor
	 */
	void afterConfigurationOpened(@Nullable Shell shell, @NonNull ISharedConfiguration sharedCfg,
			 @NonNull ConfigurationUtils.OpenAction openAction, @NonNull IProgressMonitor monitor);

}
