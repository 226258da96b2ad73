package com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IEnumConfiguration;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IEnumProperty;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IStateType;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IAssignConfiguration;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfig;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.Utils;
import com.ralvelor.swtools.core.service.cpumodel.propertymodel.PropertyModelConfig;
import com.ralvelor.swtools.core.service.shared.Utils_Console;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class StateTypeImpl extends CaptionAndDescriptionTypeImpl implements
		IStateType {
	
	/**
	 * The enum configuration attached to this state, exposed reflectively as feature 2 and also
	 * returned as its registers configuration.
	 */
	protected IEnumConfiguration configuration;

	/**
	 * Default value for id; eIsSet and eUnset compare against it, so a null id counts as unset.
	 */
	protected static final String ID_EDEFAULT = null;

	protected String id = ID_EDEFAULT;

	protected StateTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPropertyModelPackage.Literals.STATE_TYPE;
	}

	public IEnumConfiguration getConfiguration() {
		return configuration;
	}

	/**
	 * Replaces the field without touching the other object, and when listeners exist adds a SET
	 * event for feature 2 to the given chain or starts a new chain with it; dispatching is left to
	 * the caller.
	 */
	public NotificationChain basicSetConfiguration(
			IEnumConfiguration newConfiguration, NotificationChain msgs) {
		IEnumConfiguration oldConfiguration = configuration;
		configuration = newConfiguration;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET,
					2,
					oldConfiguration, newConfiguration);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	public void setConfiguration(IEnumConfiguration newConfiguration) {
		// Passing the current object again skips the attach and detach steps but still emits a SET
		// event whose old and new values are equal.
		if (newConfiguration != configuration) {
			NotificationChain msgs = null;
			// The old configuration is detached before the new one is attached, each told about
			// feature 2 of this object through EOPPOSITE_FEATURE_BASE - 2; every event gathers in
			// one chain that is dispatched once at the end.
			if (configuration != null)
				msgs = ((InternalEObject)configuration).eInverseRemove(this, EOPPOSITE_FEATURE_BASE
						- 2, null, msgs);
			if (newConfiguration != null)
				msgs = ((InternalEObject)newConfiguration).eInverseAdd(this, EOPPOSITE_FEATURE_BASE
						- 2, null, msgs);
			msgs = basicSetConfiguration(newConfiguration, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					2, newConfiguration,
					newConfiguration));
	}

	public String getId() {
		return id;
	}

	public void setId(String newId) {
		String oldId = id;
		// The null check only runs when assertions are enabled; eUnset is the path that resets id
		// to its default.
		assert newId != null;
		// Interning lets equal ids share one pooled string, and the pooled value is what listeners
		// receive as the new value.
		id = StringPool.intern(newId);
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					3, oldId, id));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// Reached when the configuration detaches itself from this state; the field is cleared
		// without calling back into the configuration, so the detach does not loop.
		switch (featureID) {
			case 2:
				return basicSetConfiguration(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// Reflective reads map feature 2 to configuration and feature 3 to id, and every other ID
		// falls through to the superclass.
		switch (featureID) {
			case 2:
				return getConfiguration();
			case 3:
				return getId();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 2:
				setConfiguration((IEnumConfiguration)newValue);
				return;
			case 3:
				setId((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
			case 2:
				// Unsetting the configuration goes through setConfiguration so the old
				// configuration is detached too.
				setConfiguration((IEnumConfiguration)null);
				return;
			case 3: {
				// The id is reset straight to the default here, bypassing the non-null assertion
				// in setId.
				String oldId = id;
				id = ID_EDEFAULT;
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.SET,
							3, oldId, id));
				return;
			}
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 2:
				return configuration != null;
			case 3:
				// With a null default this reduces to id != null.
				return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// Proxies print only the superclass form; otherwise " (id: X)" is appended to it.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (id: ");
		result.append(id);
		result.append(')');
		return result.toString();
	}

	@Override
	public IAssignConfiguration getRegistersConfiguration() {
		return getConfiguration();
	}

	@Override
	public Collection<? extends @NonNull IAssignConfiguration> getAllRegistersConfigurations() {
		// Each call builds a fresh one-element list holding the current configuration.
		ArrayList<@NonNull IAssignConfiguration> regConfigurations = new ArrayList<>();
		regConfigurations.add(getConfiguration());
		return regConfigurations;
	}

	@Override
	public void setRegistersConfiguration(IAssignConfiguration configuration) {
		// Nothing to do here
	}

	/**
	 * @throws AssertionError in case the parent enum property is not found
	 */
	@Override
	public void check() {
		// Validation is delegated to the enclosing enum property, which checks this state.
		IEnumProperty parentEnumProperty = getParentEnumProperty();
		if (parentEnumProperty != null) {
			parentEnumProperty.check(this);
		}
	}

	/**
	 * @throws AssertionError if the parent enum property is not found
	 */
	private @NonNull IEnumProperty getParentEnumProperty() {
		IEnumProperty parentEnumProperty = null;
		// A ModelException from the parent lookup is only logged to the console, leaving the
		// variable null for the assertion below.
		try {
			parentEnumProperty = Utils.getParent(this, IEnumProperty.class);
		} catch (ModelException e) {
			Utils_Console.logConsole_Internal(e.getLocalizedMessage());
		}

		assert (parentEnumProperty != null) : String.format("Can't reach the parent enum property of %s!", toString());
		return parentEnumProperty;
	}

	/**
	 * @return true if state is under configuration or explicitly marked as required (i.e. force select state)
	 */
	@Override
	public boolean isActive() {
		// The state is active when its configuration exists and is active; for example, with no
		// configuration or an inactive one, the result falls back to isRequired.
		IEnumConfiguration enumConfiguration = getConfiguration();
		if (enumConfiguration != null && enumConfiguration.isActive()) {
			return true;
		}

		return isRequired();
	}
	
	/**
	 * Checks if this state is marked as required in parent EnumProperty
	 */
	public boolean isRequired() {
		// The parent is looked up again on every call; only PropertyModelConfig entries are
		// examined, the first one set by the user makes the state required, and an empty
		// collection yields false.
		Collection<? extends IConfig> configs = getParentEnumProperty().getConfigurations(this);
		for (IConfig config : configs) {
			if (config instanceof PropertyModelConfig) {
				PropertyModelConfig propertyModelConfig = (PropertyModelConfig) config;
				if (propertyModelConfig.isSetByUser()) {
					return true;
				}
			}
		}

		return false;
	}
}
