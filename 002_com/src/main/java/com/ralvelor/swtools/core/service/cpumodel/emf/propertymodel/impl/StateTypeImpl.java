/*
 * EMF model object for one state of an enum property, holding an interned string id and a
 * reference to an IEnumConfiguration. Changing that reference also updates the back link on the
 * configuration through eInverseAdd and eInverseRemove. The reflective eGet, eSet, eUnset and
 * eIsSet methods switch on this class's two feature IDs and pass every other ID to the superclass.
 * The register-configuration methods expose the same configuration as an IAssignConfiguration. The
 * check, isActive and isRequired methods look up the enclosing IEnumProperty through
 * Utils.getParent and ask it for validation and for the configs that belong to this state.
 */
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

public class StateTypeImpl extends CaptionAndDescriptionTypeImpl implements IStateType {
	
	
	/**
	 * The cached value of the '{@link #getConfiguration() <em>Configuration</em>}' reference.
	 * @see #getConfiguration()
	 */
	protected IEnumConfiguration configuration;
	
	/**
	 * The default value of the '{@link #getId() <em>Id</em>}' attribute.
	 * @see #getId()
	 */
	protected static final String ID_EDEFAULT = null;
	
	/**
	 * The cached value of the '{@link #getId() <em>Id</em>}' attribute.
	 * @see #getId()
	 */
	protected String id = ID_EDEFAULT;
	
