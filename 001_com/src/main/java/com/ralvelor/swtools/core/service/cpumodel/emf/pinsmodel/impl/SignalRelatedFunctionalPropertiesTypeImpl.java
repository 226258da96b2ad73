/*
 * Holds an ordered containment list of signal functional properties and exposes it through a
 * lazily created getter and through the integer-ID reflective methods. Adding an element makes
 * this object its container, and removing it ends that link. Reflective eSet replaces the whole
 * contents, eUnset empties it, and eIsSet reports whether any element is present.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalFunctionalProperty;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalRelatedFunctionalPropertiesType;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Signal Related Functional Properties Type</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.SignalRelatedFunctionalPropertiesTypeImpl#getFunctionalProperty <em>Functional Property</em>}</li>
 * </ul>
 */
public class SignalRelatedFunctionalPropertiesTypeImpl extends EObjectImpl implements ISignalRelatedFunctionalPropertiesType {
	/**
	 * The cached value of the '{@link #getFunctionalProperty() <em>Functional Property</em>}' containment reference list.
	 * @see #getFunctionalProperty()
	 * @ordered
	 */
	protected EList<ISignalFunctionalProperty> functionalProperty;

	/**
	 * Protected; the list field stays null until the first getFunctionalProperty call or
	 * reflective access that needs it.
	 */
	protected SignalRelatedFunctionalPropertiesTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.SIGNAL_RELATED_FUNCTIONAL_PROPERTIES_TYPE;
	}

	/**
	 * Creates the list on first call and keeps it, so every later call returns the same live list.
	 * Adds and removes through it are containment changes that notify listeners of this object.
	 */
	public EList<ISignalFunctionalProperty> getFunctionalProperty() {
		if (functionalProperty == null) {
			functionalProperty = new EObjectContainmentEList<ISignalFunctionalProperty>(ISignalFunctionalProperty.class, this, IPinsModelPackage.SIGNAL_RELATED_FUNCTIONAL_PROPERTIES_TYPE__FUNCTIONAL_PROPERTY);
		}
		return functionalProperty;
	}

	/**
	 * basicRemove takes the element out of the list without calling back into the element, since
	 * the element is already leaving from its own side.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case IPinsModelPackage.SIGNAL_RELATED_FUNCTIONAL_PROPERTIES_TYPE__FUNCTIONAL_PROPERTY:
				return ((InternalEList<?>)getFunctionalProperty()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case IPinsModelPackage.SIGNAL_RELATED_FUNCTIONAL_PROPERTIES_TYPE__FUNCTIONAL_PROPERTY:
				return getFunctionalProperty();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Replacement is clear followed by addAll, so the old elements are detached first and newValue
	 * must be a Collection. The unchecked cast checks nothing about the element types.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case IPinsModelPackage.SIGNAL_RELATED_FUNCTIONAL_PROPERTIES_TYPE__FUNCTIONAL_PROPERTY:
				getFunctionalProperty().clear();
				getFunctionalProperty().addAll((Collection<? extends ISignalFunctionalProperty>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// Unsetting empties the list but keeps the list object itself.
		switch (featureID) {
			case IPinsModelPackage.SIGNAL_RELATED_FUNCTIONAL_PROPERTIES_TYPE__FUNCTIONAL_PROPERTY:
				getFunctionalProperty().clear();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Reads the field instead of the getter, so a query never creates the list; an empty list
	 * counts the same as no list.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case IPinsModelPackage.SIGNAL_RELATED_FUNCTIONAL_PROPERTIES_TYPE__FUNCTIONAL_PROPERTY:
				return functionalProperty != null && !functionalProperty.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} //SignalRelatedFunctionalPropertiesTypeImpl
