/*
 * An EMF model object for one state of a pin functional property: it holds a contained list of
 * configurations and a string id, and exposes both through EMF's reflective feature-ID switches,
 * where 0 is the configuration list and 1 is the id. On top of that, it lazily picks the
 * configuration to apply (the first one marked default, otherwise the first in the list). It
 * resolves its state declaration by matching the id against the parent functional property's
 * declarations. It answers check, active and required by walking up to the parent functional
 * property, connection-specific exception or signal configuration. The cached configurationUsed
 * and declaration are not cleared by setId, eSet or eUnset.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectionSpecificExceptionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyDeclarationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IStateDeclarationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IStateType;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IAssignConfiguration;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegistersSettings;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.Utils;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.FunctionalPropertyRequirement;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.PinsModelQuery;
import com.ralvelor.swtools.core.service.shared.Utils_Console;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

@SuppressWarnings("null")
public class StateTypeImpl extends EObjectImpl implements IStateType {
	/**
	 * Cache for getConfigurationUsed. It is filled lazily, replaced by setRegistersConfiguration,
	 * and not cleared when the list or id changes.
	 */
	private IConfigurationType configurationUsed;
	/**
	 * Cache for getDeclaration. While it is null, each call searches again; once found, it stays
	 * even if the id changes.
	 */
	private IStateDeclarationType declaration;

	

	/**
	 * Lazily created containment list for feature 0. It stays null until getConfiguration is first
	 * called, which eIsSet takes into account.
	 */
	protected EList<IConfigurationType> configuration;

	/**
	 * Default id. eUnset restores it and eIsSet compares against it.
	 */
	protected static final String ID_EDEFAULT = null;

	protected String id = ID_EDEFAULT;

	
	protected StateTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.STATE_TYPE;
	}
	
	
	@Override
	public EList<IConfigurationType> getConfiguration() {
		if (configuration == null) {
			// Feature ID 0 ties list notifications to the configuration feature. Because it is a
			// containment list, an added configuration becomes owned by this state.
			configuration = new EObjectContainmentEList<IConfigurationType>(IConfigurationType.class, this, 0);
		}
		return configuration;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String newId) {
		// The old value is kept for the SET notification sent to adapters.
		String oldLocalConfigId = this.id;
		// Checked only when assertions are enabled. eUnset is the path that puts a null id back.
		assert newId != null;
		this.id = StringPool.intern(newId);
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldLocalConfigId, this.id));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				// EMF calls this when a contained configuration is moved out elsewhere, so the
				// list drops it without firing inverse updates again.
				return ((InternalEList<?>)getConfiguration()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				// Mirrors the typed getters; resolve and coreType make no difference for these two
				// features.
				return getConfiguration();
			case 1:
				return getId();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				// Replaces the whole list with clear then addAll, so listeners see removals
				// followed by additions. newValue must be a collection of configurations, or the
				// cast fails.
				getConfiguration().clear();
				getConfiguration().addAll((Collection<? extends IConfigurationType>)newValue);
				return;
			case 1:
				// Goes through setId, so a null value trips the assertion when assertions are
				// enabled.
				setId((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				// Empties the list but keeps the list object; eIsSet then reports false because it
				// also checks isEmpty.
				getConfiguration().clear();
				return;
			case 1: {
				String oldId = id;
				// Unlike setId, this skips the assertion and interning to reset id to null, while
				// still notifying with the old value.
				id = ID_EDEFAULT;
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.SET, 1, oldId, id));
				return;
			}
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return configuration != null && !configuration.isEmpty();
			case 1:
				// With a null default this reduces to id != null.
				return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// Proxies print without the id suffix.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (id: ");
		result.append(id);
		result.append(')');
		return result.toString();
	}
	
	@Override
	public IAssignConfiguration getRegistersConfiguration() {
		// Null only when the configuration list is empty.
		IAssignConfiguration registersConfiguration = getConfigurationUsed();
		if (null != registersConfiguration) {
			return registersConfiguration;
		} else {
			// 'inactive' configuration - feature is not used
			return new IAssignConfiguration() {
				@Override
				public boolean isActive() {
					return false;
				}
				@Override
				public RegistersSettings getRegistersSettings(@Nullable Direction dir) {
					return new RegistersSettings();
				}
				@Override
				public void updateParentConfigValue() {
				}
			};
		}
	}

	@Override
	public IConfigurationType getConfigurationUsed() {
		// Selection happens once; later calls return the cached value even if the list has changed
		// since.
		if (null == configurationUsed) {
			List<IConfigurationType> availableConfigs = getConfiguration();
			// The first configuration flagged default wins; for example, [A, B(default),
			// C(default)] gives B.
			for (IConfigurationType configurationType : availableConfigs) {
				if (configurationType.isDefault()) {
					configurationUsed = configurationType;
					break;
				}
			}
			// With an empty list, a level-4 message names the state id and the owning pin.
			// configurationUsed stays null, so the message repeats on every call.
			if ((null == configurationUsed) && availableConfigs.isEmpty()) {
				try {
					IPinType pin = Utils.getParent(this, IPinType.class);
					String pinName = (pin == null ? "Unknown pin" : pin.getName());
					ServiceActivator.logAppend(4, String.format("No configuration found for value \"%s\", pin \"%s\"", 
																			  getId(), 
																			  pinName));

				} catch (ModelException e) {
					ServiceActivator.logError(e);
				}
			}
			// no default configuration - fall back to the first one
			if ((null == configurationUsed) && !availableConfigs.isEmpty()) {
				// For example, [A, B] with no default gives A.
				configurationUsed = availableConfigs.get(0);
			}
		}
		return configurationUsed;
	}

	@Override
	public Collection<? extends @NonNull IAssignConfiguration> getAllRegistersConfigurations() {
		// Returns the live containment list, typed as a read-only collection of assign
		// configurations.
		return getConfiguration();
	}

	@Override
	public void setRegistersConfiguration(IAssignConfiguration configuration) {
		// Only a member of this state's own list is accepted. Anything else is logged at level 4
		// and the previous choice is kept.
		if (getConfiguration().contains(configuration)) {
			configurationUsed = (IConfigurationType) configuration;
		} else {
			ServiceActivator.logAppend(4, "Wrong configuration " + configuration + " for " + this);
		}
	}

	@Override
	public IStateDeclarationType getDeclaration() {
		if (null == declaration) {
			IFunctionalPropertyType functionalProperty = null;
			try {
				functionalProperty = Utils.getParent(this, IFunctionalPropertyType.class);
			} catch (ModelException e) {
				ServiceActivator.logError(e);
			}
			if (null != functionalProperty) {
				IFunctionalPropertyDeclarationType funcPropDeclaration = functionalProperty.getDeclaration();
				if (null != funcPropDeclaration) {
					// There is no break, so if several declarations share the id, the last one
					// wins.
					for (IStateDeclarationType stateDeclaration : funcPropDeclaration.getStateDeclaration()) {
						if (stateDeclaration.getId().equals(getId()))
							declaration = stateDeclaration;
					}
				}
			}
		}
		return declaration;
	}

	@SuppressWarnings("null")
	private @Nullable IFunctionalPropertyType getParentFunctionalProperty() {
		IFunctionalPropertyType parentFunctionalProperty = null;
		try {
			parentFunctionalProperty = Utils.getParent(this, IFunctionalPropertyType.class);
		}
		catch (ModelException e) {
			Utils_Console.logConsole_Internal(e.getLocalizedMessage());
		}
		return parentFunctionalProperty;
	}

	@SuppressWarnings("null")
	private @Nullable IConnectionSpecificExceptionType getParentConnectionSpecificException() {
		IConnectionSpecificExceptionType parentConnectionSpecificException = null;
		try {
			parentConnectionSpecificException = Utils.getParent(this, IConnectionSpecificExceptionType.class);
		}
		catch (ModelException e) {
			Utils_Console.logConsole_Internal(e.getLocalizedMessage());
		}
		return parentConnectionSpecificException;
	}

	private @Nullable PinsModelQuery getPinsModel() {
		try {
			// The pins model is reached through the enclosing signal configuration; a missing
			// ancestor or a lookup error yields null.
			ISignalConfigurationType signalConfiguration = Utils.getParent(this, ISignalConfigurationType.class);
			if (null == signalConfiguration)
				return null;
			else
				return signalConfiguration.getPinsModelReference();
		} catch (ModelException ex) {
			ServiceActivator.logError(ex);
			return null;
		}
	}
	
	/**
	 * Delegates the check to the parent functional property or, if there is none,
	 * to the parent connection-specific exception.
	 */
	@Override
	public void check() {
		// The functional property takes precedence over a connection-specific exception; if
		// neither ancestor exists, nothing is checked.
		IFunctionalPropertyType parentFunctionalProperty = getParentFunctionalProperty();
		if (null != parentFunctionalProperty) {
			parentFunctionalProperty.check(this);
		}
		else {
			IConnectionSpecificExceptionType parentConnectionSpecificException = getParentConnectionSpecificException();
			if (null != parentConnectionSpecificException) {
				parentConnectionSpecificException.check(this);
			}
		}
	}

	@Override
	public boolean isActive() {
		// Active means any configuration is active; failing that, the state counts as active when
		// the pins model requires it.
		IConfigurationType activeConfiguration = getActiveConfiguration();
		if (null != activeConfiguration) {
			return true;
		}
		else {
			return isRequired();
		}
	}

	@Override
	public boolean isRequired() {
		PinsModelQuery pinsModel = getPinsModel();
		assert pinsModel != null; // Required state could be only for existing model
		IFunctionalPropertyType functionalProperty = getParentFunctionalProperty();
		IConnectionSpecificExceptionType connectionSpecificException = getParentConnectionSpecificException();
		Collection<FunctionalPropertyRequirement> reqs = null;
		// The exception is tried first here, the reverse of check(), so a state under both uses
		// the exception's requirements.
		if (null != connectionSpecificException) {
			reqs = pinsModel.getFunctionalPropertyRequirements(connectionSpecificException);
		}
		else if (null != functionalProperty) {
			reqs = pinsModel.getFunctionalPropertyRequirements(functionalProperty);
		}
		if (null != reqs) {
			for (FunctionalPropertyRequirement req : reqs) {
				// Identity comparison: a requirement counts only if it refers to this very object.
				if (this == req.getState()) {
					return true;
				}
			}
		}
		return false;
	}

	@SuppressWarnings("null")
	private @Nullable IConfigurationType getActiveConfiguration() {
		List<IConfigurationType> configurationList = this.getConfiguration();
		// getConfiguration never returns null, so the loop always runs; the first active
		// configuration in list order is returned.
		if (null != configurationList) {
			for (IConfigurationType conf : configurationList) {
				if (conf.isActive()) {
					return conf;
				}
			}
		}
		return null;
	}
	
}
