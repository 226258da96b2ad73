package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import java.util.Objects;
import java.util.HashSet;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.RoutingVectorWithFeatures;
import com.ralvelor.swtools.core.defs.RoutingVector;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRef;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import java.util.List;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Peripheral Signal Ref</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PeripheralSignalRefImpl#getChannel <em>Channel</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PeripheralSignalRefImpl#getFeatures <em>Features</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PeripheralSignalRefImpl#getPeripheral <em>Peripheral</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PeripheralSignalRefImpl#getSignal <em>Signal</em>}</li>
 * </ul>
 *
 * @generated
 */
public class PeripheralSignalRefImpl extends MinimalEObjectImpl.Container implements IPeripheralSignalRef {
	protected static final String CHANNEL_EDEFAULT = null;

	protected String channel = CHANNEL_EDEFAULT;

	protected static final List<String> FEATURES_EDEFAULT = null;

	protected List<String> features = FEATURES_EDEFAULT;

	protected static final String PERIPHERAL_EDEFAULT = null;

	protected String peripheral = PERIPHERAL_EDEFAULT;

	protected static final String SIGNAL_EDEFAULT = null;

	protected String signal = SIGNAL_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected PeripheralSignalRefImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.PERIPHERAL_SIGNAL_REF;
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
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PERIPHERAL_SIGNAL_REF__CHANNEL, oldChannel, channel));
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
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PERIPHERAL_SIGNAL_REF__FEATURES, oldFeatures, features));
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
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PERIPHERAL_SIGNAL_REF__PERIPHERAL, oldPeripheral, peripheral));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getSignal() {
		return signal;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setSignal(String newSignal) {
		String oldSignal = signal;
		signal = newSignal;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PERIPHERAL_SIGNAL_REF__SIGNAL, oldSignal, signal));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case IPinsModelPackage.PERIPHERAL_SIGNAL_REF__CHANNEL:
				return getChannel();
			case IPinsModelPackage.PERIPHERAL_SIGNAL_REF__FEATURES:
				return getFeatures();
			case IPinsModelPackage.PERIPHERAL_SIGNAL_REF__PERIPHERAL:
				return getPeripheral();
			case IPinsModelPackage.PERIPHERAL_SIGNAL_REF__SIGNAL:
				return getSignal();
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
			case IPinsModelPackage.PERIPHERAL_SIGNAL_REF__CHANNEL:
				setChannel((String)newValue);
				return;
			case IPinsModelPackage.PERIPHERAL_SIGNAL_REF__FEATURES:
				setFeatures((List<String>)newValue);
				return;
			case IPinsModelPackage.PERIPHERAL_SIGNAL_REF__PERIPHERAL:
				setPeripheral((String)newValue);
				return;
			case IPinsModelPackage.PERIPHERAL_SIGNAL_REF__SIGNAL:
				setSignal((String)newValue);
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
			case IPinsModelPackage.PERIPHERAL_SIGNAL_REF__CHANNEL:
				setChannel(CHANNEL_EDEFAULT);
				return;
			case IPinsModelPackage.PERIPHERAL_SIGNAL_REF__FEATURES:
				setFeatures(FEATURES_EDEFAULT);
				return;
			case IPinsModelPackage.PERIPHERAL_SIGNAL_REF__PERIPHERAL:
				setPeripheral(PERIPHERAL_EDEFAULT);
				return;
			case IPinsModelPackage.PERIPHERAL_SIGNAL_REF__SIGNAL:
				setSignal(SIGNAL_EDEFAULT);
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
			case IPinsModelPackage.PERIPHERAL_SIGNAL_REF__CHANNEL:
				return CHANNEL_EDEFAULT == null ? channel != null : !CHANNEL_EDEFAULT.equals(channel);
			case IPinsModelPackage.PERIPHERAL_SIGNAL_REF__FEATURES:
				return FEATURES_EDEFAULT == null ? features != null : !FEATURES_EDEFAULT.equals(features);
			case IPinsModelPackage.PERIPHERAL_SIGNAL_REF__PERIPHERAL:
				return PERIPHERAL_EDEFAULT == null ? peripheral != null : !PERIPHERAL_EDEFAULT.equals(peripheral);
			case IPinsModelPackage.PERIPHERAL_SIGNAL_REF__SIGNAL:
				return SIGNAL_EDEFAULT == null ? signal != null : !SIGNAL_EDEFAULT.equals(signal);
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
		result.append(", signal: ");
		result.append(signal);
		result.append(')');
		return result.toString();
	}

	/**
	 * <!-- begin-user-doc -->
	 * Both references name the same peripheral, signal, channel and features.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public boolean isSamePeripheralSignal(@Nullable IPeripheralSignalRef peripheralSignal) {
		if (peripheralSignal == null) {
			return false;
		}
		if (peripheralSignal == this) {
			return true;
		}
		return Objects.equals(peripheral, peripheralSignal.getPeripheral())
				&& Objects.equals(signal, peripheralSignal.getSignal())
				&& Objects.equals(channel, peripheralSignal.getChannel())
				&& Objects.equals(features, peripheralSignal.getFeatures());
	}

	/**
	 * <!-- begin-user-doc -->
	 * The routing vector names this reference's peripheral, signal and channel; with features set
	 * it must carry exactly these features, without them it must carry none.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public boolean isSamePeripheralSignal(@NonNull RoutingVector routingVector) {
		if (!Objects.equals(peripheral, routingVector.getPeripheralInstanceId())
				|| !Objects.equals(signal, routingVector.getPeripheralSignalId())
				|| !Objects.equals(channel, routingVector.getChannelId())) {
			return false;
		}
		if ((features == null) || features.isEmpty()) {
			return !(routingVector instanceof RoutingVectorWithFeatures);
		}
		return (routingVector instanceof RoutingVectorWithFeatures)
				&& new HashSet<String>(features).equals(new HashSet<String>(((RoutingVectorWithFeatures) routingVector).getFeatures()));
	}

	/**
	 * <!-- begin-user-doc -->
	 * The routing vector of this reference, with its features when it has any.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public @NonNull RoutingVector getRoutingVector() {
		if ((features == null) || features.isEmpty()) {
			return new RoutingVector(peripheral, signal, channel);
		}
		return new RoutingVectorWithFeatures(peripheral, signal, channel, features);
	}

} //PeripheralSignalRefImpl
