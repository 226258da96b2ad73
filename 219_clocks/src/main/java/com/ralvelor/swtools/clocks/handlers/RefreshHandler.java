/*
 * Extends the project refresh command. After the inherited refresh, each clocks configuration of
 * the profile is recomputed inside a non-cancelable progress dialog, and then one tool event is
 * sent to the UI controller. Failures of the background run are logged, not rethrown.
 */
package com.ralvelor.swtools.clocks.handlers;

import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.clocks.ui.UiController;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.provider.toolchainproject.RefreshProjectHandler;
import com.ralvelor.swtools.utils.dialog.ToolsProgressMonitorDialog;
import com.ralvelor.swtools.utils.events.ToolEvent;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

public class RefreshHandler extends RefreshProjectHandler
{

    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(RefreshHandler.class);

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        // The inherited project refresh runs first, before any configuration is recomputed.
        super.execute(event);

        // The Checked variant throws ExecutionException when there is no active workbench window.
        IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);
        Shell shell = window.getShell();

        // Without a shell no dialog can be shown, so recomputation is skipped entirely.
        if (shell != null)
        {
            ProgressMonitorDialog pmd = new ToolsProgressMonitorDialog(shell);
            pmd.setCancelable(false);
            pmd.create();

            // The list is captured on the calling thread before the dialog runs the work.
            List<@NonNull IClocksConfig> configs = UiController.getInstance().getProfile().getConfigs();

            try
            {
                String taskName = Messages.get().RefreshHandler_Refreshing;
                // fork=true runs the lambda off the UI thread, and cancelable=false matches
                // setCancelable(false), so the monitor is not polled for cancellation.
                pmd.run(true, false, monitor -> {
                    // Total work equals the number of configurations. For example, three
                    // configurations advance the bar in three steps of one.
                    monitor.beginTask(taskName, configs.size());
                    configs.forEach(x -> {
                        x.recompute(null);
                        monitor.worked(1);
                    });
                    // The event is sent once, only after every configuration has been recomputed,
                    // and still from the forked thread.
                    UiController.getInstance().handleEvent(new ToolEvent.Builder(64).build());
                    monitor.done();
                });
            } catch (InvocationTargetException | InterruptedException e)
            {
                LOGGER.log(Level.WARNING, "Refreshing did not finish properly", e);
            }
        }

        return null;
    }
}
