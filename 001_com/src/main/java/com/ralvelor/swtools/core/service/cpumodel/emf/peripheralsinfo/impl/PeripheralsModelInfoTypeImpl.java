/*
 * Implements the Type model object, which owns up to three child objects, each held in its own
 * field as a containment reference. Each public setter keeps containment consistent in a fixed
 * order: it detaches the old child, attaches the new one, stores it through the matching basicSet
 * method, then dispatches the collected notifications together. eInverseRemove clears a slot when
 * its child is detached from this object. The reflective eGet, eSet, eUnset and eIsSet route
 * feature ids 0 to 2 from IPeripheralsinfoPackage to these accessors and pass other ids to the
 * superclass.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoType;
import com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsinfoPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConfigurationSequenceType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IGlobalConfigurationType;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Type</b></em>'.
 *
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.impl.PeripheralsModelInfoTypeImpl#getConfigurationSequence <em>Configuration Sequence</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.impl.PeripheralsModelInfoTypeImpl#getConstraints <em>Constraints</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.impl.PeripheralsModelInfoTypeImpl#getGlobalConfiguration <em>Global Configuration</em>}</li>
 * </ul>
 */
public class PeripheralsModelInfoTypeImpl extends EObjectImpl implements IPeripheralsModelInfoType {
	/**
	 * The cached value of the '{@link #getConfigurationSequence() <em>Configuration Sequence</em>}' containment reference.
	 * @see #getConfigurationSequence()
	 */
	protected IConfigurationSequenceType		configurationSequence;

	/**
	 * The cached value of the '{@link #getConstraints() <em>Constraints</em>}' containment reference.
	 * @see #getConstraints()
	 */
	protected IConstraintsType				constraints;

	/**
	 * The cached value of the '{@link #getGlobalConfiguration() <em>Global Configuration</em>}' containment reference.
	 * @see #getGlobalConfiguration()
	 */
	protected IGlobalConfigurationType	globalConfiguration;

