package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConfigurationSequenceType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConfigurationStepType;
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
 * An implementation of the model object '<em><b>Configuration Sequence Type</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ConfigurationSequenceTypeImpl#getConfigurationStep <em>Configuration Step</em>}</li>
 * </ul>
 *
 * @generated
 */
public class ConfigurationSequenceTypeImpl extends MinimalEObjectImpl.Container implements IConfigurationSequenceType {
	protected EList<IConfigurationStepType> configurationStep;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ConfigurationSequenceTypeImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.CONFIGURATION_SEQUENCE_TYPE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IConfigurationStepType> getConfigurationStep() {
		if (configurationStep == null) {
			configurationStep = new EObjectContainmentEList<IConfigurationStepType>(IConfigurationStepType.class, this, IRegisterSequencePackage.CONFIGURATION_SEQUENCE_TYPE__CONFIGURATION_STEP);
		}
		return configurationStep;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case IRegisterSequencePackage.CONFIGURATION_SEQUENCE_TYPE__CONFIGURATION_STEP:
				return ((InternalEList<?>)getConfigurationStep()).basicRemove(otherEnd, msgs);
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
			case IRegisterSequencePackage.CONFIGURATION_SEQUENCE_TYPE__CONFIGURATION_STEP:
				return getConfigurationStep();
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
			case IRegisterSequencePackage.CONFIGURATION_SEQUENCE_TYPE__CONFIGURATION_STEP:
				getConfigurationStep().clear();
				getConfigurationStep().addAll((Collection<? extends IConfigurationStepType>)newValue);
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
			case IRegisterSequencePackage.CONFIGURATION_SEQUENCE_TYPE__CONFIGURATION_STEP:
				getConfigurationStep().clear();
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
			case IRegisterSequencePackage.CONFIGURATION_SEQUENCE_TYPE__CONFIGURATION_STEP:
				return configurationStep != null && !configurationStep.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * The configuration step with the given id, or null when there is none.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public IConfigurationStepType getConfigurationStep(String id) {
		if (id != null) {
			for (IConfigurationStepType step : getConfigurationStep()) {
				if (id.equals(step.getId())) {
					return step;
				}
			}
		}
		return null;
	}

} //ConfigurationSequenceTypeImpl
