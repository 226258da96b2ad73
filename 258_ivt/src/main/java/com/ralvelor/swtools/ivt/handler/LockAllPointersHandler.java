/*
 * Eclipse command handler that tells the IVT controller to lock all pointers, passing true as the
 * lock state, and returns null.
 */
package com.ralvelor.swtools.ivt.handler;

import com.ralvelor.swtools.ivt.controller.IVTController;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class LockAllPointersHandler extends AbstractHandler {
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		IVTController.getInstance().setIvtPointersLockState(true);
		return null;
	}
}
