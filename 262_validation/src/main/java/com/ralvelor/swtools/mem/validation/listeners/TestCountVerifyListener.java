/*
 * Rejects any edit to the count cell that would insert non-digit text.
 */
package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;

/**
 * Validation scenario <i>Cycle Count</i> cell editor verify listener
 *
 */
class TestCountVerifyListener implements VerifyListener {

	@Override
	public void verifyText(@Nullable VerifyEvent event) {

		if(event == null) {
			return;
		}
		// Caret moves with no text change need no check.
		if (event.start == event.end && "".equals(event.text)) { //$NON-NLS-1$
			return;
		}

		boolean specialKey = false;

		switch (event.keyCode) {
		case SWT.BS:           // Backspace
		case SWT.DEL:          // Delete
			specialKey = true;
			break;
		default:
			break;
		}

		if (!specialKey) {
			// The whole inserted text must be digits: pasting "120" passes, while "1a" or "-3"
			// sets doit to false; Backspace and Delete skip this check.
			Pattern p = Pattern.compile ("[0-9]+"); //$NON-NLS-1$
			Matcher m = p.matcher (event.text);
			if (m.matches() || "".equals(event.text)) { //$NON-NLS-1$
				event.doit = true;
			}
			else {
				event.doit = false;
			}
		}
		else {
			event.doit = true;
		}
	}
 

}
