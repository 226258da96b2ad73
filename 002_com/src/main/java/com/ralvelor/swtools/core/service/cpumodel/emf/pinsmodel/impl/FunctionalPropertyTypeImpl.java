package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.defs.RoutingVector;
import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IApplicableModeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IApplicableModesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectionSpecificExceptionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertiesDeclarationsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyDeclarationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IRelatedConnectionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType;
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
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.AutoRegisterConflict;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.ConfiguredPin;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.FunctionalPropertyConfig;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.PinsModelQuery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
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
 * An implementation of the model object '<em><b>Functional Property Type</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 *
 * <ul>
 *   <li>{@link FunctionalPropertyTypeImpl#getState <em>State</em>}</li>
 *   <li>{@link FunctionalPropertyTypeImpl#getConnectionSpecificException <em>Connection Specific Exception</em>}</li>
 *   <li>{@link FunctionalPropertyTypeImpl#getConfiguredByCore <em>Configured By Core</em>}</li>
 *   <li>{@link FunctionalPropertyTypeImpl#getDefault <em>Default</em>}</li>
 *   <li>{@link FunctionalPropertyTypeImpl#getId <em>Id</em>}</li>
 * </ul>
 */
public class FunctionalPropertyTypeImpl extends EObjectImpl implements IFunctionalPropertyType {

    /**
     * The cached value of the '{@link #getState() <em>State</em>}' containment reference list.
     *
     * @see #getState()
     * @generated
     * @ordered
     */
    protected EList<IStateType> state;

    /**
     * The cached value of the '{@link #getConnectionSpecificException() <em>Connection Specific Exception</em>}' containment reference list.
     *
     * @see #getConnectionSpecificException()
     * @generated
     * @ordered
     */
    protected EList<IConnectionSpecificExceptionType> connectionSpecificException;

    /**
     * The default value of the '{@link #getConfiguredByCore() <em>Configured By Core</em>}' attribute.
     *
     * @see #getConfiguredByCore()
     * @generated
     * @ordered
     */
    protected static final List<String> CONFIGURED_BY_CORE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getConfiguredByCore() <em>Configured By Core</em>}' attribute.
     *
     * @see #getConfiguredByCore()
     * @generated
     * @ordered
     */
    protected List<String> configuredByCore = CONFIGURED_BY_CORE_EDEFAULT;

    /**
     * The default value of the '{@link #getDefault() <em>Default</em>}' attribute.
     *
     * @see #getDefault()
     * @generated
     * @ordered
     */
    protected static final String DEFAULT_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getDefault() <em>Default</em>}' attribute.
     *
     * @see #getDefault()
     * @generated
     * @ordered
     */
    protected String default_ = DEFAULT_EDEFAULT;

    /**
     * Configurations applied to this functional property.
     */
    @NonNull
    private Set<@NonNull FunctionalPropertyConfig> configurations = ServiceActivator.DEBUG_MODEL_REQUIREMENTS
            ? new RequirementsSet<>(this) : new HashSet<>();

    /**
     * Register conflicts of this functional property.
     */
    @NonNull
    private Set<RegisterConflict> registerConflicts = new HashSet<>();

    /**
     * Owners of automatic requirements on this functional property.
     */
    private Set<IReqOwner> automaticConfigs = new HashSet<>();

    /**
     * Conflicts of automatic configurations.
     */
    private Set<IConflict> autoConflicts = ServiceActivator.DEBUG_MODEL_AUTO_CONFLICTS ? new RequirementsSet<>(this)
            : new HashSet<>();

    /**
     * The default value of the '{@link #getId() <em>Id</em>}' attribute.
     * See the {@link #getId()} for more information.
     */
    protected static final String ID_EDEFAULT = null;
    /**
     * The cached value of the '{@link #getId() <em>Id</em>}' attribute.
     *
     * @see #getId()
     * @generated
     * @ordered
     */
    protected String id = ID_EDEFAULT;
    /**
     * Cached declaration of this functional property.
     */
    private IFunctionalPropertyDeclarationType declaration;
    /**
     * Lazily built map from routing vectors to connection specific exceptions.
     */
    private volatile HashMap<RoutingVector, IConnectionSpecificExceptionType> connectionSpecificExceptionMap;

    /**
     * The current active state of the functional property.
     */
    @Nullable
    private IStateType activeState;

    /**
     * Init the active state to disabled.
     */
    protected FunctionalPropertyTypeImpl() {
        activeState = null;
    }

    @Override
    protected EClass eStaticClass() {
        return IPinsModelPackage.Literals.FUNCTIONAL_PROPERTY_TYPE;
    }

    @Override
    public EList<IStateType> getState() {
        if (state == null) {
            state = new EObjectContainmentEList<>(IStateType.class, this, IPinsModelPackage.FUNCTIONAL_PROPERTY_TYPE__STATE);
        }
        return state;
    }

    @Override
    public EList<IConnectionSpecificExceptionType> getConnectionSpecificException() {
        if (connectionSpecificException == null) {
            connectionSpecificException = new EObjectContainmentEList<>(IConnectionSpecificExceptionType.class, this,
                    IPinsModelPackage.FUNCTIONAL_PROPERTY_TYPE__CONNECTION_SPECIFIC_EXCEPTION);
        }
        return connectionSpecificException;
    }

    @Override
    public List<String> getConfiguredByCore() {
        return configuredByCore;
    }

    @Override
    public void setConfiguredByCore(List<String> newConfiguredByCore) {
        List<String> oldConfiguredByCore = configuredByCore;
        configuredByCore = newConfiguredByCore;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.FUNCTIONAL_PROPERTY_TYPE__CONFIGURED_BY_CORE,
                    oldConfiguredByCore, configuredByCore));
        }
    }

    @Override
    public String getDefault() {
        return default_;
    }

    @Override
    public void setDefault(String newDefault) {
        String oldDefault = default_;
        default_ = StringPool.internOrNull(newDefault);
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.FUNCTIONAL_PROPERTY_TYPE__DEFAULT, oldDefault,
                    default_));
        }
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String newId) {
        String oldId = id;
        id = newId;
        if (eNotificationRequired()) {
            eNotify(
                    new ENotificationImpl(this, Notification.SET, IPinsModelPackage.FUNCTIONAL_PROPERTY_TYPE__ID, oldId, id));
        }
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case IPinsModelPackage.FUNCTIONAL_PROPERTY_TYPE__STATE:
                return ((InternalEList<?>) getState()).basicRemove(otherEnd, msgs);
            case IPinsModelPackage.FUNCTIONAL_PROPERTY_TYPE__CONNECTION_SPECIFIC_EXCEPTION:
                return ((InternalEList<?>) getConnectionSpecificException()).basicRemove(otherEnd, msgs);
            default:
                return super.eInverseRemove(otherEnd, featureID, msgs);
        }
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case IPinsModelPackage.FUNCTIONAL_PROPERTY_TYPE__STATE:
                return getState();
            case IPinsModelPackage.FUNCTIONAL_PROPERTY_TYPE__CONNECTION_SPECIFIC_EXCEPTION:
                return getConnectionSpecificException();
            case IPinsModelPackage.FUNCTIONAL_PROPERTY_TYPE__CONFIGURED_BY_CORE:
                return getConfiguredByCore();
            case IPinsModelPackage.FUNCTIONAL_PROPERTY_TYPE__DEFAULT:
                return getDefault();
            case IPinsModelPackage.FUNCTIONAL_PROPERTY_TYPE__ID:
                return getId();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case IPinsModelPackage.FUNCTIONAL_PROPERTY_TYPE__STATE:
                getState().clear();
                getState().addAll((Collection<? extends IStateType>) newValue);
                return;
            case IPinsModelPackage.FUNCTIONAL_PROPERTY_TYPE__CONNECTION_SPECIFIC_EXCEPTION:
                getConnectionSpecificException().clear();
                getConnectionSpecificException().addAll((Collection<? extends IConnectionSpecificExceptionType>) newValue);
                return;
            case IPinsModelPackage.FUNCTIONAL_PROPERTY_TYPE__CONFIGURED_BY_CORE:
                setConfiguredByCore((List<String>) newValue);
                return;
            case IPinsModelPackage.FUNCTIONAL_PROPERTY_TYPE__DEFAULT:
                setDefault((String) newValue);
                return;
            case IPinsModelPackage.FUNCTIONAL_PROPERTY_TYPE__ID:
                setId((String) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case IPinsModelPackage.FUNCTIONAL_PROPERTY_TYPE__STATE:
                getState().clear();
                return;
            case IPinsModelPackage.FUNCTIONAL_PROPERTY_TYPE__CONNECTION_SPECIFIC_EXCEPTION:
                getConnectionSpecificException().clear();
                return;
            case IPinsModelPackage.FUNCTIONAL_PROPERTY_TYPE__CONFIGURED_BY_CORE:
                setConfiguredByCore(CONFIGURED_BY_CORE_EDEFAULT);
                return;
            case IPinsModelPackage.FUNCTIONAL_PROPERTY_TYPE__DEFAULT:
                setDefault(DEFAULT_EDEFAULT);
                return;
            case IPinsModelPackage.FUNCTIONAL_PROPERTY_TYPE__ID:
                setId(ID_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case IPinsModelPackage.FUNCTIONAL_PROPERTY_TYPE__STATE:
                return state != null && !state.isEmpty();
            case IPinsModelPackage.FUNCTIONAL_PROPERTY_TYPE__CONNECTION_SPECIFIC_EXCEPTION:
                return connectionSpecificException != null && !connectionSpecificException.isEmpty();
            case IPinsModelPackage.FUNCTIONAL_PROPERTY_TYPE__CONFIGURED_BY_CORE:
                return CONFIGURED_BY_CORE_EDEFAULT == null ? configuredByCore != null
                        : !CONFIGURED_BY_CORE_EDEFAULT.equals(configuredByCore);
            case IPinsModelPackage.FUNCTIONAL_PROPERTY_TYPE__DEFAULT:
                return DEFAULT_EDEFAULT == null ? default_ != null : !DEFAULT_EDEFAULT.equals(default_);
            case IPinsModelPackage.FUNCTIONAL_PROPERTY_TYPE__ID:
                return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy()) {
            return super.toString();
        }

        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (configuredByCore: ");
        result.append(configuredByCore);
        result.append(", default: ");
        result.append(default_);
        result.append(", id: ");
        result.append(id);
        result.append(')');
        return result.toString();
    }

    @Override
    public Collection<RegisterConflict> getAllConflicts() {
        Collection<RegisterConflict> result = new HashSet<>(getConflicts());
        for (IConnectionSpecificExceptionType conSpecExc : listConnectionSpecificExceptions()) {
            result.addAll(conSpecExc.getConflicts());
        }
        return result;
    }

    @Override
    public void clearAllConflicts() {
        getConflicts().clear();
        for (IConnectionSpecificExceptionType conSpecExc : listConnectionSpecificExceptions()) {
            conSpecExc.getConflicts().clear();
        }
    }

    @Override
    public Set<@NonNull FunctionalPropertyConfig> getConfigSet() {
        synchronized (configurations) {
            return new HashSet<>(configurations);
        }
    }

    @Override
    public Set<FunctionalPropertyConfig> getConfigSet(IRoutingVector routingSpecific) {
        if (routingSpecific == null) {
            return getConfigSet();
        }
        IConnectionSpecificExceptionType connSpecificException = getConnectionSpecificException(routingSpecific);
        if (connSpecificException != null) {
            return connSpecificException.getConfigSet();
        }
        return CollectionsUtils.emptySet();
    }

    /**
     * Builds the map from routing vectors to connection specific exceptions once.
     */
    private void initConnectionSpecificExceptionMap() {
        if (connectionSpecificExceptionMap == null) {
            synchronized (automaticConfigs) {
                if (connectionSpecificExceptionMap == null) {
                    HashMap<RoutingVector, IConnectionSpecificExceptionType> connSpecExceptionMap = new HashMap<>();
                    List<IConnectionSpecificExceptionType> exceptions = getConnectionSpecificException();
                    if (exceptions != null) {
                        for (IConnectionSpecificExceptionType conSpecExc : exceptions) {
                            IRelatedConnectionsType relatedConnections = conSpecExc.getRelatedConnections();
                            if (relatedConnections != null) {
                                for (INonPeripheralPinFunctionRefType nonPeriphPinFuncRef : relatedConnections
                                        .getNonPeripheralPinFunctionRef()) {
                                    String refId = nonPeriphPinFuncRef.getId();
                                    assert refId != null;
                                    RoutingVector routingVector = RoutingVector
                                            .valueOf(new RoutingVector("special", refId, null)); //$NON-NLS-1$
                                    connSpecExceptionMap.put(routingVector, conSpecExc);
                                }
                                for (IUnroutedPinFunctionRefType unroutedPinFuncRef : relatedConnections
                                        .getUnroutedPinFunctionRef()) {
                                    String refId = unroutedPinFuncRef.getId();
                                    assert refId != null;
                                    RoutingVector routingVector = RoutingVector
                                            .valueOf(new RoutingVector("n/a", refId, null)); //$NON-NLS-1$
                                    connSpecExceptionMap.put(routingVector, conSpecExc);
                                }
                                for (IPeripheralSignalRefType periphSignalRef : relatedConnections.getPeripheralSignalRef()) {
                                    String prphInst = periphSignalRef.getPeripheral();
                                    String prphSignal = periphSignalRef.getSignal();
                                    assert prphInst != null && prphSignal != null;
                                    RoutingVector routingVector = RoutingVector.valueOf(new RoutingVector(prphInst, prphSignal,
                                            periphSignalRef.getChannel()));
                                    connSpecExceptionMap.put(routingVector, conSpecExc);
                                }
                            }
                        }
                    }
                    connectionSpecificExceptionMap = connSpecExceptionMap;
                }
            }
        }
    }

    @Override
    public IConnectionSpecificExceptionType getConnectionSpecificException(IRoutingVector routingSpecific) {
        IConnectionSpecificExceptionType result = null;
        if (routingSpecific != null) {
            initConnectionSpecificExceptionMap();
            result = connectionSpecificExceptionMap.get(routingSpecific);
            if (result == null) {
                for (Map.Entry<RoutingVector, IConnectionSpecificExceptionType> connSpecificException : connectionSpecificExceptionMap
                        .entrySet()) {
                    RoutingVector rv = connSpecificException.getKey();
                    if ((rv.getChannelId() == null)
                            && routingSpecific.getPeripheralInstanceId().equals(rv.getPeripheralInstanceId())
                            && routingSpecific.getPeripheralSignalId().equals(rv.getPeripheralSignalId())) {
                        result = connSpecificException.getValue();
                    }
                }
            }
        }
        return result;
    }

    @Override
    public Set<IConnectionSpecificExceptionType> listConnectionSpecificExceptions() {
        initConnectionSpecificExceptionMap();
        return new HashSet<>(connectionSpecificExceptionMap.values());
    }

    @Override
    public boolean isConfiguredOK() {
        return isConfiguredOK(null);
    }

    @Override
    public boolean isConfiguredOK(IRoutingVector routingSpecific) {
        Set<FunctionalPropertyConfig> configs = getConfigSet(routingSpecific);

        if (configs.size() < 1) {
            return false;
        }
        if (configs.size() == 1) {
            return true;
        }
        // At least 2 configs, then:
        if (configs.size() > 1) {
            IStateType configState = CollectionsUtils.first(configs).getState();
            for (FunctionalPropertyConfig elProprConfig : configs) {
                if (!configState.equals(elProprConfig.getState())) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    @Override
    public Collection<? extends @NonNull IConfig> getConfigurations() {
        return getConfigSet();
    }

    @Override
    public void clearConfigurations() {
        synchronized (configurations) {
            configurations.clear();
        }
    }

    public void addConfiguration(@NonNull FunctionalPropertyConfig toAdd) {
        synchronized (configurations) {
            configurations.add(toAdd);
        }
    }

    @Override
    public void removeConfigurations(@NonNull Collection<? extends IConfig> toRemove) {
        synchronized (configurations) {
            configurations.removeAll(toRemove);
        }
    }

    @Override
    public void removeConfiguration(@NonNull IConfig toRemove) {
        synchronized (configurations) {
            configurations.remove(toRemove);
        }
    }

    @Override
    public Collection<@NonNull ? extends IConfig> getConfigurations(IConfigValue configValue) {
        Collection<@NonNull IConfig> result = new ArrayList<>();
        for (FunctionalPropertyConfig config : getConfigSet()) {
            if (config != null && (config.getConfigValue() == configValue)) {
                result.add(config);
            }
        }
        for (IConnectionSpecificExceptionType conSpecExc : listConnectionSpecificExceptions()) {
            for (FunctionalPropertyConfig config : conSpecExc.getConfigSet()) {
                if (config != null && (config.getConfigValue() == configValue)) {
                    result.add(config);
                }
            }
        }
        return result;
    }

    @Override
    public Collection<? extends IConfig> getConfigurations(IRoutingVector routingSpecific) {
        return getConfigSet(routingSpecific);
    }

    @Override
    public void addConfiguration(FunctionalPropertyConfig newConfig, IRoutingVector routingSpecific) {
        if (routingSpecific == null) {
            addConfiguration(newConfig);
        } else {
            IConnectionSpecificExceptionType conSpecExc = getConnectionSpecificException(routingSpecific);
            if (conSpecExc != null) {
                conSpecExc.addConfiguration(newConfig);
            }
        }
    }

    @Override
    public void removeConfiguration(IConfig functionalPropertyRemoved, IRoutingVector routingSpecific) {
        if (routingSpecific == null) {
            removeConfiguration(functionalPropertyRemoved);
        } else {
            IConnectionSpecificExceptionType conSpecExc = getConnectionSpecificException(routingSpecific);
            if (conSpecExc != null) {
                conSpecExc.removeConfiguration(functionalPropertyRemoved);
            }
        }
    }

    @Override
    public void clearConfigurations(IRoutingVector routingSpecific) {
        if (routingSpecific == null) {
            clearConfigurations();
        } else {
            IConnectionSpecificExceptionType conSpecExc = getConnectionSpecificException(routingSpecific);
            if (conSpecExc != null) {
                conSpecExc.clearConfigurations();
            }
        }
    }

    @Override
    public Collection<RegisterConflict> getConflicts() {
        return registerConflicts;
    }

    @Override
    public Collection<RegisterConflict> getConflicts(IRoutingVector routingSpecific) {
        if (routingSpecific == null) {
            return registerConflicts;
        }
        IConnectionSpecificExceptionType conSpecExc = getConnectionSpecificException(routingSpecific);
        if (conSpecExc != null) {
            return conSpecExc.getConflicts();
        }
        return null;
    }

    @Override
    public Collection<IReqOwner> getAutomaticRequirements() {
        return Collections.unmodifiableCollection(automaticConfigs);
    }

    @Override
    public Collection<IReqOwner> getAutomaticRequirements(IRoutingVector routingSpecific) {
        if (routingSpecific == null) {
            return getAutomaticRequirements();
        }
        IConnectionSpecificExceptionType conSpecExc = getConnectionSpecificException(routingSpecific);
        if (conSpecExc != null) {
            return conSpecExc.getAutomaticRequirements();
        }
        return Collections.emptyList();

    }

    @Override
    public void addAutomaticRequirement(IReqOwner ownerItem, IRoutingVector routingSpecific) {
        if (routingSpecific == null) {
            automaticConfigs.add(ownerItem);
        } else {
            IConnectionSpecificExceptionType conSpecExc = getConnectionSpecificException(routingSpecific);
            if (conSpecExc != null) {
                conSpecExc.addAutomaticRequirement(ownerItem);
            }
        }
    }

    @Override
    public void removeAutomaticRequirement(IReqOwner ownerItem, IRoutingVector routingSpecific) {
        if (routingSpecific == null) {
            automaticConfigs.remove(ownerItem);
        } else {
            IConnectionSpecificExceptionType conSpecExc = getConnectionSpecificException(routingSpecific);
            if (conSpecExc != null) {
                conSpecExc.removeAutomaticRequirement(ownerItem);
            }
        }
    }

    @Override
    public void clearAutomaticRequirements() {
        automaticConfigs.clear();
        for (IConnectionSpecificExceptionType conSpecExc : listConnectionSpecificExceptions()) {
            conSpecExc.clearAutomaticRequirements();
        }
    }

    @Override
    public boolean applyConfig(IConfigValue configValue, IReqOwner owner, boolean initDynamic) {
        try {
            assert owner == null || owner == IConfig.AUTO_OWNER;

            IStateType functionalPropertyState = (IStateType) configValue;
            IPinType pin = Utils.getParent(this, IPinType.class);
            assert (pin != null);

            // Proceed only for a specific owner or when automatic requirements exist.
            if (owner != null && owner != IConfig.AUTO_OWNER) {
                ;
            } else if (getAutomaticRequirements().isEmpty()) {
                return false;
            }

            Collection<@NonNull IConfig> configsToReplace = new ArrayList<>();
            for (IConfig config : getConfigurations()) {
                if (config.getConfigValue().equals(configValue)) {
                    return false;
                }
                if (config.getOwner() == null && !config.getConfigValue().getRegistersConfiguration().isActive()) {
                    configsToReplace.add(config);
                }
            }
            removeConfigurations(configsToReplace);

            FunctionalPropertyConfig newConfig = new FunctionalPropertyConfig(functionalPropertyState, pin.getConfigurator(),
                    null);

            if (owner == null) {
                // Manual configuration.
                addConfiguration(newConfig);
                getAutoConfigConflicts(null).clear();

                return true;
            }

            // Automatic requirements
            newConfig.setOwner(owner);
            RegistersSettings rs = newConfig.getRegistersSettings();
            IGlobalContextProvider contextProvider = Utils.getParent(this, IGlobalContextProvider.class);
            assert (contextProvider != null);
            RegisterConfigurations globalRegs = contextProvider.getRegisterConfigurations();
            assert contextProvider != null;
            Collection<RegisterConflict> allConflicts = globalRegs.validateAgainstAllPinsSettings(rs);
            if (allConflicts.isEmpty()) {
                addConfiguration(newConfig);
                globalRegs.getGlobalRegisterRequirements().add(rs);
                getAutoConfigConflicts(null).clear();
                return true;
            }
            if (owner == IConfig.AUTO_OWNER) {
                return false;
            }
            return true;
        } catch (ModelException e) {
            ServiceActivator.logError(e);
        }
        return false;
    }

    @Override
    public void setDefaultConfiguration() {
        try {
            IPinType pin = Utils.getParent(this, IPinType.class);
            assert (pin != null);
            ConfiguredPin confPin = pin.getConfigurator();
            confPin.setAutomaticFunctionalPropertyValue(this);

            Collection<IReqOwner> automaticPExProperties = new HashSet<>();
            for (IReqOwner object : getAutomaticRequirements()) {
                if (object != null && (object != IConfig.AUTO_OWNER)) {
                    automaticPExProperties.add(object);
                }
            }
            confPin.getPinsModel().getRegistersConfigurations().getOwnersRefresher()
                    .addOwnersToRefresh(automaticPExProperties);
        } catch (ModelException e) {
            ServiceActivator.logError(e);
        }
    }

    @Override
    public Collection<IConflict> getAutoConfigConflicts() {
        Collection<IConflict> result = new HashSet<>(getAutoConfigConflicts(null));

        // Add model specific auto conflicts
        IGlobalContextProvider contextProvider = null;
        try {
            contextProvider = Utils.getParent(this, IGlobalContextProvider.class);
        } catch (ModelException e) {
            ServiceActivator.logError(e);
        }
        if (contextProvider != null) {
            AutoRegisterConflict autoRegConflict = new AutoRegisterConflict(this);
            if (autoRegConflict.isStillValid()) {
                result.add(autoRegConflict);
            }
        }

        for (IConnectionSpecificExceptionType conSpecExc : listConnectionSpecificExceptions()) {
            result.addAll(conSpecExc.getAutoConfigConflicts());
            // Add model specific auto conflicts
            if (contextProvider != null) {
                AutoRegisterConflict autoRegConflict = new AutoRegisterConflict(conSpecExc);
                if (autoRegConflict.isStillValid()) {
                    result.add(autoRegConflict);
                }
            }
        }
        return result;
    }

    @Override
    public Collection<IConflict> getAutoConfigConflicts(IRoutingVector routingSpecific) {
        if (routingSpecific == null) {
            // Remove the conflicts that are no longer valid

            ArrayList<IConflict> autoConflictsToRemove = new ArrayList<>();
            for (IConflict autoConfigConflict : autoConflicts) {
                if (!autoConfigConflict.isStillValid()) {
                    autoConflictsToRemove.add(autoConfigConflict);
                }
            }
            autoConflicts.removeAll(autoConflictsToRemove);
            return autoConflicts;
        }
        IConnectionSpecificExceptionType conSpecException = getConnectionSpecificException(routingSpecific);
        if (conSpecException != null) {
            return conSpecException.getAutoConfigConflicts();
        }
        return null;
    }

    @Override
    public List<IStateType> getState(IRoutingVector routingSpecific) {
        if (routingSpecific == null) {
            return getState();
        }
        IConnectionSpecificExceptionType conSpecException = getConnectionSpecificException(routingSpecific);
        if (conSpecException != null) {
            return conSpecException.getState();
        }
        return null;
    }

    @Override
    public String getDefault(IRoutingVector routingSpecific) {
        if (routingSpecific == null) {
            return getDefault();
        }
        IConnectionSpecificExceptionType conSpecException = getConnectionSpecificException(routingSpecific);
        if (conSpecException != null) {
            return conSpecException.getDefault();
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IFunctionalPropertyDeclarationType getDeclaration() {
        if (declaration == null) {
            ISignalConfigurationType signalConfiguration = null;
            try {
                signalConfiguration = Utils.getParent(this, ISignalConfigurationType.class);

            } catch (ModelException e) {
                ServiceActivator.logError(e);
            }

            if (signalConfiguration != null) {
                IFunctionalPropertiesDeclarationsType declarations = signalConfiguration.getFunctionalPropertiesDeclarations();
                if (declarations != null) {
                    for (IFunctionalPropertyDeclarationType funcPropDeclaration : declarations
                            .getFunctionalPropertyDeclaration()) {
                        if (funcPropDeclaration.getId().equals(this.getId())) {
                            declaration = funcPropDeclaration;
                        }
                    }
                }
            }

        }
        return declaration;
    }

    @Override
    public void clearAutoConflicts() {
        autoConflicts.clear();
        for (IConnectionSpecificExceptionType conSpecExc : listConnectionSpecificExceptions()) {
            conSpecExc.getAutoConfigConflicts().clear();
        }
    }

    @Override
    public void check(IStateType stateToCheck) {
        if (stateToCheck.isActive() && !stateToCheck.equals(this.activeState)) {
            activeState = stateToCheck;
        } else if (!stateToCheck.isActive() && stateToCheck.equals(this.activeState)) {
            activeState = null;
        }
        if (activeState == null) {
            // No active state, so apply the default configuration after the operation if nothing is configured.
            getPinsModel().getRegistersConfigurations().scheduleAfterOperation(new Runnable() {
                @Override
                public void run() {
                    if (!FunctionalPropertyTypeImpl.this.hasConfigurations()) {
                        setDefaultConfiguration();
                    }
                }
            });
        }
        // Refresh requirements of the functional property.
        getPinsModel().refreshFunctionalPropertyRequirementsOwners(this);
    }

    /**
     * @return the model associated with current pin functional property.
     */
    private @NonNull PinsModelQuery getPinsModel() {
        PinsModelQuery result = getParentPin().getConfigurator().getPinsModel();
        assert result != null;
        return result;
    }

    /**
     * @return the pin containing this functional property.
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
     * {@inheritDoc}
     */
    @Override
    public IStateType getState(String stateId, IRoutingVector routingSpecific) {
        List<IStateType> possibleStates = getState(routingSpecific);
        if (possibleStates != null) {
            for (IStateType possibleState : possibleStates) {
                if (possibleState.getId().equals(stateId)) {
                    return possibleState;
                }
            }
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isApplicable(@NonNull Direction direction) {

        boolean result = true;
        IFunctionalPropertyDeclarationType propDeclaration = getDeclaration();
        IApplicableModesType modes = propDeclaration != null ? propDeclaration.getApplicableModes() : null;

        // Define the result depending on if the direction is present in at least
        // one applicable mode;
        if (modes != null) {
            for (IApplicableModeType mode : modes.getApplicableMode()) {
                if (mode.isSetDirections()) {
                    if (mode.getDirections().contains(direction)) {
                        return true;
                    }
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public String getSpecification() {
        String pinName = getParentPin().getName();
        String spec = String.format("the functional property %s of the pin %s", getId(), pinName);
        assert (spec != null);
        return spec;
    }
}
