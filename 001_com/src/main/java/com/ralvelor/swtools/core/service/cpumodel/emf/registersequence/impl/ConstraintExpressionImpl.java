package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ConflictLevel;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintExpression;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Constraint Expression</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ConstraintExpressionImpl#getConflictLevel <em>Conflict Level</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ConstraintExpressionImpl#getConflictMessage <em>Conflict Message</em>}</li>
 * </ul>
 *
 * @generated
 */
public abstract class ConstraintExpressionImpl extends MinimalEObjectImpl.Container implements IConstraintExpression {
	protected static final ConflictLevel CONFLICT_LEVEL_EDEFAULT = ConflictLevel.ERROR;

	protected ConflictLevel conflictLevel = CONFLICT_LEVEL_EDEFAULT;

	protected boolean conflictLevelESet;

	protected static final String CONFLICT_MESSAGE_EDEFAULT = null;

	protected String conflictMessage = CONFLICT_MESSAGE_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ConstraintExpressionImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.CONSTRAINT_EXPRESSION;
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
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.CONSTRAINT_EXPRESSION__CONFLICT_LEVEL, oldConflictLevel, conflictLevel, !oldConflictLevelESet));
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
			eNotify(new ENotificationImpl(this, Notification.UNSET, IRegisterSequencePackage.CONSTRAINT_EXPRESSION__CONFLICT_LEVEL, oldConflictLevel, CONFLICT_LEVEL_EDEFAULT, oldConflictLevelESet));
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
		String oldConflictMessage = conflictMessage;
		conflictMessage = newConflictMessage;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.CONSTRAINT_EXPRESSION__CONFLICT_MESSAGE, oldConflictMessage, conflictMessage));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case IRegisterSequencePackage.CONSTRAINT_EXPRESSION__CONFLICT_LEVEL:
				return getConflictLevel();
			case IRegisterSequencePackage.CONSTRAINT_EXPRESSION__CONFLICT_MESSAGE:
				return getConflictMessage();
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
			case IRegisterSequencePackage.CONSTRAINT_EXPRESSION__CONFLICT_LEVEL:
				setConflictLevel((ConflictLevel)newValue);
				return;
			case IRegisterSequencePackage.CONSTRAINT_EXPRESSION__CONFLICT_MESSAGE:
				setConflictMessage((String)newValue);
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
			case IRegisterSequencePackage.CONSTRAINT_EXPRESSION__CONFLICT_LEVEL:
				unsetConflictLevel();
				return;
			case IRegisterSequencePackage.CONSTRAINT_EXPRESSION__CONFLICT_MESSAGE:
				setConflictMessage(CONFLICT_MESSAGE_EDEFAULT);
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
			case IRegisterSequencePackage.CONSTRAINT_EXPRESSION__CONFLICT_LEVEL:
				return isSetConflictLevel();
			case IRegisterSequencePackage.CONSTRAINT_EXPRESSION__CONFLICT_MESSAGE:
				return CONFLICT_MESSAGE_EDEFAULT == null ? conflictMessage != null : !CONFLICT_MESSAGE_EDEFAULT.equals(conflictMessage);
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
		result.append(", conflictMessage: ");
		result.append(conflictMessage);
		result.append(')');
		return result.toString();
	}
} //ConstraintExpressionImpl
