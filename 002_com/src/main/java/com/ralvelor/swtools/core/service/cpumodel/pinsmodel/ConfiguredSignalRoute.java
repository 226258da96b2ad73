/*
 * Keeps the pin-routing configuration of one signal route: a set of RouteConfig entries, each
 * tying an owner (or the automatic owner) to one of the route's peripheral connections. Lookup
 * methods find a connection by peripheral instance, signal and channel, by non-peripheral function
 * id, or by unrouted pin function id; the setPinRouting overloads resolve a connection and pass it
 * to the core overload. That core overload swaps out old entries, records register requirements in
 * the pins model's global set, activates the connection and gathers conflicts. Removal and reset
 * undo the same work: they drop entries, withdraw register settings and deactivate connections.
 * Equality and hashing depend only on the model signal route.
 */
package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.defs.RoutingVector;
import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IOptionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalRouteType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintsType;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfig;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegistersSettings;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RequirementsSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * This is Pins manager service configuration representation of a signal route
 * <br>
 * It contains references to owners signal requirements and pin connection ready state representing connections settings
 */
public class ConfiguredSignalRoute extends ConfiguredRoute {

  /**
   * Model element this configurator wraps; its connections, conflicts, constraints, options and
   * name are read through it.
   */
  private ISignalRouteType modelItem;

  /** <code>RouteConfig</code> items representing pins routing configuration */
  private @NonNull Set<@NonNull RouteConfig> configuredRoutes;
	
	/**
	 * Links the model element back to this configurator. Route storage depends on a debug flag: a
	 * RequirementsSet built for the model route, or a plain HashSet.
	 */
	public ConfiguredSignalRoute(ISignalRouteType sigRoute, @NonNull PinsModelQuery globalModel) {
	  super(globalModel);
		modelItem = sigRoute;
		// Back-reference so the model element can reach the configurator that manages it.
		modelItem.setConfigurator(this);
		
		configuredRoutes = (ServiceActivator.DEBUG_MODEL_REQUIREMENTS ? new RequirementsSet<>(sigRoute) : new HashSet<@NonNull RouteConfig>());	
	}
	
	/**
	 * Activates, under the automatic owner, every default connection that has automatic
	 * requirements and is not yet in use. It does so only when no configured connection is
	 * exclusive, and only for candidates whose register settings pass validation against all pins
	 * settings.
	 */
	public void setDefaultConnections() {		
		
			Collection<IPeripheralConnection> periphConnections = getAllPeripheralConnections();
			HashSet<IPeripheralConnection> defaultPeripheralConnections = new HashSet<IPeripheralConnection>();
			HashSet<IPeripheralConnection> activePeripheralConnections = new HashSet<IPeripheralConnection>();
			
			// Reads a copy of the routes and collects their connections. A single exclusive active
			// connection ends the whole method, so no defaults are added next to it.
			for (RouteConfig currentConfig : getConfiguredRoutes()) {
				IPeripheralConnection activePeripheralConnection = currentConfig.getPeripheralConnection();
				if (activePeripheralConnection.isExclusive()) {
					return;
				}
				activePeripheralConnections.add(activePeripheralConnection);
			}

			// A candidate must be unused, flagged default and have at least one automatic
			// requirement. A default connection with an empty requirement set is never set up
			// here.
			for (IPeripheralConnection periphConnection : periphConnections) {			
				if (activePeripheralConnections.contains(periphConnection)) {
					// don't try to setup something that is already activated
					continue;
				}
				if (!periphConnection.getAutomaticRequirements().isEmpty() && periphConnection.isDefault()) {
					defaultPeripheralConnections.add(periphConnection);
				}
			}
							
			for (IPeripheralConnection defaultPeripheralConnection : defaultPeripheralConnections) {
				
				// An exclusive default is skipped whenever any connection was already active,
				// because it cannot share the route.
				if (defaultPeripheralConnection.isExclusive() && !activePeripheralConnections.isEmpty()) {
					continue;
				}
					
				// set auto system default need
				RouteConfig newConfig = new RouteConfig(IConfig.AUTO_OWNER, Direction.UNSPECIFIED, 0, defaultPeripheralConnection, this, null);
				
				// Checks the settings this auto entry would need against all current pin settings.
				// Any conflict leaves the connection untouched instead of partly configured.
				RegistersSettings rs = newConfig.getRegistersSettings();
				Collection<RegisterConflict> allConflicts = getPinsModel().getRegistersConfigurations().validateAgainstAllPinsSettings(rs);
					
				if (allConflicts.isEmpty()) {
					// Commit order: store the entry, mark the connection active, add its register
					// settings globally, recompute the registers, then check pin direction
					// conflicts for this connection.
					addConfiguredRoute(newConfig);						
					defaultPeripheralConnection.setActiveState(true);						
					getPinsModel().getRegistersConfigurations().getGlobalRegisterRequirements().add(rs);
					getPinsModel().getRegistersConfigurations().updateRegisters();
					checkPinConnectionsDirConflicts(defaultPeripheralConnection);
				}
															
			}
  }
	
