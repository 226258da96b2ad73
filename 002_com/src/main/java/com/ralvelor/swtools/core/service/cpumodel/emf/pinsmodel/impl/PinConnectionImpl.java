package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISetClearMask;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfig;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfigValue;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IGlobalContextProvider;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegistersSettings;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RequirementsSet;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.Utils;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.ConfiguredPin;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.RouteConfig;
import com.ralvelor.swtools.core.service.shared.Utils_Console;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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

/**
 * Implementation class for PinConnection model element.
 * 
 */
public class PinConnectionImpl extends EObjectImpl implements IPinConnection {
	
	/**
	 * Field for holding the current configurations for this pin connection. 
	 * 
	 * Note: connections are within the scope of configuring a signal on a pin
	 * 
	 * We can have multiple configurations as we can have multiple requesters for the same signal.
	 * 
	 */
	@NonNull
	private Set<RouteConfig> currentConfigs = ServiceActivator.DEBUG_MODEL_REQUIREMENTS ? new RequirementsSet<RouteConfig>(this) : new HashSet<RouteConfig>();

	/**
	 * A temporary conflicts collection, keeping track of all conflicts produced by this PinConnection object's current configuration.
	 */
    @NonNull
	private Set<RegisterConflict> registerConflicts = new HashSet<RegisterConflict>();
    

	/**
	 * The cached value of the '{@link #getConnectionsMap() <em>Connections Map</em>}' attribute list.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Connections Map</em>' attribute list isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @see #getConnectionsMap()
	 * @generated
	 * @ordered
	 */
	protected FeatureMap connectionsMap;

