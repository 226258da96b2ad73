/*
 * Models one routable item with signals over the shared PinsModelQuery, with subclasses supplying
 * its peripheral connections and active routes. Lookups match connections by peripheral instance,
 * signal, channel and features, or by non-peripheral or unrouted function id, and pick the owning
 * route from getAllConnectingRoutes, caching each answer in a map held by the shared model.
 * Register settings come from each connection's used configuration, with mode-specific parts
 * chosen by direction. Direction, exclusivity and message conflicts stay in fields between calls:
 * the check methods store or clear them, and checkConflicts returns the ones that became fixed.
 */
package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.defs.RoutingVector;
import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IApplicableModeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IGuiType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IModeSpecificType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IOptionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalFeatureType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalFeaturesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Option;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintsType;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfig;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegistersSettings;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.Utils;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinSignal.IPinSigPeripheralSignalWithSelectedDirection;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinSignal.IPinSigPeripheralSignalWithSupportedDirections;
import com.ralvelor.swtools.core.service.shared.Utils_Console;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.EList;

/**
 * Abstraction layer of an Item that has zero or more signals to route
 * It contains all relevant info
 *
 * @see PinsModelQuery
 */
public abstract class ConfiguredRoute
{
     
    /**
     * Shared model used for GUI lookups, peripheral type ids, register configurations and the
     * route lookup cache; set once by the constructor.
     */
    @NonNull
	private PinsModelQuery globalModel;
    /**
     * Invalid-direction conflicts kept for this item; checkConflicts drops the fixed ones. The
     * list object is also the lock for building the peripheral-type map, so it must stay the same
     * instance, which is why resetConflicts clears it instead of replacing it.
     */
    private ArrayList<InvalidDirectionConflict> invalidDirectionConflicts = new ArrayList<InvalidDirectionConflict>();
	/**
	 * Last unresolved divergence found by checkPinDirDivergenceConflict, null when none is
	 * pending. Keeping it lets a later check that finds the divergence fixed still report the old
	 * conflict once.
	 */
	@Nullable
    protected PinConnectionsDirDivergence pinConnectionsDirDivergence;
	/**
	 * Same role as the divergence field, for the conflict tracked by
	 * checkPinConnectionsDirectionConflict.
	 */
	@Nullable
    protected PinConnectionsDirectionConflict pinConnectionsDirectionConflict;
    /**
     * Current exclusivity conflict, replaced by updateExclusivityConflict or
     * setExclusivityConflict and cleared by checkConflicts once it is fixed.
     */
    protected ExclusivityConflict exclusivityConflict = null;
    /**
     * Direction exclusivity conflict kept between checkDirectionExclusivityConflict calls; null
     * when none is pending.
     */
    protected DirectionExclusivityConflict directionExclusivityConflict;
    /**
     * Message constraints created on first use by checkFunctionsMessageConstraint; null until then
     * and again after resetConflicts, which makes the next check rebuild them.
     */
    @Nullable
    protected Collection<IMessageConstraint> messageConstraints = null;
    /**
     * Connections grouped by peripheral type id, built once by getPrphTypeMap; volatile so the
     * double-checked build publishes a fully filled map to other threads.
     */
    @Nullable
    private volatile Map<@NonNull String, List<IPeripheralConnection>> prphTypeToPeripheralConnectionMap = null;
	/**
	 * Option list cached by getOptions on its first call.
	 */
	private List<Option> options = null;

    public ConfiguredRoute(@NonNull PinsModelQuery globalModel)
    {
        this.globalModel = globalModel;
      }
    /**
     * expose the data from underlying HBF_model for the given peripheralConnection entry
     * @param peripheralConnection
     * 			- the peripheralConnection for which the registers assignments are requested
     * @return registers collection
     * @throws PinsModelException 
     */
    protected RegistersSettings getRegistersForConnection(IPeripheralConnection peripheralConnection) throws PinsModelException 
    {
        // Passes no owner and no direction, so the connection's own direction for a null owner
        // decides which mode-specific settings apply.
        return getRegistersForConnection(null, peripheralConnection, null);
    }
    /**
     * @return the matching peripheral connection or null
     * @param prphInst - the peripheral instance
     * @param prphSignal - the signal name
     * @param channel - channel
     */
	public abstract @Nullable IPeripheralConnection getConnection(@NonNull String prphInst, @NonNull String prphSignal, @Nullable String channel);

    /**
     * expose the data from underlying HBF_model for the given peripheralConnection entry
     * @param owner
     *            the owner whose direction is used when no direction is given
     * @param peripheralConnection
     *            the peripheral connection for which the registers assignments are requested
     * @param dir
     *            mode or direction switch to choose which assignments are under scan
     * @return registers settings of the used configuration
     */
    protected @NonNull RegistersSettings getRegistersForConnection(@Nullable IReqOwner owner, IPeripheralConnection peripheralConnection, Direction dir) throws PinsModelException {
    	// Only the configuration currently in use contributes; a connection with none yields an
    	// empty settings object rather than null.
    	IConfigurationType configuration = peripheralConnection.getConfigurationUsed();
        if (configuration != null) { 
	    	Direction direction;
	    	// An explicit direction wins unless it is null or UNSPECIFIED; otherwise the
	    	// connection's direction for the owner is used. Example: dir UNSPECIFIED with owner O
	    	// takes peripheralConnection.getDirection(O).
	    	if (dir != null && !dir.equals(Direction.UNSPECIFIED)) {
	    		direction = dir;
	    	}
	    	else {
	    		direction = peripheralConnection.getDirection(owner);
	    	}
	    	return extractRegisterSettings(direction, configuration);
        }
        // no configuration is used for the peripheral connection
        return new RegistersSettings();
    }

    /**
     * Builds settings in layers: the configuration's assign and disallow lists, then its constant
     * assignments, then, for each mode-specific block that applies to dir, that block's assign,
     * constant assign and disallow entries. A null dir skips the mode-specific blocks, so only the
     * base layers are returned.
     */
    @NonNull
	RegistersSettings extractRegisterSettings(@Nullable Direction dir, @NonNull
			IConfigurationType configuration) {
		RegistersSettings assignments = new RegistersSettings(configuration.getAssign(), configuration.getDisallow());
		assignments.getAssignments().addAll(configuration.getConstAssign());
		EList<IModeSpecificType> modeSpecific = configuration.getModeSpecific();
		if (dir != null && modeSpecific != null) {
			for (IModeSpecificType modes : modeSpecific) {
				if (isApplicable(modes.getApplicableMode(), dir)) {
					assignments.add(modes.getAssign());
					assignments.add(modes.getConstAssign());
					assignments.add(modes.getDisallow()); 
				}
			}
		}
		return assignments;
	}

