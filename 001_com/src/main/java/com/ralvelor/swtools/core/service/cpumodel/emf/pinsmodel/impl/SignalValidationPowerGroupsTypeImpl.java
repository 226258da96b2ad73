package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalValidationPowerGroupType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalValidationPowerGroupsType;
import java.util.Collection;
import java.util.List;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Signal Validation Power Groups Type</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.SignalValidationPowerGroupsTypeImpl#getSignalValidationPowerGroup <em>Signal Validation Power Group</em>}</li>
 * </ul>
 *
 * @generated
 */
public class SignalValidationPowerGroupsTypeImpl extends MinimalEObjectImpl.Container implements ISignalValidationPowerGroupsType {
	protected EList<ISignalValidationPowerGroupType> signalValidationPowerGroup;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected SignalValidationPowerGroupsTypeImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.SIGNAL_VALIDATION_POWER_GROUPS_TYPE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<ISignalValidationPowerGroupType> getSignalValidationPowerGroup() {
		if (signalValidationPowerGroup == null) {
			signalValidationPowerGroup = new EObjectContainmentEList<ISignalValidationPowerGroupType>(ISignalValidationPowerGroupType.class, this, IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUPS_TYPE__SIGNAL_VALIDATION_POWER_GROUP);
		}
		return signalValidationPowerGroup;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUPS_TYPE__SIGNAL_VALIDATION_POWER_GROUP:
				return ((InternalEList<?>)getSignalValidationPowerGroup()).basicRemove(otherEnd, msgs);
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
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUPS_TYPE__SIGNAL_VALIDATION_POWER_GROUP:
				return getSignalValidationPowerGroup();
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
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUPS_TYPE__SIGNAL_VALIDATION_POWER_GROUP:
				getSignalValidationPowerGroup().clear();
				getSignalValidationPowerGroup().addAll((Collection<? extends ISignalValidationPowerGroupType>)newValue);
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
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUPS_TYPE__SIGNAL_VALIDATION_POWER_GROUP:
				getSignalValidationPowerGroup().clear();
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
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUPS_TYPE__SIGNAL_VALIDATION_POWER_GROUP:
				return signalValidationPowerGroup != null && !signalValidationPowerGroup.isEmpty();
		}
		return super.eIsSet(featureID);
	}
} //SignalValidationPowerGroupsTypeImpl
