/*
 * Describes a peripheral-signal reference by four optional attributes: channel (ID 0), features
 * (ID 1), peripheral type (ID 2) and signal (ID 3). Each attribute defaults to null and fires an
 * EMF SET notification when changed. The reflective accessors map those IDs onto the getters and
 * setters. isSamePeripheralSignal treats each non-null attribute as a filter on a RoutingVector
 * and each null attribute as "any". The peripheral type filter is checked by looking up the
 * vector's peripheral instance through the enclosing ISignalConfigurationType.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.core.defs.RoutingVector;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralTypeSignalRef;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.Utils;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.RoutingVectorWithFeatures;
import com.ralvelor.swtools.core.service.shared.Utils_Console;

import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class PeripheralTypeSignalRefImpl extends EObjectImpl implements IPeripheralTypeSignalRef {
	/**
	 * The default value of the '{@link #getChannel() <em>Channel</em>}' attribute.
	 * @see #getChannel()
	 */
	protected static final String CHANNEL_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getChannel() <em>Channel</em>}' attribute.
	 * @see #getChannel()
	 */
	protected String channel = CHANNEL_EDEFAULT;

	/**
	 * The default value of the '{@link #getFeatures() <em>Features</em>}' attribute.
	 * @see #getFeatures()
	 */
	protected static final List<String> FEATURES_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getFeatures() <em>Features</em>}' attribute.
	 * @see #getFeatures()
	 */
	protected List<String> features = FEATURES_EDEFAULT;

	/**
	 * The default value of the '{@link #getPeripheralType() <em>Peripheral Type</em>}' attribute.
	 * @see #getPeripheralType()
	 */
	protected static final String PERIPHERAL_TYPE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getPeripheralType() <em>Peripheral Type</em>}' attribute.
	 * @see #getPeripheralType()
	 */
	protected String peripheralType = PERIPHERAL_TYPE_EDEFAULT;

	/**
	 * The default value of the '{@link #getSignal() <em>Signal</em>}' attribute.
	 * @see #getSignal()
	 */
	protected static final String SIGNAL_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getSignal() <em>Signal</em>}' attribute.
	 * @see #getSignal()
	 */
	protected String signal = SIGNAL_EDEFAULT;

	protected PeripheralTypeSignalRefImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.PERIPHERAL_TYPE_SIGNAL_REF;
	}

	@Override
	public String getChannel() {
		return channel;
	}

	@Override
	public void setChannel(String newChannel) {
		String oldChannel = channel;
		// The value is stored as given; only the features setter in the Type subclass shown here
		// adds interning.
		channel = newChannel;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldChannel, channel));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<String> getFeatures() {
		return features;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setFeatures(List<String> newFeatures) {
		List<String> oldFeatures = features;
		// The list is stored by reference, so later changes made through the caller's list change
		// this state without firing a notification.
		features = newFeatures;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldFeatures, features));
		}
	}

	@Override
	public String getPeripheralType() {
		return peripheralType;
	}

	@Override
	public void setPeripheralType(String newPeripheralType) {
		String oldPeripheralType = peripheralType;
		peripheralType = newPeripheralType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldPeripheralType, peripheralType));
	}

	@Override
	public String getSignal() {
		return signal;
	}

	@Override
	public void setSignal(String newSignal) {
		String oldSignal = signal;
		signal = newSignal;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldSignal, signal));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getChannel();
			case 1:
				return getFeatures();
			case 2:
				return getPeripheralType();
			case 3:
				return getSignal();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setChannel((String)newValue);
				return;
			case 1:
				// An unchecked cast; a value that is not a List fails only when it is used as one.
				setFeatures((List<String>)newValue);
				return;
			case 2:
				setPeripheralType((String)newValue);
				return;
			case 3:
				setSignal((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// Unset resets through the setters to the null defaults, so listeners receive the change.
		switch (featureID) {
			case 0:
				setChannel(CHANNEL_EDEFAULT);
				return;
			case 1:
				setFeatures(FEATURES_EDEFAULT);
				return;
			case 2:
				setPeripheralType(PERIPHERAL_TYPE_EDEFAULT);
				return;
			case 3:
				setSignal(SIGNAL_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				// With a null default, an attribute counts as set exactly when it is non-null, and
				// the same holds for the three cases below.
				return CHANNEL_EDEFAULT == null ? channel != null : !CHANNEL_EDEFAULT.equals(channel);
			case 1:
				return FEATURES_EDEFAULT == null ? features != null : !FEATURES_EDEFAULT.equals(features);
			case 2:
				return PERIPHERAL_TYPE_EDEFAULT == null ? peripheralType != null : !PERIPHERAL_TYPE_EDEFAULT.equals(peripheralType);
			case 3:
				return SIGNAL_EDEFAULT == null ? signal != null : !SIGNAL_EDEFAULT.equals(signal);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// For a proxy, only the base description is printed, without the attribute values.
		if (eIsProxy())
			return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (channel: ");
		result.append(channel);
		result.append(", features: ");
		result.append(features);
		result.append(", peripheralType: ");
		result.append(peripheralType);
		result.append(", signal: ");
		result.append(signal);
		result.append(')');
		return result.toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isSamePeripheralSignal(final RoutingVector routingVector) {
		// A null vector never matches, even when all four attributes are null.
		if (routingVector == null)
			return false;
		// channel "CH0" against a vector with channel "CH1" returns false; a null channel accepts
		// any channel.
		if ((channel != null) && !channel.equals(routingVector.getChannelId()))
			return false;
		if ((signal != null) && !signal.equals(routingVector.getPeripheralSignalId()))
			return false;
		// Non-null features require a RoutingVectorWithFeatures whose features contain every
		// entry. A plain RoutingVector fails this filter even when features is an empty list,
		// although containsAll of an empty list is true.
		if ((features != null)
				&& !((routingVector instanceof RoutingVectorWithFeatures) && ((RoutingVectorWithFeatures)routingVector).getFeatures().containsAll(features)))
			return false;

		if (peripheralType != null) {
			ISignalConfigurationType signalConfiguration = null;
			try {
				// A ModelException is only logged, so signalConfiguration stays null;
				// routingVectorPeripheralType then stays null and the equals check below rejects
				// the vector.
				signalConfiguration = Utils.getParent(this, ISignalConfigurationType.class);
			} catch (final ModelException e) {
				Utils_Console.logConsole_Internal(e.getLocalizedMessage());
			}
			String routingVectorPeripheralType = null;
			if (signalConfiguration != null) {
				final String peripheral = routingVector.getPeripheralInstanceId();
				// A vector whose peripheral instance id is not found yields a null type and so
				// does not match.
				final IPeripheralType peripheralInstance = signalConfiguration.getPinsModelReference().getPeripheral(peripheral);
				if (peripheralInstance != null) {
					routingVectorPeripheralType = peripheralInstance.getPeripheralType();
				}
			}
			if (!peripheralType.equals(routingVectorPeripheralType))
				return false;

		}

		// Reached only when every non-null attribute matched; with all four attributes null, any
		// non-null vector matches.
		return true;
	}
} //PeripheralTypeSignalRefImpl
