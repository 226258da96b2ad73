/*
 * Shows a DSF command failure by scheduling an error dialog on the SWT UI thread, with the source
 * string as its message.
 */
package com.ralvelor.s32ds.ext.cdt.dsf.internal.ui;

import com.ralvelor.s32ds.ext.rcp.statushandlers.RcpStatusHandler;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Error handler used to present an exception thrown by DSF execution framework in a dialog.
 * 
 */
public class DsfCmdErrorHandler implements RcpStatusHandler
{
  @Override
  public Object handleStatus(IStatus status, Object source) throws CoreException
  {
    // Source must be a String because it becomes the dialog message; null fails this check too.
    if (!(source instanceof String))
    {
      throw new IllegalArgumentException("Argument source must be String");
    }

    final Display display = Display.getDefault();
    // asyncExec returns at once, so callers off the UI thread never block; the active shell is
    // read only when the dialog runs.
    display.asyncExec(() -> ErrorDialog.openError(display.getActiveShell(), null, (String) source, status));

    return null;
  }
}
