package com.ralvelor.s32ds.mdt.ide.validation;

import java.util.Collection;
import java.util.Objects;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Checks that no object of a collection has the same value of a feature as the given object.
 * The collection passed to {@link #validate(Object)} holds the objects to compare with.
 */
public class UniqueValueValidator implements IValidator<Object> {

	private final EObject object;
	private final String featureName;
	private final String message;

	/**
	 * @param object the object whose value must be unique
	 * @param featureName the name of the feature compared
	 * @param message the error message when another object has the same value
	 */
	public UniqueValueValidator(EObject object, String featureName, String message) {
		this.object = object;
		this.featureName = featureName;
		this.message = message;
	}

	@Override
	public IStatus validate(Object value) {
		if (!(value instanceof Collection<?>)) {
			return Status.OK_STATUS;
		}
		Object own = valueOf(object);
		for (Object other : (Collection<?>) value) {
			if (other == object || !(other instanceof EObject)) {
				continue;
			}
			EStructuralFeature feature = ((EObject) other).eClass().getEStructuralFeature(featureName);
			// Objects without the feature cannot clash.
			if (feature != null && Objects.equals(own, ((EObject) other).eGet(feature))) {
				return ValidationStatus.error(message);
			}
		}
		return Status.OK_STATUS;
	}

	private Object valueOf(EObject eObject) {
		EStructuralFeature feature = eObject.eClass().getEStructuralFeature(featureName);
		return feature == null ? null : eObject.eGet(feature);
	}
}
