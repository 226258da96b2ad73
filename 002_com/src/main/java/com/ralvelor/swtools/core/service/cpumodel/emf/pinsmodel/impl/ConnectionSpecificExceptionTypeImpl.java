package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.defs.RoutingVector;
import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectionSpecificExceptionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IRelatedConnectionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IStateType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfig;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfigValue;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IGlobalContextProvider;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegistersSettings;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RequirementsSet;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.Utils;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.ConfiguredPin;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.FunctionalPropertyConfig;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.PinsModelException;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.PinsModelQuery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Connection Specific Exception Type</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link ConnectionSpecificExceptionTypeImpl#getRelatedConnections <em>Related Connections</em>}</li>
 *   <li>{@link ConnectionSpecificExceptionTypeImpl#getState <em>State</em>}</li>
 *   <li>{@link ConnectionSpecificExceptionTypeImpl#getDefault <em>Default</em>}</li>
 * </ul>
 *
 * @generated
 */
public class ConnectionSpecificExceptionTypeImpl extends EObjectImpl
		implements IConnectionSpecificExceptionType {
	/**
	 * The cached value of the '{@link #getRelatedConnections() <em>Related Connections</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getRelatedConnections()
	 * @generated
	 * @ordered
	 */
	protected IRelatedConnectionsType relatedConnections;

	/**
	 * The cached value of the '{@link #getState() <em>State</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getState()
	 * @generated
	 * @ordered
	 */
	protected EList<IStateType> state;

	/**
	 * The default value of the '{@link #getDefault() <em>Default</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDefault()
	 * @generated
	 * @ordered
	 */
	protected static final String DEFAULT_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDefault() <em>Default</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDefault()
	 * @generated
	 * @ordered
	 */
	protected String default_ = DEFAULT_EDEFAULT;

	private Set<IReqOwner> automaticConfigs = new HashSet<IReqOwner>();

	/**
	 * The actual requirements for this functional property.
	 */
	@NonNull
	private Set<FunctionalPropertyConfig> configurations =
			ServiceActivator.DEBUG_MODEL_REQUIREMENTS ? new RequirementsSet<FunctionalPropertyConfig>(this) : new HashSet<FunctionalPropertyConfig>();

	/**
	 * Real conflicts produced by configurations made on this pin.
	 */
	@NonNull
	private Set<RegisterConflict> registerConflicts = new HashSet<RegisterConflict>();

	private Set<IConflict> autoConflicts = ServiceActivator.DEBUG_MODEL_AUTO_CONFLICTS ? new RequirementsSet<IConflict>(this) : new HashSet<IConflict>();


	/**
	 * Used to know if a state is active because 2 different states can be active, depending on the resources
	 * affected by multiple peripheral signals connected to this pin (there can be multiple since there can be
	 * constant values that supply the dest).
	 * <p>
	 * For example if using PORT_PCR8[MUX] will give ALT2 (for source CMP0_IN0) and FTM1_QD_PHA will also be ALT2 it
	 * means that in the FUNCTIONAL_PROPERTY.CONNECTION_SPECIFIC_EXCEPTION.STATE will have 2 states mapping to ALT2 -
	 *	one that uses the CMP0_IN0, one that uses the FTM1_QD_PHA.
	 */
	@Nullable
	private IStateType activeState = null;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ConnectionSpecificExceptionTypeImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.CONNECTION_SPECIFIC_EXCEPTION_TYPE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IRelatedConnectionsType getRelatedConnections() {
		return relatedConnections;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetRelatedConnections(IRelatedConnectionsType newRelatedConnections, NotificationChain msgs) {
		IRelatedConnectionsType oldRelatedConnections = relatedConnections;
		relatedConnections = newRelatedConnections;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IPinsModelPackage.CONNECTION_SPECIFIC_EXCEPTION_TYPE__RELATED_CONNECTIONS, oldRelatedConnections, newRelatedConnections);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setRelatedConnections(IRelatedConnectionsType newRelatedConnections) {
		if (newRelatedConnections != relatedConnections) {
			NotificationChain msgs = null;
			if (relatedConnections != null)
				msgs = ((InternalEObject)relatedConnections).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IPinsModelPackage.CONNECTION_SPECIFIC_EXCEPTION_TYPE__RELATED_CONNECTIONS, null, msgs);
			if (newRelatedConnections != null)
				msgs = ((InternalEObject)newRelatedConnections).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IPinsModelPackage.CONNECTION_SPECIFIC_EXCEPTION_TYPE__RELATED_CONNECTIONS, null, msgs);
			msgs = basicSetRelatedConnections(newRelatedConnections, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.CONNECTION_SPECIFIC_EXCEPTION_TYPE__RELATED_CONNECTIONS, newRelatedConnections, newRelatedConnections));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IStateType> getState() {
		if (state == null) {
			state = new EObjectContainmentEList<IStateType>(IStateType.class, this, IPinsModelPackage.CONNECTION_SPECIFIC_EXCEPTION_TYPE__STATE);
		}
		return state;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getDefault() {
		return default_;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setDefault(String newDefault) {
		String oldDefault = default_;
		default_ = newDefault;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.CONNECTION_SPECIFIC_EXCEPTION_TYPE__DEFAULT, oldDefault, default_));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case IPinsModelPackage.CONNECTION_SPECIFIC_EXCEPTION_TYPE__RELATED_CONNECTIONS:
				return basicSetRelatedConnections(null, msgs);
			case IPinsModelPackage.CONNECTION_SPECIFIC_EXCEPTION_TYPE__STATE:
				return ((InternalEList<?>)getState()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case IPinsModelPackage.CONNECTION_SPECIFIC_EXCEPTION_TYPE__RELATED_CONNECTIONS:
				return getRelatedConnections();
			case IPinsModelPackage.CONNECTION_SPECIFIC_EXCEPTION_TYPE__STATE:
				return getState();
			case IPinsModelPackage.CONNECTION_SPECIFIC_EXCEPTION_TYPE__DEFAULT:
				return getDefault();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case IPinsModelPackage.CONNECTION_SPECIFIC_EXCEPTION_TYPE__RELATED_CONNECTIONS:
				setRelatedConnections((IRelatedConnectionsType)newValue);
				return;
			case IPinsModelPackage.CONNECTION_SPECIFIC_EXCEPTION_TYPE__STATE:
				getState().clear();
				getState().addAll((Collection<? extends IStateType>)newValue);
				return;
			case IPinsModelPackage.CONNECTION_SPECIFIC_EXCEPTION_TYPE__DEFAULT:
				setDefault((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case IPinsModelPackage.CONNECTION_SPECIFIC_EXCEPTION_TYPE__RELATED_CONNECTIONS:
				setRelatedConnections((IRelatedConnectionsType)null);
				return;
			case IPinsModelPackage.CONNECTION_SPECIFIC_EXCEPTION_TYPE__STATE:
				getState().clear();
				return;
			case IPinsModelPackage.CONNECTION_SPECIFIC_EXCEPTION_TYPE__DEFAULT:
				setDefault(DEFAULT_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case IPinsModelPackage.CONNECTION_SPECIFIC_EXCEPTION_TYPE__RELATED_CONNECTIONS:
				return relatedConnections != null;
			case IPinsModelPackage.CONNECTION_SPECIFIC_EXCEPTION_TYPE__STATE:
				return state != null && !state.isEmpty();
			case IPinsModelPackage.CONNECTION_SPECIFIC_EXCEPTION_TYPE__DEFAULT:
				return DEFAULT_EDEFAULT == null ? default_ != null : !DEFAULT_EDEFAULT.equals(default_);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (default: ");
		result.append(default_);
		result.append(')');
		return result.toString();
	}
	// BEGIN MODIFICATIONS BY USER

    /**
     * {@inheritDoc}
     */
    @Override
    public Set<FunctionalPropertyConfig> getConfigurations() {
        return getConfigSet();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<@NonNull ? extends IConfig> getConfigurations(IConfigValue configValue) {
        Collection<@NonNull IConfig> result = new ArrayList<IConfig>();
        for (FunctionalPropertyConfig config : getConfigurations()) {
            if (config != null) {
	            if (config.getConfigValue() == configValue) {
	                result.add(config);
	            }
            }
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<RegisterConflict> getConflicts() {
    	return registerConflicts;
    }

    /**
     * Apply the pin configuration
     *
     * @param configValue	The configuration that should be applied
     * @param owner			An owner based on which the config should be applied. Owner can be null, <code>IConfig.AUTO_OWNER</code> or an
     * 						owner which has a valid reference
     * @return whether or not the config was applied.
     */
    @Override
    public boolean applyConfig(IConfigValue configValue, IReqOwner owner, boolean initDynamic) {
    	try {
	    	assert owner == null || owner == IConfig.AUTO_OWNER; // ignore other owners for pins configs

	        final IStateType functionalPropertyState = (IStateType) configValue;
	        final IPinType pin = Utils.getParent(this, IPinType.class);
	        assert pin != null;

	        RoutingVector routingSpecific = getRoutingSpecific();

	        // if owner is AUTO_OWNER it means we live in automatic state
	        if (owner == null || owner == IConfig.AUTO_OWNER) {
                // auto changes can be honored only while automatic requirements exist
	    		if (getAutomaticRequirements().isEmpty()) {
	        		return false;
	        	}
	        }

	        if (routingSpecific == null) {
	            throw new PinsModelException("No related connection found!");
	        }

	        final FunctionalPropertyConfig newConfig =
	        		new FunctionalPropertyConfig(
	        				functionalPropertyState,
	        				pin.getConfigurator(),
	        				routingSpecific
	        				);

	    	if (owner == null) {
	    		// just add the new config to the list of real configs. We cannot fail doing this, but we activate checking configs requirements
	    		addConfiguration(newConfig);
	    		// this clear is made because x choice removes all automatic choices
	    		getAutoConfigConflicts().clear();
	    		return true;
	    	}

	    	// normal config. we must validate it first.
	    	newConfig.setOwner(owner);
	    	final RegistersSettings rs = newConfig.getRegistersSettings();

	        // we check for conflicts. if we don't find any we apply the new config
            final IGlobalContextProvider contextProvider = Utils.getParent(this, IGlobalContextProvider.class);
            assert contextProvider != null;
            final RegisterConfigurations globalRegs =
                contextProvider.getRegisterConfigurations();
            Collection<RegisterConflict> allConflicts = globalRegs.validateAgainstAllPinsSettings(rs);
            if (allConflicts.isEmpty()) {
                // if there are no conflict apply config, add the list of settings to the global requirements
            	// and clear autoconfig conflicts
            	addConfiguration(newConfig);
                globalRegs.getGlobalRegisterRequirements().add(rs);
                getAutoConfigConflicts().clear();
                return true;
            }
    	} catch (ModelException e) {
    		ServiceActivator.logError(e);
    	}
    	return false;
	}

    /**
     * @return the full specification that identifies the connection for this property config
     */
	private RoutingVector getRoutingSpecific() {
	    // Get associated connection
	    if (relatedConnections != null) {
	        EList<INonPeripheralPinFunctionRefType> nonPeriphRefs = relatedConnections.getNonPeripheralPinFunctionRef();
	        if (nonPeriphRefs != null) {
	            if (!nonPeriphRefs.isEmpty()) {
	                // one pin connection
	                INonPeripheralPinFunctionRefType ref = CollectionsUtils.first(nonPeriphRefs);
	                String refId = ref.getId();
	                assert refId != null;
	                return RoutingVector.valueOf(new RoutingVector("special", refId, null)); //$NON-NLS-1$;
	            }
	        }
	        EList<IPeripheralSignalRefType> periphRefs = relatedConnections.getPeripheralSignalRef();
	        if (periphRefs != null) {
	            if (!periphRefs.isEmpty()) {
	                // one signal connection
	                // Note: when current property will receive a value according to a certain configuration the connection will
	                // be completely defined (i.e. in case of multiple channels for the one signal channel will be specified)
	                IPeripheralSignalRefType ref = CollectionsUtils.first(periphRefs);
	                String prphInstance = ref.getPeripheral();
	                String prphSignal = ref.getSignal();
	                assert prphInstance != null && prphSignal != null;
	                return RoutingVector.valueOf(
	                		new RoutingVector(prphInstance, prphSignal, ref.getChannel())
	                		);
	            }
	        }
	        EList<IUnroutedPinFunctionRefType> unroutedRefs = relatedConnections.getUnroutedPinFunctionRef();
	        if (unroutedRefs != null && !unroutedRefs.isEmpty()) {
	            IUnroutedPinFunctionRefType ref = CollectionsUtils.first(unroutedRefs);
	            String refId = ref.getId();
	            assert refId != null;
	            return RoutingVector.valueOf(new RoutingVector("n/a", refId, null)); //$NON-NLS-1$
	        }
	    }

	    // No connection information found
	    return null;
	}

	@Override
	public void setDefaultConfiguration() {
		// default configuration for a pin functional property means that currentPin gets configured by corresponding functional property
		// with automatic value. This configuration will be updated whenever other pins get configured to unachievable values. So:
		// - after we update configuration for this pin (here)
		// - check which other pins may be affected (#2)
		// - update information about these pins

		try {
			// Update configuration using recalculation of rest requirements for current pin
			IPinType pin = Utils.getParent(this, IPinType.class);
			assert pin != null;
			ConfiguredPin confPin = pin.getConfigurator();
			IFunctionalPropertyType functionalProperty = Utils.getParent(this, IFunctionalPropertyType.class);
			if (functionalProperty == null) {
				throw new PinsModelException("No parent functional property found!"); //$NON-NLS-1$
			}
			confPin.setAutomaticFunctionalPropertyValue(functionalProperty, this.getRoutingSpecific());

			// Check which other pins may be affected, i.e. our current requirements are compatible with the one they already
			// have in the pins model...
			// We have to check because some configurations that can be imposed over the current property
			// can be incompatible with settings imposed by the other pins.
			Collection<IReqOwner> automaticPExProperties = new HashSet<IReqOwner>();
			for (IReqOwner object : getAutomaticRequirements()) {
				if (object != null && object != IConfig.AUTO_OWNER) {
					automaticPExProperties.add(object);
				}
			}

			// Update automatic requirements (another transaction to isolate things...)
			confPin.getPinsModel().getRegistersConfigurations().getOwnersRefresher().addOwnersToRefresh(automaticPExProperties);

		} catch (ModelException e) {
			ServiceActivator.logError(e);
		}
	}

	/**
	 * Returns the owners of the automatic requirements
	 *
	 * @return an unmodifiable view of the automatic requirement owners
	 */
	@Override
	public Collection<IReqOwner> getAutomaticRequirements() {
		synchronized (automaticConfigs) {
			return Collections.unmodifiableCollection(automaticConfigs);
		}
	}

	/**
	 * Returns the auto config conflicts collection, after dropping the conflicts that are no longer valid
	 *
	 * @return the auto config conflicts
	 */
	public Collection<IConflict> getAutoConfigConflicts() {
		final ArrayList<IConflict> autoConflictsToRemove = new ArrayList<IConflict>();
		for (IConflict autoConfigConflict : this.autoConflicts) {
			if (!autoConfigConflict.isStillValid()) {
				autoConflictsToRemove.add(autoConfigConflict);
			}
		}
		this.autoConflicts.removeAll(autoConflictsToRemove);

		return this.autoConflicts;
	}

	/**
	 * Returns the configurations
	 *
	 * @return a new set of the configurations
	 */
	@Override
	public Set<FunctionalPropertyConfig> getConfigSet() {
		synchronized (configurations) {
			Set<FunctionalPropertyConfig> copy = ServiceActivator.DEBUG_MODEL_REQUIREMENTS ? new RequirementsSet<FunctionalPropertyConfig>(this) : new HashSet<FunctionalPropertyConfig>();
			copy.addAll(configurations);
			return copy;
		}
	}

	/**
	 * Add a configuration to the configuration set
	 *
	 * @param newConfig The configuration
	 */
	@Override
	public void addConfiguration(FunctionalPropertyConfig newConfig) {
		synchronized (configurations) {
			configurations.add(newConfig);
		}
	}

	/**
	 * Remove a set of configurations
	 *
	 * @param toRemove The collection containing the configurations
	 */
	@Override
	public void removeConfigurations(@NonNull Collection<? extends IConfig> toRemove) {
		synchronized (configurations) {
			configurations.removeAll(toRemove);
		}
	}

	/**
	 * Remove a specific configuration
	 *
	 * @param config The configuration to remove
	 */
	@Override
	public void removeConfiguration(IConfig config) {
		synchronized (configurations) {
			configurations.remove(config);
		}
	}

	/**
	 * Remove all configurations
	 */
	@Override
	public void clearConfigurations() {
		synchronized (configurations) {
			configurations.clear();
		}
	}

	/**
	 * Removes an automatic requirement
	 *
	 * @param ownerItem The requirement
	 */
	@Override
	public void removeAutomaticRequirement(IReqOwner ownerItem) {
		synchronized (automaticConfigs) {
			automaticConfigs.remove(ownerItem);
		}
	}

	/**
	 * Removes all automatic requirements
	 */
	@Override
	public void clearAutomaticRequirements() {
		synchronized (automaticConfigs) {
			automaticConfigs.clear();
		}
	}

	/**
	 * Add an automatic requirement owner
	 *
	 * @param ownerItem The owner
	 */
	@Override
	public void addAutomaticRequirement(IReqOwner ownerItem) {
		synchronized (automaticConfigs) {
			automaticConfigs.add(ownerItem);
		}
	}

	/**
	 * Tracks the active state and refreshes the requirement owners of this functional property
	 *
	 * @param stateToCheck the state whose activity is checked
	 */
	@Override
	public void check(IStateType stateToCheck) {
		if (stateToCheck.isActive()) {
			if (!stateToCheck.equals(this.activeState)) {
				this.activeState = stateToCheck;
			}
		} else {
			if (stateToCheck.equals(this.activeState)) {
				this.activeState = null;
			}
		}

		getPinsModel().refreshFunctionalPropertyRequirementsOwners(this);
	}

	/**
	 * @return the model for this connection-specific
	 */
	private @NonNull PinsModelQuery getPinsModel() {
		PinsModelQuery result = this.getParentPin().getConfigurator().getPinsModel();
		assert result != null;
		return result;
	}

	/**
	 * @return the pin this connection related specific is part of
	 */
	private @NonNull IPinType getParentPin() {
		IPinType pin = null;
		try {
			pin = Utils.getParent(this, IPinType.class);
		} catch (ModelException e) {
			ServiceActivator.logError(e);
		}
		assert pin != null;
		return pin;
	}

	/**
	 * @param stateId the id of the searched state
	 * @return the state for a specific state id
	 */
	@Override
	public IStateType getState(String stateId) {
		for (IStateType possibleState : getState()) {
			if (possibleState.getId().equals(stateId)) {
				return possibleState;
			}
		}
		return null;
	}

	@Override
	public IFunctionalPropertyType getParentFunctionalProperty() {
		IFunctionalPropertyType result = null;
		try {
			result = Utils.getParent(this, IFunctionalPropertyType.class);
		} catch (ModelException e) {
			PEDebug.printStackTraceForDebug(e);
		}
		assert result != null;
		return result;
	}

	/**
	 * Returns the internal specification as a string
	 *
	 * @return the internal specification as a string.
	 */
	@Override
	public String getSpecification() {
        ArrayList<RoutingVector> routingVectors = new ArrayList<RoutingVector>();
        if (this.relatedConnections != null) {
	        for (IPeripheralSignalRefType connectionRef : this.relatedConnections.getPeripheralSignalRef()) {
	        	routingVectors.add(connectionRef.getRoutingVector());
	        }
	        for (INonPeripheralPinFunctionRefType connectionRef : this.relatedConnections.getNonPeripheralPinFunctionRef()) {
	        	routingVectors.add(connectionRef.getRoutingVector());
	        }
	        for (IUnroutedPinFunctionRefType unroutedPinFuncRef : this.relatedConnections.getUnroutedPinFunctionRef()) {
	        	routingVectors.add(unroutedPinFuncRef.getRoutingVector());
	        }
        }
        String spec = String.format(
        		"%s specific for the peripheral signals %s", //$NON-NLS-1$
        		this.getParentFunctionalProperty().getSpecification(),
        		routingVectors
        		);
        assert spec != null;
		return spec;
	}

	// END MODIFICATIONS BY USER
} //ConnectionSpecificExceptionTypeImpl
