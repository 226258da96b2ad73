package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IHasFunctionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IPinSelectionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Pin Selection Type</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.PinSelectionTypeImpl#getHasFunctions <em>Has Functions</em>}</li>
 * </ul>
 * </p>
 * @generated
 */
public class PinSelectionTypeImpl extends EObjectImpl implements IPinSelectionType {
	/**
	 * The cached value of the '{@link #getHasFunctions() <em>Has Functions</em>}' containment reference.
	 * @see #getHasFunctions()
	 * @generated
	 * @ordered
	 */
	protected IHasFunctionsType hasFunctions;

	protected PinSelectionTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.PIN_SELECTION_TYPE;
	}

	@Override
	public IHasFunctionsType getHasFunctions() {
		return hasFunctions;
	}

	public NotificationChain basicSetHasFunctions(IHasFunctionsType newHasFunctions, NotificationChain msgs) {
		IHasFunctionsType oldHasFunctions = hasFunctions;
		hasFunctions = newHasFunctions;
		if(eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 0, oldHasFunctions, newHasFunctions);
			if(msgs == null) msgs = notification;
			else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setHasFunctions(IHasFunctionsType newHasFunctions) {
		if(newHasFunctions != hasFunctions) {
			NotificationChain msgs = null;
			if(hasFunctions != null) msgs = ((InternalEObject)hasFunctions).eInverseRemove(this, EOPPOSITE_FEATURE_BASE, null, msgs);
			if(newHasFunctions != null) msgs = ((InternalEObject)newHasFunctions).eInverseAdd(this, EOPPOSITE_FEATURE_BASE, null, msgs);
			msgs = basicSetHasFunctions(newHasFunctions, msgs);
			if(msgs != null) msgs.dispatch();
		}
		else if(eNotificationRequired()) eNotify(new ENotificationImpl(this, Notification.SET, 0, newHasFunctions, newHasFunctions));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch(featureID) {
		case 0:
			return basicSetHasFunctions(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch(featureID) {
		case 0:
			return getHasFunctions();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch(featureID) {
		case 0:
			setHasFunctions((IHasFunctionsType)newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch(featureID) {
		case 0:
			setHasFunctions((IHasFunctionsType)null);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch(featureID) {
		case 0:
			return hasFunctions != null;
		}
		return super.eIsSet(featureID);
	}

} // PinSelectionTypeImpl
