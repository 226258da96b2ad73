package com.ralvelor.swtools.utils;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Shell;

/**
 * This code extension point takes place before creating shared configuration.
 */
public interface IBeforeCreateConfigurationExtension {

	/**
	 * This code execution takes place before creating shared configuration.
	 *
	 * @param shell is the parent shell.
	 * @param monitor is the progress monitor.
	 */
	void beforeConfigurationCreated(@Nullable final Shell shell, @NonNull final IProgressMonitor monitor);
}
