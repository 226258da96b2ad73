package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralTypeSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralTypeSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalValidationPowerGroupType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ConflictLevel;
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
 * An implementation of the model object '<em><b>Signal Validation Power Group Type</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.SignalValidationPowerGroupTypeImpl#getGroup <em>Group</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.SignalValidationPowerGroupTypeImpl#getPeripheralSignalRef <em>Peripheral Signal Ref</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.SignalValidationPowerGroupTypeImpl#getNonPeripheralPinFunctionRef <em>Non Peripheral Pin Function Ref</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.SignalValidationPowerGroupTypeImpl#getUnroutedPinFunctionRef <em>Unrouted Pin Function Ref</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.SignalValidationPowerGroupTypeImpl#getAllPeripheralSignalRefs <em>All Peripheral Signal Refs</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.SignalValidationPowerGroupTypeImpl#getPeripheralTypeSignalRef <em>Peripheral Type Signal Ref</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.SignalValidationPowerGroupTypeImpl#getAllPeripheralTypeSignalRefs <em>All Peripheral Type Signal Refs</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.SignalValidationPowerGroupTypeImpl#getConflictLevel <em>Conflict Level</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.SignalValidationPowerGroupTypeImpl#getId <em>Id</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.SignalValidationPowerGroupTypeImpl#getName <em>Name</em>}</li>
 * </ul>
 *
 * @generated
 */
public class SignalValidationPowerGroupTypeImpl extends MinimalEObjectImpl.Container implements ISignalValidationPowerGroupType {
	protected FeatureMap group;

	protected static final ConflictLevel CONFLICT_LEVEL_EDEFAULT = ConflictLevel.get("warning");

	protected ConflictLevel conflictLevel = CONFLICT_LEVEL_EDEFAULT;

	protected boolean conflictLevelESet;

	protected static final String ID_EDEFAULT = null;

