package com.ralvelor.s32ds.debug.ide.global.variables.view;

import java.util.concurrent.Executor;

import org.eclipse.swt.widgets.Display;

/**
 * Executor that executes runnables in the default display.
 */
public class DefaultDisplayExecutor implements Executor {

    @Override
    public void execute(final Runnable r) {
        // Blocks the calling thread until the runnable has finished on the UI thread.
        Display.getDefault().syncExec(r);
    }

}
