/*
 * Shows a SetConfig.SetPresence as a single checkbox with no separate label, its text taken from
 * the child's UI name. Ticking or clearing the box passes the child, the new state and the button
 * to the controller's setSetPresence inside ProgressUtils.run. Updates copy the model's boolean
 * back into the box. create lets the base class build the widgets first, then gives the checkbox a
 * grid cell spanning colSpan columns.
 */
package com.ralvelor.swtools.periphs.gui.view.componentsettings;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.derivative.swt.GridDataComponents;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.resourcetables.model.config.SetConfig;
import com.ralvelor.swtools.utils.progress.ProgressUtils;

import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * GUI control for {@link SetConfig.SetPresence}.
 *
 */
public class SetPresenceControl extends ChildControlBase {

	/** Create. */
	public SetPresenceControl(SetConfig.@NonNull SetPresence child, @NonNull ControlOptions controlOptions, @NonNull IControllerWrapper controllerWrapper) {
		super(child, controlOptions, controllerWrapper);
	}

	@Override
	public void create(@NonNull Composite composite, int colSpan) {
		super.create(composite, colSpan);
		// The layout data can only be set once super.create has made the checkbox; if mainControl
		// stays null nothing is laid out.
		if (mainControl != null) {
			mainControl.setLayoutData(new GridDataComponents(SWT.BEGINNING, SWT.CENTER, true, false, colSpan, 1));
		}
	}

	@Override
	public @Nullable Control createLabelControl(@NonNull Composite composite) {
		return null;
	}

	@Override
	public @NonNull Control createMainControl(@NonNull Composite composite) {
		Button checkbox = new Button(composite, SWT.CHECK);
		checkbox.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The state is read here on the UI thread, so the runnable carries a fixed value
				// instead of reading the widget itself.
				boolean selection = checkbox.getSelection();
				ProgressUtils.run((IRunnableWithProgress) (monitor) -> controllerWrapper.getController().setSetPresence(getChild(), selection, checkbox));
			}
		});
		return checkbox;
	}

	@Override
	protected void updateMainContent(@NonNull Control contentControl, UpdateType updateType) {

		// Problem-decoration updates leave the checkbox as it is; every other update type rewrites
		// its text and tick from the model.
		if (updateType == UpdateType.PROBLEM_DECORATION) {
			return;
		}

		Button button = (Button) contentControl;
		button.setText(child.getUiName());
		button.setSelection(getChild().getBoolValue());
		// The UI name may change length, so the button asks its parent to lay it out again.
		button.requestLayout();
	}

	@Override
	public SetConfig.@NonNull SetPresence getChild() {
		// The cast holds because the constructor only accepts a SetPresence.
		return (SetConfig.SetPresence) child;
	}

}
