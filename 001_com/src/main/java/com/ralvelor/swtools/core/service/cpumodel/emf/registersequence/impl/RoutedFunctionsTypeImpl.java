/*
 * Implements the EMF model object for a routed-functions element. Five kinds of reference are kept
 * together in one ordered feature map, and each typed list getter returns a view of that map
 * filtered to one feature. The single allFunctionRefs value is handled as a containment, with
 * inverse add and remove on the objects involved. The level and message attributes are plain
 * fields, and level also keeps a separate set flag. The reflective eGet, eSet, eUnset and eIsSet
 * dispatch by feature ID to the same accessors, so generic EMF code sees the same state as typed
 * callers.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRef;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllFunctionRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllPeripheralSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllPeripheralTypeSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IPeripheralSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IPeripheralTypeSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRoutedFunctionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.MessageLevel;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.BasicFeatureMap;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.util.InternalEList;

public class RoutedFunctionsTypeImpl extends EObjectImpl implements IRoutedFunctionsType {

	/**
	 * Created lazily by getGroup. It holds the entries of all five list features in one document
	 * order, so the way different reference kinds are interleaved is preserved.
	 */
	protected FeatureMap group;

	/**
	 * Kept consistent with the referenced object's container through setAllFunctionRefs,
	 * basicSetAllFunctionRefs and eInverseRemove.
	 */
	protected IAllFunctionRefsType allFunctionRefs;

	protected static final MessageLevel LEVEL_EDEFAULT = MessageLevel.INFO;

	protected MessageLevel level = LEVEL_EDEFAULT;

	/**
	 * Becomes true on any setLevel, even when the value equals INFO, and is cleared only by
	 * unsetLevel. This lets eIsSet and toString tell an explicit INFO apart from the default.
	 */
	protected boolean levelESet;

	/**
	 * Because the default is null, eIsSet for message reduces to a non-null check.
	 */
	protected static final String MESSAGE_EDEFAULT = null;

	protected String message = MESSAGE_EDEFAULT;

	protected RoutedFunctionsTypeImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.ROUTED_FUNCTIONS_TYPE;
	}

	/**
	 * eIsSet reads the field directly instead of calling this method, so asking whether the group
	 * is set never creates an empty map.
	 */
	public FeatureMap getGroup() {
		if (group == null) {
			group = new BasicFeatureMap(this, IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__GROUP);
		}
		return group;
	}

	/**
	 * Returns a view, not a copy. Adding to it inserts into group, so all five views share one
	 * storage. For example, adding a peripheral signal ref and then an unrouted pin ref leaves
	 * group holding two entries in that order, and each view shows one of them.
	 */
	public EList<IPeripheralSignalRefType> getPeripheralSignalRef() {
		return getGroup().list(IRegisterSequencePackage.Literals.ROUTED_FUNCTIONS_TYPE__PERIPHERAL_SIGNAL_REF);
	}

	public EList<IUnroutedPinFunctionRef> getUnroutedPinFunctionRef() {
		return getGroup().list(IRegisterSequencePackage.Literals.ROUTED_FUNCTIONS_TYPE__UNROUTED_PIN_FUNCTION_REF);
	}

	public EList<IAllPeripheralSignalRefsType> getAllPeripheralSignalRefs() {
		return getGroup().list(IRegisterSequencePackage.Literals.ROUTED_FUNCTIONS_TYPE__ALL_PERIPHERAL_SIGNAL_REFS);
	}

	public EList<IPeripheralTypeSignalRefType> getPeripheralTypeSignalRef() {
		return getGroup().list(IRegisterSequencePackage.Literals.ROUTED_FUNCTIONS_TYPE__PERIPHERAL_TYPE_SIGNAL_REF);
	}

	public EList<IAllPeripheralTypeSignalRefsType> getAllPeripheralTypeSignalRefs() {
		return getGroup().list(IRegisterSequencePackage.Literals.ROUTED_FUNCTIONS_TYPE__ALL_PERIPHERAL_TYPE_SIGNAL_REFS);
	}

	public IAllFunctionRefsType getAllFunctionRefs() {
		return allFunctionRefs;
	}

	/**
	 * Changes only the field and does not call the old or new object's inverse methods. It starts
	 * the notification chain when msgs is null and appends to it otherwise, and the caller must
	 * dispatch the chain. Both setAllFunctionRefs and eInverseRemove use it.
	 */
	public NotificationChain basicSetAllFunctionRefs(IAllFunctionRefsType newAllFunctionRefs, NotificationChain msgs) {
		IAllFunctionRefsType oldAllFunctionRefs = allFunctionRefs;
		allFunctionRefs = newAllFunctionRefs;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
					IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__ALL_FUNCTION_REFS, oldAllFunctionRefs, newAllFunctionRefs);
			if (msgs == null) {
				msgs = notification;
			} else {
				msgs.add(notification);
			}
		}
		return msgs;
	}

	public void setAllFunctionRefs(IAllFunctionRefsType newAllFunctionRefs) {
		// Compares by identity. Setting the same object again skips the inverse steps but still
		// notifies, with the old and new values equal.
		if (newAllFunctionRefs != allFunctionRefs) {
			NotificationChain msgs = null;
			// The old value is detached first so it gives up its container before the new value is
			// attached.
			if (allFunctionRefs != null)
				msgs = ((InternalEObject) allFunctionRefs).eInverseRemove(this, EOPPOSITE_FEATURE_BASE
						- IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__ALL_FUNCTION_REFS, null, msgs);
			if (newAllFunctionRefs != null)
				msgs = ((InternalEObject) newAllFunctionRefs).eInverseAdd(this, EOPPOSITE_FEATURE_BASE
						- IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__ALL_FUNCTION_REFS, null, msgs);
			// By now the chain may hold notifications from the inverse calls plus this SET, and
			// they are all sent with a single dispatch.
			msgs = basicSetAllFunctionRefs(newAllFunctionRefs, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__ALL_FUNCTION_REFS,
					newAllFunctionRefs, newAllFunctionRefs));
	}

	public MessageLevel getLevel() {
		return level;
	}

	/**
	 * A null argument is stored as INFO, yet the level is still marked as set. The notification's
	 * last argument reports whether the level was unset before this call.
	 */
	public void setLevel(MessageLevel newLevel) {
		MessageLevel oldLevel = level;
		level = newLevel == null ? LEVEL_EDEFAULT : newLevel;
		boolean oldLevelESet = levelESet;
		levelESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__LEVEL, oldLevel, level,
					!oldLevelESet));
	}

	/**
	 * Restores INFO and clears the flag. The UNSET notification carries whether the level had been
	 * set, so listeners can ignore unsetting an attribute that was already unset.
	 */
	public void unsetLevel() {
		MessageLevel oldLevel = level;
		boolean oldLevelESet = levelESet;
		level = LEVEL_EDEFAULT;
		levelESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__LEVEL, oldLevel,
					LEVEL_EDEFAULT, oldLevelESet));
	}

	public boolean isSetLevel() {
		return levelESet;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * There is no null substitution here, so null is stored as given and makes eIsSet return
	 * false.
	 */
	public void setMessage(String newMessage) {
		String oldMessage = message;
		message = newMessage;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__MESSAGE, oldMessage,
					message));
	}

	/**
	 * Called from the other end when an object leaves one of these features. List features drop it
	 * with basicRemove, which triggers no further inverse callbacks, and allFunctionRefs is
	 * cleared through basicSet. Any other ID goes to the superclass.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__GROUP:
				return ((InternalEList) getGroup()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__PERIPHERAL_SIGNAL_REF:
				return ((InternalEList) getPeripheralSignalRef()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__UNROUTED_PIN_FUNCTION_REF:
				return ((InternalEList) getUnroutedPinFunctionRef()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__ALL_PERIPHERAL_SIGNAL_REFS:
				return ((InternalEList) getAllPeripheralSignalRefs()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__PERIPHERAL_TYPE_SIGNAL_REF:
				return ((InternalEList) getPeripheralTypeSignalRef()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__ALL_PERIPHERAL_TYPE_SIGNAL_REFS:
				return ((InternalEList) getAllPeripheralTypeSignalRefs()).basicRemove(otherEnd, msgs);
			case IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__ALL_FUNCTION_REFS:
				return basicSetAllFunctionRefs(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__GROUP:
				// With coreType the raw FeatureMap is returned, and otherwise its wrapper is
				// returned.
				if (coreType)
					return getGroup();
				return ((FeatureMap.Internal) getGroup()).getWrapper();
			case IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__PERIPHERAL_SIGNAL_REF:
				return getPeripheralSignalRef();
			case IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__UNROUTED_PIN_FUNCTION_REF:
				return getUnroutedPinFunctionRef();
			case IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__ALL_PERIPHERAL_SIGNAL_REFS:
				return getAllPeripheralSignalRefs();
			case IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__PERIPHERAL_TYPE_SIGNAL_REF:
				return getPeripheralTypeSignalRef();
			case IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__ALL_PERIPHERAL_TYPE_SIGNAL_REFS:
				return getAllPeripheralTypeSignalRefs();
			case IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__ALL_FUNCTION_REFS:
				return getAllFunctionRefs();
			case IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__LEVEL:
				return getLevel();
			case IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__MESSAGE:
				return getMessage();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Each list feature is replaced whole, by clear followed by addAll, and a newValue that is not
	 * a Collection throws ClassCastException. Since every list is a view of group, replacing one
	 * kind leaves the entries of the other kinds in place.
	 */
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__GROUP:
				((FeatureMap.Internal) getGroup()).set(newValue);
				return;
			case IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__PERIPHERAL_SIGNAL_REF:
				getPeripheralSignalRef().clear();
				getPeripheralSignalRef().addAll((Collection) newValue);
				return;
			case IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__UNROUTED_PIN_FUNCTION_REF:
				getUnroutedPinFunctionRef().clear();
				getUnroutedPinFunctionRef().addAll((Collection) newValue);
				return;
			case IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__ALL_PERIPHERAL_SIGNAL_REFS:
				getAllPeripheralSignalRefs().clear();
				getAllPeripheralSignalRefs().addAll((Collection) newValue);
				return;
			case IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__PERIPHERAL_TYPE_SIGNAL_REF:
				getPeripheralTypeSignalRef().clear();
				getPeripheralTypeSignalRef().addAll((Collection) newValue);
				return;
			case IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__ALL_PERIPHERAL_TYPE_SIGNAL_REFS:
				getAllPeripheralTypeSignalRefs().clear();
				getAllPeripheralTypeSignalRefs().addAll((Collection) newValue);
				return;
			case IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__ALL_FUNCTION_REFS:
				// Goes through the setter so the inverse references on the old and new objects are
				// updated.
				setAllFunctionRefs((IAllFunctionRefsType) newValue);
				return;
			case IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__LEVEL:
				// A null here also results in INFO marked as set, unlike eUnset, which clears the
				// flag.
				setLevel((MessageLevel) newValue);
				return;
			case IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__MESSAGE:
				setMessage((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Lists are emptied, allFunctionRefs is set to null with its inverse bookkeeping, and level is
	 * truly unset.
	 */
	public void eUnset(int featureID) {
		switch (featureID) {
			case IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__GROUP:
				getGroup().clear();
				return;
			case IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__PERIPHERAL_SIGNAL_REF:
				getPeripheralSignalRef().clear();
				return;
			case IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__UNROUTED_PIN_FUNCTION_REF:
				getUnroutedPinFunctionRef().clear();
				return;
			case IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__ALL_PERIPHERAL_SIGNAL_REFS:
				getAllPeripheralSignalRefs().clear();
				return;
			case IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__PERIPHERAL_TYPE_SIGNAL_REF:
				getPeripheralTypeSignalRef().clear();
				return;
			case IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__ALL_PERIPHERAL_TYPE_SIGNAL_REFS:
				getAllPeripheralTypeSignalRefs().clear();
				return;
			case IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__ALL_FUNCTION_REFS:
				setAllFunctionRefs((IAllFunctionRefsType) null);
				return;
			case IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__LEVEL:
				unsetLevel();
				return;
			case IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__MESSAGE:
				setMessage(MESSAGE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__GROUP:
				// Checks the field so the query does not create the map.
				return group != null && !group.isEmpty();
			case IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__PERIPHERAL_SIGNAL_REF:
				return !getPeripheralSignalRef().isEmpty();
			case IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__UNROUTED_PIN_FUNCTION_REF:
				return !getUnroutedPinFunctionRef().isEmpty();
			case IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__ALL_PERIPHERAL_SIGNAL_REFS:
				return !getAllPeripheralSignalRefs().isEmpty();
			case IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__PERIPHERAL_TYPE_SIGNAL_REF:
				return !getPeripheralTypeSignalRef().isEmpty();
			case IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__ALL_PERIPHERAL_TYPE_SIGNAL_REFS:
				return !getAllPeripheralTypeSignalRefs().isEmpty();
			case IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__ALL_FUNCTION_REFS:
				return allFunctionRefs != null;
			case IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__LEVEL:
				return isSetLevel();
			case IRegisterSequencePackage.ROUTED_FUNCTIONS_TYPE__MESSAGE:
				// With a null default this is true exactly when message is non-null.
				return MESSAGE_EDEFAULT == null ? message != null : !MESSAGE_EDEFAULT.equals(message);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Proxies print only the superclass form. Otherwise the output lists group, the level or
	 * <unset> when its flag is false, and the message.
	 */
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (group: ");
		result.append(group);
		result.append(", level: ");
		if (levelESet)
			result.append(level);
		else
			result.append("<unset>");
		result.append(", message: ");
		result.append(message);
		result.append(')');
		return result.toString();
	}

} //RoutedFunctionsTypeImpl
