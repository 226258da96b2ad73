package com.ralvelor.swtools.utils.text;

import com.ralvelor.swtools.common.utils.Nullable;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Text;

/**
 * Focus listener of a text box that reports, when the text box loses the focus, whether its text was modified
 * while it had the focus.
 */
public abstract class ModifyTextFocusListenerAdapter extends FocusAdapter {

	/** Text of the text box when it gained the focus, null before the first focus */
	private @Nullable String textOnFocusGained;

	@Override
	public void focusGained(FocusEvent e) {
		if (e.widget instanceof Text) {
			textOnFocusGained = ((Text) e.widget).getText();
		}
	}

	@Override
	public void focusLost(FocusEvent e) {
		if ((e.widget instanceof Text) && !((Text) e.widget).getText().equals(textOnFocusGained)) {
			textModified();
		}
	}

	/**
	 * Called when the text box loses the focus and its text differs from the text it had when it gained the focus.
	 */
	protected abstract void textModified();
}
