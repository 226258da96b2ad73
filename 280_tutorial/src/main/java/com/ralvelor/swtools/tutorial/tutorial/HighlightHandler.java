/*
 * Command handler that optionally opens a view, then uses a ShellTutorial overlay to highlight the
 * control whose test-id equals the widget parameter, shows optional text and closes the overlay
 * after a delay. Widget work runs in asyncExec on the display thread, after the command returns.
 * The active shell is searched first and then every shell of the display.
 */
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

public class HighlightHandler extends AbstractHandler {
	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(HighlightHandler.class);

	
	private static final int AUTO_CLOSE_HIGHLIGHT_TIME = 15000; // 15000 ms

	@NonNull
	public static final String PARAMETER_WIDGET = "com.ralvelor.swtools.tutorial.highlight.widgetParameter"; //$NON-NLS-1$

	@NonNull
	public static final String PARAMETER_TEXT = "com.ralvelor.swtools.tutorial.highlight.textParameter"; //$NON-NLS-1$
	
	@NonNull
	public static final String PARAMETER_DURATION = "com.ralvelor.swtools.tutorial.highlight.durationMillisParameter"; //$NON-NLS-1$
	
	@NonNull
	public static final String PARAMETER_OPEN_VIEW = "com.ralvelor.swtools.tutorial.highlight.openView"; //$NON-NLS-1$
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		final String testId = event.getParameter(PARAMETER_WIDGET);
		final String text = event.getParameter(PARAMETER_TEXT);
		final String duration = event.getParameter(PARAMETER_DURATION);
		final String viewID = event.getParameter(PARAMETER_OPEN_VIEW);
		
		if (viewID != null && !viewID.isEmpty()) {
			PerspectivesHelper.showView(viewID);
		}
		
		// Without a widget parameter nothing is highlighted, but a given view is still opened.
		if (testId != null) {
			final Shell activeShell = HandlerUtil.getActiveShell(event);
			if (activeShell != null) {
				final Display display = activeShell.getDisplay();
				display.asyncExec(() -> {
					if (!display.isDisposed()) {
						// prefer to search first in the active shell
						ShellTutorial tutorial = ShellTutorial.createFor(testId, activeShell);
						if (tutorial == null) {
							// if not found try all shells
							final Shell[] shells = display.getShells();
							if (shells != null) {
								tutorial = ShellTutorial.createFor(testId, shells);
							}
						}
						if (tutorial != null) {
							tutorial.highlightControl(testId);
							if (text != null) {
								tutorial.setText(text);
							}
							// The default is 15 s, and a value that fails to parse is logged while
							// the default is kept: "5000" closes after 5 s, but "5s" closes after
							// 15 s.
							int durationMillis = AUTO_CLOSE_HIGHLIGHT_TIME;
							if (duration != null) {
								try {
									durationMillis = Integer.parseInt(duration);
								} catch (NumberFormatException ex) {
									LOGGER.log(Level.SEVERE,
											"Cannot parse the highlight duration parameter as an integer" +  duration, ex);
								}
							}
							final ShellTutorial tutorialFinal = tutorial;
							// close checks isDisposed, so this timer does nothing if the overlay
							// was already dismissed.
							display.timerExec(durationMillis, () -> tutorialFinal.close());
						}
					}
				});
			}
		}
		return null;
	}

}