	/**
	 * Set of distinct connections referenced by configured routes; two owners on the same
	 * connection give one element.
	 */
	@Override
  protected Collection<IPeripheralConnection> getConnectedPeripherals() {
	  HashSet<IPeripheralConnection> peripherals = new HashSet<IPeripheralConnection>();
	  for (RouteConfig routeConfig : this.configuredRoutes)
	    peripherals.add(routeConfig.getPeripheralConnection());
	  return peripherals;
  }

  /** 
   * Removes all configuration requirements 
   * */
  @Override
	public void resetConnections() {
		// Runs the superclass reset before this route's own cleanup.
		super.resetConnections();
		
	    // For each configured connection, clears its automatic and direction requirements and
	    // withdraws the entry's register settings from the global requirements.
	    Set<RouteConfig> routesToDelete = new HashSet<RouteConfig>(configuredRoutes);
	    
	    for (RouteConfig routeToDelete : routesToDelete) {
	    		routeToDelete.getPeripheralConnection().getAutomaticRequirements().clear();
	    		routeToDelete.getPeripheralConnection().clearDirectionRequirements();
			
		    // regardless of owner type unset the registers requirement
		    getPinsModel().getRegistersConfigurations().getGlobalRegisterRequirements().remove(routeToDelete.getRegistersSettings());          
	    }		

	    // deactivate all connections
	    for (IPeripheralConnection peripheralConnection : getAllPeripheralConnections()) {
	    		// Deactivates every active connection of the model route, including ones that no
	    		// RouteConfig references.
	    		if (peripheralConnection.isActive()) {
	    			peripheralConnection.deactivate();
	    		}
	    }
	    
	    // The route set is emptied last, after the register settings it held have been withdrawn.
	    configuredRoutes.clear();
	}


  /**
   * This sets the owner's requirements to the named peripheral connection
   * @return any conflicts found at this operation
   * @throws ModelException - thrown if peripheral connection does not exist among the signal route  
   */
  @Override
  public Set<IConflict> setPinRouting(IReqOwner ownerItem, String prphInst, String prphSignal, String channel,
      List<String> features, Direction direction, int initType, boolean validate, String cfgStrategy) throws ModelException {
    
    // Resolves the connection from the model route's connections using instance, signal, channel
    // and features; a missing match becomes a PinsModelException.
    IPeripheralConnection periphConnection = getPossiblePeripheralConnection(prphInst, prphSignal, channel, features);
    
    if (periphConnection != null) {
      return setPinRouting(ownerItem, periphConnection, initType, direction, validate, cfgStrategy);
    }
    else {
      throw new PinsModelException(String.format("Can't find peripheral <%s>, signal <%s>, channel <%s>, features <%s>", prphInst, prphSignal, channel, features));
    }    
  }
	
	

