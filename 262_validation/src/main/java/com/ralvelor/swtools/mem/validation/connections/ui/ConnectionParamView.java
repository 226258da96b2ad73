/*
 * Base panel for a connection's settings: by default it shows no advanced options, and it toggles
 * a custom clock-frequency row whose widget fields stay null here and are only affected once they
 * are assigned.
 */
package com.ralvelor.swtools.mem.validation.connections.ui;

import com.ralvelor.annotation.Nullable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

public class ConnectionParamView extends Composite {

	protected @Nullable Composite clockComposite;
	protected @Nullable GridData clockCompositeGridData;
	
	protected @Nullable Spinner clockSourceSpinner;
	protected @Nullable Label clockSourceLabel;
	protected @Nullable Label mhzLabel;
	
	public ConnectionParamView(Composite parentView) {
		super(parentView, SWT.NONE);
	}
		
	public void showAdvanced(boolean v) {
		// Do nothing by default
	}

	/**
	 * Setting exclude on the grid data as well as hiding the widgets lets a GridLayout drop the
	 * row's space instead of leaving a blank gap. Each widget is null-checked because none is
	 * created in this class.
	 */
	public void showCustomFreq(boolean v) {
		if (clockCompositeGridData != null) {
			clockCompositeGridData.exclude = !v;
		}
		if (clockComposite != null) {
			clockComposite.setVisible(v);
		}
		if (clockSourceSpinner != null) {
			clockSourceSpinner.setVisible(v);
		}
		if (clockSourceLabel != null) {
			clockSourceLabel.setVisible(v);
		}
		if (mhzLabel != null) {
			mhzLabel.setVisible(v);
		}
	}
}
