/*
 * Holds a peripheral signal's two optional child objects, a channels container under feature ID 6
 * and a features container under feature ID 7, as EMF containment references. Each public setter
 * detaches the old child and attaches the new one through eInverseRemove and eInverseAdd. It then
 * stores the field through the matching basicSet method and fires the collected notifications in
 * one dispatch. When a child is moved to another container, EMF calls eInverseRemove here, which
 * clears the field without touching the child again. The reflective eGet, eSet, eUnset and eIsSet
 * route IDs 6 and 7 to these accessors and pass every other ID to ConnectableSignalImpl.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalChannelsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalFeaturesType;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class PeripheralSignalTypeImpl extends ConnectableSignalImpl implements IPeripheralSignalType {
	/**
	 * The cached value of the '{@link #getSignalChannels() <em>Signal Channels</em>}' containment reference.
	 * @see #getSignalChannels()
	 */
	protected ISignalChannelsType signalChannels;
	/**
	 * The cached value of the '{@link #getSignalFeatures() <em>Signal Features</em>}' containment reference.
	 * @see #getSignalFeatures()
	 */
	protected ISignalFeaturesType signalFeatures;

	protected PeripheralSignalTypeImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.PERIPHERAL_SIGNAL_TYPE;
	}

	@Override
	public ISignalChannelsType getSignalChannels() {
		return signalChannels;
	}

	/**
	 * Sets only the field, with no inverse bookkeeping on either child. A SET notification is
	 * appended to msgs, or becomes the chain when msgs is null, and the caller must dispatch the
	 * returned chain.
	 */
	public NotificationChain basicSetSignalChannels(ISignalChannelsType newSignalChannels, NotificationChain msgs) {
		ISignalChannelsType oldSignalChannels = signalChannels;
		signalChannels = newSignalChannels;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 6, oldSignalChannels, newSignalChannels);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setSignalChannels(ISignalChannelsType newSignalChannels) {
		// Uses an identity comparison; passing the current child again changes nothing and only
		// fires a touch notification whose old and new values are equal.
		if (newSignalChannels != signalChannels) {
			NotificationChain msgs = null;
			if (signalChannels != null)
				msgs = ((InternalEObject)signalChannels).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 6, null, msgs);
			if (newSignalChannels != null)
				msgs = ((InternalEObject)newSignalChannels).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 6, null, msgs);
			msgs = basicSetSignalChannels(newSignalChannels, msgs);
			// Notifications are sent only after both children and the field are consistent, so
			// listeners never see a half-updated state.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, newSignalChannels, newSignalChannels));
	}

	@Override
	public ISignalFeaturesType getSignalFeatures() {
		return signalFeatures;
	}

	/**
	 * Same steps as basicSetSignalChannels, using feature ID 7.
	 */
	public NotificationChain basicSetSignalFeatures(ISignalFeaturesType newSignalFeatures, NotificationChain msgs) {
		ISignalFeaturesType oldSignalFeatures = signalFeatures;
		signalFeatures = newSignalFeatures;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 7, oldSignalFeatures, newSignalFeatures);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setSignalFeatures(ISignalFeaturesType newSignalFeatures) {
		// Mirrors setSignalChannels for the features child, including the touch notification when
		// the same object is set again.
		if (newSignalFeatures != signalFeatures) {
			NotificationChain msgs = null;
			if (signalFeatures != null)
				msgs = ((InternalEObject)signalFeatures).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 7, null, msgs);
			if (newSignalFeatures != null)
				msgs = ((InternalEObject)newSignalFeatures).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 7, null, msgs);
			msgs = basicSetSignalFeatures(newSignalFeatures, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, newSignalFeatures, newSignalFeatures));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// Called when a contained child leaves this object; the field is nulled with basicSet so
		// no further inverse call is made back to the child.
		switch (featureID) {
			case 6:
				return basicSetSignalChannels(null, msgs);
			case 7:
				return basicSetSignalFeatures(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 6:
				return getSignalChannels();
			case 7:
				return getSignalFeatures();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 6:
				setSignalChannels((ISignalChannelsType)newValue);
				return;
			case 7:
				setSignalFeatures((ISignalFeaturesType)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// Unsetting goes through the public setter with null, so the old child is detached and
		// listeners are notified.
		switch (featureID) {
			case 6:
				setSignalChannels((ISignalChannelsType)null);
				return;
			case 7:
				setSignalFeatures((ISignalFeaturesType)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		// A child reference counts as set whenever it is non-null.
		switch (featureID) {
			case 6:
				return signalChannels != null;
			case 7:
				return signalFeatures != null;
		}
		return super.eIsSet(featureID);
	}

} //PeripheralSignalTypeImpl
