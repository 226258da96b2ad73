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

/** <!-- begin-user-doc --> An implementation of the model object
 * '<em><b>Functional Property Type</b></em>'. <!-- end-user-doc -->
 *
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.FunctionalPropertyTypeImpl#getDefault
 * <em>Default</em>}</li>
 * <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.FunctionalPropertyTypeImpl#getId
 * <em>Id</em>}</li>
 * <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.FunctionalPropertyTypeImpl#getState
 * <em>State</em>}</li>
 * <li>
 * {@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.FunctionalPropertyTypeImpl#getConnectionSpecificException
 * <em>Connection Specific Exception</em>}</li>
 * </ul>
 *
 * @generated */
public class FunctionalPropertyTypeImpl extends EObjectImpl implements IFunctionalPropertyType {
  /** The cached value of the '{@link #getState() <em>State</em>}' containment reference list. <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   *
   * @see #getState()
   * @generated
   * @ordered */
  protected EList<IStateType> state;

  /** The cached value of the '{@link #getConnectionSpecificException() <em>Connection Specific Exception</em>}' containment reference list. <!-- begin-user-doc
   * --> <!-- end-user-doc -->
   *
   * @see #getConnectionSpecificException()
   * @generated
   * @ordered */
  protected EList<IConnectionSpecificExceptionType> connectionSpecificException;

  /** The default value of the '{@link #getDefault() <em>Default</em>}' attribute. <!-- begin-user-doc --> <!--
   * end-user-doc -->
   *
   * @see #getDefault()
   * @generated
   * @ordered */
  protected static final String DEFAULT_EDEFAULT = null;

  /** The cached value of the '{@link #getDefault() <em>Default</em>}' attribute. <!-- begin-user-doc --> <!--
   * end-user-doc -->
   *
   * @see #getDefault()
   * @generated
   * @ordered */
  protected String default_ = DEFAULT_EDEFAULT;

  /** The set of physical configurations in the model */
  @NonNull
  private Set<@NonNull FunctionalPropertyConfig> configurations = ServiceActivator.DEBUG_MODEL_REQUIREMENTS
      ? new RequirementsSet<FunctionalPropertyConfig>(this)
      : new HashSet<FunctionalPropertyConfig>();

  /** The set of conflicts in the model */
  @NonNull
  private Set<RegisterConflict> registerConflicts = new HashSet<RegisterConflict>();

  /** The set of automatic configurations in the model */
  private Set<IReqOwner> automaticConfigs = new HashSet<IReqOwner>();

  /** The set of automatic configuration conflicts in the model */
  private Set<IConflict> autoConflicts = ServiceActivator.DEBUG_MODEL_AUTO_CONFLICTS
      ? new RequirementsSet<IConflict>(this)
      : new HashSet<IConflict>();

  /** The default value of the '{@link #getId() <em>Id</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
   *
   * @see #getId()
   * @generated
   * @ordered */
  protected static final String ID_EDEFAULT = null;

  /** The cached value of the '{@link #getId() <em>Id</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
   *
   * @see #getId()
   * @generated
   * @ordered */
  protected String id = ID_EDEFAULT;

  /** The reference (link) to the declaration. If null, it was not found yet. */
  private IFunctionalPropertyDeclarationType declaration;

  /** An internal map used to store the connection specific exception objects using for quicker access */
  private volatile HashMap<RoutingVector, IConnectionSpecificExceptionType> connectionSpecificExceptionMap;

  /** Keeps a pointer to the active(checked) configuration state. null if no active state */
  @Nullable
  private IStateType activeState = null;

  /** <!-- begin-user-doc --> <!-- end-user-doc -->
   *
   * @generated */
  protected FunctionalPropertyTypeImpl() {
    super();
  }

  /** <!-- begin-user-doc --> <!-- end-user-doc -->
   *
   * @generated */
  @Override
  protected EClass eStaticClass() {
    return IPinsModelPackage.Literals.FUNCTIONAL_PROPERTY_TYPE;
  }

