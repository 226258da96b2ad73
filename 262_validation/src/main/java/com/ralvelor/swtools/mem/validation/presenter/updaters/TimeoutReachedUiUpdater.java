/*
 * Handles an execution timeout on the UI side. When given the close message, it disposes any open
 * timeout dialog. Otherwise it asks the user a yes/no question and, while a job is still running,
 * stores the answer as the execution's ignore-timeout flag.
 */
package com.ralvelor.swtools.mem.validation.presenter.updaters;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.ExecutionPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.ValidationPresentationModel;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Repaint GUI when scenario execution timeout is raised
 *
 */
public class TimeoutReachedUiUpdater extends AUIRunnable {

    private VPresentationModel data;

    @Nullable
    private String errorMessage;

    /**
     * message is either the text shown in the question dialog or the special close message.
     */
    public TimeoutReachedUiUpdater(VPresentationModel data, @Nullable String message) {
        this.data = data;
        errorMessage = message;
    }

    @Override
    public void run() {
        IWorkbenchWindow window = PlatformUI.getWorkbench()
                        .getActiveWorkbenchWindow();
        // With no active workbench window, nothing happens, including the close case.
        if (window != null) {
            // Only the close message triggers disposal. It matches shells titled with the same
            // ExecTimeoutMsg used by the dialog opened below, so it closes dialogs left by earlier
            // runs.
            if ((errorMessage != null) && errorMessage.equals(Messages.CloseExecTimeoutMsg)) {
                // Close any open timeout dialogs
                Shell[] shells = data.getView()
                                .getDisplay()
                                .getShells();
                for (int i = 0; i < shells.length; i++) {
                    if (shells[i].getText()
                                    .equals(Messages.ExecTimeoutMsg)) {
                        shells[i].dispose();
                    }
                }
                return;
            }
            // Blocks until the user answers; answer is true for Yes.
            boolean answer = MessageDialog.openQuestion(window.getShell(), Messages.ExecTimeoutMsg, errorMessage);

            ExecutionPresentationModel exec = data.getExecution();
            ValidationPresentationModel validation = data.getValidationModel();
            if ((validation != null) && (exec != null)) {
                // If every job has already stopped, the answer is discarded.
                if (validation.isAnyJobRunning()) {
                    exec.setIgnoreTimeout(answer);
                }
            }
        }
    }
}
