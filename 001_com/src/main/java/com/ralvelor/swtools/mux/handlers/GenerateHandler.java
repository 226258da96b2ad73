/*
 * Handles the Generate command by first invalidating the selected project, then showing a
 * non-cancelable progress dialog. The dialog only advances a fixed five-step task with pauses and
 * produces no files itself.
 */
package com.ralvelor.swtools.mux.handlers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mux.Messages;
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;
import com.ralvelor.swtools.utils.dialog.ToolsProgressMonitorDialog;

import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler for Generate command.
 * Simulates a code generation process in ProgressMonitorDialog.
 */
public class GenerateHandler extends AbstractHandler
{

    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(GenerateHandler.class);

    @Override
    public Object execute(final ExecutionEvent event) throws ExecutionException
    {
        // The invalidation happens before the dialog and whether or not a shell is found.
        FoldableMUXViewCreator.getInstance().getSelectedProject().invalidate(true);

        final Shell shell = HandlerUtil.getActiveWorkbenchWindowChecked(event).getShell();

        if (null != shell) {

            final String taskName = Messages.get().GenerateHandler_GeneratingCode;

            final ToolsProgressMonitorDialog pmd = new ToolsProgressMonitorDialog(shell);
            // Cancel is disabled on the dialog, which matches the non-cancelable argument passed
            // to run below.
            pmd.setCancelable(false);
            pmd.create();
            try {
                // Runs in a forked thread (first argument true) so the dialog stays responsive,
                // with cancellation off (second argument false).
                pmd.run(true, false, new IRunnableWithProgress() {

                    @Override
                    public void run(final IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
                    {
                        // Five steps with a 300 ms sleep after each give about 1.5 seconds of
                        // progress.
                        final int steps = 5;
                        monitor.beginTask(taskName, steps);
                        for (int i = 0; i < steps; i++) {
                            monitor.worked(1);
                            Thread.sleep(300);
                        }
                    }
                });
            } catch (InvocationTargetException | InterruptedException e) {
                // Failures and interruptions are only logged, not rethrown, so the command still
                // completes normally.
                LOGGER.log(Level.WARNING, "Code generation did not finish properly", e);
            }

        }

        return null;
    }

}
