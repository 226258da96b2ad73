package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ConflictLevel;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssign;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IDisallow;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISetClearMask;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfigurable;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.Utils;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.registersconfigurations.RegisterSetting;

import java.math.BigInteger;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Disallow</b></em>'.
 * Register, bit field, mask, value and configuration step are kept in the register setting, from
 * which the clear and set masks of the disallowed value are computed.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.DisallowImpl#getBitField <em>Bit Field</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.DisallowImpl#getBitFieldMask <em>Bit Field Mask</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.DisallowImpl#getBitFieldValue <em>Bit Field Value</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.DisallowImpl#getConfigurationStep <em>Configuration Step</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.DisallowImpl#getConflictLevel <em>Conflict Level</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.DisallowImpl#getConflictMessage <em>Conflict Message</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.DisallowImpl#getRegister <em>Register</em>}</li>
 * </ul>
 *
 * @generated
 */
public class DisallowImpl extends SetClearMaskImpl implements IDisallow {
	/**
	 * The default value of the '{@link #getConfigurationStep() <em>Configuration Step</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getConfigurationStep()
	 * @generated
	 * @ordered
	 */
	protected static final String CONFIGURATION_STEP_EDEFAULT = "init";

	/**
	 * The default value of the '{@link #getConflictLevel() <em>Conflict Level</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getConflictLevel()
	 * @generated
	 * @ordered
	 */
	protected static final ConflictLevel CONFLICT_LEVEL_EDEFAULT = ConflictLevel.ERROR;

	/**
	 * The cached value of the '{@link #getConflictLevel() <em>Conflict Level</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getConflictLevel()
	 * @generated
	 * @ordered
	 */
	protected ConflictLevel conflictLevel = CONFLICT_LEVEL_EDEFAULT;

