// Stand-in for EEF's EvalFactory (no registry serves EEF): evaluates an expression with an
// interpreter and a set of variables and hands the value on to a consumer.
package org.eclipse.eef.core.api.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.sirius.common.interpreter.api.IInterpreter;

public final class EvalFactory {

	private EvalFactory() {
	}

	/**
	 * Returns an evaluation with the interpreter over a copy of the variables.
	 */
	public static Eval<Object> of(IInterpreter interpreter, Map<String, Object> variables) {
		return new Eval<>(interpreter, variables);
	}

	/**
	 * One evaluation setup: the interpreter, the variables in scope and, when set, the attribute
	 * that a blank expression is reported against.
	 */
	public static final class Eval<T> {

		private static final System.Logger LOGGER = System.getLogger(EvalFactory.class.getName());

		private final IInterpreter interpreter;

		private final Map<String, Object> variables;

		private EAttribute blankAttribute;

		private Eval(IInterpreter interpreter, Map<String, Object> variables) {
			this.interpreter = interpreter;
			this.variables = new HashMap<>(variables);
		}

		/**
		 * Makes a blank expression be logged as a warning that names the attribute holding it.
		 */
		public Eval<T> logIfBlank(EAttribute attribute) {
			this.blankAttribute = attribute;
			return this;
		}

		/**
		 * Evaluates the expression for its effect; its value is dropped.
		 */
		public void call(String expression) {
			evaluate(expression, null);
		}

		/**
		 * Evaluates the expression and gives its value to the consumer. A blank expression is not
		 * evaluated and the consumer is not called.
		 */
		public <R> void call(String expression, Consumer<R> consumer) {
			evaluate(expression, consumer);
		}

		@SuppressWarnings("unchecked")
		private <R> void evaluate(String expression, Consumer<R> consumer) {
			if (expression == null || expression.isBlank()) {
				if (blankAttribute != null) {
					LOGGER.log(System.Logger.Level.WARNING, "The expression of "
							+ blankAttribute.getEContainingClass().getName() + "." + blankAttribute.getName()
							+ " is blank");
				}
				return;
			}
			Object value = interpreter.evaluateExpression(variables, expression);
			if (consumer != null) {
				consumer.accept((R) value);
			}
		}
	}
}
