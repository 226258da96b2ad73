/*
 * Shows a refactoring to the user in a wizard with no input pages, then turns the user's choice
 * into a status. handleStatus accepts only a Refactoring as source, opens the nested wizard on the
 * UI thread, waits for it to close and returns OK or CANCEL.
 */
package com.ralvelor.s32ds.ext.ide.refactoring.internal.ui;

import com.ralvelor.s32ds.ext.rcp.statushandlers.RcpStatusHandler;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ltk.core.refactoring.Refactoring;
import org.eclipse.ltk.ui.refactoring.RefactoringWizard;
import org.eclipse.ltk.ui.refactoring.RefactoringWizardOpenOperation;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * {@link RcpStatusHandler} that will present the IDE text replace refactoring to user and report when user has made his choice.
 *
 */
public class IdeTextReplaceRefactoringHandler implements RcpStatusHandler {

    public static class IdeTextReplaceRefactoringWizard extends RefactoringWizard {

        public IdeTextReplaceRefactoringWizard(Refactoring refactoring) {
            super(refactoring, 4);
        }

        @Override
        protected void addUserInputPages() {
			// no need for any pages
        }

    }

	@Override
	public Object handleStatus(IStatus status, Object source) throws CoreException {
		// Any other source, including null, is rejected before any UI is touched.
		if (!(source instanceof Refactoring))
			throw new IllegalArgumentException("Invalid status source");
		RefactoringWizardOpenOperation op = new RefactoringWizardOpenOperation(new IdeTextReplaceRefactoringWizard((Refactoring) source));
		// A one-element array lets the lambda set the result, which stays OK unless the dialog
		// reports cancel or failure.
		IStatus resultStatus[] = new IStatus[1];
		resultStatus[0] = Status.OK_STATUS;

		// syncExec runs the dialog on the UI thread and blocks this caller until the dialog
		// closes, so the result is set before it is returned.
		Display.getDefault().syncExec(() -> {
			Shell shell = PlatformUI.getWorkbench().getDisplay().getActiveShell();
			try {
				int result = op.run(shell, Messages.IdeTextReplaceRefactoringHandler_replace_matches);
				// 1 is the dialog cancel code
				if ((result == RefactoringWizardOpenOperation.INITIAL_CONDITION_CHECKING_FAILED) || (result == 1)) {
					resultStatus[0] = Status.CANCEL_STATUS;
				}
			} catch (InterruptedException e) {
				resultStatus[0] = Status.CANCEL_STATUS;
			}
		});
		return resultStatus[0];
	}

}
