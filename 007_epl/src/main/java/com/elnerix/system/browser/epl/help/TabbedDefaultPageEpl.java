package com.elnerix.system.browser.epl.help;

import com.elnerix.system.browser2.Messages2;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.part.Page;

/**
 * The page the system browser shows while no system contributor page fits the debug context: it
 * only says that there is no context.
 */
public class TabbedDefaultPageEpl extends Page {

	private Composite fControl;

	@Override
	public void createControl(Composite parent) {
		fControl = new Composite(parent, SWT.NONE);
		fControl.setLayout(new GridLayout(1, false));
		Label message = new Label(fControl, SWT.WRAP);
		message.setText(Messages2.DefaultPage_No_Context);
	}

	@Override
	public Control getControl() {
		return fControl;
	}

	@Override
	public void setFocus() {
		if (fControl != null && !fControl.isDisposed()) {
			fControl.setFocus();
		}
	}
}
