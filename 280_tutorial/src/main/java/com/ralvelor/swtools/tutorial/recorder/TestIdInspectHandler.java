/*
 * Opens a test-ID inspector overlay on the active shell when the command runs, and on its first
 * run starts a loop that checks the active shell every 100 ms and inspects each new one. The
 * static lastShell is shared with TestIdInspector, which clears it two seconds after a soft Esc
 * close so that the same shell can be inspected again.
 */
package com.ralvelor.swtools.tutorial.recorder;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tutorial.tutorial.WidgetHighlighter;

import java.util.Objects;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class TestIdInspectHandler extends AbstractHandler {

	/**
	 * Static so the polling loop is started only once, however often the command runs.
	 */
	private static boolean started = false;

	/** The last shell that was inspected. Access by TestIdInspector. */
	public static Shell lastShell = null;

	private static final String INSPECTOR_KEY = "testIdInspectHandler.inspector";

	@Override
	@Nullable
	public Object execute(ExecutionEvent event) throws ExecutionException {
		Shell shell = Objects.requireNonNull(Display.getCurrent()).getActiveShell();
		if (shell != null) {
			inspect(shell);
		}

		if (!started) {
			started = true;
			lastShell = shell;
			checkForNewShell();
		}

		return null;
	}

	private static void inspect(Shell shell) {
		Object inspector = shell.getData(INSPECTOR_KEY);
		// An inspector stored on the shell is reused unless its overlay has been disposed.
		if (!(inspector instanceof TestIdInspector) || ((TestIdInspector) inspector).overlayShell.isDisposed()) {
			shell.setData(INSPECTOR_KEY, TestIdInspector.inspect(shell));
		}
	}

	/**
	 * A timer that checks if the active shell has changed and inspects the new shell if so.
	 */
	private void checkForNewShell() {
		Display display = Display.getCurrent();
		assert display != null;
		display.timerExec(100, () -> {
			assert display != null;
			Shell shell = display.getActiveShell();
			// Overlay shells carry the recorder or tutorial key and are skipped, so an overlay
			// never gets its own overlay.
			if (shell != lastShell && shell != null && shell.getData(TestIdInspector.KEY_RECORDER) == null
					&& shell.getData(WidgetHighlighter.KEY_TUTORIAL) == null) {
				lastShell = shell;
				inspect(shell);
			}

			// Continue the check.
			display.timerExec(100, () -> checkForNewShell());
		});
	}

}