  /** <!-- begin-user-doc --> <!-- end-user-doc -->
   *
   * @generated */
  @Override
  public EList<IStateType> getState() {
    if (state == null) {
      state = new EObjectContainmentEList<IStateType>(IStateType.class, this, 0);
    }
    return state;
  }

  /** <!-- begin-user-doc --> <!-- end-user-doc -->
   *
   * @generated */
  @Override
  public EList<IConnectionSpecificExceptionType> getConnectionSpecificException() {
    if (connectionSpecificException == null) {
      connectionSpecificException = new EObjectContainmentEList<IConnectionSpecificExceptionType>(
          IConnectionSpecificExceptionType.class, this, 1);
    }
    return connectionSpecificException;
  }

  /** <!-- begin-user-doc --> <!-- end-user-doc -->
   *
   * @generated */
  @Override
  public String getDefault() {
    return default_;
  }

  /** <!-- begin-user-doc --> <!-- end-user-doc -->
   *
   * @generated */
  @Override
  public void setDefault(String newDefault) {
    String oldDefault = default_;
    default_ = StringPool.internOrNull(newDefault);
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 2, oldDefault, default_));
  }

  /** <!-- begin-user-doc --> <!-- end-user-doc -->
   *
   * @generated */
  @Override
  public String getId() {
    return id;
  }

  /** <!-- begin-user-doc --> <!-- end-user-doc -->
   *
   * @generated */
  @Override
  public void setId(String newId) {
    String oldId = id;
    id = newId;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 3, oldId, id));
  }

  /** <!-- begin-user-doc --> <!-- end-user-doc -->
   *
   * @generated */
  @Override
  public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
    switch (featureID) {
      case 0:
        return ((InternalEList<?>) getState()).basicRemove(otherEnd, msgs);
      case 1:
        return ((InternalEList<?>) getConnectionSpecificException()).basicRemove(otherEnd, msgs);
    }
    return super.eInverseRemove(otherEnd, featureID, msgs);
  }

  /** <!-- begin-user-doc --> <!-- end-user-doc -->
   *
   * @generated */
  @Override
  public Object eGet(int featureID, boolean resolve, boolean coreType) {
    switch (featureID) {
      case 0:
        return getState();
      case 1:
        return getConnectionSpecificException();
      case 2:
        return getDefault();
      case 3:
        return getId();
    }
    return super.eGet(featureID, resolve, coreType);
  }

  /** <!-- begin-user-doc --> <!-- end-user-doc -->
   *
   * @generated */
  @SuppressWarnings("unchecked")
  @Override
  public void eSet(int featureID, Object newValue) {
    switch (featureID) {
      case 0:
        getState().clear();
        getState().addAll((Collection<? extends IStateType>) newValue);
        return;
      case 1:
        getConnectionSpecificException().clear();
        getConnectionSpecificException()
            .addAll((Collection<? extends IConnectionSpecificExceptionType>) newValue);
        return;
      case 2:
        setDefault((String) newValue);
        return;
      case 3:
        setId((String) newValue);
        return;
    }
    super.eSet(featureID, newValue);
  }

  /** <!-- begin-user-doc --> <!-- end-user-doc -->
   *
   * @generated */
  @Override
  public void eUnset(int featureID) {
    switch (featureID) {
      case 0:
        getState().clear();
        return;
      case 1:
        getConnectionSpecificException().clear();
        return;
      case 2:
        setDefault(DEFAULT_EDEFAULT);
        return;
      case 3:
        setId(ID_EDEFAULT);
        return;
    }
    super.eUnset(featureID);
  }

  /** <!-- begin-user-doc --> <!-- end-user-doc -->
   *
   * @generated */
  @Override
  public boolean eIsSet(int featureID) {
    switch (featureID) {
      case 0:
        return state != null && !state.isEmpty();
      case 1:
        return connectionSpecificException != null && !connectionSpecificException.isEmpty();
      case 2:
        return DEFAULT_EDEFAULT == null ? default_ != null : !DEFAULT_EDEFAULT.equals(default_);
      case 3:
        return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
    }
    return super.eIsSet(featureID);
  }

  /** A human-readable descriptive name of this functional property which can be used in diagnostic/error messages.
   *
   * @return Human-readable descriptive name of this functional property */
  @Override
  public String getSpecification() {
    final String pinName = getParentPin().getName();
    final String spec = String.format("the functional property %s of the pin %s", this.getId(), pinName); //$NON-NLS-1$
    assert spec != null;
    return spec;
  }

  /** <!-- begin-user-doc --> <!-- end-user-doc -->
   *
   * @generated NOT */
  @Override
  public String toString() {
    if (eIsProxy())
      return super.toString();

    StringBuilder result = new StringBuilder(getClass().getSimpleName());
    result.append(" (default: "); //$NON-NLS-1$
    result.append(this.default_);
    result.append(", id: "); //$NON-NLS-1$
    result.append(this.id);
    result.append(", #conflicts: "); //$NON-NLS-1$
    result.append(String.valueOf(getAllConflicts().size()));
    result.append(", configuredOK: "); //$NON-NLS-1$
    result.append(isConfiguredOK() ? "yes" : "no"); //$NON-NLS-1$ //$NON-NLS-2$
    result.append(')');
    return result.toString();
  }

  @Override
  public Collection<RegisterConflict> getAllConflicts() {
    final Collection<RegisterConflict> result = new HashSet<RegisterConflict>(getConflicts());
    for (final IConnectionSpecificExceptionType conSpecExc : listConnectionSpecificExceptions()) {
      result.addAll(conSpecExc.getConflicts());
    }
    return result;
  }

  @Override
  public void clearAllConflicts() {
    getConflicts().clear();
    for (final IConnectionSpecificExceptionType conSpecExc : listConnectionSpecificExceptions()) {
      conSpecExc.getConflicts().clear();
    }
  }

  /** Gets the set of physical configurations of this signal which needs to be applied to the physical model.
   *
   * @return Set of physical configurations of this signal - will never be null */
  @Override
  public Set<@NonNull FunctionalPropertyConfig> getConfigSet() {
    return this.configurations;
  }

  @Override
  public Set<FunctionalPropertyConfig> getConfigSet(IRoutingVector routingSpecific) {
    if (routingSpecific == null) {
      return getConfigSet();
    } else {
      final IConnectionSpecificExceptionType connSpecificException = getConnectionSpecificException(routingSpecific);
      if (connSpecificException != null) {
        return connSpecificException.getConfigSet();
      } else {
        return CollectionsUtils.emptySet();
      }
    }
  }

  @SuppressWarnings("null")
  private void initConnectionSpecificExceptionMap() {
    if (connectionSpecificExceptionMap == null) {
      synchronized (this.automaticConfigs) {
        if (connectionSpecificExceptionMap == null) {
          final HashMap<RoutingVector, IConnectionSpecificExceptionType> connSpecExceptionMap = new HashMap<RoutingVector, IConnectionSpecificExceptionType>();
          final List<IConnectionSpecificExceptionType> exceptions = getConnectionSpecificException();
          if (exceptions != null) {
            for (final IConnectionSpecificExceptionType conSpecExc : exceptions) {
              final IRelatedConnectionsType relatedConnections = conSpecExc.getRelatedConnections();
              if (relatedConnections != null) {
                for (final INonPeripheralPinFunctionRefType nonPeriphPinFuncRef : relatedConnections
                    .getNonPeripheralPinFunctionRef()) {
                  final String refId = nonPeriphPinFuncRef.getId();
                  assert refId != null;
                  final RoutingVector routingVector = RoutingVector
                      .valueOf(new RoutingVector("special", refId, null)); //$NON-NLS-1$
                  connSpecExceptionMap.put(routingVector, conSpecExc);
                }
                for (final IUnroutedPinFunctionRefType unroutedPinFuncRef : relatedConnections
                    .getUnroutedPinFunctionRef()) {
                  final String refId = unroutedPinFuncRef.getId();
                  assert refId != null;
                  final RoutingVector routingVector = RoutingVector
                      .valueOf(new RoutingVector("n/a", refId, null)); //$NON-NLS-1$
                  connSpecExceptionMap.put(routingVector, conSpecExc);
                }
                for (final IPeripheralSignalRefType periphSignalRef : relatedConnections.getPeripheralSignalRef()) {
                  final String prphInst = periphSignalRef.getPeripheral();
                  final String prphSignal = periphSignalRef.getSignal();
                  assert prphInst != null && prphSignal != null;
                  final RoutingVector routingVector = RoutingVector
                      .valueOf(new RoutingVector(prphInst, prphSignal, periphSignalRef.getChannel()));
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
    initConnectionSpecificExceptionMap();
    final IConnectionSpecificExceptionType exc = connectionSpecificExceptionMap.get(routingSpecific);
    if (exc == null && !connectionSpecificExceptionMap.isEmpty()) {
      // second chance - match peripheral + signal id of an entry without channel
      for (final Map.Entry<RoutingVector, IConnectionSpecificExceptionType> connSpecificException : connectionSpecificExceptionMap
          .entrySet()) {
        final RoutingVector rv = connSpecificException.getKey();
        if (rv.getChannelId() == null && routingSpecific.getPeripheralInstanceId().equals(rv.getPeripheralInstanceId())
            && routingSpecific.getPeripheralSignalId().equals(rv.getPeripheralSignalId())) {
          return connSpecificException.getValue();
        }
      }
    }
    return exc;
  }

  @Override
  public Set<IConnectionSpecificExceptionType> listConnectionSpecificExceptions() {
    initConnectionSpecificExceptionMap();
    return new HashSet<IConnectionSpecificExceptionType>(connectionSpecificExceptionMap.values());
  }

  @Override
  public boolean isConfiguredOK() {
    return isConfiguredOK(null);
  }

  @Override
  public boolean isConfiguredOK(IRoutingVector routingSpecific) {
    final Set<FunctionalPropertyConfig> configs = getConfigSet(routingSpecific);
    if (configs.size() < 1) {
      return false;
    } else if (configs.size() == 1) {
      return true;
    } else if (configs.size() > 1) {
      final IStateType configState = CollectionsUtils.first(configs).getState();
      for (final FunctionalPropertyConfig elProprConfig : configs) {
        if (!configState.equals(elProprConfig.getState()))
          return false;
      }
      return true;
    }
    return true;
  }

  @SuppressWarnings("null")
  @Override
  public Collection<? extends @NonNull IConfig> getConfigurations() {
    return getConfigSet();
  }

  @Override
  public Collection<@NonNull ? extends IConfig> getConfigurations(IConfigValue configValue) {
    final Collection<@NonNull IConfig> result = new ArrayList<@NonNull IConfig>();
    for (final FunctionalPropertyConfig config : getConfigSet()) {
      if (config != null && config.getConfigValue() == configValue) {
        result.add(config);
      }
    }
    for (final IConnectionSpecificExceptionType conSpecExc : listConnectionSpecificExceptions()) {
      for (final FunctionalPropertyConfig config : conSpecExc.getConfigSet()) {
        if (config != null && config.getConfigValue() == configValue) {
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
      this.configurations.add(newConfig);
    } else {
      final IConnectionSpecificExceptionType conSpecExc = getConnectionSpecificException(routingSpecific);
      if (conSpecExc != null) {
        conSpecExc.addConfiguration(newConfig);
      }
    }
  }

  @Override
  public void removeConfiguration(IConfig functionalPropertyRemoved, IRoutingVector routingSpecific) {
    if (routingSpecific == null) {
      this.configurations.remove(functionalPropertyRemoved);
    } else {
      final IConnectionSpecificExceptionType conSpecExc = getConnectionSpecificException(routingSpecific);
      if (conSpecExc != null) {
        conSpecExc.removeConfiguration(functionalPropertyRemoved);
      }
    }
  }

  @Override
  public void clearConfigurations(IRoutingVector routingSpecific) {
    if (routingSpecific == null) {
      this.configurations.clear();
    } else {
      final IConnectionSpecificExceptionType conSpecExc = getConnectionSpecificException(routingSpecific);
      if (conSpecExc != null) {
        conSpecExc.clearConfigurations();
      }
    }
  }

  @Override
  public Collection<RegisterConflict> getConflicts() {
    return this.registerConflicts;
  }

  @Override
  public Collection<RegisterConflict> getConflicts(IRoutingVector routingSpecific) {
    if (routingSpecific == null) {
      return this.registerConflicts;
    } else {
      final IConnectionSpecificExceptionType conSpecExc = getConnectionSpecificException(routingSpecific);
      if (conSpecExc != null) {
        return conSpecExc.getConflicts();
      } else {
        return null;
      }
    }
  }

  @Override
  public Collection<IReqOwner> getAutomaticRequirements() {
    return Collections.unmodifiableCollection(this.automaticConfigs);
  }

  @Override
  public Collection<IReqOwner> getAutomaticRequirements(IRoutingVector routingSpecific) {
    if (routingSpecific == null) {
      return getAutomaticRequirements();
    } else {
      final IConnectionSpecificExceptionType conSpecExc = getConnectionSpecificException(routingSpecific);
      if (conSpecExc != null) {
        return conSpecExc.getAutomaticRequirements();
      } else {
        return Collections.emptyList();
      }
    }
  }

  @Override
  public void addAutomaticRequirement(IReqOwner ownerItem, IRoutingVector routingSpecific) {
    if (routingSpecific == null) {
      this.automaticConfigs.add(ownerItem);
    } else {
      final IConnectionSpecificExceptionType conSpecExc = getConnectionSpecificException(routingSpecific);
      if (conSpecExc != null) {
        conSpecExc.addAutomaticRequirement(ownerItem);
      }
    }
  }

  @Override
  public void removeAutomaticRequirement(IReqOwner ownerItem, IRoutingVector routingSpecific) {
    if (routingSpecific == null) {
      this.automaticConfigs.remove(ownerItem);
    } else {
      final IConnectionSpecificExceptionType conSpecExc = getConnectionSpecificException(routingSpecific);
      if (conSpecExc != null) {
        conSpecExc.removeAutomaticRequirement(ownerItem);
      }
    }
  }

  @Override
  public void clearAutomaticRequirements() {
    this.automaticConfigs.clear();
    for (final IConnectionSpecificExceptionType conSpecExc : listConnectionSpecificExceptions()) {
      conSpecExc.clearAutomaticRequirements();
    }
  }

  @Override
  public boolean applyConfig(IConfigValue configValue, IReqOwner owner, boolean initDynamic) {
    try {
      assert owner == null || owner == IConfig.AUTO_OWNER;
      final IStateType functionalPropertyState = (IStateType) configValue;

      final IPinType pin = Utils.getParent(this, IPinType.class);
      assert pin != null;

      if (owner != null && owner != IConfig.AUTO_OWNER || !getAutomaticRequirements().isEmpty()) {
        // check if the provided value is equal with any of the automatic(physical) settings
        final Collection<@NonNull IConfig> configsToReplace = new ArrayList<@NonNull IConfig>();
        for (final IConfig config : getConfigurations()) {
          if (config.getConfigValue().equals(configValue)) {
            return false;
          } else if (config.getOwner() == null && !config.getConfigValue().getRegistersConfiguration().isActive()) {
            configsToReplace.add(config);
          }
        }
        configurations.removeAll(configsToReplace);

        final FunctionalPropertyConfig newConfig = new FunctionalPropertyConfig(functionalPropertyState,
            pin.getConfigurator(), null);
        if (owner == null) {
          // Direct set doesn't have to be validated
          this.configurations.add(newConfig);
          getAutoConfigConflicts(null).clear();
          return true;
        } else {
          newConfig.setOwner(owner);

          // If not direct set, (either another owner either default configuration), needs to be validated
          final RegistersSettings rs = newConfig.getRegistersSettings();
          final IGlobalContextProvider contextProvider = Utils.getParent(this, IGlobalContextProvider.class);
          assert contextProvider != null;
          final RegisterConfigurations globalRegs = contextProvider.getRegisterConfigurations();
          assert contextProvider != null;

          final Collection<RegisterConflict> allConflicts = globalRegs.validateAgainstAllPinsSettings(rs);
          if (allConflicts.isEmpty()) {
            this.configurations.add(newConfig);
            globalRegs.getGlobalRegisterRequirements().add(rs);
            getAutoConfigConflicts(null).clear();
            return true;
          } else if (owner == IConfig.AUTO_OWNER) {
            return false;
          } else {
            return true;
          }
        }
      } else {
        return false;
      }
    } catch (final ModelException e) {
      ServiceActivator.logError(e);
      return false;
    }

  }

  @SuppressWarnings("null")
  @Override
  public void setDefaultConfiguration() {
    try {
      final IPinType pin = Utils.getParent(this, IPinType.class);
      assert pin != null;
      final ConfiguredPin confPin = pin.getConfigurator();
      confPin.setAutomaticFunctionalPropertyValue(this);

      final Collection<IReqOwner> automaticPExProperties = new HashSet<IReqOwner>();
      for (final IReqOwner object : getAutomaticRequirements()) {
        if (object != null && object != IConfig.AUTO_OWNER) {
          automaticPExProperties.add(object);
        }
      }

      // Refresh the owners that were affected by this
      confPin.getPinsModel().getRegistersConfigurations().getOwnersRefresher()
          .addOwnersToRefresh(automaticPExProperties);
    } catch (ModelException e) {
      ServiceActivator.logError(e);
    }
  }

  @Override
  public Collection<IConflict> getAutoConfigConflicts() {
    final Collection<IConflict> result = new HashSet<IConflict>(getAutoConfigConflicts(null));
    @Nullable
    IGlobalContextProvider contextProvider = null;
    try {
      contextProvider = Utils.getParent(this, IGlobalContextProvider.class);
    } catch (ModelException e) {
      ServiceActivator.logError(e);
    }
    if (contextProvider != null) {
      final AutoRegisterConflict autoRegConflict = new AutoRegisterConflict(this);
      if (autoRegConflict.isStillValid()) {
        result.add(autoRegConflict);
      }
    }
    for (final IConnectionSpecificExceptionType conSpecExc : listConnectionSpecificExceptions()) {
      result.addAll(conSpecExc.getAutoConfigConflicts());
      if (contextProvider != null) {
        final AutoRegisterConflict autoRegConflict = new AutoRegisterConflict(conSpecExc);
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
      final ArrayList<IConflict> autoConflictsToRemove = new ArrayList<IConflict>();

      for (final IConflict autoConfigConflict : this.autoConflicts) {
        if (!autoConfigConflict.isStillValid())
          autoConflictsToRemove.add(autoConfigConflict);
      }

      this.autoConflicts.removeAll(autoConflictsToRemove);
      return this.autoConflicts;
    } else {
      final IConnectionSpecificExceptionType conSpecException = getConnectionSpecificException(routingSpecific);
      if (conSpecException != null) {
        return conSpecException.getAutoConfigConflicts();
      } else {
        return null;
      }
    }
  }

  @Override
  public List<IStateType> getState(IRoutingVector routingSpecific) {
    if (routingSpecific == null) {
      return getState();
    } else {
      final IConnectionSpecificExceptionType conSpecException = getConnectionSpecificException(routingSpecific);
      if (conSpecException != null) {
        return conSpecException.getState();
      } else {
        return null;
      }
    }
  }

  @Override
  public String getDefault(IRoutingVector routingSpecific) {
    if (routingSpecific == null) {
      return getDefault();
    } else {
      final IConnectionSpecificExceptionType conSpecException = getConnectionSpecificException(routingSpecific);
      if (conSpecException != null) {
        return conSpecException.getDefault();
      } else {
        return null;
      }
    }
  }

  @Override
  public IFunctionalPropertyDeclarationType getDeclaration() {
    if (this.declaration == null) {
      ISignalConfigurationType signalConfiguration = null;
      try {
        signalConfiguration = Utils.getParent(this, ISignalConfigurationType.class);
      } catch (final ModelException e) {
        ServiceActivator.logError(e);
      }
      if (signalConfiguration != null) {
        final IFunctionalPropertiesDeclarationsType declarations = signalConfiguration
            .getFunctionalPropertiesDeclarations();
        if (declarations != null) {
          for (final IFunctionalPropertyDeclarationType funcPropDeclaration : declarations
              .getFunctionalPropertyDeclaration()) {
            if (funcPropDeclaration.getId().equals(getId())) {
              this.declaration = funcPropDeclaration;
            }
          }
        }
      }
    }
    return this.declaration;
  }

  @Override
  public void clearAutoConflicts() {
    autoConflicts.clear();
    for (final IConnectionSpecificExceptionType conSpecExc : listConnectionSpecificExceptions()) {
      conSpecExc.getAutoConfigConflicts().clear();
    }
  }

  @Override
  public void check(IStateType stateToCheck) {
    if (stateToCheck.isActive() && !stateToCheck.equals(this.activeState)) {
      this.activeState = stateToCheck;
    } else if (!stateToCheck.isActive() && stateToCheck.equals(this.activeState)) {
      this.activeState = null;
    }

    if (this.activeState == null) {
      getPinsModel().getRegistersConfigurations().scheduleAfterOperation(new Runnable() {
        @Override
        public void run() {
          if (getConfigurations().size() == 0) {
            setDefaultConfiguration();
          }
        }
      });
    }

    getPinsModel().refreshFunctionalPropertyRequirementsOwners(this);
  }

  private @NonNull PinsModelQuery getPinsModel() {
    final PinsModelQuery result = getParentPin().getConfigurator().getPinsModel();
    assert result != null;
    return result;
  }

  private @NonNull IPinType getParentPin() {
    IPinType pin = null;
    try {
      pin = Utils.getParent(this, IPinType.class);
    } catch (final ModelException e) {
      ServiceActivator.logError(e);
    }
    assert pin != null;
    return pin;
  }

  @Override
  public IStateType getState(String stateId, IRoutingVector routingSpecific) {
    final List<IStateType> possibleStates = getState(routingSpecific);
    if (possibleStates != null) {
      for (final IStateType possibleState : possibleStates) {
        if (possibleState.getId().equals(stateId)) {
          return possibleState;
        }
      }
    }
    return null;
  }

  @Override
  public boolean isApplicable(@NonNull Direction direction) {
    boolean result = true;
    IApplicableModesType modes = getDeclaration().getApplicableModes();
    if (modes != null) {
      for (IApplicableModeType mode : modes.getApplicableMode()) {
        if (mode.isSetDirections()) {
          if (mode.getDirections().contains(direction)) {
            result = true;
            break;
          } else {
            result = false;
          }
        }
      }
    }

    return result;
  }

} // FunctionalPropertyTypeImpl
