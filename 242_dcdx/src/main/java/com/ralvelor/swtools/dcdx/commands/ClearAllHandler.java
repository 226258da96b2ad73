/*
 * Command handler that tells the shared controller to clear all device data when invoked, ignoring
 * anything carried by the event.
 */
package com.ralvelor.swtools.dcdx.commands;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcdx.controller.Controller;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * Handler for clear all devices data command
 * 
 */
public class ClearAllHandler extends AbstractHandler {

	@Override
	public @Nullable Object execute(@NonNull ExecutionEvent event) throws ExecutionException {
		Controller.getInstance().clearData();
		// The command framework takes no result from this handler, so null is returned once the
		// clear call has finished.
		return null;
	}

}
