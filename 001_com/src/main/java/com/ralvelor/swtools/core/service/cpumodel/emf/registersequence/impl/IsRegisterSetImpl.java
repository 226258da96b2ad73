package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsRegisterSet;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;
import java.math.BigInteger;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Is Register Set</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.IsRegisterSetImpl#getBitField <em>Bit Field</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.IsRegisterSetImpl#getBitFieldMask <em>Bit Field Mask</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.IsRegisterSetImpl#getBitFieldValue <em>Bit Field Value</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.IsRegisterSetImpl#getConfigurationStep <em>Configuration Step</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.IsRegisterSetImpl#getRegister <em>Register</em>}</li>
 * </ul>
 *
 * @generated
 */
public class IsRegisterSetImpl extends ConstraintExpressionImpl implements IIsRegisterSet {
	protected static final String BIT_FIELD_EDEFAULT = null;

	protected String bitField = BIT_FIELD_EDEFAULT;

	protected static final BigInteger BIT_FIELD_MASK_EDEFAULT = null;

	protected BigInteger bitFieldMask = BIT_FIELD_MASK_EDEFAULT;

	protected static final BigInteger BIT_FIELD_VALUE_EDEFAULT = null;

	protected BigInteger bitFieldValue = BIT_FIELD_VALUE_EDEFAULT;

	protected static final String CONFIGURATION_STEP_EDEFAULT = null;

	protected String configurationStep = CONFIGURATION_STEP_EDEFAULT;

	protected static final String REGISTER_EDEFAULT = null;

	protected String register = REGISTER_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected IsRegisterSetImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.IS_REGISTER_SET;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getBitField() {
		return bitField;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setBitField(String newBitField) {
		String oldBitField = bitField;
		bitField = newBitField;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.IS_REGISTER_SET__BIT_FIELD, oldBitField, bitField));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public BigInteger getBitFieldMask() {
		return bitFieldMask;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setBitFieldMask(BigInteger newBitFieldMask) {
		BigInteger oldBitFieldMask = bitFieldMask;
		bitFieldMask = newBitFieldMask;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.IS_REGISTER_SET__BIT_FIELD_MASK, oldBitFieldMask, bitFieldMask));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public BigInteger getBitFieldValue() {
		return bitFieldValue;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setBitFieldValue(BigInteger newBitFieldValue) {
		BigInteger oldBitFieldValue = bitFieldValue;
		bitFieldValue = newBitFieldValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.IS_REGISTER_SET__BIT_FIELD_VALUE, oldBitFieldValue, bitFieldValue));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getConfigurationStep() {
		return configurationStep;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setConfigurationStep(String newConfigurationStep) {
		String oldConfigurationStep = configurationStep;
		configurationStep = newConfigurationStep;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.IS_REGISTER_SET__CONFIGURATION_STEP, oldConfigurationStep, configurationStep));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getRegister() {
		return register;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setRegister(String newRegister) {
		String oldRegister = register;
		register = newRegister;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.IS_REGISTER_SET__REGISTER, oldRegister, register));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case IRegisterSequencePackage.IS_REGISTER_SET__BIT_FIELD:
				return getBitField();
			case IRegisterSequencePackage.IS_REGISTER_SET__BIT_FIELD_MASK:
				return getBitFieldMask();
			case IRegisterSequencePackage.IS_REGISTER_SET__BIT_FIELD_VALUE:
				return getBitFieldValue();
			case IRegisterSequencePackage.IS_REGISTER_SET__CONFIGURATION_STEP:
				return getConfigurationStep();
			case IRegisterSequencePackage.IS_REGISTER_SET__REGISTER:
				return getRegister();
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
			case IRegisterSequencePackage.IS_REGISTER_SET__BIT_FIELD:
				setBitField((String)newValue);
				return;
			case IRegisterSequencePackage.IS_REGISTER_SET__BIT_FIELD_MASK:
				setBitFieldMask((BigInteger)newValue);
				return;
			case IRegisterSequencePackage.IS_REGISTER_SET__BIT_FIELD_VALUE:
				setBitFieldValue((BigInteger)newValue);
				return;
			case IRegisterSequencePackage.IS_REGISTER_SET__CONFIGURATION_STEP:
				setConfigurationStep((String)newValue);
				return;
			case IRegisterSequencePackage.IS_REGISTER_SET__REGISTER:
				setRegister((String)newValue);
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
			case IRegisterSequencePackage.IS_REGISTER_SET__BIT_FIELD:
				setBitField(BIT_FIELD_EDEFAULT);
				return;
			case IRegisterSequencePackage.IS_REGISTER_SET__BIT_FIELD_MASK:
				setBitFieldMask(BIT_FIELD_MASK_EDEFAULT);
				return;
			case IRegisterSequencePackage.IS_REGISTER_SET__BIT_FIELD_VALUE:
				setBitFieldValue(BIT_FIELD_VALUE_EDEFAULT);
				return;
			case IRegisterSequencePackage.IS_REGISTER_SET__CONFIGURATION_STEP:
				setConfigurationStep(CONFIGURATION_STEP_EDEFAULT);
				return;
			case IRegisterSequencePackage.IS_REGISTER_SET__REGISTER:
				setRegister(REGISTER_EDEFAULT);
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
			case IRegisterSequencePackage.IS_REGISTER_SET__BIT_FIELD:
				return BIT_FIELD_EDEFAULT == null ? bitField != null : !BIT_FIELD_EDEFAULT.equals(bitField);
			case IRegisterSequencePackage.IS_REGISTER_SET__BIT_FIELD_MASK:
				return BIT_FIELD_MASK_EDEFAULT == null ? bitFieldMask != null : !BIT_FIELD_MASK_EDEFAULT.equals(bitFieldMask);
			case IRegisterSequencePackage.IS_REGISTER_SET__BIT_FIELD_VALUE:
				return BIT_FIELD_VALUE_EDEFAULT == null ? bitFieldValue != null : !BIT_FIELD_VALUE_EDEFAULT.equals(bitFieldValue);
			case IRegisterSequencePackage.IS_REGISTER_SET__CONFIGURATION_STEP:
				return CONFIGURATION_STEP_EDEFAULT == null ? configurationStep != null : !CONFIGURATION_STEP_EDEFAULT.equals(configurationStep);
			case IRegisterSequencePackage.IS_REGISTER_SET__REGISTER:
				return REGISTER_EDEFAULT == null ? register != null : !REGISTER_EDEFAULT.equals(register);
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
		result.append(" (bitField: ");
		result.append(bitField);
		result.append(", bitFieldMask: ");
		result.append(bitFieldMask);
		result.append(", bitFieldValue: ");
		result.append(bitFieldValue);
		result.append(", configurationStep: ");
		result.append(configurationStep);
		result.append(", register: ");
		result.append(register);
		result.append(')');
		return result.toString();
	}
} //IsRegisterSetImpl
