/*
 * Container object that owns a list of unrouted pin functions under EMF feature 0, with the
 * generated reflective get, set, unset and is-set methods all routed to that one list.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionsType;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class UnroutedPinFunctionsTypeImpl extends EObjectImpl implements IUnroutedPinFunctionsType {
	protected EList<IUnroutedPinFunctionType> unroutedPinFunction;

	
	protected UnroutedPinFunctionsTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.UNROUTED_PIN_FUNCTIONS_TYPE;
	}
	
	
	@Override
	public EList<IUnroutedPinFunctionType> getUnroutedPinFunction() {
		if (unroutedPinFunction == null) {
			// Created lazily as a containment list, so each added function gets this object as its
			// container.
			unroutedPinFunction = new EObjectContainmentEList<IUnroutedPinFunctionType>(IUnroutedPinFunctionType.class, this, 0);
		}
		return unroutedPinFunction;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				// Removes the function from the list without triggering the inverse notification
				// again.
				return ((InternalEList<?>)getUnroutedPinFunction()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getUnroutedPinFunction();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				// Setting the feature clears the list first, so the new collection replaces the
				// old contents entirely.
				getUnroutedPinFunction().clear();
				getUnroutedPinFunction().addAll((Collection<? extends IUnroutedPinFunctionType>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				// Unsetting leaves an empty list in place rather than discarding it.
				getUnroutedPinFunction().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				// Counts as set only when the list exists and holds at least one function, so a
				// list created by a getter call but left empty is reported as unset.
				return unroutedPinFunction != null && !unroutedPinFunction.isEmpty();
		}
		return super.eIsSet(featureID);
	}

}
