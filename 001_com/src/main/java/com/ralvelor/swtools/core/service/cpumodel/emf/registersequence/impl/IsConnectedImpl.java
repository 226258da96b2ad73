package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsConnected;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Is Connected</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.IsConnectedImpl#getPeripheralSignalRef <em>Peripheral Signal Ref</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.IsConnectedImpl#getNonPeripheralPinFunctionRef <em>Non Peripheral Pin Function Ref</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.IsConnectedImpl#getUnroutedPinFunctionRef <em>Unrouted Pin Function Ref</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.IsConnectedImpl#getPinName <em>Pin Name</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.IsConnectedImpl#getSignalRouteRef <em>Signal Route Ref</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.IsConnectedImpl#getConfiguration <em>Configuration</em>}</li>
 * </ul>
 *
 * @generated
 */
public class IsConnectedImpl extends ConstraintExpressionImpl implements IIsConnected {
	protected com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType peripheralSignalRef;

	protected INonPeripheralPinFunctionRefType nonPeripheralPinFunctionRef;

	protected IUnroutedPinFunctionRefType unroutedPinFunctionRef;

	protected static final String PIN_NAME_EDEFAULT = null;

	protected String pinName = PIN_NAME_EDEFAULT;

	protected static final String SIGNAL_ROUTE_REF_EDEFAULT = null;

	protected String signalRouteRef = SIGNAL_ROUTE_REF_EDEFAULT;

	protected static final String CONFIGURATION_EDEFAULT = null;

