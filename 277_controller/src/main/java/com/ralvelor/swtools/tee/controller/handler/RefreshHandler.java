/*
 * Runs the inherited project refresh first, then asks the TEE controller singleton to refresh as
 * well; the command always returns null.
 */
package com.ralvelor.swtools.tee.controller.handler;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.toolchainproject.RefreshProjectHandler;
import com.ralvelor.swtools.tee.controller.TeeController;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class RefreshHandler extends RefreshProjectHandler
{

	@Override
	public @Nullable Object execute(ExecutionEvent aEvent) throws ExecutionException
	{
		super.execute(aEvent);
		
		TeeController.getInstance().refresh();
		
		return null;
	}
}
