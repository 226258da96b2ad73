/*
 * EMF model object holding three contained children: a pin selection, routed functions and
 * functional properties, numbered as features 0, 1 and 2. Each typed setter first releases the old
 * child and attaches the new one through inverse calls. It then calls the matching basicSet
 * method, which swaps the field and adds its own SET event, and dispatches the gathered events
 * once. The reflective eGet, eSet, eUnset and eIsSet switch on the same feature numbers and route
 * to the typed accessors. eInverseRemove lets a leaving child clear its field without another
 * round of inverse calls.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertiesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMessage;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IPinSelectionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRoutedFunctionsType;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class MessageImpl extends EObjectImpl implements IMessage {
	/**
	 * Feature 0; null means no pin selection, and eIsSet then reports the feature as not set.
	 */
	protected IPinSelectionType pinSelection;

	protected IRoutedFunctionsType routedFunctions;

	protected IFunctionalPropertiesType functionalProperties;

	/**
	 * Protected, so only code in this package or in subclasses can construct instances directly.
	 */
	protected MessageImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.MESSAGE;
	}

	public IPinSelectionType getPinSelection() {
		return pinSelection;
	}

	/**
	 * Swaps the field without touching either child's container link, so callers must make the
	 * inverse calls themselves. When listeners need it, a SET event for feature 0 with old and new
	 * values becomes the chain if msgs is null, or is appended to it; the chain is returned
	 * undispatched.
	 */
	public NotificationChain basicSetPinSelection(
			IPinSelectionType newPinSelection, NotificationChain msgs) {
		IPinSelectionType oldPinSelection = pinSelection;
		pinSelection = newPinSelection;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET,
					0,
					oldPinSelection, newPinSelection);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Order matters: the old child is released, the new one attached, and only then is the field
	 * swapped, so every event lands in one chain dispatched at the end. Setting the object already
	 * held changes nothing but still sends listeners a touch SET with equal old and new values.
	 */
	public void setPinSelection(IPinSelectionType newPinSelection) {
		if (newPinSelection != pinSelection) {
			NotificationChain msgs = null;
			// EOPPOSITE_FEATURE_BASE minus the feature number tells the child which of this
			// object's features holds it, since there is no named opposite reference.
			if (pinSelection != null)
				msgs = ((InternalEObject) pinSelection).eInverseRemove(this,
						EOPPOSITE_FEATURE_BASE
								- 0,
						null, msgs);
			if (newPinSelection != null)
				msgs = ((InternalEObject) newPinSelection).eInverseAdd(this,
						EOPPOSITE_FEATURE_BASE
								- 0,
						null, msgs);
			msgs = basicSetPinSelection(newPinSelection, msgs);
			// msgs stays null when neither the inverse calls nor the basicSet step produced an
			// event, so there is nothing to dispatch.
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					0,
					newPinSelection, newPinSelection));
	}

	public IRoutedFunctionsType getRoutedFunctions() {
		return routedFunctions;
	}

	/**
	 * Same pattern as the pin selection pair, for feature 1.
	 */
	public NotificationChain basicSetRoutedFunctions(
			IRoutedFunctionsType newRoutedFunctions, NotificationChain msgs) {
		IRoutedFunctionsType oldRoutedFunctions = routedFunctions;
		routedFunctions = newRoutedFunctions;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET,
					1,
					oldRoutedFunctions, newRoutedFunctions);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Same release, attach and swap order as setPinSelection, with feature 1 in the offsets and
	 * events.
	 */
	public void setRoutedFunctions(IRoutedFunctionsType newRoutedFunctions) {
		if (newRoutedFunctions != routedFunctions) {
			NotificationChain msgs = null;
			if (routedFunctions != null)
				msgs = ((InternalEObject) routedFunctions).eInverseRemove(this,
						EOPPOSITE_FEATURE_BASE
								- 1,
						null, msgs);
			if (newRoutedFunctions != null)
				msgs = ((InternalEObject) newRoutedFunctions).eInverseAdd(this,
						EOPPOSITE_FEATURE_BASE
								- 1,
						null, msgs);
			msgs = basicSetRoutedFunctions(newRoutedFunctions, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					1,
					newRoutedFunctions, newRoutedFunctions));
	}

	public IFunctionalPropertiesType getFunctionalProperties() {
		return functionalProperties;
	}

	public NotificationChain basicSetFunctionalProperties(
			IFunctionalPropertiesType newFunctionalProperties,
			NotificationChain msgs) {
		IFunctionalPropertiesType oldFunctionalProperties = functionalProperties;
		functionalProperties = newFunctionalProperties;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET,
					2,
					oldFunctionalProperties, newFunctionalProperties);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Same pattern again for feature 2.
	 */
	public void setFunctionalProperties(
			IFunctionalPropertiesType newFunctionalProperties) {
		if (newFunctionalProperties != functionalProperties) {
			NotificationChain msgs = null;
			if (functionalProperties != null)
				msgs = ((InternalEObject) functionalProperties).eInverseRemove(
						this,
						EOPPOSITE_FEATURE_BASE
								- 2,
						null, msgs);
			if (newFunctionalProperties != null)
				msgs = ((InternalEObject) newFunctionalProperties).eInverseAdd(
						this,
						EOPPOSITE_FEATURE_BASE
								- 2,
						null, msgs);
			msgs = basicSetFunctionalProperties(newFunctionalProperties, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(
					this,
					Notification.SET,
					2,
					newFunctionalProperties, newFunctionalProperties));
	}

	/**
	 * Called from the child side when it leaves this object. Clearing through basicSet rather than
	 * the public setter avoids calling eInverseRemove on the child a second time. Unknown feature
	 * numbers go to the superclass.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd,
			int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 0:
			return basicSetPinSelection(null, msgs);
		case 1:
			return basicSetRoutedFunctions(null, msgs);
		case 2:
			return basicSetFunctionalProperties(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getPinSelection();
		case 1:
			return getRoutedFunctions();
		case 2:
			return getFunctionalProperties();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Casts newValue to the feature's type, so a value of the wrong type raises
	 * ClassCastException. Null is accepted and detaches the current child.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			setPinSelection((IPinSelectionType) newValue);
			return;
		case 1:
			setRoutedFunctions((IRoutedFunctionsType) newValue);
			return;
		case 2:
			setFunctionalProperties((IFunctionalPropertiesType) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Unsetting is the same as setting null, so the old child is detached and listeners see a SET
	 * event, not an UNSET.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			setPinSelection((IPinSelectionType) null);
			return;
		case 1:
			setRoutedFunctions((IRoutedFunctionsType) null);
			return;
		case 2:
			setFunctionalProperties((IFunctionalPropertiesType) null);
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * A feature counts as set exactly when its field is non-null.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			return pinSelection != null;
		case 1:
			return routedFunctions != null;
		case 2:
			return functionalProperties != null;
		}
		return super.eIsSet(featureID);
	}

} //MessageImpl
