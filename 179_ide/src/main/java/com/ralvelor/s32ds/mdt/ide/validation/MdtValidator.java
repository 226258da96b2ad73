package com.ralvelor.s32ds.mdt.ide.validation;

import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Predicate;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.util.DiagnosticChain;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;

/**
 * The checks a model validator shares with the EMF validators of its model: field values given as
 * C expressions over the model's defines, and the diagnostics made from their statuses.
 *
 * @param <T> the root class of the model, which holds the defines
 */
public interface MdtValidator<T extends EObject> {

	/**
	 * Adds a diagnostic on the object for each problem of the status.
	 *
	 * @return whether the status is OK
	 */
	boolean createDiagnostic(DiagnosticChain diagnostics, IStatus status, EObject object, Map<Object, Object> context);

	/**
	 * Adds an error on the object.
	 *
	 * @return false, the constraint failed
	 */
	boolean createError(DiagnosticChain diagnostics, String message, EObject object, Map<Object, Object> context);

	/**
	 * Adds a warning on the object.
	 *
	 * @return false, the constraint failed
	 */
	boolean createWarning(DiagnosticChain diagnostics, String message, EObject object, Map<Object, Object> context);

	/**
	 * Adds an error on every object of each key held by more than one object.
	 *
	 * @return whether no key is held twice
	 */
	<E extends EObject> boolean createDiagnosticErrorForDuplicates(DiagnosticChain diagnostics,
			Map<String, List<E>> objectsByKey, BiFunction<String, List<E>, String> message, Map<Object, Object> context);

	/**
	 * Same as {@link #createDiagnosticErrorForDuplicates} with the given diagnostic severity.
	 */
	<E extends EObject> boolean createDiagnosticForDuplicates(DiagnosticChain diagnostics,
			Map<String, List<E>> objectsByKey, BiFunction<String, List<E>, String> message, int severity,
			Map<Object, Object> context);

	/**
	 * @return an error when the string attribute is null or blank
	 */
	IStatus validateFieldIsNotEmpty(EObject object, EAttribute attribute);

	/**
	 * @return a status of the given severity when the string attribute is null or blank
	 */
	IStatus validateFieldIsNotEmpty(int severity, EObject object, EAttribute attribute);

	/**
	 * @return an error when the attribute's expression cannot be evaluated or is negative
	 */
	IStatus validateFieldValue(EObject object, EAttribute attribute);

	/**
	 * @return an error when the attribute's expression cannot be evaluated or lies outside min..max
	 */
	IStatus validateFieldValue(EObject object, EAttribute attribute, int min, int max);

	/**
	 * @return an error when the attribute's expression cannot be evaluated or is below min
	 */
	IStatus validateFieldValueAsInt(EObject object, EAttribute attribute, int min);

	/**
	 * @return an error when the attribute's expression cannot be evaluated or is zero
	 */
	IStatus validateFieldValueAsIntIsNotZero(EObject object, EAttribute attribute);

	/**
	 * @return an error when the attribute's expression cannot be evaluated
	 */
	IStatus validateFieldValueEvaluation(EObject object, EAttribute attribute);

	/**
	 * Evaluates the expression over the defines of the root and tests the value.
	 *
	 * @return a status of the given severity and message when the test fails, the evaluation error
	 *         when the expression cannot be evaluated, else OK
	 */
	IStatus validateExpression(T root, Predicate<Number> test, String expression, int severity, String message);

	/**
	 * @return an error when the defines of the root cannot be evaluated
	 */
	IStatus checkEvaluation(T root);

	/**
	 * @return the label of the attribute in messages
	 */
	String getAttributeName(EObject context, EAttribute attribute);

	/**
	 * @return the text between apostrophes
	 */
	String wrapToApostrophes(String text);

	/**
	 * @return whether the text is null or blank
	 */
	boolean isEmpty(String text);
}
