package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinPowerGroupsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPowerGroupsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalValidationPowerGroupsType;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Power Groups Type</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PowerGroupsTypeImpl#getPinPowerGroups <em>Pin Power Groups</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PowerGroupsTypeImpl#getSignalValidationPowerGroups <em>Signal Validation Power Groups</em>}</li>
 * </ul>
 *
 * @generated
 */
public class PowerGroupsTypeImpl extends MinimalEObjectImpl.Container implements IPowerGroupsType {
	protected IPinPowerGroupsType pinPowerGroups;

	protected ISignalValidationPowerGroupsType signalValidationPowerGroups;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected PowerGroupsTypeImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.POWER_GROUPS_TYPE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IPinPowerGroupsType getPinPowerGroups() {
		return pinPowerGroups;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetPinPowerGroups(IPinPowerGroupsType newPinPowerGroups, NotificationChain msgs) {
		IPinPowerGroupsType oldPinPowerGroups = pinPowerGroups;
		pinPowerGroups = newPinPowerGroups;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IPinsModelPackage.POWER_GROUPS_TYPE__PIN_POWER_GROUPS, oldPinPowerGroups, newPinPowerGroups);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setPinPowerGroups(IPinPowerGroupsType newPinPowerGroups) {
		if (newPinPowerGroups != pinPowerGroups) {
			NotificationChain msgs = null;
			if (pinPowerGroups != null)
				msgs = ((InternalEObject)pinPowerGroups).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IPinsModelPackage.POWER_GROUPS_TYPE__PIN_POWER_GROUPS, null, msgs);
			if (newPinPowerGroups != null)
				msgs = ((InternalEObject)newPinPowerGroups).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IPinsModelPackage.POWER_GROUPS_TYPE__PIN_POWER_GROUPS, null, msgs);
			msgs = basicSetPinPowerGroups(newPinPowerGroups, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.POWER_GROUPS_TYPE__PIN_POWER_GROUPS, newPinPowerGroups, newPinPowerGroups));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public ISignalValidationPowerGroupsType getSignalValidationPowerGroups() {
		return signalValidationPowerGroups;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetSignalValidationPowerGroups(ISignalValidationPowerGroupsType newSignalValidationPowerGroups, NotificationChain msgs) {
		ISignalValidationPowerGroupsType oldSignalValidationPowerGroups = signalValidationPowerGroups;
		signalValidationPowerGroups = newSignalValidationPowerGroups;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IPinsModelPackage.POWER_GROUPS_TYPE__SIGNAL_VALIDATION_POWER_GROUPS, oldSignalValidationPowerGroups, newSignalValidationPowerGroups);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setSignalValidationPowerGroups(ISignalValidationPowerGroupsType newSignalValidationPowerGroups) {
		if (newSignalValidationPowerGroups != signalValidationPowerGroups) {
			NotificationChain msgs = null;
			if (signalValidationPowerGroups != null)
				msgs = ((InternalEObject)signalValidationPowerGroups).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IPinsModelPackage.POWER_GROUPS_TYPE__SIGNAL_VALIDATION_POWER_GROUPS, null, msgs);
			if (newSignalValidationPowerGroups != null)
				msgs = ((InternalEObject)newSignalValidationPowerGroups).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IPinsModelPackage.POWER_GROUPS_TYPE__SIGNAL_VALIDATION_POWER_GROUPS, null, msgs);
			msgs = basicSetSignalValidationPowerGroups(newSignalValidationPowerGroups, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.POWER_GROUPS_TYPE__SIGNAL_VALIDATION_POWER_GROUPS, newSignalValidationPowerGroups, newSignalValidationPowerGroups));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case IPinsModelPackage.POWER_GROUPS_TYPE__PIN_POWER_GROUPS:
				return basicSetPinPowerGroups(null, msgs);
			case IPinsModelPackage.POWER_GROUPS_TYPE__SIGNAL_VALIDATION_POWER_GROUPS:
				return basicSetSignalValidationPowerGroups(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case IPinsModelPackage.POWER_GROUPS_TYPE__PIN_POWER_GROUPS:
				return getPinPowerGroups();
			case IPinsModelPackage.POWER_GROUPS_TYPE__SIGNAL_VALIDATION_POWER_GROUPS:
				return getSignalValidationPowerGroups();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case IPinsModelPackage.POWER_GROUPS_TYPE__PIN_POWER_GROUPS:
				setPinPowerGroups((IPinPowerGroupsType)newValue);
				return;
			case IPinsModelPackage.POWER_GROUPS_TYPE__SIGNAL_VALIDATION_POWER_GROUPS:
				setSignalValidationPowerGroups((ISignalValidationPowerGroupsType)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case IPinsModelPackage.POWER_GROUPS_TYPE__PIN_POWER_GROUPS:
				setPinPowerGroups((IPinPowerGroupsType)null);
				return;
			case IPinsModelPackage.POWER_GROUPS_TYPE__SIGNAL_VALIDATION_POWER_GROUPS:
				setSignalValidationPowerGroups((ISignalValidationPowerGroupsType)null);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case IPinsModelPackage.POWER_GROUPS_TYPE__PIN_POWER_GROUPS:
				return pinPowerGroups != null;
			case IPinsModelPackage.POWER_GROUPS_TYPE__SIGNAL_VALIDATION_POWER_GROUPS:
				return signalValidationPowerGroups != null;
		}
		return super.eIsSet(featureID);
	}
} //PowerGroupsTypeImpl
