/*
 * Refreshes the project through the inherited handler, invalidates the selected MUX project, then
 * shows a non-cancelable progress dialog for code generation. The progress runs in five steps of
 * 300 ms each, about 1.5 seconds in total. A failure or interrupt during that progress is only
 * logged as a warning, and the command still returns null.
 */
package com.ralvelor.swtools.mux.handlers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mux.Messages;
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;
import com.ralvelor.swtools.provider.toolchainproject.RefreshProjectHandler;
import com.ralvelor.swtools.utils.dialog.ToolsProgressMonitorDialog;

import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class GenerateHandler extends RefreshProjectHandler
{
    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(GenerateHandler.class);

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        // The parent refresh runs before invalidation, and its result is discarded.
        super.execute(event);
        FoldableMUXViewCreator.getInstance().getSelectedProject().invalidate(true);

        // getActiveWorkbenchWindowChecked throws ExecutionException when no window is active
        // instead of returning null.
        Shell shell = HandlerUtil.getActiveWorkbenchWindowChecked(event).getShell();
        if (shell != null)
        {
            final String taskName = Messages.get().GenerateHandler_GeneratingCode;
            final ProgressMonitorDialog pmd = new ToolsProgressMonitorDialog(shell);
            pmd.setCancelable(false);
            pmd.create();
            try
            {
                // fork=true runs the lambda off the UI thread, so the sleeps do not block the
                // display. cancelable=false matches setCancelable(false) above.
                pmd.run(true, false, monitor -> {
                    final int steps = 5;
                    monitor.beginTask(taskName, steps);
                    for (int i = 0; i < steps; i++)
                    {
                        monitor.worked(1);
                        // only displays the progress bar
                        Thread.sleep(300);
                    }
                });
            }
            catch (InvocationTargetException | InterruptedException e)
            {
                // Both an InterruptedException from Thread.sleep and an exception wrapped from the
                // runnable end here.
                LOGGER.log(Level.WARNING, "Code generation did not finish properly", e);
            }
        }
        return null;
    }
}
