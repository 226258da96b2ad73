package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.defs.RoutingVector;
import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalRouteType;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IAssignConfiguration;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfig;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfigurable;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.OwnersRefresher;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegistersSettings;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.Utils;
import com.ralvelor.swtools.core.service.shared.Utils_Console;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@SuppressWarnings("restriction")
public class PinsModelQuery implements IPinsModel {
	
	private RoutingRequirementsContainer routingRequirementsContainer = new RoutingRequirementsContainer();
	private RegisterConfigurations registersConfigurations;
	
	@Override
	public boolean registerAutomaticPinSigRoutingAndDir(IReqOwner ownerItem,
														String prphInst,
														String prphSignal, 
														String channel, 
														List<String> features, 
                                                        SignalDirection dir, 
                                                        String cfgStrategy){
		// The assertion stops bad input in debug runs; the check below makes it return false when
		// assertions are disabled.
		assert ownerItem!=null && 
				!UtilsText.isEmpty(prphInst) &&
				!UtilsText.isEmpty(prphSignal);
		if(ownerItem == null || 
				UtilsText.isEmpty(prphInst) || 
				UtilsText.isEmpty(prphSignal)){
			return false;
		}
		
		// Every query in this class locks this same object, so routing changes and direction
		// lookups never interleave.
		synchronized(registersConfigurations){		
			OwnersRefresher ownersRefresher = registersConfigurations.getOwnersRefresher();
			//register to refresher
		    ownersRefresher.beginTransaction(ownerItem);
		    
		    boolean requirementRegistered = false;
		    boolean directionModified=false;
		    
		    try {		    
				RoutingRequirement routingRequirement = new RoutingRequirement(
																ownerItem,
																RoutingVector.valueOf(
																		new RoutingVector(prphInst,prphSignal,channel)),
																dir!=null?dir:SignalDirection.NOT_SPECIFIED,
                                                                features, 
                                                                cfgStrategy,
                                                                this);
				// A non-null result is a requirement this one replaced; its routing is torn down
				// below before the new routing is applied.
				RoutingRequirement formerRequirement = routingRequirementsContainer.add(routingRequirement);
				// Started before deleteRouting so the teardown and the new routing form one
				// register operation, closed in the finally block.
				getRegistersConfigurations().startOperation();
				if(formerRequirement !=null){
					deleteRouting(formerRequirement);
				}
				
				Collection<IPeripheralConnection> foundPeripherals = routingRequirement.getPeripheralConnections();
		
				if(foundPeripherals.isEmpty()){
					// The former requirement has already been deleted and the new one stays in the
					// container, but nothing is routed.
					return false;
				}
				
				// Converted once here; every connection in the loop gets the same model direction.
				final Direction routingDir = PinsModelQuery.convertToolToModelDirection(dir);
				
				for(IPeripheralConnection connection:foundPeripherals){
					try {
						Collection<IReqOwner> autoReqOwners = connection.getAutomaticRequirements();
						// The owner is recorded as an automatic requirement on every candidate
						// connection, even when no configuration is created for it below.
						autoReqOwners.add(ownerItem);
						Collection<RouteConfig> routeConfigsInConflict = getExclusivityConflictRoutes(connection);
						
						boolean isExclusiveConflict=false; 
						for(RouteConfig config:routeConfigsInConflict){
							// Only a non-automatic config with init type 0 blocks an automatic
							// route; configs owned by AUTO_OWNER never do.
							if (config.getInitType()==0 && config.getOwner()!=IConfig.AUTO_OWNER){
								isExclusiveConflict = true;
								break;
							}
						}
						
						IConfigurable parentPinConnection = Utils.getParent(connection, IConfigurable.class);
						// A new automatic config is added only to a parent with no configurations
						// yet, or to a signal route type, which may hold several.
						if(parentPinConnection!=null && ((!parentPinConnection.hasConfigurations()) || (parentPinConnection instanceof ISignalRouteType))){
							
							IAssignConfiguration regConfiguration = connection.getRegistersConfiguration();						
							if(!isExclusiveConflict){							
								// Only the default connection is auto-configured, and only while
								// the user has not required its register settings.
								if(connection.isDefault() && (regConfiguration==null || 
										!getRegistersConfigurations().isRequiredByUser(regConfiguration.getRegistersSettings(routingDir), true)))
								{
									ConfiguredRoute confPin = connection.getParentConfiguredRoute();
									if(confPin!=null){
										RegistersSettings regSettings = confPin.getRegistersForConnection(ownerItem,connection,routingDir);							
										// The automatic route is created only when its register
										// settings conflict with no pin's settings.
										Collection<RegisterConflict> conflicts = getRegistersConfigurations().validateAgainstAllPinsSettings(regSettings);
										if(conflicts.isEmpty()){
											RouteConfig newConfig = new RouteConfig(
																		IConfig.AUTO_OWNER,
																		Direction.UNSPECIFIED,
																		0,
                                                                        connection,
                                                                        confPin,
                                                                        cfgStrategy);
											// For a pin connection the configured route is
											// expected to be a ConfiguredPin; otherwise it is
											// expected to be a ConfiguredSignalRoute.
											if(parentPinConnection instanceof IPinConnection){
												((IPinConnection)parentPinConnection).addConfiguration(newConfig);
												Collection<IConflict> directionConflicts = ((ConfiguredPin)confPin).checkPinConnectionsDirConflicts(connection);
												refreshOwnerProperties(ownerItem,directionConflicts);
											} else {
												((ConfiguredSignalRoute)confPin).addConfiguredRoute(newConfig);
											}
											connection.setActiveState(true);
											getRegistersConfigurations().getGlobalRegisterRequirements().add(regSettings);										
										}
									}else {
										ServiceActivator.logAppend(4,"Invalid model: A peripheric vector should be connected to either a pin or a signal route!");
									}
								} else if (regConfiguration!=null && regConfiguration.isActive()){
									// A non-default connection whose register configuration is
									// already active is re-applied rather than getting a new
									// config.
									parentPinConnection.applyConfig(connection, null, false);
								}
							}
						}
						
						// A null result means the direction is valid for this connection; only
						// then is the direction set and the call reported as successful.
						if(ConfiguredRoute.validateDirectionForPeripheral(connection,routingDir)==null){
							Direction directionBefore = connection.getDirection(ownerItem);
							Collection<IConflict> directionConflicts =  connection.setDirection( routingDir,ownerItem);		
							// Tracks whether any connection's direction actually changed, so the
							// routing caches are cleared only when needed.
							if(directionBefore != connection.getDirection(ownerItem)){
								directionModified = true;
							}
							refreshOwnerProperties(ownerItem,directionConflicts);							
							requirementRegistered = true;
						}						
						
					} catch (ModelException e) {
						ServiceActivator.logError(e);
						Utils_Console.logConsole_Internal(e.getLocalizedMessage());
					}//catch
				}//for                  
		    }
		    finally {
				getRegistersConfigurations().endOperation();
				ownersRefresher.endTransaction();
			}
			// Caches are cleared only after the operation and transaction have ended.
			if (directionModified) {
				clearRoutingCaches();
			}
			// True if at least one connection accepted the requested direction.
			return requirementRegistered;
		}//sync
	}

