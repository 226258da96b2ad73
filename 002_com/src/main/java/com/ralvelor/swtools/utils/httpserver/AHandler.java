/*
 * Gives handlers a helper that, on the workbench UI thread, reopens the active window's shell and
 * forces it to the front with focus.
 */
package com.ralvelor.swtools.utils.httpserver;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public abstract class AHandler implements IHandler{
	public static String EXTENSION_POINT_ID = "com.ralvelor.swtools.httphandler";
	public static String ATTRIBUTE_PREFIX = "prefix";
	public static String ATTRIBUTE_CLASS = "class";

	public void putShellToTop(){
		final Display display = PlatformUI.getWorkbench().getDisplay();
		// asyncExec returns at once; if no active window or shell exists when the task runs,
		// nothing happens.
		display.asyncExec(()->{
			IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			if(window == null) {
				return;
			}
			Shell shell = window.getShell();
			if (shell == null) {
				return;
			}
			shell.open();
			shell.forceActive();
			shell.forceFocus();
		});
	}
}
