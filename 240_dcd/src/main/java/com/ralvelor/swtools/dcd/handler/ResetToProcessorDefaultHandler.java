package com.ralvelor.swtools.dcd.handler;

import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.controller.DCDController;

import java.text.MessageFormat;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Handler that resets the DCD configuration to the processor defaults after a confirmation.
 * 
 */
public class ResetToProcessorDefaultHandler extends AbstractHandler
{
  @Override
  public Object execute(final ExecutionEvent event) throws ExecutionException
  {
    final int result = openDialog();
    // MessageDialog.open returns the index of the pressed button. Index 0 is the confirm label in
    // the button array, so any other result leaves the configuration unchanged.
    if (result == 0)
    {
      DCDController.getInstance().resetToProcessorDefaults();
    }

    return null;
  }

  /**
   * Opens a confirm dialog ask the user if the register values should be reseted to default.
   * 
   * @return The user's option
   */
  private static int openDialog()
  {
    // The confirm button is at index 0 and is also the default button, so pressing Enter confirms
    // the reset.
    final MessageDialog dialog = new MessageDialog(Display.getCurrent().getActiveShell(),
        Messages.ResetToProcessorDefaultsDialog_Title, null,
        MessageFormat.format(Messages.ResetToProcessorDefaultsDialog_Text, "DCD"), MessageDialog.WARNING,
        new String[] { Messages.ResetToProcessorDefaultsDialog_ConfirmButton,
            Messages.ResetToProcessorDefaultsDialog_DeclineButton }, 0);

    return dialog.open();
  }
}