	/**
	 *  This sets the owner's requirements to the given peripheral connection
	 *  @return any conflicts found at this operation
	 */
  public @NonNull Set<IConflict> setPinRouting(@NonNull IReqOwner owner, @NonNull IPeripheralConnection peripheralConnection, int initType, Direction direction, boolean validate, String cfgStrategy) throws ModelException
  {
  	
  	// Starts empty, so with validate false no register conflicts are reported.
  	Set<RegisterConflict> conflicts = new HashSet<RegisterConflict>();
  	
  	ArrayList<RouteConfig> routesToDelete = new ArrayList<RouteConfig>();
  	
  // A check has to be made to see if someone else (or even myself) had previous configurations
  	for (RouteConfig autoRoute : configuredRoutes) {
  		// Because && binds tighter than ||, an entry goes if it belongs to this owner on any
  		// connection, or if it is an automatic entry on the requested connection. Example: owner A
  		// holds connection X and an automatic entry holds Y; routing A to Y removes both, so A
  		// ends up with one entry here.
  		if (owner.equals(autoRoute.getOwner()) ||
  				IConfig.AUTO_OWNER == autoRoute.getOwner() &&
  				peripheralConnection.equals(autoRoute.getPeripheralConnection()))
  			routesToDelete.add(autoRoute);
   	}
  	
  	configuredRoutes.removeAll(routesToDelete);
  	
  	// Register settings of every removed entry leave the global requirements, whatever owner the
  	// entry had.
  	for (RouteConfig delRoute : routesToDelete) {
	      // regardless of owner type unset the registers requirement
	      getPinsModel().getRegistersConfigurations().getGlobalRegisterRequirements().remove(delRoute.getRegistersSettings());          
  	}

  	RouteConfig newRoute = new RouteConfig(owner, direction, initType, peripheralConnection, this, cfgStrategy);
  	
  	// Set.add keeps an existing equal element, so the remove first lets the new instance, with its
  	// direction, init type and strategy, replace the stored one.
  	configuredRoutes.remove(newRoute); // remove if RouteConfig was already existing (owner and peripheralConnection were same)
  	configuredRoutes.add(newRoute);
  	
  	// Direction conflicts are checked after the entry is stored, so the new entry is part of the
  	// check.
  	checkPinConnectionsDirConflicts(peripheralConnection);
  	
  	if (validate) {
  		// Register validation runs only on request, for this owner and connection.
  		conflicts = getPinsModel().getRegistersConfigurations().validateRegisters(owner, peripheralConnection);
  	}
  	
  	for (RegisterConflict registerConflict : conflicts) {
  		// Every register conflict found here has its owners locked before it is returned.
  		registerConflict.setOwnersLocked();
  	}

  	// The change notification is raised before the connection's register settings for the
  	// requested direction join the global requirements and before the connection is activated.
  	getPinsModel().configurationChanged();
  	
  	getPinsModel().getRegistersConfigurations().getGlobalRegisterRequirements().add(peripheralConnection.getRegistersConfiguration().getRegistersSettings(direction));

      peripheralConnection.setActiveState(true);

  	  // Result combines checkConflicts, any recorded exclusivity conflict, the register conflicts
  	  // and the direction outcome below.
  	  Set<IConflict> addRemoveConflicts = checkConflicts();
  	  if (exclusivityConflict != null)
  	  	addRemoveConflicts.add(exclusivityConflict);
  	  
  	  addRemoveConflicts.addAll(conflicts);
	      
  	  // A non-null message means the direction is not valid for this connection. It becomes an
  	  // InvalidDirectionConflict, stored both in the result and in the route's own list, and the
  	  // direction is not applied.
  	  String validationMsg = validateDirectionForPeripheral(peripheralConnection, direction);  	  
  	  
  	  
  	  if (validationMsg != null) {
          InvalidDirectionConflict newConflict = new InvalidDirectionConflict(owner, validationMsg, peripheralConnection);
          addRemoveConflicts.add(newConflict);
          getInvalidDirectionConflicts().add(newConflict);
      }
  	  else {
  		  // A valid direction is applied to the connection for this owner, and any conflicts this
  		  // produces are added to the result.
  		  Collection<IConflict> directionConflicts = peripheralConnection.setDirection(direction, owner);
  		  addRemoveConflicts.addAll(directionConflicts);  		  
  	  }  	  

  	  return addRemoveConflicts;
  	}
  
  /**
   * Signal routes do no work for this hook.
   */
  @Override
  public void updateFunctionalPropertiesSetForActiveConnectionOnlyConflict(
          IPeripheralConnection peripheralConnection) {
  }

  @Override
  public Set<IConflict> setPinRoutingToNonPeripheral(IReqOwner ownerItem,
      String nonPeriphFuncId, int initType, boolean validate, String cfgStrategy) throws ModelException {

    // Non-peripheral functions carry no direction, so routing uses Direction.UNSPECIFIED; when no
    // connection matches the id, a PinsModelException is thrown.
    IPeripheralConnection periphConnection = getPossiblePeripheralConnectionForNonPeriphFunction(nonPeriphFuncId);
    
    if (periphConnection != null) {
      return setPinRouting(ownerItem, periphConnection, initType, Direction.UNSPECIFIED, validate, cfgStrategy);
    }
    else {
      throw new PinsModelException(String.format("Can't set any signal route to non peripheral  function <%s>", nonPeriphFuncId));
    }
  }

