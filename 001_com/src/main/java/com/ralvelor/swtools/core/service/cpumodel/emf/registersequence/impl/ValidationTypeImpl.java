package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralTypeSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralTypeSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ConflictLevel;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.DirectionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IValidationType;
import java.util.Collection;
import java.util.List;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.BasicFeatureMap;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Validation Type</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ValidationTypeImpl#getGroup <em>Group</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ValidationTypeImpl#getPeripheralSignalRef <em>Peripheral Signal Ref</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ValidationTypeImpl#getNonPeripheralPinFunctionRef <em>Non Peripheral Pin Function Ref</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ValidationTypeImpl#getUnroutedPinFunctionRef <em>Unrouted Pin Function Ref</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ValidationTypeImpl#getAllPeripheralSignalRefs <em>All Peripheral Signal Refs</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ValidationTypeImpl#getPeripheralTypeSignalRef <em>Peripheral Type Signal Ref</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ValidationTypeImpl#getAllPeripheralTypeSignalRefs <em>All Peripheral Type Signal Refs</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ValidationTypeImpl#getConflictLevel <em>Conflict Level</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ValidationTypeImpl#getDirection <em>Direction</em>}</li>
 * </ul>
 *
 * @generated
 */
public class ValidationTypeImpl extends MinimalEObjectImpl.Container implements IValidationType {
	protected FeatureMap group;

	protected static final ConflictLevel CONFLICT_LEVEL_EDEFAULT = ConflictLevel.get("error");

	protected ConflictLevel conflictLevel = CONFLICT_LEVEL_EDEFAULT;

	protected boolean conflictLevelESet;

	protected static final DirectionType DIRECTION_EDEFAULT = DirectionType.get("all");

	protected DirectionType direction = DIRECTION_EDEFAULT;

