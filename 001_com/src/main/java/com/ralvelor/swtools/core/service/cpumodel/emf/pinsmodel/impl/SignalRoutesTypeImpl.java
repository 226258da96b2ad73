/*
 * Holds an ordered containment list of signal routes, created on first access, and maps the
 * integer feature ID for that list onto it for the reflective get, set, unset and is-set calls.
 * Adding a route makes this object its container, and eInverseRemove drops a route that is
 * leaving.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalRouteType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalRoutesType;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Signal Routes Type</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.SignalRoutesTypeImpl#getSignalRoute <em>Signal Route</em>}</li>
 * </ul>
 */
public class SignalRoutesTypeImpl extends EObjectImpl implements ISignalRoutesType {
	/**
	 * The cached value of the '{@link #getSignalRoute() <em>Signal Route</em>}' containment reference list.
	 * @see #getSignalRoute()
	 * @ordered
	 */
	protected EList<ISignalRouteType> signalRoute;

	/**
	 * Protected; signalRoute stays null until getSignalRoute or a reflective call needs it.
	 */
	protected SignalRoutesTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.SIGNAL_ROUTES_TYPE;
	}

	/**
	 * Lazily builds the containment list on first call and then always returns that same live
	 * list, so changes made through it are seen by every holder of it.
	 */
	public EList<ISignalRouteType> getSignalRoute() {
		if (signalRoute == null) {
			signalRoute = new EObjectContainmentEList<ISignalRouteType>(ISignalRouteType.class, this, IPinsModelPackage.SIGNAL_ROUTES_TYPE__SIGNAL_ROUTE);
		}
		return signalRoute;
	}

	/**
	 * A route leaving this container is taken out of the list with basicRemove, which skips
	 * calling back into the route.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case IPinsModelPackage.SIGNAL_ROUTES_TYPE__SIGNAL_ROUTE:
				return ((InternalEList<?>)getSignalRoute()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case IPinsModelPackage.SIGNAL_ROUTES_TYPE__SIGNAL_ROUTE:
				return getSignalRoute();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Clears the list, detaching each current route, then adds every element of newValue in order.
	 * newValue must be a Collection, and the unchecked cast leaves element types unchecked.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case IPinsModelPackage.SIGNAL_ROUTES_TYPE__SIGNAL_ROUTE:
				getSignalRoute().clear();
				getSignalRoute().addAll((Collection<? extends ISignalRouteType>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Empties the list; the list instance stays in place for later use.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case IPinsModelPackage.SIGNAL_ROUTES_TYPE__SIGNAL_ROUTE:
				getSignalRoute().clear();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Reads the field directly so no list is created by the query; both a null and an empty list
	 * report not set.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case IPinsModelPackage.SIGNAL_ROUTES_TYPE__SIGNAL_ROUTE:
				return signalRoute != null && !signalRoute.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} //SignalRoutesTypeImpl