  @Override
  public Set<IConflict> setPinRoutingToUnrouted(IReqOwner ownerItem,
      String unroutedPinFuncId, int initType, boolean validate, String cfgStrategy) throws ModelException {

    // Same pattern as the non-peripheral case, matching by unrouted pin function id instead.
    IPeripheralConnection periphConnection = getPossiblePeripheralConnectionForUnroutedPinFunction(unroutedPinFuncId);
    
    if (periphConnection != null) {
      return setPinRouting(ownerItem, periphConnection, initType, Direction.UNSPECIFIED, validate, cfgStrategy);
    }
    else {
      throw new PinsModelException(String.format("Can't set any signal route to unrouted pin function <%s>", unroutedPinFuncId));
    }

  }
  
  @Override
  public RegistersSettings getRegistersForConnectionToPeripheral(IReqOwner owner, String prphInst, String prphSignal, String channel, @Nullable Direction dir) throws PinsModelException {

    // Passes no features to the lookup. When nothing matches, returns an empty RegistersSettings
    // instead of throwing.
    IPeripheralConnection periphConnection = getPossiblePeripheralConnection(prphInst, prphSignal, channel, null);
    
    if (periphConnection != null) {
      return getRegistersForConnection(owner, periphConnection, dir);
    }
    else
      return new RegistersSettings();   
  }

  @Override
  public RegistersSettings getRegistersForConnectionToNonPeripheral(IReqOwner owner, String nonPeriphFuncId, @Nullable Direction dir) throws PinsModelException {

    // An empty RegistersSettings is returned when no connection serves the function.
    IPeripheralConnection periphConnection = getPossiblePeripheralConnectionForNonPeriphFunction(nonPeriphFuncId);
    
    if (periphConnection != null) {
      return getRegistersForConnection(owner, periphConnection, dir);
    }
    else
      return new RegistersSettings();    
  }
  
  @Override
  public RegistersSettings getRegistersForConnectionToUnrouted(String unroutedPinFuncId) throws PinsModelException {
    
    // Unrouted functions are queried with no owner and no direction.
    IPeripheralConnection periphConnection = getPossiblePeripheralConnectionForUnroutedPinFunction(unroutedPinFuncId);
    
    if (periphConnection != null) {
      return getRegistersForConnection(null, periphConnection, null);
    }
    else
      return new RegistersSettings();
    
  }
  
  
	/**
	 * Returns null when the model route has no connections element or its list is null; otherwise
	 * the inherited matcher picks among the connections.
	 */
	@Override
	public IPeripheralConnection getPossiblePeripheralConnection(String prphInst, String prphSignal, String channel, Collection<String> features) {
		IConnectionsType connectionsType = modelItem.getConnections();
		Collection<IPeripheralConnection> connections = null;
		if (connectionsType != null) {
		  connections = connectionsType.getConnections(); 
		}
		
		if (connections == null) {
		  return null;
		}
		
		return getPeriphConnectionFromCollection(connections, prphInst, prphSignal, channel, features);
	}
	
	
	@Override
	public IPeripheralConnection getPossiblePeripheralConnectionForNonPeriphFunction(String nonPeripheralFunctionId) {
	    IConnectionsType connectionsType = modelItem.getConnections();
	    Collection<IPeripheralConnection> peripherals = null;
	    if (connectionsType != null) {
	      peripherals = connectionsType.getConnections(); 
	    }
	    
	    
	    if (peripherals != null) {
	      for(IPeripheralConnection connection : peripherals) {
	        if (matchNonPeripheralFunction(connection, nonPeripheralFunctionId)) {
	          return connection;
	        }
	      }
	    }
	    
	    return null;
	}

	@Override
	public IPeripheralConnection getPossiblePeripheralConnectionForUnroutedPinFunction(String unroutedPinFunctionId) {
	  IConnectionsType connectionsType = modelItem.getConnections();
	    Collection<IPeripheralConnection> peripherals = null;
	    if (connectionsType != null)
	      peripherals = connectionsType.getConnections(); 
	    
	    if (peripherals != null) {
	      for(IPeripheralConnection connection : peripherals) {
	        assert connection != null;
	        if (matchUnroutedPinFunction(connection, unroutedPinFunctionId)) {
	          return connection;
	        }
	      }
	    }
	    
	    return null;
	}
  