	/**
	 * The default value of the '{@link #getConfiguredByCore() <em>Configured By Core</em>}' attribute list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getConfiguredByCore()
	 * @generated
	 * @ordered
	 */
	protected static final List<String> CONFIGURED_BY_CORE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getConfiguredByCore() <em>Configured By Core</em>}' attribute list.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Configured By Core</em>' attribute list isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @see #getConfiguredByCore()
	 * @generated
	 * @ordered
	 */
	protected List<String> configuredByCore = CONFIGURED_BY_CORE_EDEFAULT;

	/**
	 * The default value of the '{@link #getNamePart() <em>Name Part</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getNamePart()
	 * @generated
	 * @ordered
	 */
	protected static final String NAME_PART_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getNamePart() <em>Name Part</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Name Part</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @see #getNamePart()
	 * @generated
	 * @ordered
	 */
	protected String namePart = NAME_PART_EDEFAULT;

	/**
	 * The default value of the '{@link #getPackageFunction() <em>Package Function</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getPackageFunction()
	 * @generated
	 * @ordered
	 */
	protected static final String PACKAGE_FUNCTION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getPackageFunction() <em>Package Function</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Package Function</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @see #getPackageFunction()
	 * @generated
	 * @ordered
	 */
	protected String packageFunction = PACKAGE_FUNCTION_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected PinConnectionImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.PIN_CONNECTION;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public FeatureMap getConnectionsMap() {
		if (connectionsMap == null) {
			connectionsMap = new BasicFeatureMap(this, IPinsModelPackage.PIN_CONNECTION__CONNECTIONS_MAP);
		}
		return connectionsMap;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IPeripheralConnection> getConnections() {
		return getConnectionsMap().list(IPinsModelPackage.Literals.PIN_CONNECTION__CONNECTIONS);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public List<String> getConfiguredByCore() {
		return configuredByCore;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setConfiguredByCore(List<String> newConfiguredByCore) {
		List<String> oldConfiguredByCore = configuredByCore;
		configuredByCore = newConfiguredByCore;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PIN_CONNECTION__CONFIGURED_BY_CORE, oldConfiguredByCore, configuredByCore));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getNamePart() {
		return namePart;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setNamePart(String newNamePart) {
		String oldNamePart = namePart;
		namePart = newNamePart;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PIN_CONNECTION__NAME_PART, oldNamePart, namePart));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getPackageFunction() {
		return packageFunction;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	@Override
	public void setPackageFunction(String newPackageFunction) {
		String oldPackageFunction = packageFunction;
		
		assert newPackageFunction != null;
		
		
		// share one instance among strings with the same content
		this.packageFunction = StringPool.intern(newPackageFunction);
		
		
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PIN_CONNECTION__PACKAGE_FUNCTION, oldPackageFunction, packageFunction));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case IPinsModelPackage.PIN_CONNECTION__CONNECTIONS_MAP:
				return ((InternalEList)getConnectionsMap()).basicRemove(otherEnd, msgs);
			case IPinsModelPackage.PIN_CONNECTION__CONNECTIONS:
				return ((InternalEList)getConnections()).basicRemove(otherEnd, msgs);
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
			case IPinsModelPackage.PIN_CONNECTION__CONNECTIONS_MAP:
				if (coreType) return getConnectionsMap();
				return ((FeatureMap.Internal)getConnectionsMap()).getWrapper();
			case IPinsModelPackage.PIN_CONNECTION__CONNECTIONS:
				return getConnections();
			case IPinsModelPackage.PIN_CONNECTION__CONFIGURED_BY_CORE:
				return getConfiguredByCore();
			case IPinsModelPackage.PIN_CONNECTION__NAME_PART:
				return getNamePart();
			case IPinsModelPackage.PIN_CONNECTION__PACKAGE_FUNCTION:
				return getPackageFunction();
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
			case IPinsModelPackage.PIN_CONNECTION__CONNECTIONS_MAP:
				((FeatureMap.Internal)getConnectionsMap()).set(newValue);
				return;
			case IPinsModelPackage.PIN_CONNECTION__CONNECTIONS:
				getConnections().clear();
				getConnections().addAll((Collection<? extends IPeripheralConnection>)newValue);
				return;
			case IPinsModelPackage.PIN_CONNECTION__CONFIGURED_BY_CORE:
				setConfiguredByCore((List<String>)newValue);
				return;
			case IPinsModelPackage.PIN_CONNECTION__NAME_PART:
				setNamePart((String)newValue);
				return;
			case IPinsModelPackage.PIN_CONNECTION__PACKAGE_FUNCTION:
				setPackageFunction((String)newValue);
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
			case IPinsModelPackage.PIN_CONNECTION__CONNECTIONS_MAP:
				getConnectionsMap().clear();
				return;
			case IPinsModelPackage.PIN_CONNECTION__CONNECTIONS:
				getConnections().clear();
				return;
			case IPinsModelPackage.PIN_CONNECTION__CONFIGURED_BY_CORE:
				setConfiguredByCore(CONFIGURED_BY_CORE_EDEFAULT);
				return;
			case IPinsModelPackage.PIN_CONNECTION__NAME_PART:
				setNamePart(NAME_PART_EDEFAULT);
				return;
			case IPinsModelPackage.PIN_CONNECTION__PACKAGE_FUNCTION: {
				String oldPackageFunction = packageFunction;
				packageFunction = PACKAGE_FUNCTION_EDEFAULT;
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PIN_CONNECTION__PACKAGE_FUNCTION, oldPackageFunction, packageFunction));
				return;
			}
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
			case IPinsModelPackage.PIN_CONNECTION__CONNECTIONS_MAP:
				return connectionsMap != null && !connectionsMap.isEmpty();
			case IPinsModelPackage.PIN_CONNECTION__CONNECTIONS:
				return !getConnections().isEmpty();
			case IPinsModelPackage.PIN_CONNECTION__CONFIGURED_BY_CORE:
				return CONFIGURED_BY_CORE_EDEFAULT == null ? configuredByCore != null : !CONFIGURED_BY_CORE_EDEFAULT.equals(configuredByCore);
			case IPinsModelPackage.PIN_CONNECTION__NAME_PART:
				return NAME_PART_EDEFAULT == null ? namePart != null : !NAME_PART_EDEFAULT.equals(namePart);
			case IPinsModelPackage.PIN_CONNECTION__PACKAGE_FUNCTION:
				return PACKAGE_FUNCTION_EDEFAULT == null ? packageFunction != null : !PACKAGE_FUNCTION_EDEFAULT.equals(packageFunction);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(getClass().getSimpleName());
		result.append(" (connectionsMap: ");
		result.append(connectionsMap);
		result.append(", namePart: ");
		result.append(namePart);
		result.append(", packageFunction: ");
		result.append(packageFunction);
		result.append(')');
		return result.toString();
	}

	/**
	 * 
	 * @return A HashSet containing all RouteConfig objects added for this pin connection object's
	 * pin (by user or automatic).
	 * @see IPinConnection#getConfigSet()
	 */
	@Override
	public Set<RouteConfig> getConfigSet() {
		synchronized (currentConfigs) {
			Set<RouteConfig> copy = ServiceActivator.DEBUG_MODEL_REQUIREMENTS ? 
					new RequirementsSet<RouteConfig>(this):
					new HashSet<RouteConfig>();
			copy.addAll(currentConfigs);
			return copy;
		}
	}

	/**
	 * 
	 * Forwards the removal request to {@link #clearConfigurations()}.
	 * @see IPinConnection#removeAllRoutingConfigurations()
	 */
	@Override
	public void removeAllRoutingConfigurations() {
		clearConfigurations();
	}

	@Override
	public Collection<IReqOwner> getOwners() {
		HashSet<IReqOwner> owners = new HashSet<IReqOwner>();
		
		Set<RouteConfig> configuredRoutes = getConfigSet();
		for (RouteConfig routeConfig : configuredRoutes) {
			IReqOwner owner = routeConfig.getOwner();
			if (owner != null && owner != IConfig.AUTO_OWNER) {
				owners.add(owner);
			}
			//check automatic owners also
			
			owners.addAll(routeConfig.getPeripheralConnection().getAutomaticRequirements());			
		}
		
		return owners;
	}

	@Override
	public boolean isConfiguredOK() {
		//we can have multiple owners, on each connection of this pin connection,
		//but there can be only one selected connection
		
		Set<RouteConfig> routes = getConfigSet();
		if(routes.size() < 1 ) {
			return false;
		}
		
		if(routes.size() == 1 )  {
			return true;
		}
		
		if(routes.size() > 1) {
			
			// more conditions to check: all must use the same route
			RouteConfig firstConfig = CollectionsUtils.first(routes); 
							
			for (RouteConfig routeConfig : routes) {
				if (!firstConfig.getPeripheralConnection().isSamePeripheralSignal(routeConfig.getPeripheralConnection())) {
					return false;
				}
			}
		}	
		
		return true;
	}
	
	/**
	 * 
	 * @return A HashSet containing all RouteConfig objects added for this pin connection object's
	 * pin (by user or automatic).
	 * @see #getConfigSet()
	 */
	@Override
	public Collection<? extends IConfig> getConfigurations() {		
		return getConfigSet();	
	}
	
	/**
	 * This method resets the currently set configurations for this pin connection.<br>
	 * @see IConfigValue#clearConfigurations
	 */
	@Override
	public void clearConfigurations(){ 
		synchronized (currentConfigs) {
			currentConfigs.clear();
		}
	}

	/**
	 * Remove the contained RouteConfig objects among those specified in the parameter.
	 * @see IConfigValue#removeConfigurations
	 */
	@Override
	public void removeConfigurations(@NonNull Collection<? extends IConfig> toRemove) {
		synchronized (currentConfigs) {
			currentConfigs.removeAll(toRemove);
		}
	}

	/**
	 * @param toAdd RouteConfig object to be added.
	 */
	@Override
	public void addConfiguration(RouteConfig toAdd) {		
		synchronized (currentConfigs) {
			this.currentConfigs.add(toAdd);
		}
	}
	

	/**
	 * @param toRemove RouteConfig object to be removed.
	 */
	@Override
	public void removeConfiguration(@NonNull IConfig toRemove) {		
		synchronized (currentConfigs) {
			this.currentConfigs.remove(toRemove);
		}
	}

	/**
	 * Retrieve a list of RouteConfig objects configured either by the client or automatically with the 
	 * ConfigValueImpl object specified as one of the parameters.
	 * 
	 * @param configValue - the IPeripheralConnection (or something that extends that interface) to be matched.
	 * @see IPinConnection#getConfigurations(IConfigValue)
	 */
	@Override
	public Collection<@NonNull ? extends IConfig> getConfigurations(IConfigValue configValue) {
		Collection<@NonNull IConfig> result = new ArrayList<@NonNull IConfig>();

		for (RouteConfig config : this.getConfigSet()) {
			if (config != null && config.getConfigValue() == configValue) {
				result.add(config);
			}
		}
		
		return result;
	}	
	
	@Override
	public Collection<RegisterConflict> getConflicts() {
		return registerConflicts;
	}
	
	/**
	 * Overrides {@link IConfigValue#applyConfig(IConfigValue, IReqOwner, boolean)}.
	 * Tries to apply peripheral signal configuration for some signal connected to this pin connection.
	 * @param configValue - An IPeripheralConnection object.
	 * @param owner - The IReqOwner.
	 * @return boolean value indicating if applied configuration has succeeded or not.
	 * @see IConfigValue#applyConfig(IConfigValue, IReqOwner, boolean)
	 */
	@Override
	public boolean applyConfig(IConfigValue configValue, IReqOwner owner, boolean initDynamic) {	
		//the IConfigValue received as a parameter is expected to be an IPeripheralConnection object			
		IPeripheralConnection periphConnection = (IPeripheralConnection) configValue;
		
		//don't apply configuration for signals which don't add requirements !
		if(periphConnection.getAutomaticRequirements().isEmpty() && 
			(owner == IConfig.AUTO_OWNER || owner == null)) {
			return false;
		}
		
		try {	
			
			ArrayList<IConfig> configsToRemove = new ArrayList<IConfig>();

			for(RouteConfig config : this.getConfigSet()) {			
				
				//if we have a privileged configuration, don't overwrite !
				if((config.getOwner() != null) && (config.getOwner() != IConfig.AUTO_OWNER) &&
					(!config.getConfigValue().equals(configValue))){
				
					return false;
				
				}
				//same connection without owner: remove it, it is re-added below
				if(config.getConfigValue().equals(configValue) && owner == null && config.getOwner() == null) {
					
					configsToRemove.add(config);	
				}		
			}
			
			if(configsToRemove.size() > 0) {				
				removeConfigurations(configsToRemove);
			}
			
			
			// this pin connection belongs to a pin type		
			IPinType pin = Utils.getParent(this, IPinType.class);
			assert pin != null;
			RouteConfig newConfig = new RouteConfig(pin.getConfigurator(), periphConnection);
			
			//get register configurations		
			IGlobalContextProvider contextProvider = Utils.getParent(this, IGlobalContextProvider.class);
			assert contextProvider != null;
			RegisterConfigurations globalRegs = contextProvider.getRegisterConfigurations();
			
			//Case there is no owner: the configuration fails only on conflicts that disallow it
			if(owner == null) {
				
				// 1. do we have conflicts with other pins ? - no matter who the owner is!
				RegistersSettings rs = newConfig.getRegistersSettings();							
				Collection<RegisterConflict> allConflicts = globalRegs.validateAgainstAllPinsSettings(rs);
			 
				if(!allConflicts.isEmpty()) {
					
					//some conflict that no one can solve automatically => failed configuration
					for (RegisterConflict registerConflict : allConflicts) {
						if(registerConflict.getDisallow() != null ) {
							return false;
						}
					}
					//no disallowing conflicts
					
					addConfiguration(newConfig);		
					periphConnection.updateActiveState(true);			
					return true;
					
				} else {
					
					// no conflicts ?					
					addConfiguration(newConfig);		
					periphConnection.updateActiveState(true);			
					return true;
				}
				
			} else {
				
				//owner not null - apply the new RouteConfig instance with the given owner
				newConfig.setOwner(owner);
				newConfig.setInitType(initDynamic ? 1 : 0);		
				RegistersSettings rs = newConfig.getRegistersSettings();							
				Collection<RegisterConflict> allConflicts = globalRegs.validateAgainstAllPinsSettings(rs);
				
				if(allConflicts.isEmpty()) {
					// no conflicts - simply add the settings
					
					removeConfiguration(newConfig);
					addConfiguration(newConfig);		
					periphConnection.setActiveState(true);
					
					//set the same register content for this peripheral signal
					globalRegs.getGlobalRegisterRequirements().add(rs);
					
					return true;
				
				} else {
					if (owner == IConfig.AUTO_OWNER) {
						return false;
					}
					assert false;
				
						// can try to remove conflict requirements for automatic routings:
						HashSet<RegisterConflict> conflicts = new HashSet<RegisterConflict>();
	
						for (RegisterConflict conflict : allConflicts) {
								List<ISetClearMask> toBeRemovedSettings = conflict.resolveAutomatic();
								if(toBeRemovedSettings == null) {
									 
									//means that one of the conflicts cannot be solved automatically
									
									conflicts.add(conflict);
								
								} else {
									//ok, the conflict was solved automatically 
									//remove conflicted settings from settings list	
									globalRegs.getGlobalRegisterRequirements().remove(toBeRemovedSettings);
								}
						}
						
						//add the conflicts to be managed and displayed 
						//on ConfiguredPin parent pin changes
						for (RegisterConflict foundConflict : conflicts) {	
							foundConflict.updateParentModelElements(RegisterConflict.Operation.ADD);
						}
	
						globalRegs.getGlobalRegisterRequirements().add(rs);	
											
						return true;
					}
				}
								
			} catch(ModelException e) {	
				ServiceActivator.logError(e);
				
				Utils_Console.logConsole_Internal(e.getLocalizedMessage());
				return false;
		}
	}
		
	
	/**
	 * 
	 * Sets config value marked as default peripheral connection for this pin connection's pin.
	 * @see IPinConnection#setDefaultConfiguration()
	 */
	@Override
	public void setDefaultConfiguration() {	
		try {
			IPinType pin = Utils.getParent(this, IPinType.class);
			assert pin != null;
			ConfiguredPin confPin = pin.getConfigurator();			
			confPin.setDefaultPeripheralConnection(this);
		} catch (ModelException e) {
			ServiceActivator.logError(e);
		}
	}

	/**
	 * 
	 * Returns the string form of the parent Pin object of this pin connection.
	 * @see IPinConnection#getLabel()
	 */
	@Override
	public String getLabel() {	
  		IPinType pin = getParentPin();
		return pin.toString();
	}
	
	public @NonNull IPinType getParentPin() {
		IPinType result = null;
	  		
		try {
			result = Utils.getParent(this, IPinType.class);
		} catch (ModelException e) {
			PEDebug.printStackTraceForDebug(e);
		}
		assert result != null;
		
		return result;
	}
	
	/**
	 * 
	 * Returns a description naming the parent Pin object of this pin connection.
	 * @see IPinConnection#getSpecification()
	 */
	@Override
	public String getSpecification() {	
		
		String result = String.format("the pin %s", getParentPin().getName());

		assert result != null;
		
		return result;	
	}

} //PinConnectionImpl
