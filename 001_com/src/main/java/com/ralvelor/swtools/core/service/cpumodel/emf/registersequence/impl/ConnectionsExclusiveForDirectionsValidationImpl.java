package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConnectionsExclusiveForDirectionsValidation;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExclusivityValidationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;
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
 * An implementation of the model object '<em><b>Connections Exclusive For Directions Validation</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ConnectionsExclusiveForDirectionsValidationImpl#getExclusivityValidation <em>Exclusivity Validation</em>}</li>
 * </ul>
 *
 * @generated
 */
public class ConnectionsExclusiveForDirectionsValidationImpl extends MinimalEObjectImpl.Container implements IConnectionsExclusiveForDirectionsValidation {
	protected EList<IExclusivityValidationType> exclusivityValidation;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ConnectionsExclusiveForDirectionsValidationImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.CONNECTIONS_EXCLUSIVE_FOR_DIRECTIONS_VALIDATION;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IExclusivityValidationType> getExclusivityValidation() {
		if (exclusivityValidation == null) {
			exclusivityValidation = new EObjectContainmentEList<IExclusivityValidationType>(IExclusivityValidationType.class, this, IRegisterSequencePackage.CONNECTIONS_EXCLUSIVE_FOR_DIRECTIONS_VALIDATION__EXCLUSIVITY_VALIDATION);
		}
		return exclusivityValidation;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case IRegisterSequencePackage.CONNECTIONS_EXCLUSIVE_FOR_DIRECTIONS_VALIDATION__EXCLUSIVITY_VALIDATION:
				return ((InternalEList<?>)getExclusivityValidation()).basicRemove(otherEnd, msgs);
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
			case IRegisterSequencePackage.CONNECTIONS_EXCLUSIVE_FOR_DIRECTIONS_VALIDATION__EXCLUSIVITY_VALIDATION:
				return getExclusivityValidation();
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
			case IRegisterSequencePackage.CONNECTIONS_EXCLUSIVE_FOR_DIRECTIONS_VALIDATION__EXCLUSIVITY_VALIDATION:
				getExclusivityValidation().clear();
				getExclusivityValidation().addAll((Collection<? extends IExclusivityValidationType>)newValue);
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
			case IRegisterSequencePackage.CONNECTIONS_EXCLUSIVE_FOR_DIRECTIONS_VALIDATION__EXCLUSIVITY_VALIDATION:
				getExclusivityValidation().clear();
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
			case IRegisterSequencePackage.CONNECTIONS_EXCLUSIVE_FOR_DIRECTIONS_VALIDATION__EXCLUSIVITY_VALIDATION:
				return exclusivityValidation != null && !exclusivityValidation.isEmpty();
		}
		return super.eIsSet(featureID);
	}
} //ConnectionsExclusiveForDirectionsValidationImpl
