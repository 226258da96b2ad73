package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRef;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllPeripheralSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllPeripheralTypeSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExceptType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IPeripheralSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IPeripheralTypeSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISignalModeRefsType;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.BasicFeatureMap;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Except Type</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExceptTypeImpl#getGroup <em>Group</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExceptTypeImpl#getPeripheralSignalRef <em>Peripheral Signal Ref</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExceptTypeImpl#getUnroutedPinFunctionRef <em>Unrouted Pin Function Ref</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExceptTypeImpl#getAllPeripheralSignalRefs <em>All Peripheral Signal Refs</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExceptTypeImpl#getPeripheralTypeSignalRef <em>Peripheral Type Signal Ref</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExceptTypeImpl#getAllPeripheralTypeSignalRefs <em>All Peripheral Type Signal Refs</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExceptTypeImpl#getSignalModeRefs <em>Signal Mode Refs</em>}</li>
 * </ul>
 *
 * @generated
 */
public class ExceptTypeImpl extends EObjectImpl implements IExceptType {
	/**
	 * The cached value of the '{@link #getGroup() <em>Group</em>}' attribute list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getGroup()
	 * @generated
	 * @ordered
	 */
	protected FeatureMap group;

	protected ExceptTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.EXCEPT_TYPE;
	}

	public FeatureMap getGroup() {
		if (group == null) {
			// 0 is the feature ID of the group attribute
			group = new BasicFeatureMap(this, 0);
		}
		return group;
	}

	public EList<IPeripheralSignalRefType> getPeripheralSignalRef() {
		return getGroup().list(IRegisterSequencePackage.Literals.EXCEPT_TYPE__PERIPHERAL_SIGNAL_REF);
	}

	public EList<IUnroutedPinFunctionRef> getUnroutedPinFunctionRef() {
		return getGroup().list(IRegisterSequencePackage.Literals.EXCEPT_TYPE__UNROUTED_PIN_FUNCTION_REF);
	}

	public EList<IAllPeripheralSignalRefsType> getAllPeripheralSignalRefs() {
		return getGroup().list(IRegisterSequencePackage.Literals.EXCEPT_TYPE__ALL_PERIPHERAL_SIGNAL_REFS);
	}

	public EList<IPeripheralTypeSignalRefType> getPeripheralTypeSignalRef() {
		return getGroup().list(IRegisterSequencePackage.Literals.EXCEPT_TYPE__PERIPHERAL_TYPE_SIGNAL_REF);
	}

	public EList<IAllPeripheralTypeSignalRefsType> getAllPeripheralTypeSignalRefs() {
		return getGroup().list(IRegisterSequencePackage.Literals.EXCEPT_TYPE__ALL_PERIPHERAL_TYPE_SIGNAL_REFS);
	}

	public EList<ISignalModeRefsType> getSignalModeRefs() {
		return getGroup().list(IRegisterSequencePackage.Literals.EXCEPT_TYPE__SIGNAL_MODE_REFS);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID,
											NotificationChain msgs) {
		switch (featureID) {
		case 0: // group
			return ((InternalEList<?>)getGroup()).basicRemove(otherEnd, msgs);
		case 1: // peripheralSignalRef
			return ((InternalEList<?>)getPeripheralSignalRef()).basicRemove(otherEnd, msgs);
		case 2: // unroutedPinFunctionRef
			return ((InternalEList<?>)getUnroutedPinFunctionRef()).basicRemove(
					otherEnd, msgs);
		case 3: // allPeripheralSignalRefs
			return ((InternalEList<?>)getAllPeripheralSignalRefs()).basicRemove(otherEnd, msgs);
		case 4: // peripheralTypeSignalRef
			return ((InternalEList<?>)getPeripheralTypeSignalRef()).basicRemove(otherEnd, msgs);
		case 5: // allPeripheralTypeSignalRefs
			return ((InternalEList<?>)getAllPeripheralTypeSignalRefs()).basicRemove(otherEnd, msgs);
		case 6: // signalModeRefs
			return ((InternalEList<?>)getSignalModeRefs()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0: // group
			if (coreType) return getGroup();
			return ((FeatureMap.Internal)getGroup()).getWrapper();
		case 1: // peripheralSignalRef
			return getPeripheralSignalRef();
		case 2: // unroutedPinFunctionRef
			return getUnroutedPinFunctionRef();
		case 3: // allPeripheralSignalRefs
			return getAllPeripheralSignalRefs();
		case 4: // peripheralTypeSignalRef
			return getPeripheralTypeSignalRef();
		case 5: // allPeripheralTypeSignalRefs
			return getAllPeripheralTypeSignalRefs();
		case 6: // signalModeRefs
			return getSignalModeRefs();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0: // group
			((FeatureMap.Internal)getGroup()).set(newValue);
			return;
		case 1: // peripheralSignalRef
			getPeripheralSignalRef().clear();
			getPeripheralSignalRef().addAll(
					(Collection<? extends IPeripheralSignalRefType>)newValue);
			return;
		case 2: // unroutedPinFunctionRef
			getUnroutedPinFunctionRef().clear();
			getUnroutedPinFunctionRef().addAll(
					(Collection<? extends IUnroutedPinFunctionRef>)newValue);
			return;
		case 3: // allPeripheralSignalRefs
			getAllPeripheralSignalRefs().clear();
			getAllPeripheralSignalRefs()
					.addAll(
							(Collection<? extends IAllPeripheralSignalRefsType>)newValue);
			return;
		case 4: // peripheralTypeSignalRef
			getPeripheralTypeSignalRef().clear();
			getPeripheralTypeSignalRef().addAll(
					(Collection<? extends IPeripheralTypeSignalRefType>)newValue);
			return;
		case 5: // allPeripheralTypeSignalRefs
			getAllPeripheralTypeSignalRefs().clear();
			getAllPeripheralTypeSignalRefs()
					.addAll(
							(Collection<? extends IAllPeripheralTypeSignalRefsType>)newValue);
			return;
		case 6: // signalModeRefs
			getSignalModeRefs().clear();
			getSignalModeRefs().addAll(
					(Collection<? extends ISignalModeRefsType>)newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0: // group
			getGroup().clear();
			return;
		case 1: // peripheralSignalRef
			getPeripheralSignalRef().clear();
			return;
		case 2: // unroutedPinFunctionRef
			getUnroutedPinFunctionRef().clear();
			return;
		case 3: // allPeripheralSignalRefs
			getAllPeripheralSignalRefs().clear();
			return;
		case 4: // peripheralTypeSignalRef
			getPeripheralTypeSignalRef().clear();
			return;
		case 5: // allPeripheralTypeSignalRefs
			getAllPeripheralTypeSignalRefs().clear();
			return;
		case 6: // signalModeRefs
			getSignalModeRefs().clear();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0: // group
			return group != null && !group.isEmpty();
		case 1: // peripheralSignalRef
			return !getPeripheralSignalRef().isEmpty();
		case 2: // unroutedPinFunctionRef
			return !getUnroutedPinFunctionRef().isEmpty();
		case 3: // allPeripheralSignalRefs
			return !getAllPeripheralSignalRefs().isEmpty();
		case 4: // peripheralTypeSignalRef
			return !getPeripheralTypeSignalRef().isEmpty();
		case 5: // allPeripheralTypeSignalRefs
			return !getAllPeripheralTypeSignalRefs().isEmpty();
		case 6: // signalModeRefs
			return !getSignalModeRefs().isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (group: ");
		result.append(group);
		result.append(')');
		return result.toString();
	}

} // ExceptTypeImpl
