/*
 * Handles a selection by opening a modal, resizable reports dialog for a fixed report type,
 * provided a validation model is loaded and idle.
 */
package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.ValidationPresentationModel;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;
import com.ralvelor.swtools.mem.validation.reports.IReportGenerator;
import com.ralvelor.swtools.mem.validation.ui.ReportsDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Creates the reports listener. Opens the {@link ReportsDialog} dialog when the
 * current scenario has terminated tables and no job is running.
 */
public class ReportSelectionListener extends SelectionAdapter {
    private VPresentationModel data;
    /**
     * Set at construction and handed to every dialog this listener opens.
     */
    private IReportGenerator.ReportType reportType;

    public ReportSelectionListener(VPresentationModel data, IReportGenerator.ReportType reportType) {
        this.data = data;
        this.reportType = reportType;
    }

    public void widgetSelected(SelectionEvent e) {
        ValidationPresentationModel vpm = data.getValidationModel();
        // A missing validation model or any running job makes the selection do nothing.
        if (vpm == null || vpm.isAnyJobRunning()) {
            return;
        }

        VTable[] tables = data.getSelectedScenarioTerminatedTables(false);

        // do not generate reports for a scenario that has no executed tables
        if (tables.length > 0) {
            IWorkbenchWindow workBenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();

            // A missing window or shell also skips the dialog, without notice.
            if (workBenchWindow != null) {
                Shell shell = workBenchWindow.getShell();
                if (shell != null) {
                    ReportsDialog reportsDialog = new ReportsDialog(shell, SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL, data, reportType);
                    // A new dialog is built on each selection; nothing is kept between selections.
                    reportsDialog.open();
                }
            }
        }
    }
}
