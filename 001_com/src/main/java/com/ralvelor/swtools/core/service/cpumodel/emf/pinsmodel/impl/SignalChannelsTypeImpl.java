package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectableSignal;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalChannelsType;
import java.util.Collection;
import java.util.List;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Signal Channels Type</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.SignalChannelsTypeImpl#getSignalChannel <em>Signal Channel</em>}</li>
 * </ul>
 *
 * @generated
 */
public class SignalChannelsTypeImpl extends MinimalEObjectImpl.Container implements ISignalChannelsType {
	protected EList<IConnectableSignal> signalChannel;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected SignalChannelsTypeImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.SIGNAL_CHANNELS_TYPE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IConnectableSignal> getSignalChannel() {
		if (signalChannel == null) {
			signalChannel = new EObjectContainmentEList<IConnectableSignal>(IConnectableSignal.class, this, IPinsModelPackage.SIGNAL_CHANNELS_TYPE__SIGNAL_CHANNEL);
		}
		return signalChannel;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case IPinsModelPackage.SIGNAL_CHANNELS_TYPE__SIGNAL_CHANNEL:
				return ((InternalEList<?>)getSignalChannel()).basicRemove(otherEnd, msgs);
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
			case IPinsModelPackage.SIGNAL_CHANNELS_TYPE__SIGNAL_CHANNEL:
				return getSignalChannel();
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
			case IPinsModelPackage.SIGNAL_CHANNELS_TYPE__SIGNAL_CHANNEL:
				getSignalChannel().clear();
				getSignalChannel().addAll((Collection<? extends IConnectableSignal>)newValue);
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
			case IPinsModelPackage.SIGNAL_CHANNELS_TYPE__SIGNAL_CHANNEL:
				getSignalChannel().clear();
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
			case IPinsModelPackage.SIGNAL_CHANNELS_TYPE__SIGNAL_CHANNEL:
				return signalChannel != null && !signalChannel.isEmpty();
		}
		return super.eIsSet(featureID);
	}
} //SignalChannelsTypeImpl