	protected StateTypeImpl() {
		super();
	}
	
	
	@Override
	protected EClass eStaticClass() {
		return IPropertyModelPackage.Literals.STATE_TYPE;
	}
	
	
	@Override
	public IEnumConfiguration getConfiguration() {
		return configuration;
	}
	
	
	/**
	 * Sets the field without touching the other end and adds a SET notification to msgs, or starts
	 * the chain with it when msgs is null; the caller must dispatch the returned chain.
	 */
	public NotificationChain basicSetConfiguration(IEnumConfiguration newConfiguration,
			NotificationChain msgs) {
		IEnumConfiguration oldConfiguration = configuration;
		configuration = newConfiguration;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET, IPropertyModelPackage.STATE_TYPE__CONFIGURATION,
					oldConfiguration, newConfiguration);
			if (msgs == null) msgs = notification;
			else msgs.add(notification);
		}
		return msgs;
	}
	
	
	@Override
	public void setConfiguration(IEnumConfiguration newConfiguration) {
		// On a real change, the old configuration first drops its back link, then the new one adds
		// it, and only then is the field set; all queued notifications are dispatched together at
		// the end.
		if (newConfiguration != configuration) {
			NotificationChain msgs = null;
			if (configuration != null)
				msgs = ((InternalEObject) configuration).eInverseRemove(this,
						EOPPOSITE_FEATURE_BASE - IPropertyModelPackage.STATE_TYPE__CONFIGURATION,
						null, msgs);
			if (newConfiguration != null)
				msgs = ((InternalEObject) newConfiguration).eInverseAdd(this,
						EOPPOSITE_FEATURE_BASE - IPropertyModelPackage.STATE_TYPE__CONFIGURATION,
						null, msgs);
			msgs = basicSetConfiguration(newConfiguration, msgs);
			if (msgs != null) msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					IPropertyModelPackage.STATE_TYPE__CONFIGURATION, newConfiguration,
					newConfiguration));
	}
	
	
	@Override
	public String getId() {
		return id;
	}
	
	
	@Override
	public void setId(String newId) {
		String oldId = id;
		// The check runs only when assertions are enabled; otherwise a null id reaches
		// StringPool.intern.
		assert newId != null;
		// The notification carries the interned value stored in the field, not newId itself.
		id = StringPool.intern(newId);
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					IPropertyModelPackage.STATE_TYPE__ID, oldId, id));
	}
	
	
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID,
			NotificationChain msgs) {
		switch (featureID) {
			// Reached when the configuration end detaches this state, so the field is cleared
			// through basicSetConfiguration, which makes no inverse call back to the
			// configuration.
			case IPropertyModelPackage.STATE_TYPE__CONFIGURATION: return
					basicSetConfiguration(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}
	
	
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case IPropertyModelPackage.STATE_TYPE__CONFIGURATION:
					return getConfiguration();
			case IPropertyModelPackage.STATE_TYPE__ID:
					return getId();
		}
		return super.eGet(featureID, resolve, coreType);
	}
	
	
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case IPropertyModelPackage.STATE_TYPE__CONFIGURATION:
					setConfiguration((IEnumConfiguration)newValue);
					return;
			case IPropertyModelPackage.STATE_TYPE__ID:
					setId((String)newValue);
					return;
		}
		super.eSet(featureID, newValue);
	}
	
	
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case IPropertyModelPackage.STATE_TYPE__CONFIGURATION:
					setConfiguration((IEnumConfiguration)null);
					return;
			case IPropertyModelPackage.STATE_TYPE__ID: {
					// Unsetting the id assigns the null default directly instead of calling setId,
					// whose assertion rejects null.
					String oldId = id;
					id = ID_EDEFAULT;
					if (eNotificationRequired())
						eNotify(new ENotificationImpl(this, Notification.SET,
								IPropertyModelPackage.STATE_TYPE__ID, oldId, id));
					return;
			}
		}
		super.eUnset(featureID);
	}
	
	
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case IPropertyModelPackage.STATE_TYPE__CONFIGURATION:
					return configuration != null;
			case IPropertyModelPackage.STATE_TYPE__ID:
					// Because ID_EDEFAULT is null, this reduces to id != null.
					return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
		}
		return super.eIsSet(featureID);
	}
	
	
	@Override
	public String toString() {
		// Proxies get only the superclass form; otherwise an id of "S1" appends " (id: S1)".
		if (eIsProxy()) return super.toString();
		
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (id: ");
		result.append(id);
		result.append(')');
		return result.toString();
	}
	
	
	// ###### Fixed code of EMF generated partial model classes   ######
	
	/** {@inheritDoc} */
	@Override
	public IAssignConfiguration getRegistersConfiguration() {
		// The enum configuration is returned as the registers configuration, so both getters give
		// the same object.
		return getConfiguration();
	}
	
	/** {@inheritDoc} */
	@Override
	public Collection<? extends @NonNull IAssignConfiguration> getAllRegistersConfigurations() {
		final var regConfigurations = new ArrayList<@NonNull IAssignConfiguration>();
		// The list always holds exactly one element, the current configuration.
		regConfigurations.add(getConfiguration());
		return regConfigurations;
	}
	
	/** {@inheritDoc} */
	@Override
	public void setRegistersConfiguration(IAssignConfiguration configuration) {
	}
	
	/** {@inheritDoc} */
	@Override
	public void check() {
		// Validation is delegated to the parent property, which receives this state so it can
		// check it in context.
		IEnumProperty parentEnumProperty = getParentEnumProperty();
		if (parentEnumProperty != null) {
			parentEnumProperty.check(this);
		}
	}
	
	private @NonNull IEnumProperty getParentEnumProperty() {
		IEnumProperty parentEnumProperty = null;
		// A ModelException from the lookup is logged to the console instead of being thrown, which
		// leaves the local variable null.
		try {
			parentEnumProperty = Utils.getParent(this, IEnumProperty.class);
		} catch (ModelException e) {
			Utils_Console.logConsole_Internal(e.getLocalizedMessage());
		}
		// With assertions disabled, a failed lookup returns null to the caller.
		assert parentEnumProperty != null : String.format("Can't reach the parent enum property of %s!", this.toString());
		@NonNull IEnumProperty parentEnumPropertyNonNull = parentEnumProperty;
		return parentEnumPropertyNonNull;
	}
	
	@Override
	public boolean isActive() {
		// An active configuration makes the state active at once; otherwise the answer falls back
		// to isRequired.
		IEnumConfiguration enumConfiguration = getConfiguration();
		if (enumConfiguration != null && enumConfiguration.isActive()) {
			return true;
		}
		return isRequired();
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean isRequired() {
		@NonNull
		Collection<? extends IConfig> configs = getParentEnumProperty().getConfigurations(this);
		for (IConfig config : configs) {
			// Returns true at the first PropertyModelConfig marked as set by the user, ignores
			// other IConfig kinds, and returns false for an empty collection.
			if (config instanceof PropertyModelConfig propertyModelConfig && propertyModelConfig.isSetByUser()) {
				return true;
			}
		}
		return false;
	}
	
}
