/*
 * Command handler that first runs the inherited project refresh handler and then asks the shared
 * controller to refresh its own state.
 */
package com.ralvelor.swtools.dcdx.commands;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcdx.controller.Controller;
import com.ralvelor.swtools.provider.toolchainproject.RefreshProjectHandler;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class RefreshHandler extends RefreshProjectHandler {

	@Override
	public @Nullable Object execute(@NonNull ExecutionEvent event) throws ExecutionException {
		// The parent handler runs first and its return value is discarded, so any project-level
		// refresh happens before the controller refresh.
		super.execute(event);

		Controller.getInstance().refresh();
		return null;
	}
}
