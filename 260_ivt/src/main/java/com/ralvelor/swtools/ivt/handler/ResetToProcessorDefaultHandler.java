package com.ralvelor.swtools.ivt.handler;

import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;

import java.text.MessageFormat;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Asks for confirmation before resetting the configuration to processor defaults.
 */
public class ResetToProcessorDefaultHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        int result = openDialog();
        // Any other value leaves the configuration untouched.
        if (result == 0){ // 0 = clicked first button = confirm
            IVTController.getInstance().resetToProcessorDefault();
        }
        return null;
    }

    /**
     * @return int: 0 = first button = confirm
     */
    private static int openDialog() {
        // Display.getCurrent() is null off the UI thread, so this must run on the UI thread.
        MessageDialog dialog = new MessageDialog(Display.getCurrent().getActiveShell(),
                Messages.ResetToProcessorDefaultsDialog_Title, // title
                null, // no image
                MessageFormat.format(Messages.ResetToProcessorDefaultsDialog_Text, "DCD"), // message
                MessageDialog.WARNING, // dialog type lets user know this dialog should be treated carefully
                new String[] {Messages.ResetToProcessorDefaultsDialog_ConfirmButton, Messages.ResetToProcessorDefaultsDialog_DeclineButton}, // buttons
                0 // default button = first one
        );
        // return value is same as result
        // if result is 0 (first button) reset otherwise not to
        return dialog.open();
    }

}
