package com.ralvelor.swtools.utils.dialog;

import com.ralvelor.swtools.common.ui.utils.Messages;
import com.ralvelor.swtools.common.ui.utils.swt.dialogs.KExProgressMonitorDialog;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.SWToolsPlatform;

import java.text.MessageFormat;

import org.eclipse.swt.widgets.Shell;

/**
 * This is special progress monitor dialog that adds a prefix to dialog title in situations
 * when tools are running inside Eclipse IDE.
 */
public class ToolsProgressMonitorDialog extends KExProgressMonitorDialog {

  public ToolsProgressMonitorDialog(@Nullable Shell parent) {
    super(parent);
  }

  @Override
  protected void configureShell(Shell shell) {
    // super runs first so the base title is already set before it is wrapped.
    super.configureShell(shell);
    if (SWToolsPlatform.isRunningInEclipseIde()) {
      // The current title is the first format argument of the prefix pattern. Outside the Eclipse
      // IDE the title is left unchanged.
      shell.setText(MessageFormat.format(Messages.get().KExProgressMonitorDialog_DialogTitlePrefix, shell.getText()));
    }
  }

}
