package com.ralvelor.swtools.utils.command;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.Messages;

import java.text.MessageFormat;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class ResetToProcessorDefaultsDialog {

    /**
     * Shows warning dialog about possible reset of some configuration data.
     *
     * @param parentShell parent shell
     * @param funcGroupName name of the functional group
     * @return see {@link MessageDialog}
     */
    public static int open(@Nullable final Shell parentShell, @NonNull final String funcGroupName) {
        // The confirm button is index 0 in the button array and is also the default button.
        final int yesButtonPos = 0;
        MessageDialog dialog = new MessageDialog(parentShell, Messages.get().ResetToProcessorDefaultsDialog_Title, // title
            null, // icon
            MessageFormat.format(Messages.get().ResetToProcessorDefaultsDialog_Text, funcGroupName), // message
            MessageDialog.WARNING, new String[]{ Messages.get().ResetToProcessorDefaultsDialog_ConfirmButton, Messages.get().ResetToProcessorDefaultsDialog_DeclineButton }, //$NON-NLS-1$
            yesButtonPos);
        // Returns the index of the pressed button: 0 confirms and 1 declines. Closing the window
        // without a button returns SWT.DEFAULT.
        return dialog.open();
    }

}
