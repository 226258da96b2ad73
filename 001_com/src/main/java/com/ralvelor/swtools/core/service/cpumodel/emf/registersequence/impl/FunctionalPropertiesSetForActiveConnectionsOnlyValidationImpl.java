package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ConflictLevel;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertiesSetForActiveConnectionsOnlyValidation;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Functional Properties Set For Active Connections Only Validation</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.FunctionalPropertiesSetForActiveConnectionsOnlyValidationImpl#getConflictLevel <em>Conflict Level</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.FunctionalPropertiesSetForActiveConnectionsOnlyValidationImpl#getConflictReason <em>Conflict Reason</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.FunctionalPropertiesSetForActiveConnectionsOnlyValidationImpl#isValidate <em>Validate</em>}</li>
 * </ul>
 *
 * @generated
 */
public class FunctionalPropertiesSetForActiveConnectionsOnlyValidationImpl extends MinimalEObjectImpl.Container implements IFunctionalPropertiesSetForActiveConnectionsOnlyValidation {
	protected static final ConflictLevel CONFLICT_LEVEL_EDEFAULT = ConflictLevel.get("warning");

	protected ConflictLevel conflictLevel = CONFLICT_LEVEL_EDEFAULT;

	protected boolean conflictLevelESet;

	protected static final String CONFLICT_REASON_EDEFAULT = "The pin is currently not routed to the corresponding peripheral";

	protected String conflictReason = CONFLICT_REASON_EDEFAULT;

	protected boolean conflictReasonESet;

	protected static final boolean VALIDATE_EDEFAULT = true;

	protected boolean validate = VALIDATE_EDEFAULT;

