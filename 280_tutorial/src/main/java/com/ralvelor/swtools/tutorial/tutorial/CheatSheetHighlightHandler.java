package com.ralvelor.swtools.tutorial.tutorial;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler for command <code>com.ralvelor.swtools.tutorial.highlight</code>. This looks for a GUI control via TestID and
 * highlights it, if the TestID is specified as parameter.
 */
public class CheatSheetHighlightHandler extends AbstractHandler {
	/** Logger. */
	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(CheatSheetHighlightHandler.class);

	/** Automatically close an auto-created overlay after 15 sec. */
	private static final int AUTO_CLOSE_HIGHLIGHT_TIME = 15000; // ms

	/** Parameter for the widget to highlight, identified by test ID. */
	public static final @NonNull String PARAMETER_WIDGET = "com.ralvelor.swtools.tutorial.highlight.widgetParameter";

	/** Parameter for the text to show in the overlay. */
	public static final @NonNull String PARAMETER_TEXT = "com.ralvelor.swtools.tutorial.highlight.textParameter";

	/** Parameter for the duration to show the overlay. */
	public static final @NonNull String PARAMETER_DURATION = "com.ralvelor.swtools.tutorial.highlight.durationMillisParameter";

	/** Parameter for opening the view. */
	public static final @NonNull String PARAMETER_OPEN_VIEW = "com.ralvelor.swtools.tutorial.highlight.openView";

	/** Parameter for opening the perspective. */
	public static final @NonNull String PARAMETER_OPEN_PERSPECTIVE = "com.ralvelor.swtools.tutorial.highlight.openPerspective";

	/**
	 * Every parameter is optional. The perspective and view are opened even when no widget is
	 * given.
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// Get and check parameters.
		String testId = event.getParameter(PARAMETER_WIDGET);
		String text = event.getParameter(PARAMETER_TEXT);
		String duration = event.getParameter(PARAMETER_DURATION);
		String viewID = event.getParameter(PARAMETER_OPEN_VIEW);
		String perspective = event.getParameter(PARAMETER_OPEN_PERSPECTIVE);

		// The switch happens only when a different perspective is requested. The cheat sheet view
		// is then shown again.
		if (perspective != null && !perspective.isEmpty()
				&& !perspective.equals(PerspectivesHelper.getActivePerspectiveId())) {
			// Switch to the requested perspective and keep the cheat sheet view visible.
			PerspectivesHelper.tryShowPerspective(perspective);
			PerspectivesHelper.showView("org.eclipse.ui.cheatsheets.views.CheatSheetView");
		}
		if (viewID != null && !viewID.isEmpty()) {
			PerspectivesHelper.showView(viewID);
		}

		if (testId != null) {
			final Shell activeShell = HandlerUtil.getActiveShell(event);
			if (activeShell != null) {
				Display display = activeShell.getDisplay();
				// Give pending UI work one iteration of the message loop before searching for the control.
				display.asyncExec(() -> {
					// The display can be disposed between scheduling and running this runnable.
					if (!display.isDisposed()) {
						// Look for the widget in the active shell first.
						WidgetHighlighter tutorial = WidgetHighlighter.createFor(testId, activeShell);
						if (tutorial == null) {
							// If not found, look in all shells.
							@NonNull
							Shell @NonNull [] shells = display.getShells();
							tutorial = WidgetHighlighter.createFor(testId, shells);
						}
						if (tutorial != null) {
							// Found.
							tutorial.highlightControl(testId);

							// Set text, if provided.
							if (text != null) {
								tutorial.setText(text);
							}

							// Check duration.
							int durationMillis = AUTO_CLOSE_HIGHLIGHT_TIME;
							if (duration != null) {
								try {
									// A negative duration makes timerExec skip the close, so the
									// overlay stays until Esc or a click. An unparsable value is
									// logged and the 15000 ms default is kept.
									durationMillis = Integer.parseInt(duration);
								} catch (NumberFormatException ex) {
									LOGGER.log(Level.SEVERE,
											"Cannot parse the highlight duration parameter as an integer" + duration,
											ex);
								}
							}

							// Close.
							final WidgetHighlighter tutorialFinal = tutorial;
							// close checks for disposal, so this is harmless if the user already
							// closed the overlay.
							display.timerExec(durationMillis, () -> tutorialFinal.close());
						}
					}
				});
			}
		}

		return null;
	}

}
