package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IRelatedConnectionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRefType;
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
 * An implementation of the model object '<em><b>Related Connections Type</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.RelatedConnectionsTypeImpl#getConnectionEntityRef <em>Connection Entity Ref</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.RelatedConnectionsTypeImpl#getPeripheralSignalRef <em>Peripheral Signal Ref</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.RelatedConnectionsTypeImpl#getNonPeripheralPinFunctionRef <em>Non Peripheral Pin Function Ref</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.RelatedConnectionsTypeImpl#getUnroutedPinFunctionRef <em>Unrouted Pin Function Ref</em>}</li>
 * </ul>
 *
 * @generated
 */
public class RelatedConnectionsTypeImpl extends MinimalEObjectImpl.Container implements IRelatedConnectionsType {
	protected FeatureMap connectionEntityRef;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected RelatedConnectionsTypeImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.RELATED_CONNECTIONS_TYPE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public FeatureMap getConnectionEntityRef() {
		if (connectionEntityRef == null) {
			connectionEntityRef = new BasicFeatureMap(this, IPinsModelPackage.RELATED_CONNECTIONS_TYPE__CONNECTION_ENTITY_REF);
		}
		return connectionEntityRef;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IPeripheralSignalRefType> getPeripheralSignalRef() {
		return getConnectionEntityRef().list(IPinsModelPackage.Literals.RELATED_CONNECTIONS_TYPE__PERIPHERAL_SIGNAL_REF);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<INonPeripheralPinFunctionRefType> getNonPeripheralPinFunctionRef() {
		return getConnectionEntityRef().list(IPinsModelPackage.Literals.RELATED_CONNECTIONS_TYPE__NON_PERIPHERAL_PIN_FUNCTION_REF);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IUnroutedPinFunctionRefType> getUnroutedPinFunctionRef() {
		return getConnectionEntityRef().list(IPinsModelPackage.Literals.RELATED_CONNECTIONS_TYPE__UNROUTED_PIN_FUNCTION_REF);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case IPinsModelPackage.RELATED_CONNECTIONS_TYPE__CONNECTION_ENTITY_REF:
				return ((InternalEList<?>)getConnectionEntityRef()).basicRemove(otherEnd, msgs);
			case IPinsModelPackage.RELATED_CONNECTIONS_TYPE__PERIPHERAL_SIGNAL_REF:
				return ((InternalEList<?>)getPeripheralSignalRef()).basicRemove(otherEnd, msgs);
			case IPinsModelPackage.RELATED_CONNECTIONS_TYPE__NON_PERIPHERAL_PIN_FUNCTION_REF:
				return ((InternalEList<?>)getNonPeripheralPinFunctionRef()).basicRemove(otherEnd, msgs);
			case IPinsModelPackage.RELATED_CONNECTIONS_TYPE__UNROUTED_PIN_FUNCTION_REF:
				return ((InternalEList<?>)getUnroutedPinFunctionRef()).basicRemove(otherEnd, msgs);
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
			case IPinsModelPackage.RELATED_CONNECTIONS_TYPE__CONNECTION_ENTITY_REF:
				if (coreType) return getConnectionEntityRef();
				return ((FeatureMap.Internal)getConnectionEntityRef()).getWrapper();
			case IPinsModelPackage.RELATED_CONNECTIONS_TYPE__PERIPHERAL_SIGNAL_REF:
				return getPeripheralSignalRef();
			case IPinsModelPackage.RELATED_CONNECTIONS_TYPE__NON_PERIPHERAL_PIN_FUNCTION_REF:
				return getNonPeripheralPinFunctionRef();
			case IPinsModelPackage.RELATED_CONNECTIONS_TYPE__UNROUTED_PIN_FUNCTION_REF:
				return getUnroutedPinFunctionRef();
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
			case IPinsModelPackage.RELATED_CONNECTIONS_TYPE__CONNECTION_ENTITY_REF:
				((FeatureMap.Internal)getConnectionEntityRef()).set(newValue);
				return;
			case IPinsModelPackage.RELATED_CONNECTIONS_TYPE__PERIPHERAL_SIGNAL_REF:
				getPeripheralSignalRef().clear();
				getPeripheralSignalRef().addAll((Collection<? extends IPeripheralSignalRefType>)newValue);
				return;
			case IPinsModelPackage.RELATED_CONNECTIONS_TYPE__NON_PERIPHERAL_PIN_FUNCTION_REF:
				getNonPeripheralPinFunctionRef().clear();
				getNonPeripheralPinFunctionRef().addAll((Collection<? extends INonPeripheralPinFunctionRefType>)newValue);
				return;
			case IPinsModelPackage.RELATED_CONNECTIONS_TYPE__UNROUTED_PIN_FUNCTION_REF:
				getUnroutedPinFunctionRef().clear();
				getUnroutedPinFunctionRef().addAll((Collection<? extends IUnroutedPinFunctionRefType>)newValue);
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
			case IPinsModelPackage.RELATED_CONNECTIONS_TYPE__CONNECTION_ENTITY_REF:
				getConnectionEntityRef().clear();
				return;
			case IPinsModelPackage.RELATED_CONNECTIONS_TYPE__PERIPHERAL_SIGNAL_REF:
				getPeripheralSignalRef().clear();
				return;
			case IPinsModelPackage.RELATED_CONNECTIONS_TYPE__NON_PERIPHERAL_PIN_FUNCTION_REF:
				getNonPeripheralPinFunctionRef().clear();
				return;
			case IPinsModelPackage.RELATED_CONNECTIONS_TYPE__UNROUTED_PIN_FUNCTION_REF:
				getUnroutedPinFunctionRef().clear();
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
			case IPinsModelPackage.RELATED_CONNECTIONS_TYPE__CONNECTION_ENTITY_REF:
				return connectionEntityRef != null && !connectionEntityRef.isEmpty();
			case IPinsModelPackage.RELATED_CONNECTIONS_TYPE__PERIPHERAL_SIGNAL_REF:
				return !getPeripheralSignalRef().isEmpty();
			case IPinsModelPackage.RELATED_CONNECTIONS_TYPE__NON_PERIPHERAL_PIN_FUNCTION_REF:
				return !getNonPeripheralPinFunctionRef().isEmpty();
			case IPinsModelPackage.RELATED_CONNECTIONS_TYPE__UNROUTED_PIN_FUNCTION_REF:
				return !getUnroutedPinFunctionRef().isEmpty();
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
		result.append(" (connectionEntityRef: ");
		result.append(connectionEntityRef);
		result.append(')');
		return result.toString();
	}
} //RelatedConnectionsTypeImpl
