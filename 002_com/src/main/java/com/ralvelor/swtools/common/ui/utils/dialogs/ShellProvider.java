package com.ralvelor.swtools.common.ui.utils.dialogs;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

@NonNullByDefault
public class ShellProvider {

	/**
	 * Provide a shell object, that can be used as parent for dialog
	 * @param display
	 * @return A shell instance, that can be used as parent
	 */
	public static Shell getAnyShellParent(Display display) {
		// Fallback order is the active window's shell, then the first workbench window's shell,
		// then a new Shell on this display, so a shell is always returned.
		assert (display != null) && !display.isDisposed();

		// try active window
		IWorkbenchWindow win = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (win != null) {
			Shell sh = win.getShell();
			if (sh != null) {
				return sh;
			}
		}

		// Try first window for active workbench
		if (PlatformUI.getWorkbench().getWorkbenchWindowCount() > 0) {
			Shell sh = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell();
			if (sh != null) {
				return sh;
			}
		}

		// last chance
		return new Shell(display);
	}

	/**
	 * Provide a shell object, that can be used as parent for dialog
	 * @return A shell instance, that can be used as parent
	 */
	public static Shell getAnyShellParent() {
		Display d = Display.getDefault();
		assert (d != null);
		return getAnyShellParent(d);
	}

	/**
	 * Sizes the shell as a fraction of its monitor and truncates to int. For example, 0.5 and 0.5
	 * on a 1920x1080 monitor give 960x540. Ratios above 1 make the shell larger than the monitor.
	 */
	public static void setShellSize(Shell shell, double widthRatio, double heightRatio) {
		Rectangle monitorBounds = shell.getMonitor().getBounds();
		shell.setSize((int) (widthRatio * monitorBounds.width), (int) (heightRatio * monitorBounds.height));
	}

	/**
	 * Center the shell relative to the parent shell. If the parent shell is null
	 * then it will be centered relative to the shell's monitor.
	 *
	 * @param shell
	 * @param parentShell
	 */
	public static void centerShell(Shell shell, @Nullable Shell parentShell) {
		// Get the center position of the shell

		Point shellSize = shell.getSize();
		Rectangle parentBounds = null;

		if (parentShell == null) {
			parentBounds = shell.getMonitor().getBounds();
		} else {
			parentBounds = parentShell.getBounds();
		}

		// For example, a parent at x=100 with width 800 and a shell of width 400 give newX = 100 +
		// 200 = 300. A shell wider than its parent gets a negative offset and starts left of the
		// parent.
		int newX = parentBounds.x + (parentBounds.width - shellSize.x) / 2;
		int newY = parentBounds.y + (parentBounds.height - shellSize.y) / 2;

		// Now set the shell position
		shell.setLocation(newX, newY);
	}
}
