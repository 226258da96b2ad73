/*
 * Renders a boolean scalar setting as a check box inside a zero-margin wrapper composite. Toggling
 * the box writes "true" or "false" into the model through changeModelValue. updateMainContent
 * pushes the model value back into the box and refreshes the error decorations. create() lets the
 * base class build the control, then lays the main control out over all but one column.
 */
package com.ralvelor.swtools.periphs.gui.view.componentsettings;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.derivative.swt.GridDataComponents;
import com.ralvelor.swtools.derivative.swt.GridLayoutComponents;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.resourcetables.model.config.ScalarConfig;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/** This class implement the behaviour for scalar checkboxes */
public class ScalarCheckboxControl extends ScalarControl {

	/**
	 * @param child - the config child
	 * @param controlOptions - the options for the content
	 * @param controllerWrapper - the controller
	 */
	public ScalarCheckboxControl(@NonNull ScalarConfig child, @NonNull ControlOptions controlOptions, @NonNull IControllerWrapper controllerWrapper) {
		super(child, controlOptions, controllerWrapper);

	}

	@Override
	public void create(@NonNull Composite composite, int colSpan) {
		super.create(composite, colSpan);
		if (this.mainControl != null) {
			// One column is always left for the label, whether or not it is hidden; with colSpan 3
			// the wrapper gets 2 columns.
			this.mainControl.setLayoutData(new GridDataComponents(SWT.LEFT, SWT.CENTER, true, false, colSpan - 1, 1));
		}
	}

	@Override
	public @NonNull Control createMainControl(@NonNull Composite composite) {
		// wrapper composite around the checkbox
		Composite buttonComposite = new Composite(composite, SWT.NONE);
		GridLayoutComponents buttonCompositeLayout = new GridLayoutComponents();
		buttonCompositeLayout.marginHeight = 0;
		buttonCompositeLayout.marginWidth = 0;
		buttonComposite.setLayout(buttonCompositeLayout);
		Button button = new Button(buttonComposite, SWT.CHECK);
		button.setLayoutData(new GridDataComponents(SWT.LEFT, SWT.CENTER, true, false));
		// Example: a child id "enable" gives the test id "periphsSettCtrl_enable".
		SWTFactoryProxy.INSTANCE.setTestId(button, "periphsSettCtrl_" + child.getId()); //$NON-NLS-1$
		// The check box itself becomes the internal main control; updateMainContent relies on this
		// when it casts the field back to Button.
		this.mainControlInternal = button;

		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Boolean.toString yields exactly "true" or "false", which updateMainContent later
				// parses back.
				changeModelValue(UtilsText.safeString(Boolean.toString(button.getSelection())));
			}
		});
		createErrorDecoration(button, SWT.LEFT | SWT.TOP);
		return buttonComposite;
	}

	@Override
	protected void updateMainContent(@NonNull Control contentControl, IChildControl.UpdateType updateType) {
		// A problem-decoration-only update leaves the checked state alone, and every other update
		// type re-reads the model; parseBoolean gives false for anything but "true", ignoring
		// case.
		if (updateType != IChildControl.UpdateType.PROBLEM_DECORATION) {
			if (this.mainControlInternal != null) {
				((Button) this.mainControlInternal).setSelection(Boolean.parseBoolean(this.child.getValue().toString()));
			}
		}
		// For every update type, both the check box and the passed content control get their
		// decorations refreshed.
		if (mainControlInternal != null) {
			updateErrorDecoration(mainControlInternal);
		}
		updateErrorDecoration(contentControl);
	}
}
