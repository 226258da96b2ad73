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
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Connection Specific Exception Type</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.ConnectionSpecificExceptionTypeImpl#getRelatedConnections <em>Related Connections</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.ConnectionSpecificExceptionTypeImpl#getState <em>State</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.ConnectionSpecificExceptionTypeImpl#getDefault <em>Default</em>}</li>
 * </ul>
 *
 * @generated
 */
public class ConnectionSpecificExceptionTypeImpl extends EObjectImpl implements IConnectionSpecificExceptionType {
    /**
     * The cached value of the '{@link #getRelatedConnections() <em>Related Connections</em>}' containment reference. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getRelatedConnections()
     * @generated
     * @ordered
     */
    protected IRelatedConnectionsType relatedConnections;

    /**
     * The cached value of the '{@link #getState() <em>State</em>}' containment reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getState()
     * @generated
     * @ordered
     */
    protected EList<IStateType> state;

    /**
     * The default value of the '{@link #getDefault() <em>Default</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getDefault()
     * @generated
     * @ordered
     */
    protected static final String DEFAULT_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getDefault() <em>Default</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getDefault()
     * @generated
     * @ordered
     */
    protected String default_ = DEFAULT_EDEFAULT;

    /* model light extension section */

    /**
     * List of this peripheral signal automatic configuration requirements.
     */
    private Set<IReqOwner> automaticConfigs = new HashSet<IReqOwner>();

    /**
     * Functional property configuration to apply on this peripheral signal.
     */
    @NonNull
    private Set<FunctionalPropertyConfig> configurations = (ServiceActivator.DEBUG_MODEL_REQUIREMENTS)
        ? new RequirementsSet<FunctionalPropertyConfig>(this) : new HashSet<FunctionalPropertyConfig>();

    /**
     * Register conflict related to this peripheral configuration.
     */
    @NonNull
    private Set<RegisterConflict> registerConflicts = new HashSet<RegisterConflict>();

    /**
     * Auto-configuration conflict related to this peripheral configuration.
     */
    private Set<IConflict> autoConflicts = (ServiceActivator.DEBUG_MODEL_AUTO_CONFLICTS)
        ? new RequirementsSet<IConflict>(this) : new HashSet<IConflict>();

    /**
     * Automatic state active on this peripheral signal.
     */
    @Nullable
    private IStateType activeState = null;

    /* model light extension section end */

