/*
 * EMF model object for routed functions: six reference lists share one ordered feature map, next
 * to a single contained all-function-refs child and three attributes for message level, log flag
 * and message text. Each list getter returns a view of the shared map filtered to one feature, so
 * edits through any view change the group itself. Level and log track in separate flags whether
 * they were set explicitly, so eIsSet and toString can tell an explicit INFO or false from the
 * default. The reflective methods switch on feature numbers 0 to 10 and route to these accessors.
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
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISignalModeRefsType;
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

public class RoutedFunctionsTypeImpl extends EObjectImpl implements
		IRoutedFunctionsType {
	/**
	 * Feature 0, created lazily by getGroup; it stays null until getGroup or any list getter runs.
	 */
	protected FeatureMap group;

	protected IAllFunctionRefsType allFunctionRefs;

	/**
	 * Value that level holds after construction, after setLevel(null) and after unsetLevel.
	 */
	protected static final MessageLevel LEVEL_EDEFAULT = MessageLevel.INFO;

	protected MessageLevel level = LEVEL_EDEFAULT;

	/**
	 * True only after setLevel and false again after unsetLevel. It is kept apart from the value,
	 * so setLevel(INFO) still makes the level count as set.
	 */
	protected boolean levelESet;

	protected static final boolean LOG_EDEFAULT = false;

	protected boolean log = LOG_EDEFAULT;

	/**
	 * Same set tracking as levelESet, for log.
	 */
	protected boolean logESet;

	/**
	 * Null default; message has no set flag, so it counts as set whenever it is non-null.
	 */
	protected static final String MESSAGE_EDEFAULT = null;

	protected String message = MESSAGE_EDEFAULT;

	protected RoutedFunctionsTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.ROUTED_FUNCTIONS_TYPE;
	}

	/**
	 * Builds the feature map on first use, bound to this object and feature 0, so every list view
	 * below shares one backing store.
	 */
	public FeatureMap getGroup() {
		if (group == null) {
			group = new BasicFeatureMap(this,
					0);
		}
		return group;
	}

	/**
	 * Live view of group filtered to one feature; the five getters after it work the same way for
	 * their own features.
	 */
	public EList<IPeripheralSignalRefType> getPeripheralSignalRef() {
		return getGroup()
				.list(IRegisterSequencePackage.Literals.ROUTED_FUNCTIONS_TYPE__PERIPHERAL_SIGNAL_REF);
	}

	public EList<IUnroutedPinFunctionRef> getUnroutedPinFunctionRef() {
		return getGroup()
				.list(IRegisterSequencePackage.Literals.ROUTED_FUNCTIONS_TYPE__UNROUTED_PIN_FUNCTION_REF);
	}

	public EList<IAllPeripheralSignalRefsType> getAllPeripheralSignalRefs() {
		return getGroup()
				.list(IRegisterSequencePackage.Literals.ROUTED_FUNCTIONS_TYPE__ALL_PERIPHERAL_SIGNAL_REFS);
	}

	public EList<IPeripheralTypeSignalRefType> getPeripheralTypeSignalRef() {
		return getGroup()
				.list(IRegisterSequencePackage.Literals.ROUTED_FUNCTIONS_TYPE__PERIPHERAL_TYPE_SIGNAL_REF);
	}

	public EList<IAllPeripheralTypeSignalRefsType> getAllPeripheralTypeSignalRefs() {
		return getGroup()
				.list(IRegisterSequencePackage.Literals.ROUTED_FUNCTIONS_TYPE__ALL_PERIPHERAL_TYPE_SIGNAL_REFS);
	}

	public EList<ISignalModeRefsType> getSignalModeRefs() {
		return getGroup()
				.list(IRegisterSequencePackage.Literals.ROUTED_FUNCTIONS_TYPE__SIGNAL_MODE_REFS);
	}

	public IAllFunctionRefsType getAllFunctionRefs() {
		return allFunctionRefs;
	}

	/**
	 * Swaps the child field and queues a feature 7 SET event, with the same chain handling as the
	 * other basicSet methods; it makes no inverse calls.
	 */
	public NotificationChain basicSetAllFunctionRefs(
			IAllFunctionRefsType newAllFunctionRefs, NotificationChain msgs) {
		IAllFunctionRefsType oldAllFunctionRefs = allFunctionRefs;
		allFunctionRefs = newAllFunctionRefs;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET,
					7,
					oldAllFunctionRefs, newAllFunctionRefs);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Releases the old child, attaches the new one and then swaps the field, with feature 7 in the
	 * offsets and events. Setting the object already held only sends a touch event.
	 */
	public void setAllFunctionRefs(IAllFunctionRefsType newAllFunctionRefs) {
		if (newAllFunctionRefs != allFunctionRefs) {
			NotificationChain msgs = null;
			if (allFunctionRefs != null)
				msgs = ((InternalEObject) allFunctionRefs).eInverseRemove(this,
						EOPPOSITE_FEATURE_BASE
								- 7,
						null, msgs);
			if (newAllFunctionRefs != null)
				msgs = ((InternalEObject) newAllFunctionRefs).eInverseAdd(this,
						EOPPOSITE_FEATURE_BASE
								- 7,
						null, msgs);
			msgs = basicSetAllFunctionRefs(newAllFunctionRefs, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					7,
					newAllFunctionRefs, newAllFunctionRefs));
	}

	public MessageLevel getLevel() {
		return level;
	}

	/**
	 * Null is replaced by INFO instead of being stored. The event's last argument is true when
	 * this call turns an unset level into a set one: the first call passes !false, which is true,
	 * and later calls pass false.
	 */
	public void setLevel(MessageLevel newLevel) {
		MessageLevel oldLevel = level;
		level = newLevel == null ? LEVEL_EDEFAULT : newLevel;
		boolean oldLevelESet = levelESet;
		levelESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(
					this,
					Notification.SET,
					8,
					oldLevel, level, !oldLevelESet));
	}

	/**
	 * Resets to INFO and clears the flag. The event's last argument is true only if the level had
	 * been set, so a second unset in a row reports no change in set state.
	 */
	public void unsetLevel() {
		MessageLevel oldLevel = level;
		boolean oldLevelESet = levelESet;
		level = LEVEL_EDEFAULT;
		levelESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(
					this,
					Notification.UNSET,
					8,
					oldLevel, LEVEL_EDEFAULT, oldLevelESet));
	}

	public boolean isSetLevel() {
		return levelESet;
	}

	public boolean isLog() {
		return log;
	}

	/**
	 * A boolean cannot be null, so the value is stored as given; the set-flag handling and event
	 * flag match setLevel.
	 */
	public void setLog(boolean newLog) {
		boolean oldLog = log;
		log = newLog;
		boolean oldLogESet = logESet;
		logESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(
					this,
					Notification.SET,
					9, oldLog,
					log, !oldLogESet));
	}

	/**
	 * Mirrors unsetLevel: restores false, clears logESet and reports whether the log flag had been
	 * set.
	 */
	public void unsetLog() {
		boolean oldLog = log;
		boolean oldLogESet = logESet;
		log = LOG_EDEFAULT;
		logESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(
					this,
					Notification.UNSET,
					9, oldLog,
					LOG_EDEFAULT, oldLogESet));
	}

	public boolean isSetLog() {
		return logESet;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Plain attribute with no set flag; null is stored as given and equals the default.
	 */
	public void setMessage(String newMessage) {
		String oldMessage = message;
		message = newMessage;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(
					this,
					Notification.SET,
					10,
					oldMessage, message));
	}

	/**
	 * Features 0 to 6 are all backed by group: basicRemove drops the entry for otherEnd from the
	 * matching list without calling back into it. Feature 7 clears the child field through
	 * basicSet.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd,
			int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 0:
			return ((InternalEList<?>) getGroup()).basicRemove(otherEnd, msgs);
		case 1:
			return ((InternalEList<?>) getPeripheralSignalRef()).basicRemove(
					otherEnd, msgs);
		case 2:
			return ((InternalEList<?>) getUnroutedPinFunctionRef())
					.basicRemove(otherEnd, msgs);
		case 3:
			return ((InternalEList<?>) getAllPeripheralSignalRefs())
					.basicRemove(otherEnd, msgs);
		case 4:
			return ((InternalEList<?>) getPeripheralTypeSignalRef())
					.basicRemove(otherEnd, msgs);
		case 5:
			return ((InternalEList<?>) getAllPeripheralTypeSignalRefs())
					.basicRemove(otherEnd, msgs);
		case 6:
			return ((InternalEList<?>) getSignalModeRefs()).basicRemove(
					otherEnd, msgs);
		case 7:
			return basicSetAllFunctionRefs(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * For the group, callers asking for the core type get the raw feature map, and all others get
	 * its wrapper view.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			if (coreType)
				return getGroup();
			return ((FeatureMap.Internal) getGroup()).getWrapper();
		case 1:
			return getPeripheralSignalRef();
		case 2:
			return getUnroutedPinFunctionRef();
		case 3:
			return getAllPeripheralSignalRefs();
		case 4:
			return getPeripheralTypeSignalRef();
		case 5:
			return getAllPeripheralTypeSignalRefs();
		case 6:
			return getSignalModeRefs();
		case 7:
			return getAllFunctionRefs();
		case 8:
			return getLevel();
		case 9:
			return isLog();
		case 10:
			return getMessage();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * List features are replaced as a whole by clear and then addAll. For example, passing a
	 * two-element list for feature 1 leaves exactly those two peripheral signal refs, while
	 * entries of the other features in group stay. A null level is passed on, and setLevel turns
	 * it into INFO.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			((FeatureMap.Internal) getGroup()).set(newValue);
			return;
		case 1:
			getPeripheralSignalRef().clear();
			getPeripheralSignalRef().addAll(
					(Collection<? extends IPeripheralSignalRefType>) newValue);
			return;
		case 2:
			getUnroutedPinFunctionRef().clear();
			getUnroutedPinFunctionRef().addAll(
					(Collection<? extends IUnroutedPinFunctionRef>) newValue);
			return;
		case 3:
			getAllPeripheralSignalRefs().clear();
			getAllPeripheralSignalRefs().addAll(
					(Collection<? extends IAllPeripheralSignalRefsType>) newValue);
			return;
		case 4:
			getPeripheralTypeSignalRef().clear();
			getPeripheralTypeSignalRef().addAll(
					(Collection<? extends IPeripheralTypeSignalRefType>) newValue);
			return;
		case 5:
			getAllPeripheralTypeSignalRefs().clear();
			getAllPeripheralTypeSignalRefs().addAll(
					(Collection<? extends IAllPeripheralTypeSignalRefsType>) newValue);
			return;
		case 6:
			getSignalModeRefs().clear();
			getSignalModeRefs().addAll(
					(Collection<? extends ISignalModeRefsType>) newValue);
			return;
		case 7:
			setAllFunctionRefs((IAllFunctionRefsType) newValue);
			return;
		case 8:
			setLevel((MessageLevel) newValue);
			return;
		case 9:
			setLog((Boolean) newValue);
			return;
		case 10:
			setMessage((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * List features are only cleared. Level and log go through their unset methods so their flags
	 * drop, and message is set back to its null default.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			getGroup().clear();
			return;
		case 1:
			getPeripheralSignalRef().clear();
			return;
		case 2:
			getUnroutedPinFunctionRef().clear();
			return;
		case 3:
			getAllPeripheralSignalRefs().clear();
			return;
		case 4:
			getPeripheralTypeSignalRef().clear();
			return;
		case 5:
			getAllPeripheralTypeSignalRefs().clear();
			return;
		case 6:
			getSignalModeRefs().clear();
			return;
		case 7:
			setAllFunctionRefs((IAllFunctionRefsType) null);
			return;
		case 8:
			unsetLevel();
			return;
		case 9:
			unsetLog();
			return;
		case 10:
			setMessage(MESSAGE_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * The group is tested through the field, so asking does not create a map that was never used;
	 * the list cases call getters, which do create it. Level and log report their flags, not
	 * whether the value differs from its default.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			return group != null && !group.isEmpty();
		case 1:
			return !getPeripheralSignalRef().isEmpty();
		case 2:
			return !getUnroutedPinFunctionRef().isEmpty();
		case 3:
			return !getAllPeripheralSignalRefs().isEmpty();
		case 4:
			return !getPeripheralTypeSignalRef().isEmpty();
		case 5:
			return !getAllPeripheralTypeSignalRefs().isEmpty();
		case 6:
			return !getSignalModeRefs().isEmpty();
		case 7:
			return allFunctionRefs != null;
		case 8:
			return isSetLevel();
		case 9:
			return isSetLog();
		case 10:
			return MESSAGE_EDEFAULT == null ? message != null
					: !MESSAGE_EDEFAULT.equals(message);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Proxies print only the superclass form. Level and log show <unset> unless their flags are
	 * set, even when the value equals the default, so a new object prints level: <unset>, log:
	 * <unset>, message: null.
	 */
	@Override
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
		result.append(", log: ");
		if (logESet)
			result.append(log);
		else
			result.append("<unset>");
		result.append(", message: ");
		result.append(message);
		result.append(')');
		return result.toString();
	}

} //RoutedFunctionsTypeImpl
