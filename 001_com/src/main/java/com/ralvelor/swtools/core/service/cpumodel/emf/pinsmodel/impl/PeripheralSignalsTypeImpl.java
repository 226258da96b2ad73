/*
 * Owns the list of peripheral signals, feature ID 0, as an EMF containment list that is created on
 * first access. Signals added to the list take this object as their container. The reflective
 * accessors replace, clear or report that list, and eInverseRemove drops a signal that is moved
 * out.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class PeripheralSignalsTypeImpl extends EObjectImpl implements IPeripheralSignalsType {
	/**
	 * The cached value of the '{@link #getPeripheralSignal() <em>Peripheral Signal</em>}' containment reference list.
	 * @see #getPeripheralSignal()
	 */
	protected EList<IPeripheralSignalType> peripheralSignal;

	protected PeripheralSignalsTypeImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.PERIPHERAL_SIGNALS_TYPE;
	}

	@Override
	public EList<IPeripheralSignalType> getPeripheralSignal() {
		// Created on first read, so getPeripheralSignal never returns null. Because the list is an
		// EObjectContainmentEList, adding a signal sets its container to this object.
		if (peripheralSignal == null) {
			peripheralSignal = new EObjectContainmentEList<IPeripheralSignalType>(IPeripheralSignalType.class, this, 0);
		}
		return peripheralSignal;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				// basicRemove drops the entry without calling back into the child, which is
				// already detaching itself.
				return ((InternalEList<?>)getPeripheralSignal()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getPeripheralSignal();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				// Replaces the whole contents: clear, then addAll. A value that is not a
				// Collection fails the cast with ClassCastException after the list has already
				// been cleared.
				getPeripheralSignal().clear();
				getPeripheralSignal().addAll((Collection<? extends IPeripheralSignalType>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				getPeripheralSignal().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				// A list that was never created and an empty list both count as unset.
				return peripheralSignal != null && !peripheralSignal.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} //PeripheralSignalsTypeImpl
