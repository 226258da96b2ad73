/*
 * Keeps one contained after-reset-values child for a register-sequence model element and exposes
 * it through a typed getter and setter and through EMF's reflective eGet, eSet, eUnset and eIsSet,
 * all keyed by feature ID 0. A set detaches the old child and attaches the new one, stores the
 * field, then sends the collected change notifications as one batch.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAfterResetValues;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IGlobalConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class GlobalConfigurationTypeImpl extends EObjectImpl implements IGlobalConfigurationType {
	
	/**
	 * Contained child for feature 0; null means unset, and eIsSet then reports false.
	 */
	protected IAfterResetValues afterResetValues;
	
	
	protected GlobalConfigurationTypeImpl()
	{
		super();
	}
	
	
	@Override
	protected EClass eStaticClass() 
	{
		return IRegisterSequencePackage.Literals.GLOBAL_CONFIGURATION_TYPE;
	}
	
	
	@Override
	public IAfterResetValues getAfterResetValues() 
	{
		return afterResetValues;
	}


	
	/**
	 * Stores the value without touching the child's container link. When listeners are present it
	 * adds a SET notification to msgs, or starts a chain if msgs is null. The caller must dispatch
	 * the returned chain.
	 */
	public NotificationChain basicSetAfterResetValues(IAfterResetValues newAfterResetValues, NotificationChain msgs) 
	{
		IAfterResetValues oldAfterResetValues = afterResetValues;
		afterResetValues = newAfterResetValues;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 0, oldAfterResetValues, newAfterResetValues);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}
	
	
	@Override
	public void setAfterResetValues(IAfterResetValues newAfterResetValues) 
	{
		// Identity check: setting the same object again skips the container bookkeeping and only
		// sends a notification whose old and new values are that object.
		if (newAfterResetValues != afterResetValues) {
			NotificationChain msgs = null;
			// EOPPOSITE_FEATURE_BASE - 0 tells the child that this object holds it through feature
			// 0, so it can clear or record its container. The old child is detached before the new
			// one is attached.
			if (afterResetValues != null)
				msgs = ((InternalEObject)afterResetValues).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			if (newAfterResetValues != null)
				msgs = ((InternalEObject)newAfterResetValues).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			msgs = basicSetAfterResetValues(newAfterResetValues, msgs);
			// Dispatched last, so listeners see the field already updated.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, newAfterResetValues, newAfterResetValues));
	}
	
	
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) 
	{
		// Called from the child's side when it leaves this object, so only the field is cleared;
		// calling the setter here would repeat the inverse bookkeeping.
		switch (featureID) {
			case 0:
				return basicSetAfterResetValues(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}
		

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) 
	{
		switch (featureID) {
			case 0:
				return getAfterResetValues();
		}
		return super.eGet(featureID, resolve, coreType);
	}
	
	
	@Override
	public void eSet(int featureID, Object newValue) 
	{
		switch (featureID) {
			case 0:
				setAfterResetValues((IAfterResetValues)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}
	
	
	@Override
	public void eUnset(int featureID) 
	{
		switch (featureID) {
			case 0:
				setAfterResetValues((IAfterResetValues)null);
				return;
		}
		super.eUnset(featureID);
	}
	
	
	@Override
	public boolean eIsSet(int featureID) 
	{
		switch (featureID) {
			case 0:
				return afterResetValues != null;
		}
		return super.eIsSet(featureID);
	}
	
}
