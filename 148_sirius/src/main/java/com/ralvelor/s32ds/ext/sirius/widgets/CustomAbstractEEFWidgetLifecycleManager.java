package com.ralvelor.s32ds.ext.sirius.widgets;

import org.eclipse.eef.EEFWidgetDescription;
import org.eclipse.eef.common.ui.api.IEEFFormContainer;
import org.eclipse.eef.core.api.EditingContextAdapter;
import org.eclipse.eef.core.api.controllers.IEEFWidgetController;
import org.eclipse.eef.core.api.utils.EvalFactory;
import org.eclipse.sirius.common.interpreter.api.IInterpreter;
import org.eclipse.sirius.common.interpreter.api.IVariableManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Base of the custom widget lifecycle managers. It creates the label of the widget from the
 * description's label expression and lets the subclass create the main control beside it. When
 * the widget is shown the help expression becomes the tooltip of the validation control; a
 * refresh refreshes the controller and applies the enablement expression.
 */
public abstract class CustomAbstractEEFWidgetLifecycleManager {

	protected IVariableManager variableManager;

	protected IInterpreter interpreter;

	protected EditingContextAdapter editingContextAdapter;

	private Label label;

	protected CustomAbstractEEFWidgetLifecycleManager(IVariableManager variableManager, IInterpreter interpreter,
			EditingContextAdapter editingContextAdapter) {
		this.variableManager = variableManager;
		this.interpreter = interpreter;
		this.editingContextAdapter = editingContextAdapter;
	}

	/**
	 * Returns the controller of the widget, or null before the main control is created.
	 */
	protected abstract IEEFWidgetController getController();

	/**
	 * Returns the description of the widget.
	 */
	protected abstract EEFWidgetDescription getWidgetDescription();

	/**
	 * Creates the main control of the widget in the parent.
	 */
	protected abstract void createMainControl(Composite parent, IEEFFormContainer formContainer);

	/**
	 * Enables or disables the main control of the widget.
	 */
	protected abstract void setEnabled(boolean isEnabled);

	/**
	 * Returns the control that shows the validation state and help of the widget.
	 */
	protected abstract Control getValidationControl();

	/**
	 * Creates the label of the widget, then its main control.
	 */
	public void createControl(Composite parent, IEEFFormContainer formContainer) {
		this.label = new Label(parent, SWT.NONE);
		this.label.setBackground(parent.getBackground());
		this.label.setLayoutData(new GridData(GridData.BEGINNING, GridData.BEGINNING, false, false));
		this.createMainControl(parent, formContainer);
	}

	/**
	 * Evaluates the label and help expressions of the description. The subclasses register their
	 * controller consumers after calling it.
	 */
	public void aboutToBeShown() {
		EEFWidgetDescription description = this.getWidgetDescription();
		EvalFactory.Eval<Object> eval = EvalFactory.of(this.interpreter, this.variableManager.getVariables());
		if (this.label != null && !this.label.isDisposed()) {
			eval.call(description.getLabelExpression(), (Object value) -> {
				this.label.setText(value == null ? "" : value.toString()); //$NON-NLS-1$
			});
		}
		Control validationControl = this.getValidationControl();
		if (validationControl != null && !validationControl.isDisposed()) {
			eval.call(description.getHelpExpression(), (Object value) -> {
				validationControl.setToolTipText(value == null ? null : value.toString());
			});
		}
	}

	/**
	 * Refreshes the controller, which hands the new values to the consumers registered when the
	 * widget was shown, then applies the enablement expression; a widget without one is enabled.
	 */
	public void refresh() {
		IEEFWidgetController controller = this.getController();
		if (controller != null) {
			controller.refresh();
		}
		String enabledExpression = this.getWidgetDescription().getIsEnabledExpression();
		if (enabledExpression == null || enabledExpression.isBlank()) {
			this.setEnabled(true);
		} else {
			EvalFactory.of(this.interpreter, this.variableManager.getVariables()).call(enabledExpression,
					(Object value) -> this.setEnabled(Boolean.TRUE.equals(value)));
		}
	}

	/**
	 * Called when the widget is hidden; the subclasses detach their listeners before calling it.
	 */
	public void aboutToBeHidden() {
		// The base attaches no listener of its own.
	}

	/**
	 * Disposes the label created by {@link #createControl(Composite, IEEFFormContainer)}.
	 */
	public void dispose() {
		if (this.label != null && !this.label.isDisposed()) {
			this.label.dispose();
		}
	}
}