  /**
   * The instance id picks the lookup: "special" goes to the non-peripheral lookup and "n/a" to the
   * unrouted lookup, both keyed by the vector's signal id. Any other id uses the instance, signal
   * and channel search.
   */
  @Override
  public IPeripheralConnection getPossiblePeripheralConnection(RoutingVector routingVector, Collection<String> features) {

    String prphInst = routingVector.getPeripheralInstanceId();
    
    if ("special".equals(prphInst)) {
      return getPossiblePeripheralConnectionForNonPeriphFunction(routingVector.getPeripheralSignalId());
    }
    
    if ("n/a".equals(prphInst)) {
      return getPossiblePeripheralConnectionForUnroutedPinFunction(routingVector.getPeripheralSignalId());
    }
        
    return getPossiblePeripheralConnection(prphInst, routingVector.getPeripheralSignalId(), routingVector.getChannelId(), features);
    
  }
  
	
  /**
   * Keeps only connections that have a peripheral signal, non-peripheral function or unrouted
   * function reference; a connection with none of the three is left out. The result is a new list,
   * so callers may change it.
   */
  @Override
  public Collection<IPeripheralConnection> getAllPeripheralConnections() {
    Collection<IPeripheralConnection> result = new ArrayList<IPeripheralConnection>();
    IConnectionsType connectionsType = modelItem.getConnections();
    Collection<IPeripheralConnection> connections = null;
    if (connectionsType != null)
      connections = connectionsType.getConnections(); 
    
    
    if (connections != null) {
      
      for(IPeripheralConnection connection : connections) {
          
        IPeripheralSignalRefType peripheralSignalRef = connection.getPeripheralSignalRef();
        INonPeripheralPinFunctionRefType nonPeripheralPinFunctionRef = connection.getNonPeripheralPinFunctionRef();
        IUnroutedPinFunctionRefType unroutedPinFunctionRef = connection.getUnroutedPinFunctionRef();
        
        if (peripheralSignalRef != null) {
          result.add(connection);
          continue;
        }
        
        if (nonPeripheralPinFunctionRef != null) {
          result.add(connection);
          continue;
        }
        
        if (unroutedPinFunctionRef != null) {
          result.add(connection);
          continue;
        }
        
      }
    }
    
    return result;
  }
	
	
	/**
	 * Gives direct access to the wrapped model element.
	 */
	public ISignalRouteType getModelSignalRoute() {
		return modelItem;
	}
		
	
	/**
	 * Lists owners of configured entries, excluding null and the automatic owner; an owner appears
	 * once per entry it holds.
	 */
	@Override
  public @NonNull Collection<IReqOwner> getPinConnectionsOwners() {
  	ArrayList<IReqOwner> pinConnectionsOwners = new ArrayList<IReqOwner>();
  	for (RouteConfig routeConfig : configuredRoutes) {
  		IReqOwner owner = routeConfig.getOwner();
  		if ((owner != null) && (owner != IConfig.AUTO_OWNER))
  			pinConnectionsOwners.add(owner);
  	}
  	return pinConnectionsOwners;
  }
	
  /**
   * Collects register settings from entries owned by this owner, and from ownerless or automatic
   * entries whose connection lists the owner among its automatic requirements. Each entry
   * contributes with its own configured direction.
   */
  @Override
  public RegistersSettings getRegistersForConnectionsByOwner(@NonNull IReqOwner owner) throws PinsModelException {
  	RegistersSettings regs = new RegistersSettings();
  	for (RouteConfig routeConfig : configuredRoutes) {
  		if (owner.equals(routeConfig.getOwner()) || 
  				((routeConfig.getOwner() == null) || (routeConfig.getOwner() == IConfig.AUTO_OWNER)) && routeConfig.getPeripheralConnection().getAutomaticRequirements().contains(owner)) {
  			regs.add(getRegistersForConnection(owner, routeConfig.getPeripheralConnection(), routeConfig.getConfiguredRouteDirection()));
  		}
  	}
  	return regs;
  }
    
