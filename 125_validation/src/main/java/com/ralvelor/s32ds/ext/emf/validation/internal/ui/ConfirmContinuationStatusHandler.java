package com.ralvelor.s32ds.ext.emf.validation.internal.ui;

import com.ralvelor.s32ds.ext.emf.validation.Messages;
import com.ralvelor.s32ds.ext.rcp.jface.ConfirmationDialog;
import com.ralvelor.s32ds.ext.rcp.statushandlers.RcpStatusHandler;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.widgets.Display;

/**
 * Asks the user, on the display's thread, whether to go on with a model that failed validation.
 *
 * @return {@link Boolean#TRUE} when the user chooses to continue
 */
public class ConfirmContinuationStatusHandler implements RcpStatusHandler {

	@Override
	public Object handleStatus(IStatus status, Object context) {
		boolean[] confirmed = new boolean[1];
		Display.getDefault().syncExec(() -> confirmed[0] = ConfirmationDialog.confirmContinuation(status,
				Messages.validation_continue_anyway));
		return Boolean.valueOf(confirmed[0]);
	}
}
