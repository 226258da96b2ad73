package com.ralvelor.swtools.utils;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Shell;

/**
 * This code execution takes place when creating new configuration.
 */
@NonNullByDefault
public interface ICreateConfigurationExtension {

	/** call after the configuration is created.
	 * @param shell parent, can be null.
	 * @param sharedConfiguration newly created configuration model.
	 * @param monitor for progress dialog */
	void afterConfigurationCreated(@Nullable Shell shell, ISharedConfiguration sharedConfiguration,
			IProgressMonitor monitor);
}