	/**
	 * Protected, so code outside this package and its subclasses cannot construct it directly; all
	 * three children start as null.
	 */
	protected PeripheralsModelInfoTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Binds the instance to the Type meta class, against which the feature ids below are
		// resolved.
		return IPeripheralsinfoPackage.Literals.PERIPHERALS_MODEL_INFO_TYPE;
	}

	@Override
	public IConfigurationSequenceType getConfigurationSequence() {
		// Returns the stored child as is, with no lazy creation or proxy resolution; null means
		// nothing is contained.
		return configurationSequence;
	}

	/**
	 * Stores the new value without touching either child's container link, so a caller using it
	 * alone must do that inverse bookkeeping itself. It returns the chain passed in, with a SET
	 * notification from the old value to the new one added when one is needed.
	 */
	public NotificationChain basicSetConfigurationSequence(IConfigurationSequenceType newConfigurationSequence, NotificationChain msgs) {
		IConfigurationSequenceType oldConfigurationSequence = configurationSequence;
		configurationSequence = newConfigurationSequence;
		// Notifications are built only when adapters are attached and delivery is on; with no
		// listeners, msgs comes back unchanged.
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
				IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_TYPE__CONFIGURATION_SEQUENCE, oldConfigurationSequence, newConfigurationSequence);
			// The first notification becomes the chain itself and later ones are added to it, so
			// the setter can send them all in one dispatch.
			if (msgs == null) {
				msgs = notification;
			} else {
				msgs.add(notification);
			}
		}
		return msgs;
	}

	@Override
	public void setConfigurationSequence(IConfigurationSequenceType newConfigurationSequence) {
		// The comparison is by identity, so an equal but distinct object still counts as a change.
		// Setting the same object again relinks nothing, but listeners still get a SET whose old
		// and new values are equal.
		if (newConfigurationSequence != configurationSequence) {
			NotificationChain msgs = null;
			// The old child is detached first. The id EOPPOSITE_FEATURE_BASE minus the feature id
			// marks the link as this container's containment feature with no declared opposite;
			// here that is the base minus 0 for Configuration Sequence.
			if (configurationSequence != null)
				msgs = ((InternalEObject)configurationSequence).eInverseRemove(this, EOPPOSITE_FEATURE_BASE
					- IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_TYPE__CONFIGURATION_SEQUENCE, null, msgs);
			// Attaching the new child also removes it from any container that held it before, and
			// its notifications join the same chain.
			if (newConfigurationSequence != null)
				msgs = ((InternalEObject)newConfigurationSequence).eInverseAdd(this, EOPPOSITE_FEATURE_BASE
					- IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_TYPE__CONFIGURATION_SEQUENCE, null, msgs);
			// The field is changed only after both inverse calls, and its SET notification is
			// added to the same chain.
			msgs = basicSetConfigurationSequence(newConfigurationSequence, msgs);
			// One dispatch delivers the detach, attach and SET notifications after all state has
			// been updated; the chain is null when nothing was recorded.
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_TYPE__CONFIGURATION_SEQUENCE,
				newConfigurationSequence, newConfigurationSequence));
	}

	@Override
	public IConstraintsType getConstraints() {
		return constraints;
	}

	/**
	 * Mirrors basicSetConfigurationSequence for the Constraints field and reports feature id 1.
	 */
	public NotificationChain basicSetConstraints(IConstraintsType newConstraints, NotificationChain msgs) {
		IConstraintsType oldConstraints = constraints;
		constraints = newConstraints;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_TYPE__CONSTRAINTS,
				oldConstraints, newConstraints);
			if (msgs == null) {
				msgs = notification;
			} else {
				msgs.add(notification);
			}
		}
		return msgs;
	}

	@Override
	public void setConstraints(IConstraintsType newConstraints) {
		// Follows the same detach, attach, store and dispatch order as setConfigurationSequence,
		// with the inverse id EOPPOSITE_FEATURE_BASE minus 1.
		if (newConstraints != constraints) {
			NotificationChain msgs = null;
			if (constraints != null)
				msgs = ((InternalEObject)constraints).eInverseRemove(this, EOPPOSITE_FEATURE_BASE
					- IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_TYPE__CONSTRAINTS, null, msgs);
			if (newConstraints != null)
				msgs = ((InternalEObject)newConstraints).eInverseAdd(this, EOPPOSITE_FEATURE_BASE
					- IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_TYPE__CONSTRAINTS, null, msgs);
			msgs = basicSetConstraints(newConstraints, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_TYPE__CONSTRAINTS,
				newConstraints, newConstraints));
	}

	@Override
	public IGlobalConfigurationType getGlobalConfiguration() {
		return globalConfiguration;
	}

	/**
	 * Mirrors basicSetConfigurationSequence for the Global Configuration field and reports feature
	 * id 2.
	 */
	public NotificationChain basicSetGlobalConfiguration(IGlobalConfigurationType newGlobalConfiguration, NotificationChain msgs) {
		IGlobalConfigurationType oldGlobalConfiguration = globalConfiguration;
		globalConfiguration = newGlobalConfiguration;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
				IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_TYPE__GLOBAL_CONFIGURATION, oldGlobalConfiguration, newGlobalConfiguration);
			if (msgs == null) {
				msgs = notification;
			} else {
				msgs.add(notification);
			}
		}
		return msgs;
	}

	@Override
	public void setGlobalConfiguration(IGlobalConfigurationType newGlobalConfiguration) {
		// Follows the same order as the other setters, with the inverse id EOPPOSITE_FEATURE_BASE
		// minus 2.
		if (newGlobalConfiguration != globalConfiguration) {
			NotificationChain msgs = null;
			if (globalConfiguration != null)
				msgs = ((InternalEObject)globalConfiguration).eInverseRemove(this, EOPPOSITE_FEATURE_BASE
					- IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_TYPE__GLOBAL_CONFIGURATION, null, msgs);
			if (newGlobalConfiguration != null)
				msgs = ((InternalEObject)newGlobalConfiguration).eInverseAdd(this, EOPPOSITE_FEATURE_BASE
					- IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_TYPE__GLOBAL_CONFIGURATION, null, msgs);
			msgs = basicSetGlobalConfiguration(newGlobalConfiguration, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_TYPE__GLOBAL_CONFIGURATION,
				newGlobalConfiguration, newGlobalConfiguration));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// Reached when a contained child is detached from this object through EMF's inverse
		// protocol, for example when it moves into another container. The slot is cleared with
		// basicSet, which does not call back into the child, so no loop arises, and the
		// notification joins msgs.
		switch (featureID) {
		case IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_TYPE__CONFIGURATION_SEQUENCE:
			return basicSetConfigurationSequence(null, msgs);
		case IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_TYPE__CONSTRAINTS:
			return basicSetConstraints(null, msgs);
		case IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_TYPE__GLOBAL_CONFIGURATION:
			return basicSetGlobalConfiguration(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// Values come straight from the fields; resolve and coreType make no difference for these
		// three ids.
		switch (featureID) {
		case IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_TYPE__CONFIGURATION_SEQUENCE:
			return getConfigurationSequence();
		case IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_TYPE__CONSTRAINTS:
			return getConstraints();
		case IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_TYPE__GLOBAL_CONFIGURATION:
			return getGlobalConfiguration();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		// newValue is cast to the feature's type, so a value of the wrong type throws
		// ClassCastException. Setting goes through the public setters so that containment stays
		// consistent.
		switch (featureID) {
		case IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_TYPE__CONFIGURATION_SEQUENCE:
			setConfigurationSequence((IConfigurationSequenceType)newValue);
			return;
		case IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_TYPE__CONSTRAINTS:
			setConstraints((IConstraintsType)newValue);
			return;
		case IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_TYPE__GLOBAL_CONFIGURATION:
			setGlobalConfiguration((IGlobalConfigurationType)newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		// Unsetting stores null through the setter, which detaches the current child and notifies
		// listeners.
		case IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_TYPE__CONFIGURATION_SEQUENCE:
			setConfigurationSequence((IConfigurationSequenceType)null);
			return;
		case IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_TYPE__CONSTRAINTS:
			setConstraints((IConstraintsType)null);
			return;
		case IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_TYPE__GLOBAL_CONFIGURATION:
			setGlobalConfiguration((IGlobalConfigurationType)null);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		// A feature counts as set exactly when its field is non-null, so after eUnset each reports
		// false.
		case IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_TYPE__CONFIGURATION_SEQUENCE:
			return configurationSequence != null;
		case IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_TYPE__CONSTRAINTS:
			return constraints != null;
		case IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_TYPE__GLOBAL_CONFIGURATION:
			return globalConfiguration != null;
		}
		return super.eIsSet(featureID);
	}

}
