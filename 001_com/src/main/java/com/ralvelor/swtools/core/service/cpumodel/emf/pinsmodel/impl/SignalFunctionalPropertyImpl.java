/*
 * Holds one signal functional property: four single-valued child objects held by containment, plus
 * a string id, with each change reported to listeners as an EMF SET notification. Each child has a
 * public setter that handles the container links and a basicSet method that only swaps the field
 * and queues the event. The setter calls both in a fixed order and then dispatches the queued
 * events in one go. The reflective eGet, eSet, eUnset and eIsSet methods route an integer feature
 * ID to those accessors, and eInverseRemove lets a departing child clear its slot here.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalFunctionalProperty;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IEnumProperty;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Signal Functional Property</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.SignalFunctionalPropertyImpl#getPeripheralSignalRef <em>Peripheral Signal Ref</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.SignalFunctionalPropertyImpl#getNonPeripheralPinFunctionRef <em>Non Peripheral Pin Function Ref</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.SignalFunctionalPropertyImpl#getUnroutedPinFunctionRef <em>Unrouted Pin Function Ref</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.SignalFunctionalPropertyImpl#getEnumProperty <em>Enum Property</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.SignalFunctionalPropertyImpl#getId <em>Id</em>}</li>
 * </ul>
 */
public class SignalFunctionalPropertyImpl extends EObjectImpl implements ISignalFunctionalProperty {
	/**
	 * The cached value of the '{@link #getPeripheralSignalRef() <em>Peripheral Signal Ref</em>}' containment reference.
	 * @see #getPeripheralSignalRef()
	 * @ordered
	 */
	protected IPeripheralSignalRefType peripheralSignalRef;

	/**
	 * The cached value of the '{@link #getNonPeripheralPinFunctionRef() <em>Non Peripheral Pin Function Ref</em>}' containment reference.
	 * @see #getNonPeripheralPinFunctionRef()
	 * @ordered
	 */
	protected INonPeripheralPinFunctionRefType nonPeripheralPinFunctionRef;

	/**
	 * The cached value of the '{@link #getUnroutedPinFunctionRef() <em>Unrouted Pin Function Ref</em>}' containment reference.
	 * @see #getUnroutedPinFunctionRef()
	 * @ordered
	 */
	protected IUnroutedPinFunctionRefType unroutedPinFunctionRef;

	/**
	 * The cached value of the '{@link #getEnumProperty() <em>Enum Property</em>}' containment reference.
	 * @see #getEnumProperty()
	 * @ordered
	 */
	protected IEnumProperty enumProperty;

