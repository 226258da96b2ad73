package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.RoutingVectorWithFeatures;
import com.ralvelor.swtools.core.defs.RoutingVector;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralSignalRefs;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import java.util.List;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>All Peripheral Signal Refs</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.AllPeripheralSignalRefsImpl#getChannel <em>Channel</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.AllPeripheralSignalRefsImpl#getFeatures <em>Features</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.AllPeripheralSignalRefsImpl#getPeripheral <em>Peripheral</em>}</li>
 * </ul>
 *
 * @generated
 */
public class AllPeripheralSignalRefsImpl extends MinimalEObjectImpl.Container implements IAllPeripheralSignalRefs {
	protected static final String CHANNEL_EDEFAULT = null;

	protected String channel = CHANNEL_EDEFAULT;

	protected static final List<String> FEATURES_EDEFAULT = null;

	protected List<String> features = FEATURES_EDEFAULT;

	protected static final String PERIPHERAL_EDEFAULT = null;

	protected String peripheral = PERIPHERAL_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected AllPeripheralSignalRefsImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.ALL_PERIPHERAL_SIGNAL_REFS;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getChannel() {
		return channel;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setChannel(String newChannel) {
		String oldChannel = channel;
		channel = newChannel;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.ALL_PERIPHERAL_SIGNAL_REFS__CHANNEL, oldChannel, channel));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public List<String> getFeatures() {
		return features;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setFeatures(List<String> newFeatures) {
		List<String> oldFeatures = features;
		features = newFeatures;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.ALL_PERIPHERAL_SIGNAL_REFS__FEATURES, oldFeatures, features));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getPeripheral() {
		return peripheral;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setPeripheral(String newPeripheral) {
		String oldPeripheral = peripheral;
		peripheral = newPeripheral;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.ALL_PERIPHERAL_SIGNAL_REFS__PERIPHERAL, oldPeripheral, peripheral));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case IPinsModelPackage.ALL_PERIPHERAL_SIGNAL_REFS__CHANNEL:
				return getChannel();
			case IPinsModelPackage.ALL_PERIPHERAL_SIGNAL_REFS__FEATURES:
				return getFeatures();
			case IPinsModelPackage.ALL_PERIPHERAL_SIGNAL_REFS__PERIPHERAL:
				return getPeripheral();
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
			case IPinsModelPackage.ALL_PERIPHERAL_SIGNAL_REFS__CHANNEL:
				setChannel((String)newValue);
				return;
			case IPinsModelPackage.ALL_PERIPHERAL_SIGNAL_REFS__FEATURES:
				setFeatures((List<String>)newValue);
				return;
			case IPinsModelPackage.ALL_PERIPHERAL_SIGNAL_REFS__PERIPHERAL:
				setPeripheral((String)newValue);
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
			case IPinsModelPackage.ALL_PERIPHERAL_SIGNAL_REFS__CHANNEL:
				setChannel(CHANNEL_EDEFAULT);
				return;
			case IPinsModelPackage.ALL_PERIPHERAL_SIGNAL_REFS__FEATURES:
				setFeatures(FEATURES_EDEFAULT);
				return;
			case IPinsModelPackage.ALL_PERIPHERAL_SIGNAL_REFS__PERIPHERAL:
				setPeripheral(PERIPHERAL_EDEFAULT);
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
			case IPinsModelPackage.ALL_PERIPHERAL_SIGNAL_REFS__CHANNEL:
				return CHANNEL_EDEFAULT == null ? channel != null : !CHANNEL_EDEFAULT.equals(channel);
			case IPinsModelPackage.ALL_PERIPHERAL_SIGNAL_REFS__FEATURES:
				return FEATURES_EDEFAULT == null ? features != null : !FEATURES_EDEFAULT.equals(features);
			case IPinsModelPackage.ALL_PERIPHERAL_SIGNAL_REFS__PERIPHERAL:
				return PERIPHERAL_EDEFAULT == null ? peripheral != null : !PERIPHERAL_EDEFAULT.equals(peripheral);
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
		result.append(" (channel: ");
		result.append(channel);
		result.append(", features: ");
		result.append(features);
		result.append(", peripheral: ");
		result.append(peripheral);
		result.append(')');
		return result.toString();
	}

	/**
	 * <!-- begin-user-doc -->
	 * Any signal of the referenced peripheral matches; a channel or features, when set, must match too.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public boolean isSamePeripheralSignal(RoutingVector routingVector) {
		if (routingVector == null) {
			return false;
		}
		if ((peripheral != null) && !peripheral.equals(routingVector.getPeripheralInstanceId())) {
			return false;
		}
		if ((channel != null) && !channel.equals(routingVector.getChannelId())) {
			return false;
		}
		if ((features != null)
				&& !((routingVector instanceof RoutingVectorWithFeatures) && ((RoutingVectorWithFeatures) routingVector).getFeatures().containsAll(features))) {
			return false;
		}
		return true;
	}

} //AllPeripheralSignalRefsImpl