	@Override
	public boolean isDefaultRoutedPinAutoSelected(IReqOwner ownerItem,String prphInst, String prphSignal, String channel, List<String> features, SignalDirection dir){
		assert !UtilsText.isEmpty(prphSignal);		
		synchronized(registersConfigurations){
			IPinsModelRequirement requirement = getRoutingRequirement(ownerItem);
			if(requirement==null)
				return false;
			if (!requirement.isAutomatic())
				return false;
			// A null owner matches routes regardless of owner.
			Collection<RouteConfig> routeConfigs = getRoutes(null,prphInst, prphSignal, channel, features, dir);
			if(!routeConfigs.isEmpty()){
				for(RouteConfig route:routeConfigs){
					if (!route.isSetByDefault() &&
							route.getAutomaticOwners().contains(ownerItem))
						return false;					
				}
			}
			return true;
		}
		
	}
	/**
	 * @param prphSignal if prphInst=="special"|"n/a" then is function id: pin or not peripheral signal name else is the peripheral signal name
	 */
	private Collection<RouteConfig> getRoutes(@Nullable IReqOwner ownerItem,@NonNull String prphInst,@NonNull String prphSignal,@Nullable String channel, @Nullable List<String> features, @Nullable SignalDirection dir){
		HashSet<RouteConfig> result = new HashSet<RouteConfig>();
		assert !UtilsText.isEmpty(prphInst) && !UtilsText.isEmpty(prphSignal);		
		
		if(prphInst.equals("special")){ //ROUTING TO NON PERIPHERIC FUNCTION ---------------------------------------------------------------------------------
			if (PEDebug.isFSLdebug()) {
				assert channel==null || channel.length()==0;
				assert features==null;
			}
			
			Collection<ConfiguredPin> pins = getPinsConnectableToNonPeripheral(prphSignal).keySet();
			for(ConfiguredPin pin:pins){
				RouteConfig route = pin.getRouteToNonPeripheral(ownerItem, prphSignal);
				if(route!=null){
					// A route passes when no direction is requested or the route's direction is
					// unspecified; otherwise the directions must match.
					if(dir==null ||
							dir==SignalDirection.NOT_SPECIFIED ||
							route.getDirection().equals(Direction.UNSPECIFIED) ||
							(
							PinsModelQuery.convertModelToToolDirection(route.getDirection()).equals(dir)
							))
					{
						result.add(route);
					}
				}
			}
		} else if(prphInst.equals("n/a")){ //ROUTING TO UNROUTED PIN FUNCTION --------------------------------------------------------------------
			if (PEDebug.isFSLdebug()) {
				assert channel==null || channel.length()==0;
				assert features==null;
			}
			
			Collection<ConfiguredPin> pins = getUnroutedablePins(prphSignal);			
			for(ConfiguredPin pin:pins){							
				RouteConfig route = pin.getRouteToUnroutedFunction(ownerItem, prphSignal);
				if(route!=null){
					if(dir==null ||
							dir==SignalDirection.NOT_SPECIFIED ||
							route.getDirection().equals(Direction.UNSPECIFIED) ||
							(
							PinsModelQuery.convertModelToToolDirection(route.getDirection()).equals(dir)
							))
					{
						result.add(route);
					}
				}
			}
		} else { //ROUTING TO PERIPHERIC SIGNAL ----------------------------------------------------------------------------------------------
			// Copied into a set so a route reachable both from a pin and from an inter-peripheral
			// signal is visited once.
			Collection<ConfiguredRoute> pinSignals = new HashSet<ConfiguredRoute>(getPinsConnectableToPeripheralSignal(prphSignal));
			pinSignals.addAll(getInterPeripheralSignalsConnectableToPeripheralSignal(prphSignal));
			
			for(ConfiguredRoute pin:pinSignals){									
				RouteConfig route = pin.getRouteToPeripheral(ownerItem, prphInst, prphSignal, channel, features);
				if(route!=null){
					if(dir==null ||
							dir==SignalDirection.NOT_SPECIFIED ||
							route.getDirection().equals(Direction.UNSPECIFIED) ||
							(
							PinsModelQuery.convertModelToToolDirection(route.getDirection()).equals(dir)
							))
					{
						result.add(route);
					}
				}
			}
		}
		return  Collections.unmodifiableSet(result);
	}

