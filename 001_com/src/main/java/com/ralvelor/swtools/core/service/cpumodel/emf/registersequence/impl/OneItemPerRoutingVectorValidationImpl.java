package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IOneItemPerRoutingVectorValidation;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IValidationType;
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
 * An implementation of the model object '<em><b>One Item Per Routing Vector Validation</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.OneItemPerRoutingVectorValidationImpl#getValidation <em>Validation</em>}</li>
 * </ul>
 *
 * @generated
 */
public class OneItemPerRoutingVectorValidationImpl extends MinimalEObjectImpl.Container implements IOneItemPerRoutingVectorValidation {
	protected EList<IValidationType> validation;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected OneItemPerRoutingVectorValidationImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.ONE_ITEM_PER_ROUTING_VECTOR_VALIDATION;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IValidationType> getValidation() {
		if (validation == null) {
			validation = new EObjectContainmentEList<IValidationType>(IValidationType.class, this, IRegisterSequencePackage.ONE_ITEM_PER_ROUTING_VECTOR_VALIDATION__VALIDATION);
		}
		return validation;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case IRegisterSequencePackage.ONE_ITEM_PER_ROUTING_VECTOR_VALIDATION__VALIDATION:
				return ((InternalEList<?>)getValidation()).basicRemove(otherEnd, msgs);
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
			case IRegisterSequencePackage.ONE_ITEM_PER_ROUTING_VECTOR_VALIDATION__VALIDATION:
				return getValidation();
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
			case IRegisterSequencePackage.ONE_ITEM_PER_ROUTING_VECTOR_VALIDATION__VALIDATION:
				getValidation().clear();
				getValidation().addAll((Collection<? extends IValidationType>)newValue);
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
			case IRegisterSequencePackage.ONE_ITEM_PER_ROUTING_VECTOR_VALIDATION__VALIDATION:
				getValidation().clear();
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
			case IRegisterSequencePackage.ONE_ITEM_PER_ROUTING_VECTOR_VALIDATION__VALIDATION:
				return validation != null && !validation.isEmpty();
		}
		return super.eIsSet(featureID);
	}
} //OneItemPerRoutingVectorValidationImpl
