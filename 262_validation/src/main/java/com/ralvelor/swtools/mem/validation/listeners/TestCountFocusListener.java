package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.common.utils.Nullable;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Text;

/**
 * Validation scenario <i>Cycle Count</i> cell editor focus listener
 *
 */
class TestCountFocusListener extends FocusAdapter {

	/* constants *****************************************************************/
	
	private static final String DEFAULT_NO_TESTS = "0"; //$NON-NLS-1$
	
	/* public methods ************************************************************/
	
	@Override
	public void focusLost(@Nullable FocusEvent event) {
		if(event == null) {
			return;
		}
		/* focus lost from this control. check if its empty */
		final Text textEd = (Text)event.widget;
		// An empty editor becomes "0" when it loses focus. If setValue receives that value, it
		// clamps it to 1.
		if (textEd.getText().length() == 0) {
			textEd.setText(DEFAULT_NO_TESTS);
		}
	}
}