	/**
	 * The default value of the '{@link #getId() <em>Id</em>}' attribute.
	 * @see #getId()
	 * @ordered
	 */
	protected static final String ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getId() <em>Id</em>}' attribute.
	 * @see #getId()
	 * @ordered
	 */
	protected String id = ID_EDEFAULT;

	/**
	 * Protected, so only this package and subclasses can call it directly; every reference field
	 * starts null, and so does id.
	 */
	protected SignalFunctionalPropertyImpl() {
		super();
	}

	/**
	 * Links this object to its metaclass in the package; the superclass's reflective machinery
	 * uses it to interpret feature IDs.
	 */
	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.SIGNAL_FUNCTIONAL_PROPERTY;
	}

	/**
	 * Returns the stored child as it is; null until a child is set, or after eUnset or a move of
	 * the child to another container.
	 */
	public IPeripheralSignalRefType getPeripheralSignalRef() {
		return peripheralSignalRef;
	}

	/**
	 * Swaps the field without touching the child's container link, so it is correct only when the
	 * caller handles the inverse add or remove. When notification is required, the SET event
	 * carries the old and new values: it becomes the chain if msgs is null, or is appended to it
	 * otherwise. The caller must dispatch the returned chain.
	 */
	public NotificationChain basicSetPeripheralSignalRef(IPeripheralSignalRefType newPeripheralSignalRef, NotificationChain msgs) {
		IPeripheralSignalRefType oldPeripheralSignalRef = peripheralSignalRef;
		peripheralSignalRef = newPeripheralSignalRef;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IPinsModelPackage.SIGNAL_FUNCTIONAL_PROPERTY__PERIPHERAL_SIGNAL_REF, oldPeripheralSignalRef, newPeripheralSignalRef);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Changes the containment in three steps. The old child is detached from this container, then
	 * the new child is attached, which also detaches it from any former container. Only then is
	 * the field swapped, so all resulting events go out together in one dispatch.
	 */
	public void setPeripheralSignalRef(IPeripheralSignalRefType newPeripheralSignalRef) {
		// Passing the instance already held skips all container work but still fires a SET event
		// whose old and new values are the same object.
		if (newPeripheralSignalRef != peripheralSignalRef) {
			NotificationChain msgs = null;
			// Subtracting the feature ID from EOPPOSITE_FEATURE_BASE yields a negative ID, which
			// tells the child that this is the container's own containment feature, not an
			// opposite reference declared on the child.
			if (peripheralSignalRef != null) msgs = ((InternalEObject)peripheralSignalRef).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IPinsModelPackage.SIGNAL_FUNCTIONAL_PROPERTY__PERIPHERAL_SIGNAL_REF, null, msgs);
			if (newPeripheralSignalRef != null) msgs = ((InternalEObject)newPeripheralSignalRef).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IPinsModelPackage.SIGNAL_FUNCTIONAL_PROPERTY__PERIPHERAL_SIGNAL_REF, null, msgs);
			msgs = basicSetPeripheralSignalRef(newPeripheralSignalRef, msgs);
			// msgs is still null when no listener needs notification and neither child produced
			// events, so nothing is dispatched.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.SIGNAL_FUNCTIONAL_PROPERTY__PERIPHERAL_SIGNAL_REF, newPeripheralSignalRef, newPeripheralSignalRef));
	}

	public INonPeripheralPinFunctionRefType getNonPeripheralPinFunctionRef() {
		return nonPeripheralPinFunctionRef;
	}

	/**
	 * Same queue-only swap as basicSetPeripheralSignalRef, for the non-peripheral pin function
	 * child; the caller must handle the inverse link and dispatch.
	 */
	public NotificationChain basicSetNonPeripheralPinFunctionRef(INonPeripheralPinFunctionRefType newNonPeripheralPinFunctionRef, NotificationChain msgs) {
		INonPeripheralPinFunctionRefType oldNonPeripheralPinFunctionRef = nonPeripheralPinFunctionRef;
		nonPeripheralPinFunctionRef = newNonPeripheralPinFunctionRef;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IPinsModelPackage.SIGNAL_FUNCTIONAL_PROPERTY__NON_PERIPHERAL_PIN_FUNCTION_REF, oldNonPeripheralPinFunctionRef, newNonPeripheralPinFunctionRef);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Same detach, attach, swap and single-dispatch order as setPeripheralSignalRef; passing the
	 * held instance again only fires a SET event with equal old and new values.
	 */
	public void setNonPeripheralPinFunctionRef(INonPeripheralPinFunctionRefType newNonPeripheralPinFunctionRef) {
		if (newNonPeripheralPinFunctionRef != nonPeripheralPinFunctionRef) {
			NotificationChain msgs = null;
			if (nonPeripheralPinFunctionRef != null) msgs = ((InternalEObject)nonPeripheralPinFunctionRef).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IPinsModelPackage.SIGNAL_FUNCTIONAL_PROPERTY__NON_PERIPHERAL_PIN_FUNCTION_REF, null, msgs);
			if (newNonPeripheralPinFunctionRef != null) msgs = ((InternalEObject)newNonPeripheralPinFunctionRef).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IPinsModelPackage.SIGNAL_FUNCTIONAL_PROPERTY__NON_PERIPHERAL_PIN_FUNCTION_REF, null, msgs);
			msgs = basicSetNonPeripheralPinFunctionRef(newNonPeripheralPinFunctionRef, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.SIGNAL_FUNCTIONAL_PROPERTY__NON_PERIPHERAL_PIN_FUNCTION_REF, newNonPeripheralPinFunctionRef, newNonPeripheralPinFunctionRef));
	}

	public IUnroutedPinFunctionRefType getUnroutedPinFunctionRef() {
		return unroutedPinFunctionRef;
	}

	/**
	 * Queue-only swap for the unrouted pin function child; it leaves the child's container link to
	 * the caller.
	 */
	public NotificationChain basicSetUnroutedPinFunctionRef(IUnroutedPinFunctionRefType newUnroutedPinFunctionRef, NotificationChain msgs) {
		IUnroutedPinFunctionRefType oldUnroutedPinFunctionRef = unroutedPinFunctionRef;
		unroutedPinFunctionRef = newUnroutedPinFunctionRef;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IPinsModelPackage.SIGNAL_FUNCTIONAL_PROPERTY__UNROUTED_PIN_FUNCTION_REF, oldUnroutedPinFunctionRef, newUnroutedPinFunctionRef);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Detaches the previous unrouted child before attaching the new one, so at most one child ever
	 * occupies this slot and its container points back here.
	 */
	public void setUnroutedPinFunctionRef(IUnroutedPinFunctionRefType newUnroutedPinFunctionRef) {
		if (newUnroutedPinFunctionRef != unroutedPinFunctionRef) {
			NotificationChain msgs = null;
			if (unroutedPinFunctionRef != null) msgs = ((InternalEObject)unroutedPinFunctionRef).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IPinsModelPackage.SIGNAL_FUNCTIONAL_PROPERTY__UNROUTED_PIN_FUNCTION_REF, null, msgs);
			if (newUnroutedPinFunctionRef != null) msgs = ((InternalEObject)newUnroutedPinFunctionRef).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IPinsModelPackage.SIGNAL_FUNCTIONAL_PROPERTY__UNROUTED_PIN_FUNCTION_REF, null, msgs);
			msgs = basicSetUnroutedPinFunctionRef(newUnroutedPinFunctionRef, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.SIGNAL_FUNCTIONAL_PROPERTY__UNROUTED_PIN_FUNCTION_REF, newUnroutedPinFunctionRef, newUnroutedPinFunctionRef));
	}

	public IEnumProperty getEnumProperty() {
		return enumProperty;
	}

	/**
	 * Queue-only swap for the enum property child, used by setEnumProperty and by eInverseRemove
	 * with null.
	 */
	public NotificationChain basicSetEnumProperty(IEnumProperty newEnumProperty, NotificationChain msgs) {
		IEnumProperty oldEnumProperty = enumProperty;
		enumProperty = newEnumProperty;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IPinsModelPackage.SIGNAL_FUNCTIONAL_PROPERTY__ENUM_PROPERTY, oldEnumProperty, newEnumProperty);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Same containment protocol for the enum property; setting null detaches the current child and
	 * leaves the slot empty.
	 */
	public void setEnumProperty(IEnumProperty newEnumProperty) {
		if (newEnumProperty != enumProperty) {
			NotificationChain msgs = null;
			if (enumProperty != null) msgs = ((InternalEObject)enumProperty).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IPinsModelPackage.SIGNAL_FUNCTIONAL_PROPERTY__ENUM_PROPERTY, null, msgs);
			if (newEnumProperty != null) msgs = ((InternalEObject)newEnumProperty).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IPinsModelPackage.SIGNAL_FUNCTIONAL_PROPERTY__ENUM_PROPERTY, null, msgs);
			msgs = basicSetEnumProperty(newEnumProperty, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.SIGNAL_FUNCTIONAL_PROPERTY__ENUM_PROPERTY, newEnumProperty, newEnumProperty));
	}

	public String getId() {
		return id;
	}

	/**
	 * An attribute, so no container links are involved; the SET event is sent whenever
	 * notification is required, even if newId equals the current id.
	 */
	public void setId(String newId) {
		String oldId = id;
		id = newId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.SIGNAL_FUNCTIONAL_PROPERTY__ID, oldId, id));
	}

	/**
	 * Called on this container when a child is removed or moved to another container. Clearing the
	 * slot through basicSet avoids calling back into the child, which is already handling its own
	 * side. Feature IDs other than these four go to the superclass.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case IPinsModelPackage.SIGNAL_FUNCTIONAL_PROPERTY__PERIPHERAL_SIGNAL_REF:
				return basicSetPeripheralSignalRef(null, msgs);
			case IPinsModelPackage.SIGNAL_FUNCTIONAL_PROPERTY__NON_PERIPHERAL_PIN_FUNCTION_REF:
				return basicSetNonPeripheralPinFunctionRef(null, msgs);
			case IPinsModelPackage.SIGNAL_FUNCTIONAL_PROPERTY__UNROUTED_PIN_FUNCTION_REF:
				return basicSetUnroutedPinFunctionRef(null, msgs);
			case IPinsModelPackage.SIGNAL_FUNCTIONAL_PROPERTY__ENUM_PROPERTY:
				return basicSetEnumProperty(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * resolve and coreType are not consulted for these five features; each returns the current
	 * field, which may be null.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case IPinsModelPackage.SIGNAL_FUNCTIONAL_PROPERTY__PERIPHERAL_SIGNAL_REF:
				return getPeripheralSignalRef();
			case IPinsModelPackage.SIGNAL_FUNCTIONAL_PROPERTY__NON_PERIPHERAL_PIN_FUNCTION_REF:
				return getNonPeripheralPinFunctionRef();
			case IPinsModelPackage.SIGNAL_FUNCTIONAL_PROPERTY__UNROUTED_PIN_FUNCTION_REF:
				return getUnroutedPinFunctionRef();
			case IPinsModelPackage.SIGNAL_FUNCTIONAL_PROPERTY__ENUM_PROPERTY:
				return getEnumProperty();
			case IPinsModelPackage.SIGNAL_FUNCTIONAL_PROPERTY__ID:
				return getId();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Casts newValue to the feature's type, so a value of the wrong type throws
	 * ClassCastException. Going through the public setters keeps the container links and
	 * notifications consistent.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case IPinsModelPackage.SIGNAL_FUNCTIONAL_PROPERTY__PERIPHERAL_SIGNAL_REF:
				setPeripheralSignalRef((IPeripheralSignalRefType)newValue);
				return;
			case IPinsModelPackage.SIGNAL_FUNCTIONAL_PROPERTY__NON_PERIPHERAL_PIN_FUNCTION_REF:
				setNonPeripheralPinFunctionRef((INonPeripheralPinFunctionRefType)newValue);
				return;
			case IPinsModelPackage.SIGNAL_FUNCTIONAL_PROPERTY__UNROUTED_PIN_FUNCTION_REF:
				setUnroutedPinFunctionRef((IUnroutedPinFunctionRefType)newValue);
				return;
			case IPinsModelPackage.SIGNAL_FUNCTIONAL_PROPERTY__ENUM_PROPERTY:
				setEnumProperty((IEnumProperty)newValue);
				return;
			case IPinsModelPackage.SIGNAL_FUNCTIONAL_PROPERTY__ID:
				setId((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Unsetting means setting null (for id, ID_EDEFAULT, which is null), so a contained child is
	 * detached and a SET event is sent.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case IPinsModelPackage.SIGNAL_FUNCTIONAL_PROPERTY__PERIPHERAL_SIGNAL_REF:
				setPeripheralSignalRef((IPeripheralSignalRefType)null);
				return;
			case IPinsModelPackage.SIGNAL_FUNCTIONAL_PROPERTY__NON_PERIPHERAL_PIN_FUNCTION_REF:
				setNonPeripheralPinFunctionRef((INonPeripheralPinFunctionRefType)null);
				return;
			case IPinsModelPackage.SIGNAL_FUNCTIONAL_PROPERTY__UNROUTED_PIN_FUNCTION_REF:
				setUnroutedPinFunctionRef((IUnroutedPinFunctionRefType)null);
				return;
			case IPinsModelPackage.SIGNAL_FUNCTIONAL_PROPERTY__ENUM_PROPERTY:
				setEnumProperty((IEnumProperty)null);
				return;
			case IPinsModelPackage.SIGNAL_FUNCTIONAL_PROPERTY__ID:
				setId(ID_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * A reference counts as set only when its field is non-null. For id the default is null, so
	 * the comparison reduces to id != null.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case IPinsModelPackage.SIGNAL_FUNCTIONAL_PROPERTY__PERIPHERAL_SIGNAL_REF:
				return peripheralSignalRef != null;
			case IPinsModelPackage.SIGNAL_FUNCTIONAL_PROPERTY__NON_PERIPHERAL_PIN_FUNCTION_REF:
				return nonPeripheralPinFunctionRef != null;
			case IPinsModelPackage.SIGNAL_FUNCTIONAL_PROPERTY__UNROUTED_PIN_FUNCTION_REF:
				return unroutedPinFunctionRef != null;
			case IPinsModelPackage.SIGNAL_FUNCTIONAL_PROPERTY__ENUM_PROPERTY:
				return enumProperty != null;
			case IPinsModelPackage.SIGNAL_FUNCTIONAL_PROPERTY__ID:
				return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * A proxy gets only the superclass text. Otherwise the id is appended, so id "A1" prints as
	 * the superclass text followed by " (id: A1)", and an unset id prints " (id: null)".
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (id: ");
		result.append(id);
		result.append(')');
		return result.toString();
	}

} //SignalFunctionalPropertyImpl
