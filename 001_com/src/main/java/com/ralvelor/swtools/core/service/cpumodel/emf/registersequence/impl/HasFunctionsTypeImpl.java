package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRef;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllPeripheralSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllPeripheralTypeSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IHasFunctionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IPeripheralSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IPeripheralTypeSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISignalModeRefsType;
import java.util.Collection;
import java.util.List;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.BasicFeatureMap;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Has Functions Type</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.HasFunctionsTypeImpl#getGroup <em>Group</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.HasFunctionsTypeImpl#getPeripheralSignalRef <em>Peripheral Signal Ref</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.HasFunctionsTypeImpl#getUnroutedPinFunctionRef <em>Unrouted Pin Function Ref</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.HasFunctionsTypeImpl#getAllPeripheralSignalRefs <em>All Peripheral Signal Refs</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.HasFunctionsTypeImpl#getPeripheralTypeSignalRef <em>Peripheral Type Signal Ref</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.HasFunctionsTypeImpl#getAllPeripheralTypeSignalRefs <em>All Peripheral Type Signal Refs</em>}</li>
 * </ul>
 *
 * @generated
 */
public class HasFunctionsTypeImpl extends MinimalEObjectImpl.Container implements IHasFunctionsType {
	protected FeatureMap group;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected HasFunctionsTypeImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.HAS_FUNCTIONS_TYPE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public FeatureMap getGroup() {
		if (group == null) {
			group = new BasicFeatureMap(this, IRegisterSequencePackage.HAS_FUNCTIONS_TYPE__GROUP);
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
		return getGroup().list(IRegisterSequencePackage.Literals.HAS_FUNCTIONS_TYPE__PERIPHERAL_SIGNAL_REF);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IUnroutedPinFunctionRef> getUnroutedPinFunctionRef() {
		return getGroup().list(IRegisterSequencePackage.Literals.HAS_FUNCTIONS_TYPE__UNROUTED_PIN_FUNCTION_REF);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IAllPeripheralSignalRefsType> getAllPeripheralSignalRefs() {
		return getGroup().list(IRegisterSequencePackage.Literals.HAS_FUNCTIONS_TYPE__ALL_PERIPHERAL_SIGNAL_REFS);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IPeripheralTypeSignalRefType> getPeripheralTypeSignalRef() {
		return getGroup().list(IRegisterSequencePackage.Literals.HAS_FUNCTIONS_TYPE__PERIPHERAL_TYPE_SIGNAL_REF);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IAllPeripheralTypeSignalRefsType> getAllPeripheralTypeSignalRefs() {
		return getGroup().list(IRegisterSequencePackage.Literals.HAS_FUNCTIONS_TYPE__ALL_PERIPHERAL_TYPE_SIGNAL_REFS);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<ISignalModeRefsType> getSignalModeRefs() {
		return getGroup().list(IRegisterSequencePackage.Literals.HAS_FUNCTIONS_TYPE__SIGNAL_MODE_REFS);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case IRegisterSequencePackage.HAS_FUNCTIONS_TYPE__GROUP:
				return ((InternalEList<?>)getGroup()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.HAS_FUNCTIONS_TYPE__PERIPHERAL_SIGNAL_REF:
				return ((InternalEList<?>)getPeripheralSignalRef()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.HAS_FUNCTIONS_TYPE__UNROUTED_PIN_FUNCTION_REF:
				return ((InternalEList<?>)getUnroutedPinFunctionRef()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.HAS_FUNCTIONS_TYPE__ALL_PERIPHERAL_SIGNAL_REFS:
				return ((InternalEList<?>)getAllPeripheralSignalRefs()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.HAS_FUNCTIONS_TYPE__PERIPHERAL_TYPE_SIGNAL_REF:
				return ((InternalEList<?>)getPeripheralTypeSignalRef()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.HAS_FUNCTIONS_TYPE__ALL_PERIPHERAL_TYPE_SIGNAL_REFS:
				return ((InternalEList<?>)getAllPeripheralTypeSignalRefs()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.HAS_FUNCTIONS_TYPE__SIGNAL_MODE_REFS:
				return ((InternalEList<?>)getSignalModeRefs()).basicRemove(otherEnd, msgs);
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
			case IRegisterSequencePackage.HAS_FUNCTIONS_TYPE__GROUP:
				if (coreType) return getGroup();
				return ((FeatureMap.Internal)getGroup()).getWrapper();
			case IRegisterSequencePackage.HAS_FUNCTIONS_TYPE__PERIPHERAL_SIGNAL_REF:
				return getPeripheralSignalRef();
			case IRegisterSequencePackage.HAS_FUNCTIONS_TYPE__UNROUTED_PIN_FUNCTION_REF:
				return getUnroutedPinFunctionRef();
			case IRegisterSequencePackage.HAS_FUNCTIONS_TYPE__ALL_PERIPHERAL_SIGNAL_REFS:
				return getAllPeripheralSignalRefs();
			case IRegisterSequencePackage.HAS_FUNCTIONS_TYPE__PERIPHERAL_TYPE_SIGNAL_REF:
				return getPeripheralTypeSignalRef();
			case IRegisterSequencePackage.HAS_FUNCTIONS_TYPE__ALL_PERIPHERAL_TYPE_SIGNAL_REFS:
				return getAllPeripheralTypeSignalRefs();
			case IRegisterSequencePackage.HAS_FUNCTIONS_TYPE__SIGNAL_MODE_REFS:
				return getSignalModeRefs();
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
			case IRegisterSequencePackage.HAS_FUNCTIONS_TYPE__GROUP:
				((FeatureMap.Internal)getGroup()).set(newValue);
				return;
			case IRegisterSequencePackage.HAS_FUNCTIONS_TYPE__PERIPHERAL_SIGNAL_REF:
				getPeripheralSignalRef().clear();
				getPeripheralSignalRef().addAll((Collection<? extends IPeripheralSignalRefType>)newValue);
				return;
			case IRegisterSequencePackage.HAS_FUNCTIONS_TYPE__UNROUTED_PIN_FUNCTION_REF:
				getUnroutedPinFunctionRef().clear();
				getUnroutedPinFunctionRef().addAll((Collection<? extends IUnroutedPinFunctionRef>)newValue);
				return;
			case IRegisterSequencePackage.HAS_FUNCTIONS_TYPE__ALL_PERIPHERAL_SIGNAL_REFS:
				getAllPeripheralSignalRefs().clear();
				getAllPeripheralSignalRefs().addAll((Collection<? extends IAllPeripheralSignalRefsType>)newValue);
				return;
			case IRegisterSequencePackage.HAS_FUNCTIONS_TYPE__PERIPHERAL_TYPE_SIGNAL_REF:
				getPeripheralTypeSignalRef().clear();
				getPeripheralTypeSignalRef().addAll((Collection<? extends IPeripheralTypeSignalRefType>)newValue);
				return;
			case IRegisterSequencePackage.HAS_FUNCTIONS_TYPE__ALL_PERIPHERAL_TYPE_SIGNAL_REFS:
				getAllPeripheralTypeSignalRefs().clear();
				getAllPeripheralTypeSignalRefs().addAll((Collection<? extends IAllPeripheralTypeSignalRefsType>)newValue);
				return;
			case IRegisterSequencePackage.HAS_FUNCTIONS_TYPE__SIGNAL_MODE_REFS:
				getSignalModeRefs().clear();
				getSignalModeRefs().addAll((Collection<? extends ISignalModeRefsType>)newValue);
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
			case IRegisterSequencePackage.HAS_FUNCTIONS_TYPE__GROUP:
				getGroup().clear();
				return;
			case IRegisterSequencePackage.HAS_FUNCTIONS_TYPE__PERIPHERAL_SIGNAL_REF:
				getPeripheralSignalRef().clear();
				return;
			case IRegisterSequencePackage.HAS_FUNCTIONS_TYPE__UNROUTED_PIN_FUNCTION_REF:
				getUnroutedPinFunctionRef().clear();
				return;
			case IRegisterSequencePackage.HAS_FUNCTIONS_TYPE__ALL_PERIPHERAL_SIGNAL_REFS:
				getAllPeripheralSignalRefs().clear();
				return;
			case IRegisterSequencePackage.HAS_FUNCTIONS_TYPE__PERIPHERAL_TYPE_SIGNAL_REF:
				getPeripheralTypeSignalRef().clear();
				return;
			case IRegisterSequencePackage.HAS_FUNCTIONS_TYPE__ALL_PERIPHERAL_TYPE_SIGNAL_REFS:
				getAllPeripheralTypeSignalRefs().clear();
				return;
			case IRegisterSequencePackage.HAS_FUNCTIONS_TYPE__SIGNAL_MODE_REFS:
				getSignalModeRefs().clear();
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
			case IRegisterSequencePackage.HAS_FUNCTIONS_TYPE__GROUP:
				return group != null && !group.isEmpty();
			case IRegisterSequencePackage.HAS_FUNCTIONS_TYPE__PERIPHERAL_SIGNAL_REF:
				return !getPeripheralSignalRef().isEmpty();
			case IRegisterSequencePackage.HAS_FUNCTIONS_TYPE__UNROUTED_PIN_FUNCTION_REF:
				return !getUnroutedPinFunctionRef().isEmpty();
			case IRegisterSequencePackage.HAS_FUNCTIONS_TYPE__ALL_PERIPHERAL_SIGNAL_REFS:
				return !getAllPeripheralSignalRefs().isEmpty();
			case IRegisterSequencePackage.HAS_FUNCTIONS_TYPE__PERIPHERAL_TYPE_SIGNAL_REF:
				return !getPeripheralTypeSignalRef().isEmpty();
			case IRegisterSequencePackage.HAS_FUNCTIONS_TYPE__ALL_PERIPHERAL_TYPE_SIGNAL_REFS:
				return !getAllPeripheralTypeSignalRefs().isEmpty();
			case IRegisterSequencePackage.HAS_FUNCTIONS_TYPE__SIGNAL_MODE_REFS:
				return !getSignalModeRefs().isEmpty();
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
		result.append(')');
		return result.toString();
	}
} //HasFunctionsTypeImpl