	/**
	 * The default value of the '{@link #getConflictMessage() <em>Conflict Message</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getConflictMessage()
	 * @generated
	 * @ordered
	 */
	protected static final String CONFLICT_MESSAGE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getConflictMessage() <em>Conflict Message</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getConflictMessage()
	 * @generated
	 * @ordered
	 */
	protected String conflictMessage = CONFLICT_MESSAGE_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * Whether this disallow is in conflict with an assignment.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	private boolean conflictFlag;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected DisallowImpl() {
		super();
		setConfigurationStep(CONFIGURATION_STEP_EDEFAULT);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.DISALLOW;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public String getBitField() {
		return registerSettingInstance.getBitFieldName();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public void setBitField(String newBitField) {
		registerSettingInstance = RegisterSetting.valueOf(registerSettingInstance.setBitFieldName(newBitField));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public void setBitFieldMask(BigInteger newBitFieldMask) {
		registerSettingInstance = RegisterSetting.valueOf(registerSettingInstance.setBitFieldMask(newBitFieldMask));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public void setBitFieldValue(BigInteger newBitFieldValue) {
		registerSettingInstance = RegisterSetting.valueOf(registerSettingInstance.setBitFieldValue(newBitFieldValue));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public String getConfigurationStep() {
		return registerSettingInstance.getConfigurationStep();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public void setConfigurationStep(String newConfigurationStep) {
		registerSettingInstance = RegisterSetting.valueOf(registerSettingInstance.setConfigurationStep(newConfigurationStep));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public ConflictLevel getConflictLevel() {
		return conflictLevel;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public void setConflictLevel(ConflictLevel newConflictLevel) {
		conflictLevel = newConflictLevel == null ? CONFLICT_LEVEL_EDEFAULT : newConflictLevel;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getConflictMessage() {
		return conflictMessage;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setConflictMessage(String newConflictMessage) {
		conflictMessage = newConflictMessage;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public String getRegister() {
		return registerSettingInstance.getRegisterName();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public void setRegister(String newRegister) {
		registerSettingInstance = RegisterSetting.valueOf(registerSettingInstance.setRegister(newRegister));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public void setConflictFlag(boolean conflict) {
		conflictFlag = conflict;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public boolean isInConflict() {
		return conflictFlag;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Records, on the configurable holding this disallow, the conflict between this disallow and
	 * the given assignment.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public void addConflictToConfigurable(@NonNull ISetClearMask conflict) {
		try {
			IConfigurable parentConfigurable = Utils.getParent(this, IConfigurable.class);
			if (parentConfigurable != null) {
				RegisterConflict registerConflict = new RegisterConflict();
				registerConflict.setRegister(getRegister());
				registerConflict.setDisallow(this);
				if (conflict instanceof IAssign) {
					registerConflict.setFirstAssignment((IAssign) conflict);
				}
				registerConflict.updateParentModelElements(RegisterConflict.Operation.ADD);
			}
		} catch (ModelException e) {
			PEDebug.printStackTraceForDebug(e);
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case IRegisterSequencePackage.DISALLOW__BIT_FIELD:
				return getBitField();
			case IRegisterSequencePackage.DISALLOW__BIT_FIELD_MASK:
				return getBitFieldMask();
			case IRegisterSequencePackage.DISALLOW__BIT_FIELD_VALUE:
				return getBitFieldValue();
			case IRegisterSequencePackage.DISALLOW__CONFIGURATION_STEP:
				return getConfigurationStep();
			case IRegisterSequencePackage.DISALLOW__CONFLICT_LEVEL:
				return getConflictLevel();
			case IRegisterSequencePackage.DISALLOW__CONFLICT_MESSAGE:
				return getConflictMessage();
			case IRegisterSequencePackage.DISALLOW__REGISTER:
				return getRegister();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case IRegisterSequencePackage.DISALLOW__BIT_FIELD:
				setBitField((String)newValue);
				return;
			case IRegisterSequencePackage.DISALLOW__BIT_FIELD_MASK:
				setBitFieldMask((BigInteger)newValue);
				return;
			case IRegisterSequencePackage.DISALLOW__BIT_FIELD_VALUE:
				setBitFieldValue((BigInteger)newValue);
				return;
			case IRegisterSequencePackage.DISALLOW__CONFIGURATION_STEP:
				setConfigurationStep(newValue != null ? (String)newValue : CONFIGURATION_STEP_EDEFAULT);
				return;
			case IRegisterSequencePackage.DISALLOW__CONFLICT_LEVEL:
				setConflictLevel((ConflictLevel)newValue);
				return;
			case IRegisterSequencePackage.DISALLOW__CONFLICT_MESSAGE:
				setConflictMessage((String)newValue);
				return;
			case IRegisterSequencePackage.DISALLOW__REGISTER:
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
			case IRegisterSequencePackage.DISALLOW__BIT_FIELD:
				setBitField((String)null);
				return;
			case IRegisterSequencePackage.DISALLOW__BIT_FIELD_MASK:
				setBitFieldMask((BigInteger)null);
				return;
			case IRegisterSequencePackage.DISALLOW__BIT_FIELD_VALUE:
				setBitFieldValue((BigInteger)null);
				return;
			case IRegisterSequencePackage.DISALLOW__CONFIGURATION_STEP:
				setConfigurationStep(CONFIGURATION_STEP_EDEFAULT);
				return;
			case IRegisterSequencePackage.DISALLOW__CONFLICT_LEVEL:
				setConflictLevel(CONFLICT_LEVEL_EDEFAULT);
				return;
			case IRegisterSequencePackage.DISALLOW__CONFLICT_MESSAGE:
				setConflictMessage(CONFLICT_MESSAGE_EDEFAULT);
				return;
			case IRegisterSequencePackage.DISALLOW__REGISTER:
				setRegister((String)null);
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
			case IRegisterSequencePackage.DISALLOW__BIT_FIELD:
				return getBitField() != null;
			case IRegisterSequencePackage.DISALLOW__BIT_FIELD_MASK:
				return getBitFieldMask() != null;
			case IRegisterSequencePackage.DISALLOW__BIT_FIELD_VALUE:
				return getBitFieldValue() != null;
			case IRegisterSequencePackage.DISALLOW__CONFIGURATION_STEP:
				return !CONFIGURATION_STEP_EDEFAULT.equals(getConfigurationStep());
			case IRegisterSequencePackage.DISALLOW__CONFLICT_LEVEL:
				return conflictLevel != CONFLICT_LEVEL_EDEFAULT;
			case IRegisterSequencePackage.DISALLOW__CONFLICT_MESSAGE:
				return conflictMessage != null;
			case IRegisterSequencePackage.DISALLOW__REGISTER:
				return getRegister() != null;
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
		result.append(getBitField());
		result.append(", bitFieldMask: ");
		result.append(getBitFieldMask());
		result.append(", bitFieldValue: ");
		result.append(getBitFieldValue());
		result.append(", configurationStep: ");
		result.append(getConfigurationStep());
		result.append(", conflictLevel: ");
		result.append(conflictLevel);
		result.append(", conflictMessage: ");
		result.append(conflictMessage);
		result.append(", register: ");
		result.append(getRegister());
		result.append(')');
		return result.toString();
	}

} //DisallowImpl
