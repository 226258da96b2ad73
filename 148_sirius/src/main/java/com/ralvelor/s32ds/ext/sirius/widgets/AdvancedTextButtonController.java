package com.ralvelor.s32ds.ext.sirius.widgets;

import com.ralvelor.s32ds.ext.eef.widgets.EEFTextButtonDescription;
import com.ralvelor.s32ds.ext.eef.widgets.WidgetsPackage;
import com.ralvelor.s32ds.ext.sirius.internal.widgets.Messages;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.eef.core.api.EditingContextAdapter;
import org.eclipse.eef.core.api.controllers.AbstractEEFWidgetController;
import org.eclipse.eef.core.api.utils.EvalFactory;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.sirius.common.interpreter.api.IInterpreter;
import org.eclipse.sirius.common.interpreter.api.IVariableManager;

/**
 * Controller for the description {@link EEFTextButtonDescription}.
 * 
 *
 */
public class AdvancedTextButtonController extends AbstractEEFWidgetController {
	/**
	 * The variable manager.
	 */
	
	private IVariableManager variableManager;

	/**
	 * The description.
	 */
	private EEFTextButtonDescription description;
	
	/**
	 * The callback called when a new value is available.
	 */
	private Consumer<Object> newValueConsumer;
	/**
	 * Used to get the value of the property {@link EEFTextButtonDescription#getButtonTextExpression()}.
	 */
	private StateFullConsumer<String> buttonTextConsumer = StateFullConsumer.createStringConsumer(Messages.TextButtonGroupController_ellipsis);

	/**
	 * Used to check what kind of value to set to the property textEditable.
	 */
	private StateFullConsumer<Boolean> textEditableConsumer = StateFullConsumer.createBooleanConsumer(true);

	/**
	 * Update the model value from a newValue.
	 */
	private Consumer<Object> updateModelValueConsumer = newValue -> {
		// A null value is ignored, so an onClick expression that yields null makes no model
		// change.
		if (newValue == null) {
			return;
		}

		final String editExpression = this.description.getEditExpression();
		// The attribute is used only by logIfBlank, to report a blank edit expression against this
		// feature.
		final EAttribute eAttribute = WidgetsPackage.Literals.EEF_TEXT_BUTTON_DESCRIPTION__EDIT_EXPRESSION;
		final Map<String, Object> variables = new HashMap<>();
		variables.putAll(this.variableManager.getVariables());
		// The edit expression sees the value as "newValue", in addition to the current variables.
		variables.put("newValue", newValue);
		
		EvalFactory.of(this.interpreter, variables)
				.logIfBlank(eAttribute)
				.call(editExpression);
	};



	

	public AdvancedTextButtonController(EEFTextButtonDescription description, IVariableManager variableManager, IInterpreter interpreter,
			EditingContextAdapter contextAdapter) {
		super(variableManager, interpreter, contextAdapter);
		this.description = description;
		this.variableManager = variableManager;
	}

	/**
	 * Returns CANCEL_STATUS when no onClick expression is set. Otherwise the onClick result feeds
	 * the edit expression inside the same model change.
	 */
	public IStatus updateValueFromButton() {
		final Optional<String> onClickExpression = Optional.ofNullable(this.description.getOnClickExpression());
		if (onClickExpression.isPresent()) {
			return this.editingContextAdapter.performModelChange(() -> {
				this.newEval().call(onClickExpression.get(), this.updateModelValueConsumer);
			});
		}
		return Status.CANCEL_STATUS;
	}

	/**
	 * Typed text goes through the same edit expression as a button result, inside its own model
	 * change.
	 */
	public IStatus updateValueFromTextField(String newValue) {
		return this.editingContextAdapter.performModelChange(() -> {
			this.updateModelValueConsumer.accept(newValue);
		});
	}

	/**
	 * Get the value expression used to get the text field's text. In case of no
	 * value expression defined, the empty string is return.
	 * 
	 * @return the value expression of the text field
	 */
	public String getValueExpression() {
		final Optional<String> customExpression = Optional.ofNullable(this.description.getValueExpression());
		if (customExpression.isPresent()) {
			return customExpression.get();
		}

		return ""; //$NON-NLS-1$
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.eclipse.eef.core.api.controllers.IEEFWidgetController#refresh()
	 */
	@Override
	public void refresh() {
		super.refresh();
		// Evaluates the value expression, or "" when it is unset. onNewValue must be called first,
		// because the result is passed to newValueConsumer.
		this.newEval().call(this.getValueExpression(), this.newValueConsumer);
	}

	/**
	 * Get the button's text depending on expression to evaluate.
	 * 
	 * @return the button's text
	 */
	public String getButtonText() {
		final Optional<String> customExpression = Optional.ofNullable(this.description.getButtonTextExpression());
		// Without an expression nothing is evaluated, and the consumer's current value is
		// returned.
		if (customExpression.isPresent()) {
			this.newEval().call(customExpression.get(), this.buttonTextConsumer);
		}

		return this.buttonTextConsumer.getValue();
	}

	/**
	 * Get the boolean value of the text field depending on expression to evaluate.
	 * 
	 * @return true or false
	 */
	public boolean isTextEditable() {

		final Optional<String> customExpression = Optional.ofNullable(this.description.getTextEditableExpression());
		if (customExpression.isPresent()) {
			this.newEval().call(customExpression.get(), this.textEditableConsumer);
		}

		return this.textEditableConsumer.getValue();
	}

	/**
	 * Set the callback called when a new value of the EObject is available.
	 * 
	 * @param consumer
	 *            the callback
	 */
	public void onNewValue(Consumer<Object> consumer) {
		this.newValueConsumer = consumer;
	}

	/**
	 * Remove the consumers.
	 */
	public void removeConsumers() {
		// After this, getButtonText, isTextEditable and the update paths that read these consumers
		// must not be called.
		this.newValueConsumer = null;
		this.buttonTextConsumer = null;
		this.textEditableConsumer = null;
	}

	@Override
	protected EEFTextButtonDescription getDescription() {
		return this.description;
	}

}