	@Override
	public SignalDirection getPinSigRoutingDirection(IReqOwner ownerItem,
														String prphInst,
														String prphSignal, 
														String channel, 
														List<String> features){
		
		SignalDirection result = null;		

		try {
			synchronized(registersConfigurations){
				Collection<IPeripheralConnection> connections=null;
				SignalDirection reqDirection=null;
				if(	ownerItem!=null){
					RoutingRequirement req = getRoutingRequirement(ownerItem);
					if(req!=null){
						// NOT_SPECIFIED on the requirement is treated as no direction, so the
						// connection's own direction is used.
						reqDirection = SignalDirection.NOT_SPECIFIED.equals(req.getDirection()) ? null : req.getDirection(); 
						connections = req.getPeripheralConnections();						
					}
				}
				if(connections == null){
					// Empty instance or signal with no owner requirement gives null.
					if(prphInst.isEmpty() || prphSignal.isEmpty()){
						return null;
					}
					RoutingVector basicRoutingVector = new RoutingVector(prphInst,prphSignal,channel);
					RoutingVector routingVector = (features!=null && !features.isEmpty()) ? new RoutingVectorWithFeatures(basicRoutingVector, features):basicRoutingVector;					
					connections=getPeripheralConnections(routingVector);
				}
				
				for(IPeripheralConnection connection:connections){
					if(connection.isActive()){

						ConfiguredRoute parentConfiguredRoute = connection.getParentConfiguredRoute();
						Set<IConflict> errorConflicts = new HashSet<IConflict>();
						if(parentConfiguredRoute!=null){
													
							for(IConflict conflict:parentConfiguredRoute.getAllConflicts()){
							
								// without an owner every conflict counts, otherwise only those with error severity bits
								if (ownerItem == null || (conflict.getErrorCode(ownerItem) & 0xf0) != 0) {
									errorConflicts.add(conflict);
								}
							}
						}
						if(	errorConflicts.isEmpty()
								)
						{
							// An explicit requirement direction overrides whatever the connection
							// reports.
							final SignalDirection dir = reqDirection!=null?reqDirection:convertModelToToolDirection(connection.getDirection(ownerItem));
							
							if(dir!=SignalDirection.NOT_SPECIFIED){
								result = dir;
							} else {
								// When neither gives a direction, it is read back from the
								// registers; an UNSPECIFIED result leaves the result null and the
								// search goes on.
								final Direction regDir = connection.fetchDirectionFromRegisters(ownerItem);
								if(regDir!=Direction.UNSPECIFIED){
									result = convertModelToToolDirection(regDir);
								}
							}								
						}
						else {
							// Any counted conflict reports NOT_SPECIFIED, and since that is
							// non-null it ends the search.
							result = SignalDirection.NOT_SPECIFIED; 
						}
					}					
					if (result != null) {
						break;
					}
				}
				return result;
			}
		} catch (PinsModelException e) {
			ServiceActivator.logError(e);
			Utils_Console.logConsole_Internal(e.getLocalizedMessage());
		}
		
		// Always null here: the loop breaks as soon as a result is set.
		return result;	
	}
		
