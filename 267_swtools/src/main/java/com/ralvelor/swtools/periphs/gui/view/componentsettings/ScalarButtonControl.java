/*
 * Shows a scalar setting as a push button in a margin-free wrapper composite, with the setting's
 * current value as its caption. A click may first open a view for the setting's component
 * instance, then resolves the setting's on-click expression and reports a setting change to the
 * controller. create lets the superclass build the row, then stretches the wrapper over the grid
 * columns the label leaves free.
 */
package com.ralvelor.swtools.periphs.gui.view.componentsettings;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.ExpressionException;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.derivative.swt.GridDataComponents;
import com.ralvelor.swtools.derivative.swt.GridLayoutComponents;
import com.ralvelor.swtools.periphs.controller.Messages;
import com.ralvelor.swtools.periphs.controller.events.EventTypes;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.resourcetables.model.config.ScalarConfig;

import java.text.MessageFormat;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * UI class for rendering scalar different scalar configs which use buttons under
 * the hood
 */
public class ScalarButtonControl extends ScalarControl {

	/**
	 * Creates the button
	 *
	 * @param child - the child it represents
	 * @param controlOptions - the options given to this control
	 * @param controllerWrapper - the controller
	 */
	public ScalarButtonControl(@NonNull ScalarConfig child, @NonNull ControlOptions controlOptions, @NonNull IControllerWrapper controllerWrapper) {
		super(child, controlOptions, controllerWrapper);
	}

	@Override
	public void create(@NonNull Composite composite, int colSpan) {
		// The superclass runs first; if mainControl is still null afterwards, no layout data is
		// set.
		super.create(composite, colSpan);
		Control mainControlLoc = this.mainControl;
		if (mainControlLoc != null) {
			int colSpanLoc = colSpan;
			// a visible label takes one column, otherwise the widget spans all columns
			if (!getControlOptions().isLabelHidden()) {
				colSpanLoc--;
			}
			// Example: colSpan 3 with a visible label gives the wrapper 2 columns. The wrapper
			// grabs spare width but not height, so the button stays left-aligned at its natural
			// height.
			mainControlLoc.setLayoutData(new GridDataComponents(SWT.LEFT, SWT.CENTER, true, false, colSpanLoc, 1));
		}
	}

	@Override
	public @NonNull Control createMainControl(@NonNull Composite composite) {
		// wrapper composite around the button
		Composite buttonComposite = new Composite(composite, SWT.NONE);
		GridLayoutComponents buttonCompositeLayout = new GridLayoutComponents();
		// Zero margins stop the wrapper from adding space around the button.
		buttonCompositeLayout.marginHeight = 0;
		buttonCompositeLayout.marginWidth = 0;
		buttonComposite.setLayout(buttonCompositeLayout);
		Button button = new Button(buttonComposite, SWT.PUSH);
		button.setLayoutData(new GridDataComponents(SWT.LEFT, SWT.CENTER, true, false));
		// The button is kept as the internal control, while the wrapper composite is what this
		// method returns.
		this.mainControlInternal = button;
		button.setText(this.getChild().getValue().toString());

		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// A view opens only if UI_OPEN_VIEW is set, its value is a String and the child
				// context yields a component instance; otherwise this step is skipped without
				// notice.
				if (getChild().isOptionSet("UI_OPEN_VIEW")) { //$NON-NLS-1$
					Object data = getChild().getOptionValue("UI_OPEN_VIEW"); //$NON-NLS-1$
					final IComponentInstanceConfig instance = getChild().getChildContext().getComponentInstanceConfig();
					if (data instanceof String
							&& null != instance) {
						String viewThatShouldBeOpened = (String) data;
						controllerWrapper.getGUIController().openView(viewThatShouldBeOpened, instance.getUUID(), true);
					}
				}

				// Runs whether or not a view was opened; without an on-click expression, a click
				// does nothing more.
				Expression exp = getChild().getOnClickExpression();
				if (exp != null) {
					try {
						exp.resolve(getChild().getExpressionContext());
						// notify the controller about the executed action
						controllerWrapper.getController().handleSettingChange(EventTypes.SETTING_CHANGE,
								this, UtilsText.safeString(Messages.get().Controller_Action_SetValueOfSetting),
								getChild());
					} catch (ExpressionException ex) {
						// Failures are logged with the expression text and error message, and the
						// click handler then ends normally.
						LOGGER.severe(MessageFormat.format("[DATA] Error while executing action:{0}{1}{2}", System.lineSeparator(), exp,  // $NON-NLS-1$
								ex.getMessage()));
					}
				}
			}
		});
		// The error decoration is attached to the button itself, at its top-left, not to the
		// wrapper.
		createErrorDecoration(button, SWT.LEFT | SWT.TOP);
		return buttonComposite;
	}
}
