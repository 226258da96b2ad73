/*
 * Command handler that, each time the command executes, calls unlockUI on the instance from
 * RPAImportedData.getInstance() and returns null as the command result.
 */
package com.ralvelor.swtools.mem.validation.integration.ddr.importer;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * Handler that unlocks the UI locked by the imported data.
 * 
 */
public class EnableDDRConfigHandler extends AbstractHandler {

	@Override
	public @Nullable Object execute(@NonNull ExecutionEvent event) throws ExecutionException {
		RPAImportedData.getInstance().unlockUI();
		return null;
	}
}