	/**
	 * True when any applicable-mode entry lists dir among its directions; an empty list, or
	 * entries whose direction lists are null, give false.
	 */
	private static boolean isApplicable(List<IApplicableModeType> applicableModes, Direction dir) {
		for ( IApplicableModeType amode: applicableModes) {
			List<Direction> dirs = amode.getDirections();
			if (dirs != null && dirs.contains(dir)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Matches when the connection has a peripheral signal reference and each criterion holds: a
	 * null instance or channel matches any value, the signal must be equal, and a null or empty
	 * feature list matches any features. Example: features [a] against a reference with [a, b]
	 * matches; [c] does not, nor does [a] against a reference whose feature list is null.
	 */
	protected boolean matchConnection(
			IPeripheralConnection periphConnection, @Nullable String prpherInst, 
			String peripheralSignalId,
			@Nullable String channel, @Nullable Collection<String> features)
	{
		IPeripheralSignalRefType perifRef = periphConnection.getPeripheralSignalRef();
		if (perifRef  != null && 
			( prpherInst == null || perifRef.getPeripheral().equals(prpherInst)) &&
				perifRef.getSignal().equals(peripheralSignalId) &&
					(channel == null ||
							channel.equals(perifRef.getChannel()))&&
						( features == null || features.size() == 0||
								perifRef.getFeatures() != null &&
									perifRef.getFeatures().
											containsAll(features)))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Matches only connections that reference a non-peripheral pin function with exactly this id.
	 */
	protected boolean matchNonPeripheralFunction(
			IPeripheralConnection periphConnection, String nonPeriphFuncId) {
		INonPeripheralPinFunctionRefType perifRef = periphConnection.getNonPeripheralPinFunctionRef();
		if (perifRef != null && perifRef.getId().equals(nonPeriphFuncId)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Same test as matchNonPeripheralFunction, applied to the unrouted pin function reference.
	 */
	protected boolean matchUnroutedPinFunction(@NonNull IPeripheralConnection periphConnection, 
			@NonNull String unroutedPinFunctionId) {
		IUnroutedPinFunctionRefType funcRef = periphConnection.getUnroutedPinFunctionRef();
		if (funcRef != null && funcRef.getId().equals(unroutedPinFunctionId)) {
			return true;
		}		
		return false;
	}
	
	/**
	 * the collection of peripheral connections that are active
	 * see documentation of derived classes
	 * @return - the collection of active peripheral connections
	 */
	protected abstract Collection<IPeripheralConnection> getConnectedPeripherals();

	/**
     * gives access to all peripherals that are connected or active 
     * @return a collection of all peripherals that are connected or active 
	 * see documentation of (overriding) derived classes
	 */
    protected @NonNull Collection<IPeripheralConnection> getAllConnectedPeripherals()
    {
		// The result keeps the order of getAllPeripheralConnections and holds a connection if it
		// is among the connected ones or its used configuration is active; connected entries
		// absent from the full list are not returned.
		Collection<IPeripheralConnection> connectedPeripherals = new ArrayList<IPeripheralConnection>(getConnectedPeripherals());
		Collection<IPeripheralConnection> result = new ArrayList<IPeripheralConnection>();
		for (IPeripheralConnection periphConnection : getAllPeripheralConnections())
		{
			if (connectedPeripherals.contains(periphConnection))
			{
				result.add(periphConnection);
			}
			else
			{
				IConfigurationType configurationUsed = periphConnection.getConfigurationUsed();
				if ((configurationUsed != null) && configurationUsed.isActive())
				{
					result.add(periphConnection);
				}
			}
		}
		return result;
    }

		
	/**
	 * find an IPeripheralConnection instance as indicated by peripheral instance, peripheral signal, channel and features in the collection provided
	 * @param periphConnection
	 * 		collection of IPeripheralConnectionType items
	 * @param prpherInst
	 * @param peripheralSignalId
	 * @param channel
	 * @param features
	 * @return the first matching peripheral connection or null
	 */
	public IPeripheralConnection getPeriphConnectionFromCollection(
			Collection<IPeripheralConnection> periphConnection, 
			String prpherInst, String peripheralSignalId,
			String channel, Collection<String> features) 
	{
		// Returns the first match in the collection's iteration order, or null when none matches
		// or the collection is empty.
		for ( IPeripheralConnection pcons :  periphConnection)
		{
			if (matchConnection(pcons, prpherInst, peripheralSignalId, channel, features))
				return pcons;
		}
		return null;
	}
	
	/**
	 * Collects every match in order, using the same criteria as matchConnection; an empty list
	 * when none match.
	 */
	public Collection<IPeripheralConnection> getAllPeriphConnectionFromCollection(
			Collection<IPeripheralConnection> peripheralConnections, 
			String prpherInst, String peripheralSignalId,
			String channel, List<String> features) {
		List<IPeripheralConnection> allMatchingPeripherals = new ArrayList<IPeripheralConnection>();
		for (IPeripheralConnection perif : peripheralConnections) {
			if (matchConnection(perif, prpherInst, peripheralSignalId, channel, features)) {
				allMatchingPeripherals.add(perif);
			}
		}
		return allMatchingPeripherals;
	}
	
	/**
	 * Overload for non-peripheral functions: collects connections whose non-peripheral function id
	 * equals nonPeriphFuncId.
	 */
	public Collection<IPeripheralConnection> getAllPeriphConnectionFromCollection(
			Collection<IPeripheralConnection> nonPeriphConnections,
			String nonPeriphFuncId) {
		List<IPeripheralConnection> allMatchingPeripherals = new ArrayList<IPeripheralConnection>();
		for (IPeripheralConnection perif : nonPeriphConnections) {
			if (matchNonPeripheralFunction(perif, nonPeriphFuncId)) {
				allMatchingPeripherals.add(perif);
			}
		}
		return allMatchingPeripherals;
	}

    
    /**
     * This method searches within all peripheral connections for 
     * 	<li>a connection with the specified peripheral instance
     *  <li>peripheral Signal 
     *  <li>channel
     *  <li>features
     *  <li>owner 
     * @return a peripheral connection that matches the owner (exact match or through automatic routing) and the peripheral connection or null
     */
	public @Nullable RouteConfig getRouteToPeripheral(Object owner,
			String prpherInst, String peripheralSignalId,
			String channel, List<String> features) 
	{
		// The cache key combines owner, instance, signal, channel, features and this item, so
		// equal queries on different items get separate entries.
		ExtendedRoutingVector extendedRoutingVector = new ExtendedRoutingVector(owner, prpherInst, peripheralSignalId, channel, features, this);
		// The whole lookup runs under the cache's lock, so concurrent callers neither compute the
		// same entry twice nor read one half-written.
		synchronized (globalModel.connectionToPeriphAndNonPeriphCache) {
			// containsKey is used rather than a null test because a miss is stored as null and
			// must still count as cached.
			if (globalModel.connectionToPeriphAndNonPeriphCache.containsKey(extendedRoutingVector)) {
				return globalModel.connectionToPeriphAndNonPeriphCache.get(extendedRoutingVector);
			}
			Collection<RouteConfig> routes = getAllConnectingRoutes(false);
			RouteConfig result = null;
			for (RouteConfig route : routes)
			{
				IPeripheralConnection connection = route.getPeripheralConnection();
				// Owner rule: a null owner accepts any route; otherwise the route owner must equal
				// it, or the route must be owned automatically (AUTO_OWNER or no owner) with the
				// owner among the connection's automatic requirements. The first route passing
				// this and matchConnection is the result.
				if ((owner == null || owner.equals(route.getOwner())  || (((IConfig.AUTO_OWNER.equals(route.getOwner()) || route.getOwner() == null) &&
						connection.getAutomaticRequirements().contains(owner))))&&
								matchConnection(connection, prpherInst, peripheralSignalId, channel, features))
				{
					result = route;
					break;
				}
			}
			// Null results are stored too, so a failed lookup is not repeated while the entry
			// stays in the cache.
			globalModel.connectionToPeriphAndNonPeriphCache.put(extendedRoutingVector, result);
			return result;
		}
	}

    /**
     * This method searches within all non peripheral connections for 
     * 	<li>a connection with the specified non-peripheral function 
     *  <li>owner 
     * @return a RoutingInfo that matches the owner (exact match or through automatic routing) and the non peripheral connection, or null
     */
	public @Nullable RouteConfig getRouteToNonPeripheral(
			Object owner, String nonPeripheralFunctionId) 
	{
		// Uses null in the instance slot while getRouteToUnroutedFunction uses "n/a", so a
		// non-peripheral id and an unrouted function id with the same text get distinct cache
		// keys.
		ExtendedRoutingVector extendedRoutingVector = new ExtendedRoutingVector(owner, null, nonPeripheralFunctionId, null, null, this);
		synchronized (globalModel.connectionToPeriphAndNonPeriphCache) {
			if (globalModel.connectionToPeriphAndNonPeriphCache.containsKey(extendedRoutingVector)) {
				return globalModel.connectionToPeriphAndNonPeriphCache.get(extendedRoutingVector);
			}
			Collection<RouteConfig> routes = getAllConnectingRoutes(false);
			RouteConfig result = null;
			for (RouteConfig route : routes)
			{
				// Same owner rule as getRouteToPeripheral, combined with a non-peripheral function
				// match.
				if ((owner == null || owner.equals(route.getOwner())  || (((IConfig.AUTO_OWNER.equals(route.getOwner()) || route.getOwner() == null) &&
						route.getPeripheralConnection().getAutomaticRequirements().contains(owner))))&&
							matchNonPeripheralFunction(route.getPeripheralConnection(), nonPeripheralFunctionId))
				{
					result = route;
					break;
				}
			}
			globalModel.connectionToPeriphAndNonPeriphCache.put(extendedRoutingVector, result);
			return result;
		}
	}    
	
	/**
	 * This method searches within all unrouted pin function connections for
	 * <ul>
	 * 	<li>a connection with the specified unrouted pin function
	 * </ul>
	 * @param owner the owner of the route
	 * @param unroutedPinFunctionId the id of the unrouted pin function in the pin
	 * @return the route config with matching params, or null
	 */
	public @Nullable RouteConfig getRouteToUnroutedFunction(@Nullable 
			Object owner, @NonNull String unroutedPinFunctionId) {
		// "n/a" in the instance slot keeps these cache entries apart from non-peripheral lookups
		// of the same id.
		ExtendedRoutingVector extendedRoutingVector = new ExtendedRoutingVector(owner, "n/a", unroutedPinFunctionId, null, null, this);
		synchronized (globalModel.connectionToPeriphAndNonPeriphCache) {
			if (globalModel.connectionToPeriphAndNonPeriphCache.containsKey(extendedRoutingVector)) {
				return globalModel.connectionToPeriphAndNonPeriphCache.get(extendedRoutingVector);
			}
			Collection<RouteConfig> routes = getAllConnectingRoutes(false);
			RouteConfig result = null;
			for (RouteConfig route : routes) {
				// Same owner rule as the other route lookups, combined with an unrouted function
				// match.
				if ((owner == null || owner.equals(route.getOwner()) || (((IConfig.AUTO_OWNER.equals(route.getOwner()) || route.getOwner() == null) &&
						route.getPeripheralConnection().getAutomaticRequirements().contains(owner)))) &&
							matchUnroutedPinFunction(route.getPeripheralConnection(), unroutedPinFunctionId)) {
					result = route;
					break;
				}
			}
			globalModel.connectionToPeriphAndNonPeriphCache.put(extendedRoutingVector, result);
			return result;
		}
	}

    /**
     * Provides a list of all gui elements in scope of this item 
     * @return list of the required IGui elements
     */
    public IGuiType[] getPinConnectionsGuiInfo()
	{
		ArrayList<IGuiType> guis = new ArrayList<IGuiType>();
		
		// Only connected connections contribute. Each is looked up by the first reference it has,
		// in the order peripheral signal, non-peripheral function, unrouted function; connections
		// with no reference, or whose GUI is not found, are skipped.
		Collection<IPeripheralConnection> peripheralConnections = getConnectedPeripherals();
		for (Iterator<IPeripheralConnection> iterator = peripheralConnections.iterator(); iterator.hasNext();)
		{
			IPeripheralConnection peripheralConnection = iterator.next();
			IPeripheralSignalRefType perifRef = peripheralConnection.getPeripheralSignalRef();
			if (perifRef != null) {
				IGuiType gui = globalModel.getPeripheralGui(UtilsText.safeString(perifRef.getPeripheral()));
				if (gui != null)
				{
					guis.add(gui);
				}
			} else {
				INonPeripheralPinFunctionRefType nonPeriphRef = peripheralConnection.getNonPeripheralPinFunctionRef();
				if (nonPeriphRef != null) {
					IGuiType gui = globalModel.getNonPeripheralPinFunctionGui(nonPeriphRef.getId());
					if (gui != null) {
						guis.add(gui);
					}
				} else {
					IUnroutedPinFunctionRefType unroutedPinFuncRef = peripheralConnection.getUnroutedPinFunctionRef();
					if (unroutedPinFuncRef != null) {
						IGuiType gui = globalModel.getUnroutedPinFunctionGui(UtilsText.safeString(unroutedPinFuncRef.getId()));
						if (gui != null) {
							guis.add(gui);
						}						
					}
				}
			}
		}
	    return guis.toArray(new IGuiType[guis.size()]);
	}

    /**
     * Provides access to PinsModelQuery
     * @return PinsModelQuery instance
     */
    public @NonNull PinsModelQuery getPinsModel()
    {
        return globalModel;
    }
  
    public abstract @NonNull IPinSignal getModel();

	public RegistersSettings getConnectionsRegistersConfiguration() throws PinsModelException
	{
		RegistersSettings regs = new RegistersSettings();
		// Merges the settings of every connected connection, each taken with the connection's own
		// direction for a null owner.
		Collection<IPeripheralConnection> allPeriphConnections = getConnectedPeripherals();
		for ( Iterator<IPeripheralConnection> iterator = allPeriphConnections.iterator(); iterator.hasNext(); ) {
			IPeripheralConnection connection = iterator.next();
			RegistersSettings regStngs = getRegistersForConnection(connection);
			if (regStngs != null) {
				regs.add(regStngs);
			}
		}
		return regs;
	}
	
	/**
	 * Validate a direction for a peripheral connection. 
	 * @param direction The input direction
	 * @return an error message if the direction is not supported, otherwise null
	 */
	public static @Nullable String validateDirectionForPeripheral(IPeripheralConnection peripheralConnection, Direction  direction) throws PinsModelException
	{
		String errorMessage = null;

		// A null or UNSPECIFIED direction is always accepted. Otherwise the message lists every
		// supported direction in order. Example: requesting X when A and B are supported gives
		// "Direction X cannot be set. Supported directions are: [A,B]"; with none supported the
		// list reads "[]".
		if(direction != null && direction != Direction.UNSPECIFIED) {
			List<Direction> supportedDirections = peripheralConnection.getSupportedDirections();
			if(!supportedDirections.contains(direction)) {
				StringBuilder errorMsgBuilder = new StringBuilder();
				errorMsgBuilder.append("Direction ").append(direction.getUIText()).append(" cannot be set. Supported directions are: [");
				int counter = 1;
				for (Direction currentDirection : supportedDirections) {
					errorMsgBuilder.append(currentDirection.getUIText());

					// The counter starts at 1, so a comma follows every element except the last.
					if (counter < supportedDirections.size()) {
						errorMsgBuilder.append(',');
					}
					counter++;
				}
				errorMsgBuilder.append(']');
				errorMessage = errorMsgBuilder.toString();
			}
		}

		return errorMessage;
	}
	
	/**
	 * Determine whether any configuration is mode-specific or not.
	 * 
	 * @param peripheralConnection A peripheral connection.
	 * @return True if any configuration is mode-specific. Otherwise, false.
	 */
	public static boolean hasModeSpecificConfiguration(@NonNull IPeripheralConnection peripheralConnection) {
		// Checks every available configuration, not only the one in use; the first with a
		// non-empty mode-specific list gives true.
		List<IConfigurationType> availableConfigs = peripheralConnection.getConfiguration();

		for (IConfigurationType configurationType : availableConfigs) {
			EList<IModeSpecificType> modeSpecific = configurationType.getModeSpecific();  
			if (modeSpecific != null && !modeSpecific.isEmpty()) {
				return true;
			}
		}

		return false;
	}

	public abstract Collection<RegisterConflict> getRegisterConflicts();

	/**
	 * Only conflict state is cleared; the peripheral-type map and the option list keep their
	 * cached values.
	 */
	public void resetConflicts() {
		exclusivityConflict = null;
		invalidDirectionConflicts.clear();
		pinConnectionsDirDivergence = null;
		pinConnectionsDirectionConflict = null;
		directionExclusivityConflict = null;
		messageConstraints = null;
	}
	
	public void resetConnections() {
		// Delegates to the shared model's configurationChanged.
		getPinsModel().configurationChanged();
	}

	/**
	 * Runs four checks in a fixed order and concatenates their results. Each check returns both
	 * newly found conflicts and previously stored ones that are now fixed, so the caller gets
	 * every conflict whose state may have changed.
	 */
	public @NonNull Collection<IConflict> checkPinConnectionsDirConflicts(
			@NonNull IPeripheralConnection changedConnection) {
		ArrayList<IConflict> directionConflicts = new ArrayList<IConflict>();
		directionConflicts.addAll(checkPinDirDivergenceConflict(changedConnection));
		directionConflicts.addAll(checkPinConnectionsDirectionConflict());
		directionConflicts.addAll(checkDirectionExclusivityConflict());
		directionConflicts.addAll(checkFunctionsMessageConstraint());

		return directionConflicts;
	}
	
	private @NonNull Collection<@NonNull IConflict> checkPinDirDivergenceConflict(
			@NonNull IPeripheralConnection changedConnection) {
		ArrayList<@NonNull IConflict> directionConflicts = new ArrayList<>();
		// A fresh divergence is computed for the changed connection every time. If unresolved it
		// replaces the stored one; if resolved, the stored one, if any, is returned once so the
		// caller sees it went away, and is then cleared.
		PinConnectionsDirDivergence pinPeripheralDirectionDivergence = new PinConnectionsDirDivergence(this, changedConnection);
		if (!pinPeripheralDirectionDivergence.isFixed()) {
			pinConnectionsDirDivergence = pinPeripheralDirectionDivergence;
			directionConflicts.add(pinPeripheralDirectionDivergence);
		} else {
			if (pinConnectionsDirDivergence != null) {
				directionConflicts.add(pinConnectionsDirDivergence);
			}
			pinConnectionsDirDivergence = null;
		}
		return directionConflicts;
	}

	private @NonNull Collection<@NonNull IConflict> checkPinConnectionsDirectionConflict() {
		ArrayList<@NonNull IConflict> directionConflicts = new ArrayList<>();
		// Same store-or-report-cleared pattern as checkPinDirDivergenceConflict, without a changed
		// connection.
		PinConnectionsDirectionConflict directionConflict = new PinConnectionsDirectionConflict(this);
		if (!directionConflict.isFixed()) {
			pinConnectionsDirectionConflict = directionConflict;
			directionConflicts.add(directionConflict);
		} else {
			if (pinConnectionsDirectionConflict != null) {
				directionConflicts.add(pinConnectionsDirectionConflict);
			}
			pinConnectionsDirectionConflict = null;
		}
		return directionConflicts;
	}
	
	private @NonNull Collection<@NonNull IConflict> checkDirectionExclusivityConflict() {
		ArrayList<@NonNull IConflict> directionConflicts = new ArrayList<>();
		// Same pattern again, for the direction exclusivity conflict.
		DirectionExclusivityConflict directionConflict = new DirectionExclusivityConflict(this);
		if (!directionConflict.isFixed()) {
			this.directionExclusivityConflict = directionConflict;
			directionConflicts.add(directionConflict);
		} else {
			if (this.directionExclusivityConflict != null) {
				directionConflicts.add(this.directionExclusivityConflict);
			}
			this.directionExclusivityConflict = null;
		}
		return directionConflicts;
	}
	
	private @NonNull Collection<@NonNull IConflict> checkFunctionsMessageConstraint() {
		// The field is read once into a local so the loop works on one collection even if
		// resetConflicts nulls the field meanwhile; the constraints are built on first use.
		Collection<IMessageConstraint> messageConstraintsLoc = this.messageConstraints;
		if (messageConstraintsLoc == null) {
			messageConstraints = messageConstraintsLoc = MessageConstraintsHelper.create(this);
		}
		Collection<@NonNull IConflict> constraints = new ArrayList<>();
		for (IMessageConstraint constraint : messageConstraintsLoc) {
			// isFixed is read before check so the earlier state can be compared with the new
			// result: failing constraints are reported, and so are ones that pass now but were not
			// fixed before. Constraints that were fixed and still pass are left out.
			boolean wasFixed = constraint.isFixed();
			if (!constraint.check()) {
				constraints.add(constraint);
			} else if (!wasFixed) {
				constraints.add(constraint);
			}
		}
		
		return constraints;
	}
	
	public abstract Set<IConflict> setPinRouting(@NonNull IReqOwner owner, @NonNull String prphInst, @NonNull String prphSignal,
			@Nullable String prphChannel, @Nullable List<String> features, @NonNull Direction direction, int severity,
			boolean forceAutomatic, String comment) throws ModelException;
	
	public abstract @NonNull Set<IConflict> setPinRoutingToNonPeripheral(@NonNull IReqOwner owner, @NonNull String nonPeriphFuncId, 
			int severity, boolean forceAutomatic, @Nullable String comment) throws ModelException;
	
	public abstract @NonNull Set<IConflict> setPinRoutingToUnrouted(@NonNull IReqOwner owner, 
			@NonNull String unroutedPinFunctionId, int severity, boolean forceAutomatic, 
			@Nullable String comment) throws ModelException;

	public abstract @NonNull RegistersSettings getRegistersForConnectionToPeripheral(
			@Nullable IReqOwner owner, @Nullable String prphInst,
			@NonNull String prphSignal, String prphChannel, @Nullable Direction direction) throws ModelException;

	public abstract RegistersSettings getRegistersForConnectionToNonPeripheral(IReqOwner owner,
			@NonNull String nonPeriphFuncId, @Nullable Direction direction)
					throws ModelException;
	
	public abstract @NonNull RegistersSettings getRegistersForConnectionToUnrouted(
			@NonNull String unroutedPinFunctionId) throws ModelException;
	

	public abstract @Nullable IPeripheralConnection getPossiblePeripheralConnection(
			@Nullable String prphInst, @NonNull String prphSignal,
			@Nullable String prphChannel, @Nullable Collection<String> features);
	
	public abstract @Nullable IPeripheralConnection getPossiblePeripheralConnectionForNonPeriphFunction(
			@NonNull String nonPeriphFuncId);

	public abstract @Nullable IPeripheralConnection getPossiblePeripheralConnectionForUnroutedPinFunction(
			@NonNull String unroutedPinFunctionId);
	
	public abstract @Nullable IPeripheralConnection getPossiblePeripheralConnection(
			@NonNull RoutingVector routingVector, @Nullable Collection<String> features);

	public abstract @NonNull Collection<IPeripheralConnection> getAllPeripheralConnections();

	/**
	 * Returns a collection of all the peripheral connection owners
	 */
	public abstract @NonNull Collection<IReqOwner> getPinConnectionsOwners();
	
	public abstract RegistersSettings getRegistersForConnectionsByOwner(@NonNull IReqOwner owner) throws PinsModelException;
	
	/**
	 * Routing info for one peripheral connection, exposing its pin connection names, feature ids,
	 * direction and configuration details. The pin connection, selected direction and supported
	 * directions are resolved on first request and then reused for the life of the object.
	 */
	static class PinSigPeripheralSignalRoutingInfo extends PeripheralSignalRoutingInfo
		implements
		IPinSignal.IPinSigPeripheralSignalWithSelectedDirection,
		IPinSignal.IPinSigPeripheralSignalWithSupportedDirections
	{
		@NonNull
		private IPeripheralConnection peripheralConnection;
		/**
		 * Parent pin connection found lazily; if the lookup fails it stays null and is tried again
		 * on the next call.
		 */
		@Nullable
		private IPinConnection pinConnection = null;
		/**
		 * Direction text cached after the first getSelectedDirection call; a later direction
		 * change of the connection is not seen by this object.
		 */
		@Nullable
		private String selectedDirection = null;
		/**
		 * Supported directions cached on first request; a lookup failure is logged and treated as
		 * no supported directions.
		 */
		@Nullable
		private Collection<@NonNull SignalDirection> supportedDirections;
		
					public PinSigPeripheralSignalRoutingInfo(
						@NonNull PinsModelQuery globalModel,
						@NonNull RoutingVector routingVector,
						@NonNull IPeripheralConnection peripheralConnection)
		{
			super(globalModel, routingVector);
			this.peripheralConnection = peripheralConnection;
			
		}
		
		/**
		 * Resolves the parent pin connection if not yet known, logging any model error; returns
		 * null when no parent is found.
		 */
		@Override
		public String getPackageFunction()
		{
			if (pinConnection == null){
				try
				{
					pinConnection = Utils.getParent(peripheralConnection, IPinConnection.class);
				}
				catch (ModelException e)
				{
					ServiceActivator.logError(e);
				}
			}
			if (pinConnection != null){
				return pinConnection.getPackageFunction();
			}
			return null;
		}
		
		/**
		 * Same lazy parent lookup as getPackageFunction; whichever method runs first fills the
		 * shared field for the other.
		 */
		@Override
		public String getNamePart()
		{
			if (pinConnection == null){
				try
				{
					pinConnection = Utils.getParent(peripheralConnection, IPinConnection.class);
				}
				catch (ModelException e)
				{
					ServiceActivator.logError(e);
				}
			}
			if (pinConnection != null){
				return pinConnection.getNamePart();
			}
			return null;
		}
		
		@Override
		public List<String> getPinSignalFeatureIds() {
			IPeripheralSignalRefType prphSignalRef = peripheralConnection.getPeripheralSignalRef();
			Collection<String> features = null;
			if (prphSignalRef != null) {
				// Starts from a copy of the reference's features so that retainAll does not alter
				// the model's own list.
				features = new ArrayList<>(CollectionsUtils.safeCollection(prphSignalRef.getFeatures()));
				try {
					IPeripheralSignalType peripheralSignal = prphSignalRef.getPeripheralSignal();
					if (peripheralSignal != null) {
						ISignalFeaturesType signalFeaturesType = peripheralSignal.getSignalFeatures();
						if (signalFeaturesType != null) {
							Collection<String> definitionFeatures =
									CollectionsUtils.safeCollection(signalFeaturesType.getSignalFeature()).stream()
										.map(ISignalFeatureType::getId)
										.collect(Collectors.toList());
							// Keeps only features defined by the signal itself. Example: reference
							// [f1, f2] with definition [f2, f3] leaves [f2]. If the signal or its
							// feature definition is missing, or the lookup throws, the unfiltered
							// copy is kept.
							features.retainAll(definitionFeatures);
						}
					}
				} catch (PinsModelException e) {
					ServiceActivator.logError(e);
				}
			}
			// An empty result, or a connection without a peripheral signal reference, is reported
			// as null rather than an empty list.
			if (CollectionsUtils.isNullOrEmpty(features)) {
				return null;
			} else {
				assert features != null;
				return new ArrayList<>(features);
			}
		}

		@Override
		public String getSelectedDirection()
		{
			if (selectedDirection == null)
			{
				Direction selDirection = null;
				RegisterConfigurations registersConfigurations = globalModel.getRegistersConfigurations();
				// The connection's direction and the register fallback are both read while holding
				// the shared register configurations' lock, so no other code synchronizing on that
				// object runs in between.
				synchronized (registersConfigurations)
				{
					try {
						selDirection = peripheralConnection.getDirection(null);
					} catch (PinsModelException e) {
						Utils_Console.logConsoleError_Internal(e.getLocalizedMessage());
					}
					// A missing direction is treated as UNSPECIFIED, and an unspecified one is
					// then taken from the register values; the outcome is converted to its
					// tool-side user text.
					if (selDirection == null)
					{
						selDirection = Direction.UNSPECIFIED;
					}
					if (selDirection == Direction.UNSPECIFIED)
					{
						selDirection = peripheralConnection.fetchDirectionFromRegisters(null);
					}
				}

				selectedDirection = PinsModelQuery.convertModelToToolDirection(selDirection).getUserText();
			}
			assert selectedDirection != null;
			return selectedDirection;
		}
		
		@Override
		public Collection<SignalDirection> getSupportedDirections() {
			if (supportedDirections == null)
			{
				List<Direction> modSupportedDirections;

				try {
					modSupportedDirections = peripheralConnection.getSupportedDirections();
				} catch (PinsModelException e) {
					modSupportedDirections = Collections.emptyList();
					Utils_Console.logConsoleError_Internal(e.getLocalizedMessage());
				}
				supportedDirections = PinsModelQuery.convertModelToToolDirection(modSupportedDirections);
			}
			
			assert supportedDirections != null;
			return supportedDirections;
		}

		@Override
		public boolean isRoutingDependentOnDirection() {
			return peripheralConnection.isDependentOnDirection();
		}

		@Override
		public boolean isDedicated() {
			return peripheralConnection.isDedicated();
		}

		@Override
		public boolean isDefault() {
			return peripheralConnection.isDefault();
		}
		
		/**
		 * Gathers the distinct components of the owners of all routing requirements, skipping
		 * owners without a component; returns null instead of an empty set.
		 */
		@Override
		public @Nullable Collection<IComponent> getOwnerComponents() {
			Collection<RoutingRequirement> requirements = peripheralConnection.getRoutingRequirements();
			Set<IComponent> comps = null;
	        
	        comps = new HashSet<IComponent>();

	        for(RoutingRequirement requirement : requirements){
	        	IComponent comp = requirement.getOwner().getComponent();
	        	if (comp != null) {
	        		comps.add(comp);
	        	}
	        }
	        return comps.isEmpty() ? null : comps;
		}

		/**
		 * Calls the getters, so printing the object triggers and caches the lazy lookups.
		 */
		@Override
		public String toString() {
			return super.toString() + "; direction=" + getSelectedDirection() +
					"; package-function=" + getPackageFunction() +
					"; name-part=" + getNamePart();
		}

		/**
		 * The three configuration getters read the configuration currently used by the connection
		 * on every call, not a cached value, and give null when none is used.
		 */
		@Override
		public String getSelectedConfigurationId() {
			IConfigurationType configurationUsed = peripheralConnection.getConfigurationUsed();
			if (configurationUsed != null) {
				return configurationUsed.getId();
			}
			
			return null;
		}

		@Override
		public String getSelectedConfigurationName() {
			IConfigurationType configurationUsed = peripheralConnection.getConfigurationUsed();
			if (configurationUsed != null) {
				return configurationUsed.getName();
			}
			
			return null;
		}
		
		@Override
		public String getSelectedConfigurationDescription() {
			IConfigurationType configurationUsed = peripheralConnection.getConfigurationUsed();
			if (configurationUsed != null) {
				return configurationUsed.getDescription();
			} else {
				return null;
			}
		}

		@Override
		public boolean isConfiguredByCore(@NonNull String coreId) {
			/**
			 * if list of configured by cores is null, the peripheral is configured by all cores
			 */
			List<String> cores = peripheralConnection.getConfiguredByCore();
			if (cores != null && !cores.contains(coreId)) {
				return false;
			}
			return true;
		}

		@Override
		public @Nullable Set<@NonNull String> getConfiguredByCore() {
			// Same rule as isConfiguredByCore: a null core list means all cores, reported as null.
			List<String> cores = peripheralConnection.getConfiguredByCore();
			return cores != null ? new HashSet<>(cores) : null;
		}
	}

	/**
	 * Wraps each connection by the first reference it has: a peripheral signal gives the vector
	 * (peripheral, signal, channel), a non-peripheral function gives ("special", id, no channel),
	 * an unrouted function gives ("n/a", id, no channel). Connections with no reference are logged
	 * and skipped, so the result can be shorter than the input.
	 */
	private @NonNull Collection<@NonNull PinSigPeripheralSignalRoutingInfo> getPeripheralsInfo(@NonNull Collection<IPeripheralConnection> peripheralConnections) {
		ArrayList<@NonNull PinSigPeripheralSignalRoutingInfo> result = new ArrayList<>();

		for ( IPeripheralConnection peripheralConnection: peripheralConnections) {
			IPeripheralSignalRefType perifRef = peripheralConnection.getPeripheralSignalRef();

			PinSigPeripheralSignalRoutingInfo info;
			if (perifRef != null) {
				String prphId = UtilsText.safeString(perifRef.getPeripheral());
				String signalId = UtilsText.safeString(perifRef.getSignal());
				String channelId = perifRef.getChannel();
	
				RoutingVector routingVector = RoutingVector.valueOf(
											new RoutingVector(prphId, signalId,
															channelId));
				info = new PinSigPeripheralSignalRoutingInfo(getPinsModel(), routingVector, peripheralConnection);
			} else {
				INonPeripheralPinFunctionRefType nonPeriphRef = peripheralConnection.getNonPeripheralPinFunctionRef();
				if (nonPeriphRef != null) {
					String signalId = UtilsText.safeString(nonPeriphRef.getId());
					RoutingVector routingVector = RoutingVector.valueOf(
							new RoutingVector("special", signalId, null));
					info = new PinSigPeripheralSignalRoutingInfo(getPinsModel(), routingVector, peripheralConnection);
				} else {
					IUnroutedPinFunctionRefType unroutedPinRef = peripheralConnection.getUnroutedPinFunctionRef(); 
					if (unroutedPinRef != null) {
						String signalId = UtilsText.safeString(unroutedPinRef.getId());
						RoutingVector routingVector = RoutingVector.valueOf(
								new RoutingVector("n/a", signalId, null));
						info = new PinSigPeripheralSignalRoutingInfo(getPinsModel(), routingVector, peripheralConnection);						
					} else {
						ServiceActivator.logAppend(4, "Invalid peripheral connection: " + peripheralConnection.toString());
						continue;
					}
				}
			}
			result.add(info);
		}
		return result;
	}
	
	/**
	 * Read-only view over routing infos for every peripheral connection of the item, connected or
	 * not.
	 */
	public @NonNull Collection<@NonNull IPinSigPeripheralSignalWithSupportedDirections> getPeripheralsRoutingInfo() {
		Collection<@NonNull IPinSigPeripheralSignalWithSupportedDirections> resultCollection = Collections.<@NonNull IPinSigPeripheralSignalWithSupportedDirections>unmodifiableCollection(getPeripheralsInfo(getAllPeripheralConnections()));
		if (resultCollection != null) {
			return resultCollection;
		}
		
		return CollectionsUtils.emptyList();
	}
	
	/**
	 * Uses the type map; null when no connection has that peripheral type.
	 */
	public @Nullable Collection<@NonNull IPinSigPeripheralSignalWithSupportedDirections> getPeripheralsRoutingInfo(@NonNull String peripheralType) {
		List<IPeripheralConnection> peripheralConnections = getPrphTypeMap().get(peripheralType);
		if (peripheralConnections != null) {
			return Collections.<@NonNull IPinSigPeripheralSignalWithSupportedDirections>unmodifiableCollection(
					getPeripheralsInfo(peripheralConnections));
		}
		return null;
	}
	
	/**
	 * The key set is a live view of the cached map.
	 */
	public @Nullable Collection<@NonNull String> getRoutablePeriperalTypes() {
		return getPrphTypeMap().keySet();
	}
	
	/**
	 * Double-checked lazy build: the field is tested, then tested again under the lock, and the
	 * map is filled in a local before being assigned, so readers never see a partly built map.
	 */
	private @NonNull Map<@NonNull String, List<IPeripheralConnection>> getPrphTypeMap() {
		if (prphTypeToPeripheralConnectionMap == null) {
			synchronized (invalidDirectionConflicts) {
				if (prphTypeToPeripheralConnectionMap == null) {
					Map<@NonNull String, List<IPeripheralConnection>> prphTypeToPeripheralConnectionMapLoc = new HashMap<>();
					Collection<IPeripheralConnection> prphConnections = getAllPeripheralConnections();
					for (IPeripheralConnection prphConnection: prphConnections) {
						IRoutingVector routingVector = prphConnection.getRoutingVector();
						// Connections without a routing vector are left out. A connection whose
						// instance has no type id is dropped unless its instance is "n/a", in
						// which case it is grouped under the key "n/a".
						if (routingVector != null) {
							String prphType = globalModel.getPeripheralTypeId(routingVector.getPeripheralInstanceId());
							if (prphType == null) {
								if (!"n/a".equals(routingVector.getPeripheralInstanceId())) {
									continue;
								}
							}
							prphType = prphType != null ? prphType : "n/a";
							List<IPeripheralConnection> routingVectorToPeripheralConnectionMap = 
									prphTypeToPeripheralConnectionMapLoc.get(prphType);
							if (routingVectorToPeripheralConnectionMap == null) {
								routingVectorToPeripheralConnectionMap = new ArrayList<>();
								prphTypeToPeripheralConnectionMapLoc.put(prphType, routingVectorToPeripheralConnectionMap);
							}
							routingVectorToPeripheralConnectionMap.add(prphConnection);
						}					
					}
					prphTypeToPeripheralConnectionMap = prphTypeToPeripheralConnectionMapLoc;
				}
			}
		}
		assert prphTypeToPeripheralConnectionMap != null;
		return prphTypeToPeripheralConnectionMap;
	}

	public @Nullable IRoutingVector getDefaultPeripheralRoutingVector() {
		/**
		 * loop over peripheral connections
		 * for non-dedicated default connections: return its routing vector
		 * for dedicated default connections: if no non-dedicated default exists, return the routing vector of the first dedicated default connection
		 */
		IPeripheralConnection firstDefault = null;
		// The first non-dedicated default returns at once; otherwise the first dedicated default
		// is used. Example: connections [dedicated default D1, dedicated default D2, non-dedicated
		// default N] give N's vector; without N they give D1's; with no defaults the result is
		// null.
		for (IPeripheralConnection connection : getAllPeripheralConnections()) {
			if (connection.isDefault()) {
				
				if (!connection.isDedicated()) {						
					return connection.getRoutingVector();
				} else {
					 if (firstDefault == null) {
						 firstDefault = connection;
					 }
				}					
			}
		}
		
		return firstDefault != null ? firstDefault.getRoutingVector() : null;
	}

	public PinSigPeripheralSignalRoutingInfo[] getConnectedPeripheralsRoutingInfo() {
		// Covers connected connections plus those whose used configuration is active.
		Collection<@NonNull PinSigPeripheralSignalRoutingInfo> resultCollection = getPeripheralsInfo(getAllConnectedPeripherals());
		return resultCollection.toArray(new PinSigPeripheralSignalRoutingInfo[resultCollection.size()]);
	}
	
	/**
	 * Returns null rather than an empty array when no connection is marked default.
	 */
	public IPinSigPeripheralSignalWithSelectedDirection [] getDefaultPeripheralsRoutingInfo() {
		List<IPeripheralConnection> defaultConnections = new ArrayList<IPeripheralConnection>();		
		for (IPeripheralConnection connection : getAllPeripheralConnections()) {
			if (connection.isDefault()) {
				defaultConnections.add(connection);
			}
		}
		
		if (!defaultConnections.isEmpty()) {
			Collection<PinSigPeripheralSignalRoutingInfo> resultCollections = getPeripheralsInfo(defaultConnections);
			return resultCollections.toArray(new PinSigPeripheralSignalRoutingInfo[resultCollections.size()]);
		}
		
		return null;
	}

	public PinSigPeripheralSignalRoutingInfo getConnectedPeripheralRoutingInfo(@NonNull IReqOwner ownerItem) {

		// Same owner rule as the route lookups, except that there is no null-owner wildcard.
		List<RouteConfig> ownerRouteConfigs = new ArrayList<>();
		Set<RouteConfig> connectingRoutes = getAllConnectingRoutes(false);
		for (RouteConfig connectingRoute : connectingRoutes) {
			if (ownerItem.equals(connectingRoute.getOwner()) ||
					(((IConfig.AUTO_OWNER.equals(connectingRoute.getOwner()) || connectingRoute.getOwner() == null) &&
						connectingRoute.getPeripheralConnection().getAutomaticRequirements().contains(ownerItem)))) {
				ownerRouteConfigs.add(connectingRoute);
			}
		}
		// Exactly one matching route yields its info; none yields null, and more than one also
		// yields null, tripping the assertion when assertions are enabled.
		if (!ownerRouteConfigs.isEmpty()) {
			if (ownerRouteConfigs.size() > 1) {
				assert false;
				return null;
			}
			RouteConfig ownerRouteConfig = CollectionsUtils.first(ownerRouteConfigs);
			Collection<IPeripheralConnection> connectedPeripherals = new ArrayList<>(1);
			connectedPeripherals.add(ownerRouteConfig.getPeripheralConnection());
			Collection<@NonNull PinSigPeripheralSignalRoutingInfo> info = getPeripheralsInfo(connectedPeripherals);
			if (!info.isEmpty()) {
				return CollectionsUtils.first(info);
			}
		}
		return null;
	}

	public @Nullable Collection<IPinSigPeripheralSignalWithSelectedDirection> getConnectedPeripheralRoutingInfo(@NonNull IComponent component) {

		Set<IPinSigPeripheralSignalWithSelectedDirection> result = new HashSet<>();		
		Set<RouteConfig> connectingRoutes = getAllConnectingRoutes(false);
		Collection<IPeripheralConnection> connectedPeripherals = new ArrayList<>(1);
		for (RouteConfig connectingRoute : connectingRoutes) {
			IReqOwner routeOwner = connectingRoute.getOwner();
			IComponent routeComp = null;
			// Routes owned automatically or by no owner have no component, so they never match.
			if (routeOwner != null && routeOwner != IConfig.AUTO_OWNER)
				routeComp = routeOwner.getComponent();
			
			if (component.equals(routeComp)) {
				// The one-element list is reused, cleared before each matching route is added.
				connectedPeripherals.clear();
				connectedPeripherals.add(connectingRoute.getPeripheralConnection());
				Collection<@NonNull PinSigPeripheralSignalRoutingInfo> info = getPeripheralsInfo(connectedPeripherals);
				result.addAll(info);			
			}
		}

		// Results are collected in a set and null is returned when it is empty.
		return !result.isEmpty() ? result : null;
	}

	public Set<IConflict> getConflictsForOwner(IReqOwner ownerItem) throws ModelException 
	{
		HashSet<IConflict> conflictsForOwner = new HashSet<IConflict>();
		
		// The register conflicts are copied first and each one no longer valid is removed from its
		// model elements, so the loop runs over the copy rather than the live collection.
		Collection<RegisterConflict> currentRegisterConflicts = new HashSet<RegisterConflict>(getRegisterConflicts());
		for(RegisterConflict conflict : currentRegisterConflicts) {
			if(!conflict.isStillValid()) {
				conflict.updateParentModelElements(RegisterConflict.Operation.REMOVE);
			}
		}

		Set<IConflict> allConflicts = getAllConflicts();
		for (IConflict conflict : allConflicts)
		{
			Collection<IReqOwner> owners = conflict.getOwners();

			// Every conflict involving the owner is returned and gets that owner set as its
			// property owner, so this query also changes the conflict objects.
			if (owners.contains(ownerItem))
			{
				conflictsForOwner.add(conflict);
				conflict.setPropertyOwner(ownerItem);
			}
		}
		
		return conflictsForOwner;
	}
	
	/**
	 * Returns the conflicts that became resolved since they were stored, clearing the stored
	 * fields for them; unresolved ones stay stored. Register conflicts that are no longer valid
	 * are also removed from the model here.
	 */
	protected Set<IConflict> checkConflicts() throws ModelException {
		HashSet<IConflict> removedConflicts = new HashSet<IConflict>();
		
		ArrayList<RegisterConflict> registerConflicts = new ArrayList<RegisterConflict>(getRegisterConflicts());
		for(RegisterConflict registerConflict : registerConflicts) {
			if(!registerConflict.isStillValid()) {
				registerConflict.updateParentModelElements(RegisterConflict.Operation.REMOVE);
				removedConflicts.add(registerConflict);
			}
		}

		Collection<InvalidDirectionConflict> dirConflicts = getInvalidDirectionConflicts();
		ArrayList<InvalidDirectionConflict> toBeRemoved = new ArrayList<InvalidDirectionConflict>();
		for (InvalidDirectionConflict directionConflict : dirConflicts)
		{
			if (directionConflict.isFixed())
			{
				removedConflicts.add(directionConflict);
				toBeRemoved.add(directionConflict);
			}
		}
		// Fixed entries are gathered first and removed after the loop, so the list is not modified
		// while it is iterated.
		dirConflicts.removeAll(toBeRemoved);
		if (exclusivityConflict != null)
		{
			if (exclusivityConflict.isFixed())
			{
				removedConflicts.add(exclusivityConflict);
				exclusivityConflict = null;
			}
		}
		if (this.directionExclusivityConflict != null) {
			if (this.directionExclusivityConflict.isFixed()) {
				removedConflicts.add(this.directionExclusivityConflict);
				this.directionExclusivityConflict = null;
			}			
		}
		if (pinConnectionsDirDivergence != null)
		{
			if (pinConnectionsDirDivergence.isFixed())
			{
				removedConflicts.add(pinConnectionsDirDivergence);
				pinConnectionsDirDivergence = null;
			}
		}
		if (pinConnectionsDirectionConflict != null)
		{
			if (pinConnectionsDirectionConflict.isFixed())
			{
				removedConflicts.add(pinConnectionsDirectionConflict);
				pinConnectionsDirectionConflict = null;
			}
		}
		// Message constraints are rechecked here; only those switching from not fixed to fixed
		// count as removed. If they were never built, nothing is checked.
		Collection<IMessageConstraint> messageConstraintsLoc = this.messageConstraints;
		if (messageConstraintsLoc != null) {
			for (IMessageConstraint constraint : messageConstraintsLoc) {
				boolean wasFixed = constraint.isFixed();
				boolean isFixed = constraint.check();
				if (!wasFixed && isFixed) {
					removedConflicts.add(constraint);
				}
			}
		}
		
		return removedConflicts;
	}

	public abstract Set<IConflict> getAllConflicts();

	/**
	 * Returns whichever of the three stored direction-related conflicts are set; invalid-direction
	 * and exclusivity conflicts are reported through other methods.
	 */
	Collection<IConflict> getDirectionConflicts() {
		ArrayList<IConflict> conflicts = new ArrayList<IConflict>();
		if (this.directionExclusivityConflict != null) {
			conflicts.add(this.directionExclusivityConflict);
		}
		if (pinConnectionsDirDivergence != null) {
			conflicts.add(pinConnectionsDirDivergence);
		}
		if (pinConnectionsDirectionConflict != null) {
			conflicts.add(pinConnectionsDirectionConflict);
		}
		return conflicts;
	}

	/**
	 * Unfixed message constraints only; empty when the constraints have not been built.
	 */
	@NonNull Collection<@NonNull IConflict> getFunctionsMessageConflicts() {
		Collection<IMessageConstraint> messageConstraintsLoc = this.messageConstraints;
		if (messageConstraintsLoc != null) {
			return messageConstraintsLoc.stream()
					.filter(Predicate.not(IMessageConstraint::isFixed))
					.collect(Collectors.toList());
		}
		
		return Collections.emptyList();
	}

	/**
	 * An empty immutable set when there is no exclusivity conflict, otherwise a new one-element
	 * set.
	 */
	Set<IConflict> getExclusivityConflicts() {
		Set<IConflict> result = new HashSet<IConflict>();
		if (exclusivityConflict == null) {
			return Collections.emptySet();
		}

		result.add(exclusivityConflict);
		return result;
	}

	Collection<? extends IConflict> getOneItemPerRoutingVectorConflicts() {
			return getPinsModel().getOneItemPerRoutingVectorConflictsByPinSig(this);
	}

	public @Nullable ExclusivityConflict getExclusivityConflict() {
		return exclusivityConflict;
	}

	/**
	 * Sets a new exclusivity conflict, returns the previous one
	 * 
	 * @param exclusiveConflict the new exclusivity conflict
	 * @return the previous exclusivity conflict
	 */
	public @Nullable ExclusivityConflict setExclusivityConflict(ExclusivityConflict exclusiveConflict)
	{
		ExclusivityConflict formerConflict = exclusivityConflict;
		exclusivityConflict = exclusiveConflict;
		
		return formerConflict;
	}
	
	public abstract HashSet<IConflict> removePinConnectionsRequirements(Object ownerItem) throws ModelException;
	

	protected Collection<InvalidDirectionConflict> getInvalidDirectionConflicts() {
		return invalidDirectionConflicts;
	}
	
	
	/**
	 * look for a route using the given peripheral connection
	 * @param getPeriphConn the peripheral connection to look for
	 * @param periphSigColl - the collection of routes to search
	 * @return true if a route with the given peripheral connection was found, false if none was found
	 */
	protected boolean hasPeriphConnection(IPeripheralConnection getPeriphConn, Collection<RouteConfig> periphSigColl)
	{
		// Compares peripheral connections with equals and stops at the first match.
		for (RouteConfig routeConfig: periphSigColl)
		{
			if (routeConfig.getPeripheralConnection().equals(getPeriphConn))
			{
				return true;
			}
		}
		
		return false;
	}
	
	public abstract @NonNull Set<RouteConfig> getAllConnectingRoutes(boolean excludeIgnoredConflicts);

	public void removePeriperalDirectionRequirements(IReqOwner ownerItem)
	{
		// Removes the owner's direction requirement and automatic requirement from every
		// connection of the item, connected or not.
		Collection<IPeripheralConnection> periphConnections = getAllPeripheralConnections();
		for (IPeripheralConnection peripheralConnection : periphConnections)
		{
			peripheralConnection.removeDirectionRequirement(ownerItem);
			peripheralConnection.getAutomaticRequirements().remove(ownerItem);
		}
	}

	@Override
	public abstract int hashCode();
	
	@Override
	public abstract boolean equals(Object obj);
	public abstract String getName();

	@Override
	public String toString() {
		return getName();
	}

	public @NonNull Collection<IReqOwner> getOwnersInConflictWith(IReqOwner ownerItem) {
		// Null owners, AUTO_OWNER and the owner itself are excluded. A model error from the
		// conflict lookup is logged and yields an empty result.
		HashSet<IReqOwner> ownersToCheck = new HashSet<IReqOwner>();
		try {
			Set<IConflict> conflicts = getConflictsForOwner(ownerItem);
			for(IConflict conflict : conflicts) {
				for(IReqOwner owner: conflict.getOwners()) {
					if(owner != null && owner != IConfig.AUTO_OWNER) {
						ownersToCheck.add(owner);
					}
				}
			}
		} catch (ModelException e) {
			ServiceActivator.logError(e);
		}
		// the owner itself is not reported as being in conflict with itself
		ownersToCheck.remove(ownerItem);
		
		return ownersToCheck;
	}

	public void updateExclusivityConflict() 
	{
		// A fresh conflict is computed; if unresolved it becomes current and its owners are
		// refreshed, otherwise the current one is cleared. The former conflict's owners are
		// refreshed last, whether it was replaced or cleared.
		ExclusivityConflict exclusiveConflict = new ExclusivityConflict(this);
		ExclusivityConflict formerExclusiveConflict = exclusivityConflict;
		if (!exclusiveConflict.isFixed())
		{
			exclusivityConflict = exclusiveConflict;
			exclusiveConflict.refreshOwners();
		}
		else
		{
			exclusivityConflict = null;
		}
		if (formerExclusiveConflict != null)
		{
			formerExclusiveConflict.refreshOwners();
		}
	}

	public @NonNull Collection<IPeripheralConnection> getPeripheralConnections(@NonNull RoutingVector routingVector) {
		// Lookup is delegated to the shared model, keyed by this item's pin signal together with
		// the routing vector.
		return getPinsModel().getPeripheralConnections(
				PinSigAndRoutingVector.getPinSigAndRoutingVector(routingVector, getModel()));
	}
	
	public abstract void updateFunctionalPropertiesSetForActiveConnectionOnlyConflict(@NonNull IPeripheralConnection changedConnection);
	
	public abstract int getType();

	public abstract @Nullable IConstraintsType getConstraints();
	
	protected abstract IOptionsType getOptionsType();

	public List<Option> getOptions() {
		// Caches the ids of the option entries on first call; an item without an options type gets
		// an empty list.
		if (options == null) {
			IOptionsType optionsType = getOptionsType();
			if (optionsType != null) {
				options = optionsType.getOption().stream().map(optionType -> optionType.getId()).collect(Collectors.toList());
			} else {
				options = Collections.emptyList();
			}
		}		
		return options;
	}

	/**
	 * @param routingVector the routing vector the peripheral signal reference has to match
	 * @param connections a collection of peripheral connections 
	 * @return the cores configuring the matching connections, or null if any matching connection is configured by all cores or none matches
	 */
	protected @Nullable Set<@NonNull String> getConfiguredByCore(@NonNull IRoutingVector routingVector,
			@Nullable Collection<IPeripheralConnection> connections) {
		// Example: matching connections configured by [c0] and [c1] give {c0, c1}; if any matching
		// connection has no core list, null is returned at once, meaning all cores; no match also
		// gives null. Connections without a peripheral signal reference never match.
		Set<@NonNull String> cores = new HashSet<>();
		boolean anyConnectionMatch = false;

		for (IPeripheralConnection connection : CollectionsUtils.safeCollection(connections)) {
			IPeripheralSignalRefType signalRef = connection.getPeripheralSignalRef(); 
			if (signalRef != null && routingVector.equals(signalRef.getRoutingVector())) {
				anyConnectionMatch = true;
				List<String> connectionCores = connection.getConfiguredByCore();
				if (connectionCores == null) {
					/**
					 * If at least one matching connection is not configured by a core
					 * (meaning that it is configured by all cores) return null and stop
					 */
					cores =  null;
					break;
				}
				cores.addAll(connectionCores);
			}
		}
		if (anyConnectionMatch == false) {
			/**
			 * no peripheral connection matches the routing vector
			 */
			cores = null;
		}
		
		return cores;
	}
}
