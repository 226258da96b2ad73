package com.ralvelor.swtools.utils.command;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.Messages;

import java.text.MessageFormat;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * This static helper shows a yes or no warning for resetting a functional group to processor
 * defaults.
 */
@Deprecated
public class ResetToProcessorDefaultsDialog {

    /**
     * Open dialog for Reset to processor defaults. The dialog will ask if user wants to continue.
     * 
     * @param parentShell shell for creating the dialog
     * @param funcGroupName
     * @return dialog result
     */
    public static int open(final @Nullable Shell parentShell, final @NonNull String funcGroupName) {

        // The confirm button is first, so open() returns 0 when it is pressed and 1 for decline.
        int yesButtonPos = 0;

        MessageDialog dialog = new MessageDialog(parentShell,
                Messages.get().ResetToProcessorDefaultsDialog_Title, // title
                null, // image
                MessageFormat.format(Messages.get().ResetToProcessorDefaultsDialog_Text, funcGroupName),
                MessageDialog.WARNING, // dialog type
                new String [] {
                        // yes or default option
                        Messages.get().ResetToProcessorDefaultsDialog_ConfirmButton,
                        // no or cancel option
                        Messages.get().ResetToProcessorDefaultsDialog_DeclineButton
                }, yesButtonPos);

        return dialog.open();
    }
}