	protected String configuration = CONFIGURATION_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected IsConnectedImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.IS_CONNECTED;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType getPeripheralSignalRef() {
		return peripheralSignalRef;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetPeripheralSignalRef(com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType newPeripheralSignalRef, NotificationChain msgs) {
		com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType oldPeripheralSignalRef = peripheralSignalRef;
		peripheralSignalRef = newPeripheralSignalRef;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.IS_CONNECTED__PERIPHERAL_SIGNAL_REF, oldPeripheralSignalRef, newPeripheralSignalRef);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setPeripheralSignalRef(com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType newPeripheralSignalRef) {
		if (newPeripheralSignalRef != peripheralSignalRef) {
			NotificationChain msgs = null;
			if (peripheralSignalRef != null)
				msgs = ((InternalEObject)peripheralSignalRef).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.IS_CONNECTED__PERIPHERAL_SIGNAL_REF, null, msgs);
			if (newPeripheralSignalRef != null)
				msgs = ((InternalEObject)newPeripheralSignalRef).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.IS_CONNECTED__PERIPHERAL_SIGNAL_REF, null, msgs);
			msgs = basicSetPeripheralSignalRef(newPeripheralSignalRef, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.IS_CONNECTED__PERIPHERAL_SIGNAL_REF, newPeripheralSignalRef, newPeripheralSignalRef));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public INonPeripheralPinFunctionRefType getNonPeripheralPinFunctionRef() {
		return nonPeripheralPinFunctionRef;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetNonPeripheralPinFunctionRef(INonPeripheralPinFunctionRefType newNonPeripheralPinFunctionRef, NotificationChain msgs) {
		INonPeripheralPinFunctionRefType oldNonPeripheralPinFunctionRef = nonPeripheralPinFunctionRef;
		nonPeripheralPinFunctionRef = newNonPeripheralPinFunctionRef;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.IS_CONNECTED__NON_PERIPHERAL_PIN_FUNCTION_REF, oldNonPeripheralPinFunctionRef, newNonPeripheralPinFunctionRef);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setNonPeripheralPinFunctionRef(INonPeripheralPinFunctionRefType newNonPeripheralPinFunctionRef) {
		if (newNonPeripheralPinFunctionRef != nonPeripheralPinFunctionRef) {
			NotificationChain msgs = null;
			if (nonPeripheralPinFunctionRef != null)
				msgs = ((InternalEObject)nonPeripheralPinFunctionRef).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.IS_CONNECTED__NON_PERIPHERAL_PIN_FUNCTION_REF, null, msgs);
			if (newNonPeripheralPinFunctionRef != null)
				msgs = ((InternalEObject)newNonPeripheralPinFunctionRef).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.IS_CONNECTED__NON_PERIPHERAL_PIN_FUNCTION_REF, null, msgs);
			msgs = basicSetNonPeripheralPinFunctionRef(newNonPeripheralPinFunctionRef, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.IS_CONNECTED__NON_PERIPHERAL_PIN_FUNCTION_REF, newNonPeripheralPinFunctionRef, newNonPeripheralPinFunctionRef));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IUnroutedPinFunctionRefType getUnroutedPinFunctionRef() {
		return unroutedPinFunctionRef;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetUnroutedPinFunctionRef(IUnroutedPinFunctionRefType newUnroutedPinFunctionRef, NotificationChain msgs) {
		IUnroutedPinFunctionRefType oldUnroutedPinFunctionRef = unroutedPinFunctionRef;
		unroutedPinFunctionRef = newUnroutedPinFunctionRef;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.IS_CONNECTED__UNROUTED_PIN_FUNCTION_REF, oldUnroutedPinFunctionRef, newUnroutedPinFunctionRef);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setUnroutedPinFunctionRef(IUnroutedPinFunctionRefType newUnroutedPinFunctionRef) {
		if (newUnroutedPinFunctionRef != unroutedPinFunctionRef) {
			NotificationChain msgs = null;
			if (unroutedPinFunctionRef != null)
				msgs = ((InternalEObject)unroutedPinFunctionRef).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.IS_CONNECTED__UNROUTED_PIN_FUNCTION_REF, null, msgs);
			if (newUnroutedPinFunctionRef != null)
				msgs = ((InternalEObject)newUnroutedPinFunctionRef).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.IS_CONNECTED__UNROUTED_PIN_FUNCTION_REF, null, msgs);
			msgs = basicSetUnroutedPinFunctionRef(newUnroutedPinFunctionRef, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.IS_CONNECTED__UNROUTED_PIN_FUNCTION_REF, newUnroutedPinFunctionRef, newUnroutedPinFunctionRef));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getPinName() {
		return pinName;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setPinName(String newPinName) {
		String oldPinName = pinName;
		pinName = newPinName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.IS_CONNECTED__PIN_NAME, oldPinName, pinName));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getSignalRouteRef() {
		return signalRouteRef;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setSignalRouteRef(String newSignalRouteRef) {
		String oldSignalRouteRef = signalRouteRef;
		signalRouteRef = newSignalRouteRef;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.IS_CONNECTED__SIGNAL_ROUTE_REF, oldSignalRouteRef, signalRouteRef));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getConfiguration() {
		return configuration;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setConfiguration(String newConfiguration) {
		String oldConfiguration = configuration;
		configuration = newConfiguration;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.IS_CONNECTED__CONFIGURATION, oldConfiguration, configuration));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case IRegisterSequencePackage.IS_CONNECTED__PERIPHERAL_SIGNAL_REF:
				return basicSetPeripheralSignalRef(null, msgs);
			case IRegisterSequencePackage.IS_CONNECTED__NON_PERIPHERAL_PIN_FUNCTION_REF:
				return basicSetNonPeripheralPinFunctionRef(null, msgs);
			case IRegisterSequencePackage.IS_CONNECTED__UNROUTED_PIN_FUNCTION_REF:
				return basicSetUnroutedPinFunctionRef(null, msgs);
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
			case IRegisterSequencePackage.IS_CONNECTED__PERIPHERAL_SIGNAL_REF:
				return getPeripheralSignalRef();
			case IRegisterSequencePackage.IS_CONNECTED__NON_PERIPHERAL_PIN_FUNCTION_REF:
				return getNonPeripheralPinFunctionRef();
			case IRegisterSequencePackage.IS_CONNECTED__UNROUTED_PIN_FUNCTION_REF:
				return getUnroutedPinFunctionRef();
			case IRegisterSequencePackage.IS_CONNECTED__PIN_NAME:
				return getPinName();
			case IRegisterSequencePackage.IS_CONNECTED__SIGNAL_ROUTE_REF:
				return getSignalRouteRef();
			case IRegisterSequencePackage.IS_CONNECTED__CONFIGURATION:
				return getConfiguration();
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
			case IRegisterSequencePackage.IS_CONNECTED__PERIPHERAL_SIGNAL_REF:
				setPeripheralSignalRef((com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType)newValue);
				return;
			case IRegisterSequencePackage.IS_CONNECTED__NON_PERIPHERAL_PIN_FUNCTION_REF:
				setNonPeripheralPinFunctionRef((INonPeripheralPinFunctionRefType)newValue);
				return;
			case IRegisterSequencePackage.IS_CONNECTED__UNROUTED_PIN_FUNCTION_REF:
				setUnroutedPinFunctionRef((IUnroutedPinFunctionRefType)newValue);
				return;
			case IRegisterSequencePackage.IS_CONNECTED__PIN_NAME:
				setPinName((String)newValue);
				return;
			case IRegisterSequencePackage.IS_CONNECTED__SIGNAL_ROUTE_REF:
				setSignalRouteRef((String)newValue);
				return;
			case IRegisterSequencePackage.IS_CONNECTED__CONFIGURATION:
				setConfiguration((String)newValue);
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
			case IRegisterSequencePackage.IS_CONNECTED__PERIPHERAL_SIGNAL_REF:
				setPeripheralSignalRef((com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType)null);
				return;
			case IRegisterSequencePackage.IS_CONNECTED__NON_PERIPHERAL_PIN_FUNCTION_REF:
				setNonPeripheralPinFunctionRef((INonPeripheralPinFunctionRefType)null);
				return;
			case IRegisterSequencePackage.IS_CONNECTED__UNROUTED_PIN_FUNCTION_REF:
				setUnroutedPinFunctionRef((IUnroutedPinFunctionRefType)null);
				return;
			case IRegisterSequencePackage.IS_CONNECTED__PIN_NAME:
				setPinName(PIN_NAME_EDEFAULT);
				return;
			case IRegisterSequencePackage.IS_CONNECTED__SIGNAL_ROUTE_REF:
				setSignalRouteRef(SIGNAL_ROUTE_REF_EDEFAULT);
				return;
			case IRegisterSequencePackage.IS_CONNECTED__CONFIGURATION:
				setConfiguration(CONFIGURATION_EDEFAULT);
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
			case IRegisterSequencePackage.IS_CONNECTED__PERIPHERAL_SIGNAL_REF:
				return peripheralSignalRef != null;
			case IRegisterSequencePackage.IS_CONNECTED__NON_PERIPHERAL_PIN_FUNCTION_REF:
				return nonPeripheralPinFunctionRef != null;
			case IRegisterSequencePackage.IS_CONNECTED__UNROUTED_PIN_FUNCTION_REF:
				return unroutedPinFunctionRef != null;
			case IRegisterSequencePackage.IS_CONNECTED__PIN_NAME:
				return PIN_NAME_EDEFAULT == null ? pinName != null : !PIN_NAME_EDEFAULT.equals(pinName);
			case IRegisterSequencePackage.IS_CONNECTED__SIGNAL_ROUTE_REF:
				return SIGNAL_ROUTE_REF_EDEFAULT == null ? signalRouteRef != null : !SIGNAL_ROUTE_REF_EDEFAULT.equals(signalRouteRef);
			case IRegisterSequencePackage.IS_CONNECTED__CONFIGURATION:
				return CONFIGURATION_EDEFAULT == null ? configuration != null : !CONFIGURATION_EDEFAULT.equals(configuration);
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
		result.append(" (pinName: ");
		result.append(pinName);
		result.append(", signalRouteRef: ");
		result.append(signalRouteRef);
		result.append(", configuration: ");
		result.append(configuration);
		result.append(')');
		return result.toString();
	}
} //IsConnectedImpl
