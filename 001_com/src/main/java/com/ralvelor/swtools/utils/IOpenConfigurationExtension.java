package com.ralvelor.swtools.utils;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Shell;

/**
 * Interface definition for an extension of an open configuration command
 */
public interface IOpenConfigurationExtension {

    /**
     * Should be called after a configuration is opened
     *
     * @param shell
     *            the current shell
     * @param sharedConfiguration
     *            the opened configuration
     * @param openAction
     *            the open configuration action performed
     * @param monitor
     *            a progress monitor to be used
     */
    void afterConfigurationOpened(@Nullable final Shell shell, @NonNull final ISharedConfiguration sharedConfiguration,
            final ConfigurationUtils.@NonNull OpenAction openAction, @NonNull final IProgressMonitor monitor);

}
