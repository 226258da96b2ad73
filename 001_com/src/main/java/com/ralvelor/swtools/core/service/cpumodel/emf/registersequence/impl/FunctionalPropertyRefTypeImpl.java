package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertyRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Functional Property Ref Type</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.FunctionalPropertyRefTypeImpl#getFunctionalProperty <em>Functional Property</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.FunctionalPropertyRefTypeImpl#getState <em>State</em>}</li>
 * </ul>
 *
 * @generated
 */
public class FunctionalPropertyRefTypeImpl extends MinimalEObjectImpl.Container implements IFunctionalPropertyRefType {
	protected static final String FUNCTIONAL_PROPERTY_EDEFAULT = null;

	protected String functionalProperty = FUNCTIONAL_PROPERTY_EDEFAULT;

	protected static final String STATE_EDEFAULT = null;

	protected String state = STATE_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected FunctionalPropertyRefTypeImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.FUNCTIONAL_PROPERTY_REF_TYPE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getFunctionalProperty() {
		return functionalProperty;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setFunctionalProperty(String newFunctionalProperty) {
		String oldFunctionalProperty = functionalProperty;
		functionalProperty = newFunctionalProperty;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.FUNCTIONAL_PROPERTY_REF_TYPE__FUNCTIONAL_PROPERTY, oldFunctionalProperty, functionalProperty));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getState() {
		return state;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setState(String newState) {
		String oldState = state;
		state = newState;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.FUNCTIONAL_PROPERTY_REF_TYPE__STATE, oldState, state));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case IRegisterSequencePackage.FUNCTIONAL_PROPERTY_REF_TYPE__FUNCTIONAL_PROPERTY:
				return getFunctionalProperty();
			case IRegisterSequencePackage.FUNCTIONAL_PROPERTY_REF_TYPE__STATE:
				return getState();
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
			case IRegisterSequencePackage.FUNCTIONAL_PROPERTY_REF_TYPE__FUNCTIONAL_PROPERTY:
				setFunctionalProperty((String)newValue);
				return;
			case IRegisterSequencePackage.FUNCTIONAL_PROPERTY_REF_TYPE__STATE:
				setState((String)newValue);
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
			case IRegisterSequencePackage.FUNCTIONAL_PROPERTY_REF_TYPE__FUNCTIONAL_PROPERTY:
				setFunctionalProperty(FUNCTIONAL_PROPERTY_EDEFAULT);
				return;
			case IRegisterSequencePackage.FUNCTIONAL_PROPERTY_REF_TYPE__STATE:
				setState(STATE_EDEFAULT);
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
			case IRegisterSequencePackage.FUNCTIONAL_PROPERTY_REF_TYPE__FUNCTIONAL_PROPERTY:
				return FUNCTIONAL_PROPERTY_EDEFAULT == null ? functionalProperty != null : !FUNCTIONAL_PROPERTY_EDEFAULT.equals(functionalProperty);
			case IRegisterSequencePackage.FUNCTIONAL_PROPERTY_REF_TYPE__STATE:
				return STATE_EDEFAULT == null ? state != null : !STATE_EDEFAULT.equals(state);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (functionalProperty: ");
		result.append(functionalProperty);
		result.append(", state: ");
		result.append(state);
		result.append(')');
		return result.toString();
	}
} //FunctionalPropertyRefTypeImpl
