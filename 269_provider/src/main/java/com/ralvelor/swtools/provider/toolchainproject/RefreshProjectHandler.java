/*
 * Command handler that gets the toolchain project from the shared configuration and, if there is
 * one, runs its forced refresh while a busy cursor is shown; it always returns null.
 */
package com.ralvelor.swtools.provider.toolchainproject;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.custom.BusyIndicator;

public class RefreshProjectHandler extends AbstractHandler {

	/** {@inheritDoc} */
	@Override
	public @Nullable Object execute(@NonNull ExecutionEvent event) throws ExecutionException {
		IToolchainProjectWithSdk project = SharedConfigurationFactory.getSharedConfigurationSingleton().getToolchainProject();
		if (project != null) {
			// The refresh runs synchronously on the calling thread, with SWT choosing the current
			// display because none is passed.
			BusyIndicator.showWhile(null, project::forceRefresh);
		}
		return null;
	}

}
