/*
 * Shows a DCF binary image and supplies its export and import actions, both working through the
 * shared DCFController singleton. Export copies the controller's problem list and drops level-1
 * entries. If any problems remain it shows an error dialog; otherwise it opens a DCF code preview
 * dialog. Import may first offer to save an unsaved configuration. Yes exports the binary and
 * imports only if that export succeeds, No imports directly, and Cancel does nothing. The image
 * length is the length of the model's binary array.
 */
package com.ralvelor.swtools.dcf.fx;

import com.ralvelor.swtools.bootimage.view.BootCodePreviewDialog;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.dcf.common.ABinaryView;
import com.ralvelor.swtools.dcd.perspective.DCDProblem;
import com.ralvelor.swtools.dcf.controller.DCFController;
import com.ralvelor.swtools.dcf.controller.binders.DCFImageBinder;
import com.ralvelor.swtools.utils.documentation.EnumDocSection;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class DCFBinaryView extends ABinaryView {
    private static final Logger LOGGER = LogManager.getLogger(DCFBinaryView.class);

    public DCFBinaryView(DCFImageBinder imageBinder) {
        super(imageBinder, Messages.DCFBinaryTitle, EnumDocSection.DCF_BINARY);
    }

    @Override
    protected EventHandler<ActionEvent> handleExportEvent() {
        return event -> {
            // The problem list is copied into an ArrayList because the controller hands out an
            // unmodifiable list, and removeIf needs a mutable one.
            ArrayList<DCDProblem> problems = new ArrayList<>(DCFController.getInstance().getProblemsManager().getUnmodifiableProblemsList());
            // Level-1 problems do not block export. For example, problems at levels 1 and 2 leave
            // one entry, so the error dialog is shown instead of the preview.
            problems.removeIf(p -> p.getProblemLevel() == 1);
            Shell activeShell = DCDUtils.getActiveShell();
            // Without an active SWT shell no dialog can be parented, so the handler does nothing.
            if (activeShell != null) {
                if (!problems.isEmpty()) {
                    try {
                        MessageDialog.openError(activeShell, com.ralvelor.swtools.utils.swt.dialogs.Messages.ExportPanelTitle,
                                Messages.ExportErrorMessage_DCF);
                    } catch (IllegalStateException ex) {
                        LOGGER.log(Level.SEVERE, "Error while opening MessageDialog", ex);
                    }
                } else {
                    // Open a dialog that shows a code preview
                    BootCodePreviewDialog exportDialog = new DCFExportCodePreviewDialog(activeShell);
                    createExportDialog(activeShell, exportDialog);
                }
            }
        };
    }

    @Override
    protected EventHandler<ActionEvent> handleImportEvent() {
        return event -> {
            Shell activeShell = DCDUtils.getActiveShell();
            if (activeShell != null) {
                try {
                    // Without a confirmation, import directly (same as the "No" button)
                    int result = 1;
                    ArrayList<DCDProblem> problems = new ArrayList<>(DCFController.getInstance().getProblemsManager().getUnmodifiableProblemsList());
                    problems.removeIf(p -> p.getProblemLevel() == 1);
                    // The save prompt appears only when the configuration is unsaved and no
                    // problems above level 1 remain. When such problems exist, import goes ahead
                    // directly without offering an export.
                    if (!DCFController.getInstance().isSaved().get() && problems.isEmpty()) {
                        String @NonNull [] buttonLabels = {Messages.Btn_Yes, Messages.Btn_No, Messages.Btn_Cancel};
                        MessageDialog conformDialog = new MessageDialog(activeShell, Messages.ImportTitle_Confirmation, null,
                                UtilsText.safeString(Messages.ImportMessage_DoYouWantToSaveDCFConfig), MessageDialog.QUESTION, buttonLabels, 0);
                        // open() returns the index of the pressed button in buttonLabels: 0 for
                        // Yes, 1 for No, 2 for Cancel. Any value other than 0 or 1 falls through
                        // to the empty default.
                        result = conformDialog.open();
                    }
                    switch (result) {
                    case 0:
                        // The import runs only if exportImageInBinaryFormat returns true, so a
                        // failed or abandoned export leaves the current image in place.
                        if(exportImageInBinaryFormat(activeShell)) {
                            importBinaryImage(activeShell);
                        }
                        break;
                    case 1:
                        importBinaryImage(activeShell);
                        break;
                    default:
                    }
                } catch (IllegalStateException ex) {
                    LOGGER.log(Level.SEVERE, "Error while opening FileDialog", ex);
                }
            }
        };
    }

    @Override
    protected int getImageLength() {
        // The length is read from the current model each time, so it follows any replacement of
        // the binary array.
        return imageBinder.getModel().getBinary().length;
    }
}
