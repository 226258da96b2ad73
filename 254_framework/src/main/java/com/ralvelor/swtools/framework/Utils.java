package com.ralvelor.swtools.framework;

import com.ralvelor.swtools.common.utils.NonNull;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Helpers for the main window of the tools' application.
 */
public class Utils {

    private Utils() {
        super();
    }

    /**
     * Sets the title of the application's main window. Must be called in the UI thread. Nothing is
     * done while the workbench is not running or has no window yet.
     *
     * @param title new title of the window
     */
    public static void setTitle(@NonNull String title) {
        if (!PlatformUI.isWorkbenchRunning()) {
            return;
        }
        IWorkbench workbench = PlatformUI.getWorkbench();
        IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
        if (window == null) {
            // e.g. while another application has the focus; the application has one main window
            IWorkbenchWindow[] windows = workbench.getWorkbenchWindows();
            if (windows.length == 0) {
                return;
            }
            window = windows[0];
        }
        Shell shell = window.getShell();
        if ((shell != null) && !shell.isDisposed()) {
            shell.setText(title);
        }
    }
}
