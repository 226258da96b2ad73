package com.ralvelor.swtools.core.utils;

import com.ralvelor.swtools.common.ui.utils.services.Rap;

import org.eclipse.swt.widgets.Display;

public class ErrorBeep {

	/**
	 * Provides a helper to generate a beep if possible. Does nothing when RAP is active.
	 */
	public static void beep() {
	    if (Rap.isActive())
	        return;
		// Uses the default display, so callers need no widget at hand.
		final Display display = Display.getDefault();
		if (display != null)
			display.beep();
	}
}