    /**
     * @generated
     */
    protected ConnectionSpecificExceptionTypeImpl() {
        // intentionally empty
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    protected EClass eStaticClass() {
        return IPinsModelPackage.Literals.CONNECTION_SPECIFIC_EXCEPTION_TYPE;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public IRelatedConnectionsType getRelatedConnections() {
        return this.relatedConnections;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    public NotificationChain basicSetRelatedConnections(IRelatedConnectionsType newRelatedConnections, NotificationChain msgs) {
        NotificationChain result = msgs;
        IRelatedConnectionsType oldRelatedConnections = this.relatedConnections;
        this.relatedConnections = newRelatedConnections;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 0, oldRelatedConnections, newRelatedConnections);
            if (result == null) {
                result = notification;
            } else {
                result.add(notification);
            }
        }
        return result;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated NOT
     */
    @Override
    public void setRelatedConnections(IRelatedConnectionsType newRelatedConnections) {
        if (newRelatedConnections != this.relatedConnections) {
            NotificationChain msgs = null;
            if (this.relatedConnections != null) {
                msgs = ((InternalEObject)this.relatedConnections).eInverseRemove(this, -1, null, msgs);
            }
            if (newRelatedConnections != null) {
                msgs = ((InternalEObject)newRelatedConnections).eInverseAdd(this, -1, null, msgs);
            }
            msgs = basicSetRelatedConnections(newRelatedConnections, msgs);
            if (msgs != null) {
                msgs.dispatch();
            }
        } else if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 0, newRelatedConnections, newRelatedConnections));
        }
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public EList<IStateType> getState() {
        if (this.state == null) {
            this.state = new EObjectContainmentEList<IStateType>(IStateType.class, this, 1);
        }
        return this.state;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public String getDefault() {
        return this.default_;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public void setDefault(String newDefault) {
        String oldDefault = this.default_;
        this.default_ = newDefault;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 2, oldDefault, this.default_));
        }
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 0:
                return basicSetRelatedConnections(null, msgs);
            case 1:
                return ((InternalEList<?>)getState()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 0:
                return getRelatedConnections();
            case 1:
                return getState();
            case 2:
                return getDefault();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    @SuppressWarnings("unchecked")
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 0:
                setRelatedConnections((IRelatedConnectionsType)newValue);
                return;
            case 1:
                getState().clear();
                getState().addAll((Collection<? extends IStateType>)newValue);
                return;
            case 2:
                setDefault((String)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 0:
                setRelatedConnections((IRelatedConnectionsType)null);
                return;
            case 1:
                getState().clear();
                return;
            case 2:
                setDefault(DEFAULT_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 0:
                return this.relatedConnections != null;
            case 1:
                return this.state != null && !this.state.isEmpty();
            case 2:
                return DEFAULT_EDEFAULT == null ? this.default_ != null : !DEFAULT_EDEFAULT.equals(this.default_);
        }
        return super.eIsSet(featureID);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public String toString() {
        if (eIsProxy()) {
            return super.toString();
        }

        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (default: ");
        result.append(this.default_);
        result.append(')');
        return result.toString();
    }

    /**
     * To get all configurations of this functional property.
     *
     * @return a collection of all configurations for this functional property.
     */
    @Override
    public Collection<? extends IConfig> getConfigurations() {
        return getConfigSet();
    }

    /**
     * Return configurations.
     * @param configValue filters configurations matching this config value
     */
    @Override
    public Collection<@NonNull ? extends IConfig> getConfigurations(IConfigValue configValue) {
        Collection<@NonNull IConfig> result = new ArrayList<>();

        for (FunctionalPropertyConfig config : this.configurations) {
            if (config != null) {
                if (config.getConfigValue() == configValue) {
                    result.add(config);
                }
            }
        }
        return result;
    }

    /**
     * To get all register conflicts related to this functional property.
     *
     * @return register conflicts related to this functional property
     */
    @Override
    public Collection<RegisterConflict> getConflicts() {
        return this.registerConflicts;
    }

    /**
     * To apply a configuration on this configurable object.
     *
     * @param configValue extended config value (point to functional property state to apply)
     * @param owner
     *            the owner object relative to this config.
     * @param initDynamic
     *            true to init dynamic config of this peripheral signal, false
     *            otherwise.
     * @return true if config is successfully applied, false otherwise.
     *
     */
    @Override
    public boolean applyConfig(IConfigValue configValue, IReqOwner owner, boolean initDynamic) {
        try {
            // generic checking

            assert owner == null || owner == IConfig.AUTO_OWNER;

            // get object data

            IStateType functionalPropertyState = (IStateType)configValue;
            IPinType pin = Utils.getParent(this, IPinType.class);
            assert pin != null;
            RoutingVector _routingSpecific = getRoutingSpecific();
            
            // check requirements

            if ((owner == null || owner == IConfig.AUTO_OWNER) && getAutomaticRequirements().isEmpty()) {
                return false;
            } else {

                if (_routingSpecific == null) {
                    throw new PinsModelException("No related connection found!");
                }

                // check configuration against register setting (optimistic mode)

                FunctionalPropertyConfig newConfig = new FunctionalPropertyConfig(
                    functionalPropertyState, pin.getConfigurator(), _routingSpecific);
                if (owner == null) {
                    this.configurations.add(newConfig);
                    getAutoConfigConflicts().clear();
                    return true;
                } else {

                    newConfig.setOwner(owner);

                    RegistersSettings rs = newConfig.getRegistersSettings();
                    IGlobalContextProvider contextProvider = Utils.getParent(this,
                        IGlobalContextProvider.class);
                    assert contextProvider != null;
                    RegisterConfigurations globalRegs = contextProvider.getRegisterConfigurations();
                    Collection<RegisterConflict> allConflicts = globalRegs.validateAgainstAllPinsSettings(rs);

                    if (allConflicts.isEmpty()) {
                        this.configurations.add(newConfig);
                        globalRegs.getGlobalRegisterRequirements().add(rs);
                    } else {
                        // fail
                        return false;
                    }

                    // clear automatic conflict
                    this.getAutoConfigConflicts().clear();

                    return true;
                }
            }

        } catch (ModelException e) {
            ServiceActivator.logError(e);
            return false;
        }
    }

    /**
     * @return the routing vector of the first related connection, or null if there is none
     */
    private RoutingVector getRoutingSpecific() {
        RoutingVector _routingSpecific = null;

        if (this.relatedConnections != null) {
            // get related connection specific of this state
            EList<INonPeripheralPinFunctionRefType> nonPeriphRefs =
                this.relatedConnections.getNonPeripheralPinFunctionRef();
            if (nonPeriphRefs != null && !nonPeriphRefs.isEmpty()) {
                INonPeripheralPinFunctionRefType ref1 = CollectionsUtils.first(nonPeriphRefs);
                String refId = ref1.getId();
                assert refId != null;
                _routingSpecific = RoutingVector.valueOf(new RoutingVector("special", refId, null));
            } else {
                EList<IPeripheralSignalRefType> periphRefs = this.relatedConnections.getPeripheralSignalRef();
                if (periphRefs != null && !periphRefs.isEmpty()) {
                    IPeripheralSignalRefType ref = CollectionsUtils.first(periphRefs);
                    final String prphInstance = ref.getPeripheral();
                    final String prphSignal = ref.getSignal();
                    assert prphInstance != null && prphSignal != null;
                    _routingSpecific = RoutingVector.valueOf(new RoutingVector(prphInstance, prphSignal, 
                        ref.getChannel()));
                } else {
                    // use unrouted pin signal
                    
                    EList<IUnroutedPinFunctionRefType> unroutedRefs = this.relatedConnections.getUnroutedPinFunctionRef();
                    if (unroutedRefs != null && !unroutedRefs.isEmpty()) {
                        IUnroutedPinFunctionRefType ref1 = CollectionsUtils.first(unroutedRefs);
                        String refId = ref1.getId();
                        assert refId != null;
                        _routingSpecific = RoutingVector.valueOf(new RoutingVector("n/a", refId, null));
                    }
                }
            }
        }
        
        return _routingSpecific;
    }

    @Override
    public void setDefaultConfiguration() {
        try {
            IPinType pin = Utils.getParent(this, IPinType.class);
            assert pin != null;
            ConfiguredPin confPin = pin.getConfigurator();
            IFunctionalPropertyType functionalProperty = Utils.getParent(this,
                IFunctionalPropertyType.class);
            if (functionalProperty == null) {
                throw new PinsModelException("No parent functional property found!");
            }
            confPin.setAutomaticFunctionalPropertyValue(functionalProperty, getRoutingSpecific());
            Collection<IReqOwner> automaticPExProperties = new HashSet<IReqOwner>();
            for (IReqOwner object : getAutomaticRequirements()) {
                if (object != null && object != IConfig.AUTO_OWNER) {
                    automaticPExProperties.add(object);
                }
            }
            confPin.getPinsModel().getRegistersConfigurations().getOwnersRefresher()
                .addOwnersToRefresh(automaticPExProperties);
        } catch (ModelException e) {
            ServiceActivator.logError(e);
        }
    }

    /**
     * To get the requirement from the automatic configuration.
     *
     * @return a collection of requirement from all owner object that needs this
     * object for the automatic configuration.
     */
    @Override
    public Collection<IReqOwner> getAutomaticRequirements() {
        return Collections.unmodifiableCollection(this.automaticConfigs);
    }

    /**
     * Get a collection of all conflict from the automatic configuration.
     *
     * @return a collection of conflicts needed by all owner object that needs
     * this object for the automatic configuration.
     */
    @Override
    public Collection<IConflict> getAutoConfigConflicts() {
        ArrayList<IConflict> autoConflictsToRemove = new ArrayList<IConflict>();
        for (IConflict autoConfigConflict : this.autoConflicts) {
            if (!autoConfigConflict.isStillValid()) {
                autoConflictsToRemove.add(autoConfigConflict);
            }
        }
        this.autoConflicts.removeAll(autoConflictsToRemove);
        return this.autoConflicts;
    }

    /**
     * @return the configurations of this functional property
     */
    @Override
    public Set<FunctionalPropertyConfig> getConfigSet() {
        return this.configurations;
    }
    
    @Override
    public void addConfiguration(FunctionalPropertyConfig newConfig) {
        this.configurations.add(newConfig);
    }
    
    /**
     * @param config the configuration to remove
     */
    @Override
    public void removeConfiguration(IConfig config) {
        this.configurations.remove(config);
    }
    
    @Override
    public void clearConfigurations() {
        this.configurations.clear();
    }
    
    /**
     * @param ownerItem the automatic requirement owner to remove
     */
    @Override
    public void removeAutomaticRequirement(IReqOwner ownerItem) {
        this.automaticConfigs.remove(ownerItem);
    }
    
    @Override
    public void clearAutomaticRequirements() {
        this.automaticConfigs.clear();
    }

    /**
     * @param ownerItem the automatic requirement owner to add
     */
    @Override
    public void addAutomaticRequirement(IReqOwner ownerItem) {
        this.automaticConfigs.add(ownerItem);
    }
    
    /**
     * Check whether the state in parameter is active or not
     * 
     * @param stateToCheck the state to check
     */
    @Override
    public void check(IStateType stateToCheck) {
        if (stateToCheck.isActive() && !stateToCheck.equals(this.activeState)) {
            this.activeState = stateToCheck;
        } else if (!stateToCheck.isActive() && stateToCheck.equals(this.activeState)) {
            this.activeState = null;
        }
                
        // refresh the owners of this functional property's requirements
        getPinsModel().refreshFunctionalPropertyRequirementsOwners(this);
    }

    /**
     * Get pin model
     * 
     * @return the pin model
     */
    private @NonNull PinsModelQuery getPinsModel() {
        PinsModelQuery result = getParentPin().getConfigurator().getPinsModel();
        assert result != null;
        return result;
    }

    /**
     * Get parent pin
     * 
     * @return parent pin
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
     * Get a state with the given id
     * 
     * @param stateId the state id
     * @return the matching state
     */
    @Override
    public IStateType getState(String stateId) {
        for (final IStateType possibleState : getState()) {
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

    @Override
    public String getSpecification() {
        ArrayList<RoutingVector> routingVectors = new ArrayList<>();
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
        String spec = String.format("%s specific for the peripheral signals %s", getParentFunctionalProperty().getSpecification(), routingVectors);
        assert spec != null;
        return spec;
    }

} //ConnectionSpecificExceptionTypeImpl
