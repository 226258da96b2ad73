/*
 * EMF model object holding a single attribute, feature 0: a list of modes stored as one value.
 * setModes keeps the given list reference and replaces it whole, firing one SET event. The
 * reflective methods route feature 0 to the getter and setter, and eUnset writes back the null
 * default.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Mode;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISignalModeRefsType;

import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class SignalModeRefsTypeImpl extends EObjectImpl implements
		ISignalModeRefsType {
	/**
	 * Null default, so a new object reports the feature as not set.
	 */
	protected static final List<Mode> MODES_EDEFAULT = null;

	protected List<Mode> modes = MODES_EDEFAULT;

	protected SignalModeRefsTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.SIGNAL_MODE_REFS_TYPE;
	}

	public List<Mode> getModes() {
		return modes;
	}

	/**
	 * Stores the caller's list itself. Only this setter fires events, so later changes made inside
	 * that list reach no listener.
	 */
	public void setModes(List<Mode> newModes) {
		List<Mode> oldModes = modes;
		modes = newModes;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(
					this,
					Notification.SET,
					0,
					oldModes, modes));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getModes();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			setModes((List<Mode>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			setModes(MODES_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Any non-null list, even an empty one, counts as set.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			return MODES_EDEFAULT == null ? modes != null : !MODES_EDEFAULT
					.equals(modes);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Proxies print only the superclass form; otherwise the list's own toString, or null, is
	 * appended.
	 */
	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (modes: ");
		result.append(modes);
		result.append(')');
		return result.toString();
	}

} //SignalModeRefsTypeImpl
