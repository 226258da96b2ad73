/*
 * Looks up the workbench command service and returns null when no workbench is available, so
 * callers must check the result.
 */
package com.ralvelor.swtools.common.ui.utils.services;

import com.ralvelor.swtools.common.utils.Nullable;

import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;

public class PlatformServices {
	public static @Nullable ICommandService getCommandService() {
		final IWorkbench workbench = PlatformUI.getWorkbench();
		if (workbench == null) {
			return null;
		}
		// The service lookup itself may also give null, which the Nullable return allows.
		return workbench.getService(ICommandService.class);
	}
}
