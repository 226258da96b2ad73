// Stand-in for EEF's AbstractEEFWidgetController (no registry serves EEF): the base of widget
// controllers, holding the variables, the interpreter and the editing context of the widget.
package org.eclipse.eef.core.api.controllers;

import org.eclipse.eef.EEFWidgetDescription;
import org.eclipse.eef.core.api.EditingContextAdapter;
import org.eclipse.eef.core.api.utils.EvalFactory;
import org.eclipse.sirius.common.interpreter.api.IInterpreter;
import org.eclipse.sirius.common.interpreter.api.IVariableManager;

public abstract class AbstractEEFWidgetController implements IEEFWidgetController {

	protected IVariableManager variableManager;

	protected IInterpreter interpreter;

	protected EditingContextAdapter editingContextAdapter;

	public AbstractEEFWidgetController(IVariableManager variableManager, IInterpreter interpreter,
			EditingContextAdapter editingContextAdapter) {
		this.variableManager = variableManager;
		this.interpreter = interpreter;
		this.editingContextAdapter = editingContextAdapter;
	}

	/**
	 * Returns the description of the controlled widget.
	 */
	protected abstract EEFWidgetDescription getDescription();

	/**
	 * The base holds no value of its own; subclasses evaluate their expressions after calling it.
	 */
	@Override
	public void refresh() {
		// Nothing to evaluate at this level.
	}

	/**
	 * Returns an evaluation over the current variables of the widget.
	 */
	protected EvalFactory.Eval<Object> newEval() {
		return EvalFactory.of(interpreter, variableManager.getVariables());
	}
}