  /**
   * Returns a <code>Collection</code> of <code>IConflict</code> objects with current configuration conflicts (if any)
   * @return <code>Collection</code> of <code>IConflict</code> objects
   */
  @Override
  public Set<IConflict> getAllConflicts() {
  	// Unions six conflict categories into one HashSet, so a conflict found in several categories
  	// appears once.
  	Set<IConflict> allConflicts = new HashSet<IConflict>(getDirectionConflicts());
  	allConflicts.addAll(getRegisterConflicts());
  	allConflicts.addAll(getExclusivityConflicts());
  	allConflicts.addAll(getOneItemPerRoutingVectorConflicts());
  	allConflicts.addAll(getInvalidDirectionConflicts());
  	allConflicts.addAll(getFunctionsMessageConflicts());
  	return allConflicts;
  } 
  
  /**
   * Text is the model route's name followed by " signal route".
   */
  @Override
  public String toString() {
  	return modelItem.getName() + " signal route";
  }

  /**
   * Hash uses the model element only, matching equals. Example: a null model element gives 31 * 1
   * + 0 = 31.
   */
  @Override
  public int hashCode() {
  	final int prime = 31;
  	int result = 1;
  	result = prime * result + ((modelItem == null) ? 0 : modelItem.hashCode());
  	return result;
  }

  /**
   * Two configurators are equal when they wrap equal model elements, whatever routes they hold.
   */
  @Override
  public boolean equals(Object obj) {
  	if (this == obj)
  		return true;
  	if (obj == null)
  		return false;
  	if (!(obj instanceof ConfiguredSignalRoute))
  		return false;
  	ConfiguredSignalRoute other = (ConfiguredSignalRoute) obj;
  	if (modelItem == null) {
  		if (other.modelItem != null)
  			return false;
  	} else if (!modelItem.equals(other.modelItem))
  		return false;
  	return true;
  }

	/**
	 * Like getPinConnectionsOwners, but restricted to entries on the given connection.
	 */
	public Collection<IReqOwner> getPinConnectionsOwnersByPeriph(IPeripheralConnection periphConnection) {
  	// run over each configuration and select non-null, non-automatic owners
  	ArrayList<IReqOwner> owners = new ArrayList<IReqOwner>();
  	for (RouteConfig config : configuredRoutes) {
  		if (periphConnection.equals(config.getPeripheralConnection())) {
  			if ((config.getOwner() != null) &&
  					(IConfig.AUTO_OWNER != config.getOwner())) {
  				owners.add(config.getOwner());  			
  			}
  		}
  	}
  	return owners;
	}
  
  /**
   * For each entry, first removes the owner from the connection's automatic requirements and then
   * decides what to delete. Entries of the owner go, and so do ownerless or automatic entries
   * whose connection has no requirements left after that removal.
   */
  @Override
	public HashSet<IConflict> removePinConnectionsRequirements(Object ownerItem) throws ModelException {
  	HashSet<IConflict> removedConflicts = new HashSet<IConflict>();
  	ArrayList<RouteConfig> routesToDelete = new ArrayList<RouteConfig>();
  	for (RouteConfig routeConfig : configuredRoutes) {
  		IPeripheralConnection peripheralConnection = routeConfig.getPeripheralConnection();
  		peripheralConnection.getAutomaticRequirements().remove(ownerItem);
			if (ownerItem.equals(routeConfig.getOwner())) {
  			// remove configuration of this owner
   		 	routesToDelete.add(routeConfig);
  		}
  		else if (((routeConfig.getOwner() == null) || (routeConfig.getOwner() == IConfig.AUTO_OWNER)) && peripheralConnection.getAutomaticRequirements().isEmpty()) {
  			//delete the peripheral configuration as well if it no longer has any dependencies
  			routesToDelete.add(routeConfig);
  		}
  	}	
  	// Register settings of a deleted entry are withdrawn only when hasPeriphConnection finds its
  	// connection absent from the remaining routes. Conflicts are then rechecked and the change
  	// notification is raised.
  	if (!routesToDelete.isEmpty()) { 		
  		configuredRoutes.removeAll(routesToDelete);
  		for (RouteConfig deletedRoute : routesToDelete) {
  			  if (!hasPeriphConnection(deletedRoute.getPeripheralConnection(), configuredRoutes)) {
  			    // regardless of owner type
	            getPinsModel().getRegistersConfigurations().getGlobalRegisterRequirements().remove(deletedRoute.getRegistersSettings());
  			  }
	    }
  		removedConflicts.addAll(checkConflicts());
		  getPinsModel().configurationChanged();
		  return removedConflicts;
  	}
  	// Reached only when nothing was deleted: the set is empty and no notification is raised.
  	return removedConflicts;
	}
  