	@Override
	public Collection<SignalDirection> getSupportedPinSigRoutingDirections(String pinSigId,
			String prphInst,
			String prphSignal, 
			String channel, 
			List<String> features){
		
		assert !UtilsText.isEmpty(prphInst) && !UtilsText.isEmpty(prphSignal);
		
		try {

			Set<Direction> supportedDirections=null;
			synchronized(registersConfigurations){	
				RoutingVector routingVector = new RoutingVector(prphInst,prphSignal,channel);
				RoutingVector resultingVector;

				if((features!=null && !features.isEmpty())){
					resultingVector = new RoutingVectorWithFeatures(routingVector, features);
				} else {
					resultingVector = routingVector;
				}
				
				//get source pin (optional argument)
				if(pinSigId!=null){
					ConfiguredRoute pinSignal = getPinSig(pinSigId);				
					if(pinSignal != null){
						resultingVector = PinSigAndRoutingVector.getPinSigAndRoutingVector(resultingVector,pinSignal.getModel());
					}
				}
					
				Collection<IPeripheralConnection> connections=getPeripheralConnections(resultingVector);
				
				for(IPeripheralConnection connection:connections){
					
					supportedDirections = unitedSupportedDirection(supportedDirections, connection);
					
				}
			}
			if(supportedDirections==null)
				return null;
			return convertModelToToolDirection(supportedDirections);
		} catch (PinsModelException e) {
			PEDebug.printStackTraceForDebug(e);
			return null;
		}		
		
	}
	