	protected String id = ID_EDEFAULT;

	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected SignalValidationPowerGroupTypeImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.SIGNAL_VALIDATION_POWER_GROUP_TYPE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public FeatureMap getGroup() {
		if (group == null) {
			group = new BasicFeatureMap(this, IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__GROUP);
		}
		return group;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IPeripheralSignalRefType> getPeripheralSignalRef() {
		return getGroup().list(IPinsModelPackage.Literals.SIGNAL_VALIDATION_POWER_GROUP_TYPE__PERIPHERAL_SIGNAL_REF);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<INonPeripheralPinFunctionRefType> getNonPeripheralPinFunctionRef() {
		return getGroup().list(IPinsModelPackage.Literals.SIGNAL_VALIDATION_POWER_GROUP_TYPE__NON_PERIPHERAL_PIN_FUNCTION_REF);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IUnroutedPinFunctionRefType> getUnroutedPinFunctionRef() {
		return getGroup().list(IPinsModelPackage.Literals.SIGNAL_VALIDATION_POWER_GROUP_TYPE__UNROUTED_PIN_FUNCTION_REF);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IAllPeripheralSignalRefsType> getAllPeripheralSignalRefs() {
		return getGroup().list(IPinsModelPackage.Literals.SIGNAL_VALIDATION_POWER_GROUP_TYPE__ALL_PERIPHERAL_SIGNAL_REFS);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IPeripheralTypeSignalRefType> getPeripheralTypeSignalRef() {
		return getGroup().list(IPinsModelPackage.Literals.SIGNAL_VALIDATION_POWER_GROUP_TYPE__PERIPHERAL_TYPE_SIGNAL_REF);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IAllPeripheralTypeSignalRefsType> getAllPeripheralTypeSignalRefs() {
		return getGroup().list(IPinsModelPackage.Literals.SIGNAL_VALIDATION_POWER_GROUP_TYPE__ALL_PERIPHERAL_TYPE_SIGNAL_REFS);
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
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__CONFLICT_LEVEL, oldConflictLevel, conflictLevel, !oldConflictLevelESet));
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
			eNotify(new ENotificationImpl(this, Notification.UNSET, IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__CONFLICT_LEVEL, oldConflictLevel, CONFLICT_LEVEL_EDEFAULT, oldConflictLevelESet));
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
	public String getId() {
		return id;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setId(String newId) {
		String oldId = id;
		id = newId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__ID, oldId, id));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getName() {
		return name;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__NAME, oldName, name));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__GROUP:
				return ((InternalEList<?>)getGroup()).basicRemove(otherEnd, msgs);
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__PERIPHERAL_SIGNAL_REF:
				return ((InternalEList<?>)getPeripheralSignalRef()).basicRemove(otherEnd, msgs);
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__NON_PERIPHERAL_PIN_FUNCTION_REF:
				return ((InternalEList<?>)getNonPeripheralPinFunctionRef()).basicRemove(otherEnd, msgs);
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__UNROUTED_PIN_FUNCTION_REF:
				return ((InternalEList<?>)getUnroutedPinFunctionRef()).basicRemove(otherEnd, msgs);
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__ALL_PERIPHERAL_SIGNAL_REFS:
				return ((InternalEList<?>)getAllPeripheralSignalRefs()).basicRemove(otherEnd, msgs);
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__PERIPHERAL_TYPE_SIGNAL_REF:
				return ((InternalEList<?>)getPeripheralTypeSignalRef()).basicRemove(otherEnd, msgs);
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__ALL_PERIPHERAL_TYPE_SIGNAL_REFS:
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
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__GROUP:
				if (coreType) return getGroup();
				return ((FeatureMap.Internal)getGroup()).getWrapper();
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__PERIPHERAL_SIGNAL_REF:
				return getPeripheralSignalRef();
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__NON_PERIPHERAL_PIN_FUNCTION_REF:
				return getNonPeripheralPinFunctionRef();
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__UNROUTED_PIN_FUNCTION_REF:
				return getUnroutedPinFunctionRef();
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__ALL_PERIPHERAL_SIGNAL_REFS:
				return getAllPeripheralSignalRefs();
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__PERIPHERAL_TYPE_SIGNAL_REF:
				return getPeripheralTypeSignalRef();
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__ALL_PERIPHERAL_TYPE_SIGNAL_REFS:
				return getAllPeripheralTypeSignalRefs();
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__CONFLICT_LEVEL:
				return getConflictLevel();
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__ID:
				return getId();
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__NAME:
				return getName();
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
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__GROUP:
				((FeatureMap.Internal)getGroup()).set(newValue);
				return;
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__PERIPHERAL_SIGNAL_REF:
				getPeripheralSignalRef().clear();
				getPeripheralSignalRef().addAll((Collection<? extends IPeripheralSignalRefType>)newValue);
				return;
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__NON_PERIPHERAL_PIN_FUNCTION_REF:
				getNonPeripheralPinFunctionRef().clear();
				getNonPeripheralPinFunctionRef().addAll((Collection<? extends INonPeripheralPinFunctionRefType>)newValue);
				return;
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__UNROUTED_PIN_FUNCTION_REF:
				getUnroutedPinFunctionRef().clear();
				getUnroutedPinFunctionRef().addAll((Collection<? extends IUnroutedPinFunctionRefType>)newValue);
				return;
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__ALL_PERIPHERAL_SIGNAL_REFS:
				getAllPeripheralSignalRefs().clear();
				getAllPeripheralSignalRefs().addAll((Collection<? extends IAllPeripheralSignalRefsType>)newValue);
				return;
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__PERIPHERAL_TYPE_SIGNAL_REF:
				getPeripheralTypeSignalRef().clear();
				getPeripheralTypeSignalRef().addAll((Collection<? extends IPeripheralTypeSignalRefType>)newValue);
				return;
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__ALL_PERIPHERAL_TYPE_SIGNAL_REFS:
				getAllPeripheralTypeSignalRefs().clear();
				getAllPeripheralTypeSignalRefs().addAll((Collection<? extends IAllPeripheralTypeSignalRefsType>)newValue);
				return;
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__CONFLICT_LEVEL:
				setConflictLevel((ConflictLevel)newValue);
				return;
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__ID:
				setId((String)newValue);
				return;
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__NAME:
				setName((String)newValue);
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
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__GROUP:
				getGroup().clear();
				return;
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__PERIPHERAL_SIGNAL_REF:
				getPeripheralSignalRef().clear();
				return;
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__NON_PERIPHERAL_PIN_FUNCTION_REF:
				getNonPeripheralPinFunctionRef().clear();
				return;
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__UNROUTED_PIN_FUNCTION_REF:
				getUnroutedPinFunctionRef().clear();
				return;
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__ALL_PERIPHERAL_SIGNAL_REFS:
				getAllPeripheralSignalRefs().clear();
				return;
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__PERIPHERAL_TYPE_SIGNAL_REF:
				getPeripheralTypeSignalRef().clear();
				return;
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__ALL_PERIPHERAL_TYPE_SIGNAL_REFS:
				getAllPeripheralTypeSignalRefs().clear();
				return;
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__CONFLICT_LEVEL:
				unsetConflictLevel();
				return;
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__ID:
				setId(ID_EDEFAULT);
				return;
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__NAME:
				setName(NAME_EDEFAULT);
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
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__GROUP:
				return group != null && !group.isEmpty();
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__PERIPHERAL_SIGNAL_REF:
				return !getPeripheralSignalRef().isEmpty();
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__NON_PERIPHERAL_PIN_FUNCTION_REF:
				return !getNonPeripheralPinFunctionRef().isEmpty();
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__UNROUTED_PIN_FUNCTION_REF:
				return !getUnroutedPinFunctionRef().isEmpty();
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__ALL_PERIPHERAL_SIGNAL_REFS:
				return !getAllPeripheralSignalRefs().isEmpty();
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__PERIPHERAL_TYPE_SIGNAL_REF:
				return !getPeripheralTypeSignalRef().isEmpty();
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__ALL_PERIPHERAL_TYPE_SIGNAL_REFS:
				return !getAllPeripheralTypeSignalRefs().isEmpty();
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__CONFLICT_LEVEL:
				return isSetConflictLevel();
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__ID:
				return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
			case IPinsModelPackage.SIGNAL_VALIDATION_POWER_GROUP_TYPE__NAME:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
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
		result.append(", id: ");
		result.append(id);
		result.append(", name: ");
		result.append(name);
		result.append(')');
		return result.toString();
	}
} //SignalValidationPowerGroupTypeImpl
