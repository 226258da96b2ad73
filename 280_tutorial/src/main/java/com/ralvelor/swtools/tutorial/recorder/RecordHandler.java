/*
 * Each time the command runs, the active shell is given a ShellRecorder, kept in the shell's data
 * under RECORDED_KEY. The first run also starts a polling loop on the display thread. Every 200
 * ms, that loop attaches a recorder to a newly active shell unless the shell is marked as a
 * recorder or tutorial overlay. The flag and lastShell are static, so every handler instance
 * shares one loop.
 */
package com.ralvelor.swtools.tutorial.recorder;

import com.ralvelor.swtools.common.utils.Nullable;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class RecordHandler extends AbstractHandler {

	private static boolean started = false;
	public static Shell lastShell = null;
	private static final String RECORDED_KEY = "recordHandler.recorded";

	@Override
	@Nullable
	public Object execute(final ExecutionEvent pEvent) throws ExecutionException {
		final Shell shell = Display.getCurrent().getActiveShell();
		if (shell != null) {
			attachRecorder(shell);
		}
		if (!started) {
			started = true;
			lastShell = shell;
			checkForNewShell();
		}
		return null;
	}

	private static void attachRecorder(final Shell shell) {
		final Object recorder = shell.getData(RECORDED_KEY);
		// A new recorder is stored when there is none, the stored object has another type, or its
		// overlay shell is disposed, so a shell keeps at most one live recorder.
		if (!(recorder instanceof ShellRecorder) || ((ShellRecorder) recorder).overlayShell.isDisposed()) {
			shell.setData(RECORDED_KEY, new ShellRecorder(shell));
		}
	}

	private void checkForNewShell() {
		// poll for a newly activated shell that is not one of the overlays
		Display.getCurrent().timerExec(100, () -> {
			final Shell shell = Display.getCurrent().getActiveShell();
			if (shell != lastShell && shell != null) {
				if (shell.getData("recorder") == null && shell.getData("tutorial") == null) {

					lastShell = shell;
					attachRecorder(shell);
				}
			}
			// This second 100 ms timer sits inside the first, so each check happens 200 ms after
			// the previous one.
			Display.getCurrent().timerExec(100, () -> {
				checkForNewShell();
			});
		});
	}

}