  /**
   * A copy is taken while holding the set's monitor, so callers can iterate it
   * without the lock.
   */
  public @NonNull Set<@NonNull RouteConfig> getConfiguredRoutes() {
	  synchronized(configuredRoutes) {
          return new HashSet<>(configuredRoutes);
       }
  }

  /**
   * Adds under the set's monitor, the same lock getConfiguredRoutes takes.
   */
  public void addConfiguredRoute(RouteConfig toAdd) {
	  synchronized(configuredRoutes) {
		  configuredRoutes.add(toAdd);
	  }
  }
  
  /**
   * Empties the set under its monitor without touching register requirements or connection state.
   */
  public void clearConfiguratedRoutes() {
	  synchronized(configuredRoutes) {
		  configuredRoutes.clear();
	  }
  }

  /**
   * Removes the given entries under the set's monitor; unlike removePinConnectionsRequirements,
   * register settings stay in the global requirements.
   */
  public void removeConfiguredRoutes(@NonNull Collection<? extends IConfig> toRemove) {
	  synchronized(configuredRoutes) {
		  configuredRoutes.removeAll(toRemove);
	  }
  }

  public void removeConfiguredRoute(@NonNull IConfig toRemove) {
	  synchronized(configuredRoutes) {
		  configuredRoutes.remove(toRemove);
	  }
  }

  /**
   * Register conflicts live on the model element, not in this configurator.
   */
  @Override
  public Collection<RegisterConflict> getRegisterConflicts() {
  	ISignalRouteType sigRoute = getModelSignalRoute();
  	return sigRoute.getConflicts();
  }
  
  /**
   * Clears the superclass conflicts, then the model element's register conflict list.
   */
  @Override
  public void resetConflicts() {
  	super.resetConflicts();
  	ISignalRouteType sigRoute = getModelSignalRoute();
  	sigRoute.getConflicts().clear();
  }

  /**
   * The onlyOwned flag has no effect here; the result is a fresh copy of all configured routes.
   */
  @Override
  public Set<RouteConfig> getAllConnectingRoutes(boolean onlyOwned) {
    return new HashSet<RouteConfig>(this.getConfiguredRoutes());
  }

  @Override
  public String getName() {
    return modelItem.getName();
  } 

  /**
   * Each call builds a new SignalRouteQuery over this route and the pins model.
   */
  @Override
  public SignalRouteQuery getModel() {
      return new SignalRouteQuery(this, getPinsModel());
  }

  @Override
  public int getType() {
      return 4;
  }

  @Override
  public IConstraintsType getConstraints() {
  	return getModelSignalRoute().getConstraints();
  }
  
  @Override
  protected IOptionsType getOptionsType() {
  	return getModelSignalRoute().getOptions();
  }
  
  /**
   * Returns null when the model route has no connections element; otherwise the inherited overload
   * searches that connection list.
   */
  public @Nullable Set<@NonNull String> getConfiguredByCore(@NonNull IRoutingVector routingVector) {
      IConnectionsType connectionsType = modelItem.getConnections();

      if(connectionsType != null)
          return getConfiguredByCore(routingVector, connectionsType.getConnections());
      else
          return null;
  }
  
  /**
   * Only connections with a peripheral signal reference can match. The channel is compared with
   * Objects.equals, so a null channel matches only a reference whose channel is also null.
   */
  @Override
  public @Nullable IPeripheralConnection getConnection(@NonNull String prphInst, @NonNull String prphSignal,
          @Nullable String channel) {
      IConnectionsType connectionsType = getModelSignalRoute().getConnections();
      if(connectionsType == null)
          return null;
      List<IPeripheralConnection> connections = connectionsType.getConnections();

      for(IPeripheralConnection conn : connections) {
          IPeripheralSignalRefType ref = conn.getPeripheralSignalRef();

          if(ref != null && prphInst.equals(ref.getPeripheral()) && prphSignal.equals(ref.getSignal()) &&
                  Objects.equals(channel, ref.getChannel())) {
              return conn;
          }
      }

      return null;
  }
}