	protected boolean validateESet;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected FunctionalPropertiesSetForActiveConnectionsOnlyValidationImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.FUNCTIONAL_PROPERTIES_SET_FOR_ACTIVE_CONNECTIONS_ONLY_VALIDATION;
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
	 * @generated
	 */
	@Override
	public void setConflictLevel(ConflictLevel newConflictLevel) {
		ConflictLevel oldConflictLevel = conflictLevel;
		conflictLevel = newConflictLevel;
		boolean oldConflictLevelESet = conflictLevelESet;
		conflictLevelESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.FUNCTIONAL_PROPERTIES_SET_FOR_ACTIVE_CONNECTIONS_ONLY_VALIDATION__CONFLICT_LEVEL, oldConflictLevel, conflictLevel, !oldConflictLevelESet));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void unsetConflictLevel() {
		ConflictLevel oldConflictLevel = conflictLevel;
		boolean oldConflictLevelESet = conflictLevelESet;
		conflictLevel = CONFLICT_LEVEL_EDEFAULT;
		conflictLevelESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, IRegisterSequencePackage.FUNCTIONAL_PROPERTIES_SET_FOR_ACTIVE_CONNECTIONS_ONLY_VALIDATION__CONFLICT_LEVEL, oldConflictLevel, CONFLICT_LEVEL_EDEFAULT, oldConflictLevelESet));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean isSetConflictLevel() {
		return conflictLevelESet;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getConflictReason() {
		return conflictReason;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setConflictReason(String newConflictReason) {
		String oldConflictReason = conflictReason;
		conflictReason = newConflictReason;
		boolean oldConflictReasonESet = conflictReasonESet;
		conflictReasonESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.FUNCTIONAL_PROPERTIES_SET_FOR_ACTIVE_CONNECTIONS_ONLY_VALIDATION__CONFLICT_REASON, oldConflictReason, conflictReason, !oldConflictReasonESet));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void unsetConflictReason() {
		String oldConflictReason = conflictReason;
		boolean oldConflictReasonESet = conflictReasonESet;
		conflictReason = CONFLICT_REASON_EDEFAULT;
		conflictReasonESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, IRegisterSequencePackage.FUNCTIONAL_PROPERTIES_SET_FOR_ACTIVE_CONNECTIONS_ONLY_VALIDATION__CONFLICT_REASON, oldConflictReason, CONFLICT_REASON_EDEFAULT, oldConflictReasonESet));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean isSetConflictReason() {
		return conflictReasonESet;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean isValidate() {
		return validate;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setValidate(boolean newValidate) {
		boolean oldValidate = validate;
		validate = newValidate;
		boolean oldValidateESet = validateESet;
		validateESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.FUNCTIONAL_PROPERTIES_SET_FOR_ACTIVE_CONNECTIONS_ONLY_VALIDATION__VALIDATE, oldValidate, validate, !oldValidateESet));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void unsetValidate() {
		boolean oldValidate = validate;
		boolean oldValidateESet = validateESet;
		validate = VALIDATE_EDEFAULT;
		validateESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, IRegisterSequencePackage.FUNCTIONAL_PROPERTIES_SET_FOR_ACTIVE_CONNECTIONS_ONLY_VALIDATION__VALIDATE, oldValidate, VALIDATE_EDEFAULT, oldValidateESet));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean isSetValidate() {
		return validateESet;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case IRegisterSequencePackage.FUNCTIONAL_PROPERTIES_SET_FOR_ACTIVE_CONNECTIONS_ONLY_VALIDATION__CONFLICT_LEVEL:
				return getConflictLevel();
			case IRegisterSequencePackage.FUNCTIONAL_PROPERTIES_SET_FOR_ACTIVE_CONNECTIONS_ONLY_VALIDATION__CONFLICT_REASON:
				return getConflictReason();
			case IRegisterSequencePackage.FUNCTIONAL_PROPERTIES_SET_FOR_ACTIVE_CONNECTIONS_ONLY_VALIDATION__VALIDATE:
				return isValidate();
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
			case IRegisterSequencePackage.FUNCTIONAL_PROPERTIES_SET_FOR_ACTIVE_CONNECTIONS_ONLY_VALIDATION__CONFLICT_LEVEL:
				setConflictLevel((ConflictLevel)newValue);
				return;
			case IRegisterSequencePackage.FUNCTIONAL_PROPERTIES_SET_FOR_ACTIVE_CONNECTIONS_ONLY_VALIDATION__CONFLICT_REASON:
				setConflictReason((String)newValue);
				return;
			case IRegisterSequencePackage.FUNCTIONAL_PROPERTIES_SET_FOR_ACTIVE_CONNECTIONS_ONLY_VALIDATION__VALIDATE:
				setValidate((Boolean)newValue);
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
			case IRegisterSequencePackage.FUNCTIONAL_PROPERTIES_SET_FOR_ACTIVE_CONNECTIONS_ONLY_VALIDATION__CONFLICT_LEVEL:
				unsetConflictLevel();
				return;
			case IRegisterSequencePackage.FUNCTIONAL_PROPERTIES_SET_FOR_ACTIVE_CONNECTIONS_ONLY_VALIDATION__CONFLICT_REASON:
				unsetConflictReason();
				return;
			case IRegisterSequencePackage.FUNCTIONAL_PROPERTIES_SET_FOR_ACTIVE_CONNECTIONS_ONLY_VALIDATION__VALIDATE:
				unsetValidate();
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
			case IRegisterSequencePackage.FUNCTIONAL_PROPERTIES_SET_FOR_ACTIVE_CONNECTIONS_ONLY_VALIDATION__CONFLICT_LEVEL:
				return isSetConflictLevel();
			case IRegisterSequencePackage.FUNCTIONAL_PROPERTIES_SET_FOR_ACTIVE_CONNECTIONS_ONLY_VALIDATION__CONFLICT_REASON:
				return isSetConflictReason();
			case IRegisterSequencePackage.FUNCTIONAL_PROPERTIES_SET_FOR_ACTIVE_CONNECTIONS_ONLY_VALIDATION__VALIDATE:
				return isSetValidate();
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
		result.append(" (conflictLevel: ");
		result.append(conflictLevel);
		result.append(", conflictReason: ");
		result.append(conflictReason);
		result.append(", validate: ");
		result.append(validate);
		result.append(')');
		return result.toString();
	}
} //FunctionalPropertiesSetForActiveConnectionsOnlyValidationImpl