	protected boolean directionESet;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ValidationTypeImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.VALIDATION_TYPE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public FeatureMap getGroup() {
		if (group == null) {
			group = new BasicFeatureMap(this, IRegisterSequencePackage.VALIDATION_TYPE__GROUP);
		}
		return group;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType> getPeripheralSignalRef() {
		return getGroup().list(IRegisterSequencePackage.Literals.VALIDATION_TYPE__PERIPHERAL_SIGNAL_REF);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<INonPeripheralPinFunctionRefType> getNonPeripheralPinFunctionRef() {
		return getGroup().list(IRegisterSequencePackage.Literals.VALIDATION_TYPE__NON_PERIPHERAL_PIN_FUNCTION_REF);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IUnroutedPinFunctionRefType> getUnroutedPinFunctionRef() {
		return getGroup().list(IRegisterSequencePackage.Literals.VALIDATION_TYPE__UNROUTED_PIN_FUNCTION_REF);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralSignalRefsType> getAllPeripheralSignalRefs() {
		return getGroup().list(IRegisterSequencePackage.Literals.VALIDATION_TYPE__ALL_PERIPHERAL_SIGNAL_REFS);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralTypeSignalRefType> getPeripheralTypeSignalRef() {
		return getGroup().list(IRegisterSequencePackage.Literals.VALIDATION_TYPE__PERIPHERAL_TYPE_SIGNAL_REF);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralTypeSignalRefsType> getAllPeripheralTypeSignalRefs() {
		return getGroup().list(IRegisterSequencePackage.Literals.VALIDATION_TYPE__ALL_PERIPHERAL_TYPE_SIGNAL_REFS);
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
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.VALIDATION_TYPE__CONFLICT_LEVEL, oldConflictLevel, conflictLevel, !oldConflictLevelESet));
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
			eNotify(new ENotificationImpl(this, Notification.UNSET, IRegisterSequencePackage.VALIDATION_TYPE__CONFLICT_LEVEL, oldConflictLevel, CONFLICT_LEVEL_EDEFAULT, oldConflictLevelESet));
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
	public DirectionType getDirection() {
		return direction;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setDirection(DirectionType newDirection) {
		DirectionType oldDirection = direction;
		direction = newDirection;
		boolean oldDirectionESet = directionESet;
		directionESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.VALIDATION_TYPE__DIRECTION, oldDirection, direction, !oldDirectionESet));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void unsetDirection() {
		DirectionType oldDirection = direction;
		boolean oldDirectionESet = directionESet;
		direction = DIRECTION_EDEFAULT;
		directionESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, IRegisterSequencePackage.VALIDATION_TYPE__DIRECTION, oldDirection, DIRECTION_EDEFAULT, oldDirectionESet));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean isSetDirection() {
		return directionESet;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case IRegisterSequencePackage.VALIDATION_TYPE__GROUP:
				return ((InternalEList<?>)getGroup()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.VALIDATION_TYPE__PERIPHERAL_SIGNAL_REF:
				return ((InternalEList<?>)getPeripheralSignalRef()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.VALIDATION_TYPE__NON_PERIPHERAL_PIN_FUNCTION_REF:
				return ((InternalEList<?>)getNonPeripheralPinFunctionRef()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.VALIDATION_TYPE__UNROUTED_PIN_FUNCTION_REF:
				return ((InternalEList<?>)getUnroutedPinFunctionRef()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.VALIDATION_TYPE__ALL_PERIPHERAL_SIGNAL_REFS:
				return ((InternalEList<?>)getAllPeripheralSignalRefs()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.VALIDATION_TYPE__PERIPHERAL_TYPE_SIGNAL_REF:
				return ((InternalEList<?>)getPeripheralTypeSignalRef()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.VALIDATION_TYPE__ALL_PERIPHERAL_TYPE_SIGNAL_REFS:
				return ((InternalEList<?>)getAllPeripheralTypeSignalRefs()).basicRemove(otherEnd, msgs);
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
			case IRegisterSequencePackage.VALIDATION_TYPE__GROUP:
				if (coreType) return getGroup();
				return ((FeatureMap.Internal)getGroup()).getWrapper();
			case IRegisterSequencePackage.VALIDATION_TYPE__PERIPHERAL_SIGNAL_REF:
				return getPeripheralSignalRef();
			case IRegisterSequencePackage.VALIDATION_TYPE__NON_PERIPHERAL_PIN_FUNCTION_REF:
				return getNonPeripheralPinFunctionRef();
			case IRegisterSequencePackage.VALIDATION_TYPE__UNROUTED_PIN_FUNCTION_REF:
				return getUnroutedPinFunctionRef();
			case IRegisterSequencePackage.VALIDATION_TYPE__ALL_PERIPHERAL_SIGNAL_REFS:
				return getAllPeripheralSignalRefs();
			case IRegisterSequencePackage.VALIDATION_TYPE__PERIPHERAL_TYPE_SIGNAL_REF:
				return getPeripheralTypeSignalRef();
			case IRegisterSequencePackage.VALIDATION_TYPE__ALL_PERIPHERAL_TYPE_SIGNAL_REFS:
				return getAllPeripheralTypeSignalRefs();
			case IRegisterSequencePackage.VALIDATION_TYPE__CONFLICT_LEVEL:
				return getConflictLevel();
			case IRegisterSequencePackage.VALIDATION_TYPE__DIRECTION:
				return getDirection();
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
			case IRegisterSequencePackage.VALIDATION_TYPE__GROUP:
				((FeatureMap.Internal)getGroup()).set(newValue);
				return;
			case IRegisterSequencePackage.VALIDATION_TYPE__PERIPHERAL_SIGNAL_REF:
				getPeripheralSignalRef().clear();
				getPeripheralSignalRef().addAll((Collection<? extends com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType>)newValue);
				return;
			case IRegisterSequencePackage.VALIDATION_TYPE__NON_PERIPHERAL_PIN_FUNCTION_REF:
				getNonPeripheralPinFunctionRef().clear();
				getNonPeripheralPinFunctionRef().addAll((Collection<? extends INonPeripheralPinFunctionRefType>)newValue);
				return;
			case IRegisterSequencePackage.VALIDATION_TYPE__UNROUTED_PIN_FUNCTION_REF:
				getUnroutedPinFunctionRef().clear();
				getUnroutedPinFunctionRef().addAll((Collection<? extends IUnroutedPinFunctionRefType>)newValue);
				return;
			case IRegisterSequencePackage.VALIDATION_TYPE__ALL_PERIPHERAL_SIGNAL_REFS:
				getAllPeripheralSignalRefs().clear();
				getAllPeripheralSignalRefs().addAll((Collection<? extends com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralSignalRefsType>)newValue);
				return;
			case IRegisterSequencePackage.VALIDATION_TYPE__PERIPHERAL_TYPE_SIGNAL_REF:
				getPeripheralTypeSignalRef().clear();
				getPeripheralTypeSignalRef().addAll((Collection<? extends com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralTypeSignalRefType>)newValue);
				return;
			case IRegisterSequencePackage.VALIDATION_TYPE__ALL_PERIPHERAL_TYPE_SIGNAL_REFS:
				getAllPeripheralTypeSignalRefs().clear();
				getAllPeripheralTypeSignalRefs().addAll((Collection<? extends com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralTypeSignalRefsType>)newValue);
				return;
			case IRegisterSequencePackage.VALIDATION_TYPE__CONFLICT_LEVEL:
				setConflictLevel((ConflictLevel)newValue);
				return;
			case IRegisterSequencePackage.VALIDATION_TYPE__DIRECTION:
				setDirection((DirectionType)newValue);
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
			case IRegisterSequencePackage.VALIDATION_TYPE__GROUP:
				getGroup().clear();
				return;
			case IRegisterSequencePackage.VALIDATION_TYPE__PERIPHERAL_SIGNAL_REF:
				getPeripheralSignalRef().clear();
				return;
			case IRegisterSequencePackage.VALIDATION_TYPE__NON_PERIPHERAL_PIN_FUNCTION_REF:
				getNonPeripheralPinFunctionRef().clear();
				return;
			case IRegisterSequencePackage.VALIDATION_TYPE__UNROUTED_PIN_FUNCTION_REF:
				getUnroutedPinFunctionRef().clear();
				return;
			case IRegisterSequencePackage.VALIDATION_TYPE__ALL_PERIPHERAL_SIGNAL_REFS:
				getAllPeripheralSignalRefs().clear();
				return;
			case IRegisterSequencePackage.VALIDATION_TYPE__PERIPHERAL_TYPE_SIGNAL_REF:
				getPeripheralTypeSignalRef().clear();
				return;
			case IRegisterSequencePackage.VALIDATION_TYPE__ALL_PERIPHERAL_TYPE_SIGNAL_REFS:
				getAllPeripheralTypeSignalRefs().clear();
				return;
			case IRegisterSequencePackage.VALIDATION_TYPE__CONFLICT_LEVEL:
				unsetConflictLevel();
				return;
			case IRegisterSequencePackage.VALIDATION_TYPE__DIRECTION:
				unsetDirection();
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
			case IRegisterSequencePackage.VALIDATION_TYPE__GROUP:
				return group != null && !group.isEmpty();
			case IRegisterSequencePackage.VALIDATION_TYPE__PERIPHERAL_SIGNAL_REF:
				return !getPeripheralSignalRef().isEmpty();
			case IRegisterSequencePackage.VALIDATION_TYPE__NON_PERIPHERAL_PIN_FUNCTION_REF:
				return !getNonPeripheralPinFunctionRef().isEmpty();
			case IRegisterSequencePackage.VALIDATION_TYPE__UNROUTED_PIN_FUNCTION_REF:
				return !getUnroutedPinFunctionRef().isEmpty();
			case IRegisterSequencePackage.VALIDATION_TYPE__ALL_PERIPHERAL_SIGNAL_REFS:
				return !getAllPeripheralSignalRefs().isEmpty();
			case IRegisterSequencePackage.VALIDATION_TYPE__PERIPHERAL_TYPE_SIGNAL_REF:
				return !getPeripheralTypeSignalRef().isEmpty();
			case IRegisterSequencePackage.VALIDATION_TYPE__ALL_PERIPHERAL_TYPE_SIGNAL_REFS:
				return !getAllPeripheralTypeSignalRefs().isEmpty();
			case IRegisterSequencePackage.VALIDATION_TYPE__CONFLICT_LEVEL:
				return isSetConflictLevel();
			case IRegisterSequencePackage.VALIDATION_TYPE__DIRECTION:
				return isSetDirection();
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
		result.append(" (group: ");
		result.append(group);
		result.append(", conflictLevel: ");
		result.append(conflictLevel);
		result.append(", direction: ");
		result.append(direction);
		result.append(')');
		return result.toString();
	}
} //ValidationTypeImpl
