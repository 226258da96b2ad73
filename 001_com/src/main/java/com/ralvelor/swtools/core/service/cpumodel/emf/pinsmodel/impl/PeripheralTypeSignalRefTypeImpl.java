/*
 * Narrows the peripheral-type signal reference by interning feature names: setFeatures passes the
 * incoming list to StringPool.convertListToInterns before storing that same list and firing the
 * SET notification for feature ID 1. Every other attribute and the matching logic come unchanged
 * from PeripheralTypeSignalRefImpl.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralTypeSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;

import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class PeripheralTypeSignalRefTypeImpl extends PeripheralTypeSignalRefImpl implements IPeripheralTypeSignalRefType {

	protected PeripheralTypeSignalRefTypeImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.PERIPHERAL_TYPE_SIGNAL_REF_TYPE;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setFeatures(List<String> newFeatures) {
		List<String> oldFeatures = features;
		// Runs before the assignment, so the notification's new value is the list as StringPool
		// left it.
		StringPool.convertListToInterns(newFeatures);
		features = newFeatures;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldFeatures, features));
		}
	}

} // PeripheralTypeSignalRefTypeImpl
