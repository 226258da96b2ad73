/*
 * Opens the auto reports dialog when a selection event reaches this adapter. It keeps the
 * presentation model given at construction. On each selection it finds the active workbench
 * window's shell and opens a dialog parented to it that gets that model. If no window or shell is
 * found, the event is ignored.
 */
package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.ui.AutoReportsDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 *
 * This class contains the Listener which opens the auto reports dialog on selection.
 * 
 *
 */
public class AutoReportSelectionListener extends SelectionAdapter {

    /** Model reference */
    private VPresentationModel data;

    /**
     * Constructor.
     *
     * @param data presentation model reference
     */
    public AutoReportSelectionListener(final VPresentationModel data) {
        // The model is only stored here and is handed to each dialog created on selection.
        this.data = data;
    }

    @Override
    public void widgetSelected(final SelectionEvent e) {
        // find shell
        IWorkbench workbench = PlatformUI.getWorkbench();
        IWorkbenchWindow workbenchkWindow = workbench.getActiveWorkbenchWindow();
        // getActiveWorkbenchWindow returns null when no workbench window is active, and then
        // nothing opens.
        if (workbenchkWindow != null) {
            Shell shell = workbenchkWindow.getShell();
            if (shell != null) {
                // A new dialog is built on every selection. It is application modal and has
                // border, close, resize and title trimmings.
                AutoReportsDialog autoReportsDialog = new AutoReportsDialog(shell,
                        SWT.APPLICATION_MODAL | SWT.BORDER | SWT.CLOSE | SWT.RESIZE | SWT.TITLE, this.data);
                autoReportsDialog.open();
            }
        }
    }
}