    /**
     * Creates the set lazily so a null result means no connection was seen; the TreeSet keeps the
     * union sorted and free of duplicates.
     */
    private static Set<Direction> unitedSupportedDirection(@Nullable Set<Direction> supportedDirections, IPeripheralConnection periphConnection) throws PinsModelException{
		
		if(supportedDirections == null){
			supportedDirections = new TreeSet<Direction>();
		}
		List<Direction> dirs = periphConnection.getSupportedDirections();
		
		supportedDirections.addAll(dirs);
		return supportedDirections;
	}

	private void deleteRouting(RoutingRequirement requirementToDelete){
				
		Collection<IPeripheralConnection> connections = requirementToDelete.getPeripheralConnections();
		// An automatic requirement only loses its share of each connection; other owners'
		// automatic configs survive until the last one is removed.
		if(requirementToDelete.isAutomatic()){
			
			
			for(IPeripheralConnection connection:connections){
				
				Collection<IReqOwner> ownersToCheck = connection.getParentConfiguredRoute().getOwnersInConflictWith(requirementToDelete.getOwner());
				registersConfigurations.getOwnersRefresher().addOwnersToRefresh(ownersToCheck);
				
				final IReqOwner owner = requirementToDelete.getOwner();
				
				connection.removeDirectionRequirement(owner);
				
				connection.getAutomaticRequirements().remove(owner);
				// With no automatic owners left, configs owned by AUTO_OWNER or by nobody are
				// removed.
				if(connection.getAutomaticRequirements().isEmpty()){
					IConfigurable configurable = null;
					try {
						configurable = Utils.getParent(connection, IConfigurable.class);
					} catch (ModelException e) {
						Utils_Console.logConsole_Internal(e.getLocalizedMessage());
					}
					if (configurable != null) {
						Set<RouteConfig> routes = null;
						if (configurable instanceof IPinConnection) {
							routes = ((IPinConnection) configurable).getConfigSet();
						} else if (configurable instanceof ISignalRouteType) {
							routes = ((ISignalRouteType) configurable).getConfigurator().getConfiguredRoutes();
						}  
						// The route set only decides whether the parent is a pin connection or a
						// signal route type; other parents keep their configs.
						if (routes != null) {
							Collection<IConfig> configsToDelete = new HashSet<IConfig>();
							for (IConfig config: configurable.getConfigurations(connection)) {
								if(config.getOwner()==null || config.getOwner().equals(IConfig.AUTO_OWNER)){
									configsToDelete.add(config);
								}
							}						
							configurable.removeConfigurations(configsToDelete);
						}
					}
				}
				
				Collection<RoutingRequirement> routingRequirements = getRoutingRequirements(connection);
				boolean shallDeactivate = true;
				if(!routingRequirements.isEmpty()){
					for(RoutingRequirement req:routingRequirements){
						// The connection stays active while another owner holds a non-automatic
						// requirement on it.
						if(!req.isAutomatic() && req.getOwner()!=requirementToDelete.getOwner()){
							shallDeactivate=false;
							break;
						}							
					}
				}
				if(shallDeactivate)
					connection.deactivate();
				
				//refresh for all conflict registers if needs
				try {
					Collection<IConflict> conflicts = connection.getParentConfiguredRoute().checkConflicts();
					for(IConflict removedConflict:conflicts){
						for (IReqOwner conflictOwner : removedConflict.getOwners()){
							if ((conflictOwner != null) && (conflictOwner != IConfig.AUTO_OWNER)) {//owner can be null here!
								registersConfigurations.getOwnersRefresher().addOwnerToRefresh(conflictOwner);
							}
						}
					}
				} catch (ModelException e) {
					Utils_Console.logConsoleError_Internal(e.getLocalizedMessage());
				}
				//end refresh
			}
		} else {
			// A non-automatic requirement is tied to one pin or signal route.
			ConfiguredRoute pinSig = requirementToDelete.getPinSig();
			assert pinSig!=null;
			
			Collection<IReqOwner> ownersToCheck = pinSig.getOwnersInConflictWith(requirementToDelete.getOwner());
			registersConfigurations.getOwnersRefresher().addOwnersToRefresh(ownersToCheck);
			
			for(IPeripheralConnection connection:connections){					
				
				final IReqOwner owner = requirementToDelete.getOwner();
				connection.removeDirectionRequirement(owner);
						
				IConfigurable configurable = null;
				try {
					configurable = Utils.getParent(connection, IConfigurable.class);
				} catch (ModelException e) {
					Utils_Console.logConsole_Internal(e.getLocalizedMessage());
				}
				if (configurable != null) {
					Set<RouteConfig> routes = null;
					if (configurable instanceof IPinConnection) {
						routes = ((IPinConnection) configurable).getConfigSet();
					} else if (configurable instanceof ISignalRouteType) {
						routes = ((ISignalRouteType) configurable).getConfigurator().getConfiguredRoutes();
					} 
					if (routes != null) {
						Collection<IConfig> configsToDelete = new HashSet<IConfig>();
						
						for (IConfig config: configurable.getConfigurations(connection)) {
							// Only configs owned by this owner are removed.
							if(owner.equals(config.getOwner())){
								configsToDelete.add(config);
							}
						}						
						configurable.removeConfigurations(configsToDelete);
					}
				}				
			
				Collection<RoutingRequirement> routingRequirements = getRoutingRequirements(connection);
				boolean shallDeactivate = true;
				if(!routingRequirements.isEmpty()){
					for(RoutingRequirement req:routingRequirements){
						// Here any non-automatic requirement on the connection keeps it active.
						if(!req.isAutomatic()){
							shallDeactivate=false;
							break;
						}							
					}
				}
				if(shallDeactivate)
					connection.deactivate();
				//refresh for all conflict registers if needs
				try {
					Collection<IConflict> conflicts = connection.getParentConfiguredRoute().checkConflicts();
					for(IConflict removedConflict:conflicts){
						for (IReqOwner conflictOwner : removedConflict.getOwners()){
							if ((conflictOwner != null) && (conflictOwner != IConfig.AUTO_OWNER)) {//owner can be null here!
								registersConfigurations.getOwnersRefresher().addOwnerToRefresh(conflictOwner);
							}
						}
					}
				} catch (ModelException e) {
					Utils_Console.logConsoleError_Internal(e.getLocalizedMessage());
				}
				//end refresh
				
			}
			// Inside a transaction the refresh is left to the transaction; otherwise it runs once
			// after the current operation.
			if (!isInsideTransaction()){
				// refresh properties at end of transaction
				getRegistersConfigurations().scheduleAfterOperation(new Runnable() {
					@Override
					public void run() {
						getRegistersConfigurations().fireAutomaticPropRefresh();		
					}	
				} );
			}
			
			// Pending automatic configurations run before the registers are updated, so the update
			// includes them.
			registersConfigurations.runPendingAutoConfigurations();
			//update to HW registers
			registersConfigurations.updateRegisters();
		}
		
		//update exclusivity conflicts
		for(IPeripheralConnection connection:connections){
			connection.getParentConfiguredRoute().updateExclusivityConflict();
		}
		
		clearRoutingCaches();
	}
}
