/*
 * Models one pin's configured routing on top of a shared PinsModelQuery. It matches the pin's
 * connections against peripheral signals, non-peripheral functions and unrouted functions. It
 * merges the register settings those connections need for a given direction, and caches route
 * lookups in the query's shared cache. It also keeps the pin's direction, exclusivity and
 * functions-message conflicts in mutable fields, which the check methods replace or clear and
 * which resetConflicts empties. Subclasses supply the connection sets, the connecting routes and
 * the register conflicts through the abstract methods, and every lookup here builds on those.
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
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintsType;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfig;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConflict.Operation;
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

import org.eclipse.emf.common.util.EList;

public abstract class ConfiguredRoute {

	/**
	 * Shared query model whose connectionToPeriphAndNonPeriphCache both stores route lookups and
	 * serves as their lock, so every route built on the same model shares those entries.
	 */
	@NonNull
	private PinsModelQuery globalModel;

	/**
	 * Holds invalid direction conflicts, and is also the monitor that getPrphTypeMap locks to
	 * build its map once.
	 */
	private ArrayList<InvalidDirectionConflict> invalidDirectionConflicts = new ArrayList<>();

	/**
	 * The conflict fields below are each null while no such conflict is recorded; the check
	 * methods replace them with fresh instances and null them again once they report fixed.
	 */
	@Nullable
	protected PinConnectionsDirDivergence pinConnectionsDirDivergence;
	@Nullable
	protected PinConnectionsDirectionConflict pinConnectionsDirectionConflict;
	/**
	 * Set by updateExclusivityConflict or setExclusivityConflict and cleared by checkConflicts and
	 * resetConflicts.
	 */
	protected ExclusivityConflict exclusivityConflict = null;
	protected DirectionExclusivityConflict directionExclusivityConflict;
	@Nullable
	protected FunctionsMessage functionsMessageConstraint;

	/**
	 * Volatile so the double-checked lazy build in getPrphTypeMap publishes a complete map;
	 * nothing shown here resets it once built.
	 */
	@Nullable
	private volatile Map<String, List<IPeripheralConnection>> prphTypeToPeripheralConnectionMap = null;

	public ConfiguredRoute(@NonNull PinsModelQuery globalModel) {
		this.globalModel = globalModel;
	}

	/**
	 * Uses no owner and no explicit direction, so the direction comes from
	 * connection.getDirection(null).
	 */
	protected RegistersSettings getRegistersForConnection(IPeripheralConnection connection) throws PinsModelException {
		return getRegistersForConnection(null, connection, null);
	}

	/**
	 * Returns empty settings when the connection has no configuration in use. An explicit
	 * direction other than UNSPECIFIED wins; null or UNSPECIFIED falls back to the direction the
	 * connection reports for the owner.
	 */
	protected @NonNull RegistersSettings getRegistersForConnection(@Nullable IReqOwner owner, IPeripheralConnection connection, Direction dir)
			throws PinsModelException {
		IConfigurationType config = connection.getConfigurationUsed();
		if (config != null) {
			Direction direction;
			if (dir == null || dir.equals(Direction.UNSPECIFIED)) {
				direction = connection.getDirection(owner);
			} else {
				direction = dir;
			}
			return extractRegisterSettings(direction, config);
		}
		return new RegistersSettings();
	}

	@NonNull
	RegistersSettings extractRegisterSettings(@Nullable Direction dir, @NonNull IConfigurationType configuration) {
		// Starts from the configuration's unconditional assign and disallow lists and adds its
		// constant assignments. Mode-specific parts are merged only for a non-null direction.
		RegistersSettings result = new RegistersSettings(configuration.getAssign(), configuration.getDisallow());
		result.getAssignments().addAll(configuration.getConstAssign());
		List<IModeSpecificType> modeSpecificStuff = configuration.getModeSpecific();
		// A null direction yields only the unconditional settings, so every mode-specific block is
		// skipped.
		if (dir != null && modeSpecificStuff != null) {
			for (IModeSpecificType modeSpecific : modeSpecificStuff) {
				// A block whose applicable modes list only direction A is merged when dir is A and
				// skipped for any other direction.
				if (isApplicable(modeSpecific.getApplicableMode(), dir)) {
					result.add(modeSpecific.getAssign());
					result.add(modeSpecific.getConstAssign());
					result.add(modeSpecific.getDisallow());
				}
			}
		}
		return result;
	}

	/**
	 * True as soon as any applicable mode lists dir. Modes with a null direction list are ignored,
	 * so an empty or all-null list never applies the block.
	 */
	private static boolean isApplicable(List<IApplicableModeType> applicableModes, Direction dir) {
		for (IApplicableModeType applicableMode : applicableModes) {
			List<Direction> directions = applicableMode.getDirections();
			if (directions != null) {
				if (directions.contains(dir)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * A null instance or channel acts as a wildcard, but the signal must always be equal.
	 * Requested features must be a subset of the connection's features: [x] matches a connection
	 * with [x,y], while [x,z] does not. Connections without a peripheral signal reference never
	 * match.
	 */
	protected boolean matchConnection(IPeripheralConnection connection, @Nullable String prphInst, String prphSignal, @Nullable String channel,
			@Nullable Collection<String> features) {

		IPeripheralSignalRefType perifRef = connection.getPeripheralSignalRef();
		if (perifRef != null) {
			if (prphInst == null || perifRef.getPeripheral().equals(prphInst)) {
				if (perifRef.getSignal().equals(prphSignal)) {
					if (channel == null || channel.equals(perifRef.getChannel())) {
						// A null or empty feature request matches regardless of the connection's
						// own features, even when those are null.
						if (features == null || features.size() == 0 || (perifRef.getFeatures() != null && perifRef.getFeatures().containsAll(features))) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Matches only connections with a non-peripheral function reference whose id is equal; any
	 * other kind of connection yields false.
	 */
	protected boolean matchNonPeripheralFunction(IPeripheralConnection connection, String nonPeriphFuncId) {
		INonPeripheralPinFunctionRefType perifRef = connection.getNonPeripheralPinFunctionRef();
		if (perifRef != null) {
			if (perifRef.getId().equals(nonPeriphFuncId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same rule as the non-peripheral match, but applied to the unrouted-function reference.
	 */
	protected boolean matchUnroutedPinFunction(@NonNull IPeripheralConnection connection, @NonNull String unroutedPinFunctionId) {
		IUnroutedPinFunctionRefType funcRef = connection.getUnroutedPinFunctionRef();
		if (funcRef != null) {
			if (funcRef.getId().equals(unroutedPinFunctionId)) {
				return true;
			}
		}
		return false;
	}

	// Active conns
	protected abstract Collection<IPeripheralConnection> getConnectedPeripherals();

	/**
	 * Order follows getAllPeripheralConnections. A connection is kept if the subclass reports it
	 * connected or its used configuration is active. A connection reported connected but absent
	 * from the full list is not included.
	 */
	protected @NonNull Collection<IPeripheralConnection> getAllConnectedPeripherals() {
		// Appends all active connections to getConnectedPeripherals()
		Collection<IPeripheralConnection> connectedPeripherals = new ArrayList<>(getConnectedPeripherals());
		Collection<IPeripheralConnection> result = new ArrayList<>();
		for (IPeripheralConnection peripheralConnection : getAllPeripheralConnections()) {
			if (connectedPeripherals.contains(peripheralConnection)) {
				result.add(peripheralConnection);
			} else {
				IConfigurationType configurationUsed = peripheralConnection.getConfigurationUsed();
				if (configurationUsed != null && configurationUsed.isActive()) {
					result.add(peripheralConnection);
				}
			}
		}
		return result;
	}

	/**
	 * Returns the first match in the collection's iteration order, or null when none match.
	 */
	public IPeripheralConnection getPeriphConnectionFromCollection(Collection<IPeripheralConnection> periphConnections, String prphInst, String prphSignal,
			String channel, Collection<String> features) {

		for (IPeripheralConnection connection : periphConnections) {
			if (matchConnection(connection, prphInst, prphSignal, channel, features)) {
				return connection;
			}
		}
		return null;
	}

	/**
	 * Collects every match in iteration order, using the same wildcard and feature-subset rules as
	 * matchConnection.
	 */
	public Collection<IPeripheralConnection> getAllPeriphConnectionFromCollection(Collection<IPeripheralConnection> periphConnections, String prphInst,
			String prphSignal, String channel, List<String> features) {

		ArrayList<IPeripheralConnection> allMatchingPeripherals = new ArrayList<>();
		for (IPeripheralConnection connection : periphConnections) {
			if (matchConnection(connection, prphInst, prphSignal, channel, features)) {
				allMatchingPeripherals.add(connection);
			}
		}
		return allMatchingPeripherals;
	}

	/**
	 * Non-peripheral variant that matches by function id only.
	 */
	public Collection<IPeripheralConnection> getAllPeriphConnectionFromCollection(Collection<IPeripheralConnection> periphConnections, String nonPeriphFuncId) {
		ArrayList<IPeripheralConnection> allMatchingPeripherals = new ArrayList<>();
		for (IPeripheralConnection connection : periphConnections) {
			if (matchNonPeripheralFunction(connection, nonPeriphFuncId)) {
				allMatchingPeripherals.add(connection);
			}
		}
		return allMatchingPeripherals;
	}

	/**
	 * The cache key is built from the owner, the query arguments and this route. Holding the cache
	 * monitor makes check, search and store one step for every caller using the same lock. A null
	 * result is stored too, and containsKey tells a cached miss apart from an absent entry. Only
	 * active routes are searched.
	 */
	public @Nullable RouteConfig getRouteToPeripheral(Object owner, String prphInst, String prphSignal, String channel, List<String> features) {
		ExtendedRoutingVector extendedRoutingVector = new ExtendedRoutingVector(owner, prphInst, prphSignal, channel, features, this);
		synchronized (globalModel.connectionToPeriphAndNonPeriphCache) {
			if (globalModel.connectionToPeriphAndNonPeriphCache.containsKey(extendedRoutingVector)) {
				return globalModel.connectionToPeriphAndNonPeriphCache.get(extendedRoutingVector);
			}
			Collection<RouteConfig> routes = getAllConnectingRoutes(false);
			RouteConfig result = null;
			for (RouteConfig route : routes) {
				IPeripheralConnection peripheralConnection = route.getPeripheralConnection();
				// Because && binds tighter than ||, a route qualifies when owner is null, when
				// owner equals the route owner, or when the route is auto-owned or unowned and its
				// connection lists owner among its automatic requirements. The first qualifying
				// route that matches wins.
				if (owner == null || owner.equals(route.getOwner()) || (IConfig.AUTO_OWNER.equals(route.getOwner()) || route.getOwner() == null)
						&& peripheralConnection.getAutomaticRequirements().contains(owner)) {
					if (matchConnection(peripheralConnection, prphInst, prphSignal, channel, features)) {
						result = route;
						break;
					}
				}
			}
			globalModel.connectionToPeriphAndNonPeriphCache.put(extendedRoutingVector, result);
			return result;
		}
	}

	public @Nullable RouteConfig getRouteToNonPeripheral(Object owner, String nonPeripheralFunctionId) {
		// The key puts a null instance and the function id in the signal slot; otherwise this
		// follows the same cache-and-search steps as the peripheral lookup.
		ExtendedRoutingVector extendedRoutingVector = new ExtendedRoutingVector(owner, null, nonPeripheralFunctionId, null, null, this);
		synchronized (globalModel.connectionToPeriphAndNonPeriphCache) {
			if (globalModel.connectionToPeriphAndNonPeriphCache.containsKey(extendedRoutingVector)) {
				// if exists in cache, return it
				return globalModel.connectionToPeriphAndNonPeriphCache.get(extendedRoutingVector);
			}
			Collection<RouteConfig> routes = getAllConnectingRoutes(false);
			RouteConfig result = null;
			for (RouteConfig route : routes) {
				if (owner == null || owner.equals(route.getOwner()) || (IConfig.AUTO_OWNER.equals(route.getOwner()) || route.getOwner() == null)
						&& route.getPeripheralConnection().getAutomaticRequirements().contains(owner)) {
					if (matchNonPeripheralFunction(route.getPeripheralConnection(), nonPeripheralFunctionId)) {
						result = route;
						break;
					}
				}
			}
			globalModel.connectionToPeriphAndNonPeriphCache.put(extendedRoutingVector, result);
			return result;
		}
	}

	@Nullable
	public RouteConfig getRouteToUnroutedFunction(@Nullable Object owner, @NonNull String unroutedPinFunctionId) {
		// The "n/a" instance marks unrouted lookups, the same pseudo-instance that
		// getPeripheralsInfo and getPrphTypeMap use for unrouted functions.
		ExtendedRoutingVector extendedRoutingVector = new ExtendedRoutingVector(owner, "n/a", unroutedPinFunctionId, null, null, this);
		synchronized (globalModel.connectionToPeriphAndNonPeriphCache) {
			if (globalModel.connectionToPeriphAndNonPeriphCache.containsKey(extendedRoutingVector)) {
				// if exists in cache, return it
				return globalModel.connectionToPeriphAndNonPeriphCache.get(extendedRoutingVector);
			}
			Collection<RouteConfig> routes = getAllConnectingRoutes(false);
			RouteConfig result = null;
			for (RouteConfig route : routes) {
				if (owner == null || owner.equals(route.getOwner()) || (IConfig.AUTO_OWNER.equals(route.getOwner()) || route.getOwner() == null)
						&& route.getPeripheralConnection().getAutomaticRequirements().contains(owner)) {
					if (matchUnroutedPinFunction(route.getPeripheralConnection(), unroutedPinFunctionId)) {
						result = route;
						break;
					}
				}
			}
			globalModel.connectionToPeriphAndNonPeriphCache.put(extendedRoutingVector, result);
			return result;
		}
	}

	/**
	 * Yields at most one GUI per connected connection, picked by reference kind in the order
	 * peripheral, non-peripheral, unrouted. Lookups that return null are left out, and connections
	 * sharing a peripheral add its GUI more than once.
	 */
	public IGuiType[] getPinConnectionsGuiInfo() {
		ArrayList<IGuiType> guis = new ArrayList<>();
		Collection<IPeripheralConnection> peripheralConnections = getConnectedPeripherals();

		for (Iterator<IPeripheralConnection> iterator = peripheralConnections.iterator(); iterator.hasNext();) {
			IPeripheralConnection peripheralConnection = iterator.next();
			IPeripheralSignalRefType perifRef = peripheralConnection.getPeripheralSignalRef();
			if (perifRef != null) {
				IGuiType gui = globalModel.getPeripheralGui(UtilsText.safeString(perifRef.getPeripheral()));
				if (gui != null) {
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

	public @NonNull PinsModelQuery getPinsModel() {
		return globalModel;
	}

	public abstract @NonNull IPinSignal getModel();

	/**
	 * Merges settings only for getConnectedPeripherals, not for connections that are active solely
	 * through their configuration. Each connection uses no owner and its own reported direction.
	 */
	public RegistersSettings getConnectionsRegistersConfiguration() throws PinsModelException {
		RegistersSettings regs = new RegistersSettings();
		Collection<IPeripheralConnection> allPeriphConnections = getConnectedPeripherals();
		for (Iterator<IPeripheralConnection> iterator = allPeriphConnections.iterator(); iterator.hasNext();) {
			IPeripheralConnection connection = iterator.next();
			RegistersSettings regStngs = getRegistersForConnection(connection);
			if (regStngs != null) {
				regs.add(regStngs);
			}
		}
		return regs;
	}

	/**
	 * Returns null when the direction is null, UNSPECIFIED or supported; otherwise returns a
	 * message. For supported [A,B] and requested C, the message reads "Direction C cannot be set.
	 * Supported directions are: [A,B]", with each name taken from getUIText.
	 */
	public static @Nullable String validateDirectionForPeripheral(IPeripheralConnection peripheralConnection, Direction direction)
			throws PinsModelException {

		if (direction == null || direction == Direction.UNSPECIFIED) {
			return null;
		}
		List<Direction> supportedDirections = peripheralConnection.getSupportedDirections();
		if (!supportedDirections.contains(direction)) {
			StringBuilder errorMessage = new StringBuilder();
			errorMessage.append("Direction ").append(direction.getUIText()).append(" cannot be set. Supported directions are: [");
			int counter = 1;
			for (Direction currentDirection : supportedDirections) {
				errorMessage.append(currentDirection.getUIText());
				// The counter puts a comma between entries but none after the last one.
				if (counter < supportedDirections.size()) {
					errorMessage.append(',');
				}
				counter++;
			}
			errorMessage.append(']');
			return errorMessage.toString();
		}
		return null;
	}

	/**
	 * True if any of the connection's configurations has a non-empty mode-specific list; no
	 * configurations, or only empty or null lists, gives false.
	 */
	public static boolean hasModeSpecificConfiguration(@NonNull IPeripheralConnection peripheralConnection) {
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
	 * Clears every conflict field and the invalid-direction list. The peripheral-type map and the
	 * shared route cache are not touched here.
	 */
	public void resetConflicts() {
		exclusivityConflict = null;
		invalidDirectionConflicts.clear();
		pinConnectionsDirDivergence = null;
		pinConnectionsDirectionConflict = null;
		directionExclusivityConflict = null;
		functionsMessageConstraint = null;
	}

	/**
	 * Delegates to the pins model and changes no field of this object.
	 */
	public void resetConnections() {
		getPinsModel().configurationChanged();
	}

	/**
	 * Checks direction related conflicts and the functions message constraint of the pin connections
	 * 
	 * @param peripheralConnection
	 *            - connection checked for direction divergence
	 */

	public @NonNull Collection<IConflict> checkPinConnectionsDirConflicts(@NonNull IPeripheralConnection peripheralConnection) {
		// Runs the checks in the order divergence, direction, exclusivity, functions message. Each
		// check may also return a conflict that has just become fixed, so the caller receives both
		// current and just-resolved conflicts.
		ArrayList<IConflict> directionConflicts = new ArrayList<>();
		directionConflicts.addAll(checkPinDirDivergenceConflict(peripheralConnection));
		directionConflicts.addAll(checkPinConnectionsDirectionConflict());
		directionConflicts.addAll(checkDirectionExclusivityConflict());
		directionConflicts.addAll(checkFunctionsMessageConstraint());
		return directionConflicts;
	}

	/**
	 * Builds a fresh conflict on each call. If it is unresolved, it replaces the stored one and is
	 * returned. If it is resolved, the previously stored one is returned once and the field is
	 * cleared. Example: an unresolved call stores X and returns it; the next fixed call returns X
	 * and nulls the field; a third call returns nothing.
	 */
	private @NonNull Collection<@NonNull IConflict> checkPinDirDivergenceConflict(@NonNull IPeripheralConnection peripheralConnection) {
		ArrayList<@NonNull IConflict> directionConflicts = new ArrayList<>();
		PinConnectionsDirDivergence pinPeripheralDirectionDivergence = new PinConnectionsDirDivergence(this, peripheralConnection);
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

	/**
	 * Same store-or-retract pattern as the divergence check, applied to the pin-wide direction
	 * conflict.
	 */
	private @NonNull Collection<@NonNull IConflict> checkPinConnectionsDirectionConflict() {
		ArrayList<@NonNull IConflict> directionConflicts = new ArrayList<>();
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

	/**
	 * Same store-or-retract pattern, applied to the direction exclusivity conflict.
	 */
	private @NonNull Collection<@NonNull IConflict> checkDirectionExclusivityConflict() {
		ArrayList<@NonNull IConflict> directionConflicts = new ArrayList<>();
		DirectionExclusivityConflict directionConflict = new DirectionExclusivityConflict(this);
		if (!directionConflict.isFixed()) {
			directionExclusivityConflict = directionConflict;
			directionConflicts.add(directionConflict);
		} else {
			if (directionExclusivityConflict != null) {
				directionConflicts.add(directionExclusivityConflict);
			}
			directionExclusivityConflict = null;
		}
		return directionConflicts;
	}

	/**
	 * Unlike the other checks, this one keeps a single lazily created instance. isFixed is read
	 * before check(). The conflict is returned when check fails, or when it passes but was not
	 * fixed beforehand; the result is empty only when it passes and was already fixed.
	 */
	private @NonNull Collection<@NonNull IConflict> checkFunctionsMessageConstraint() {
		FunctionsMessage functionsMessage = functionsMessageConstraint;
		if (functionsMessage == null) {
			functionsMessage = functionsMessageConstraint = new FunctionsMessage(this);
		}
		boolean wasFixed = functionsMessage.isFixed();
		if (!functionsMessage.check()) {
			return CollectionsUtils.asList(functionsMessage);
		} else {
			if (!wasFixed) {
				return CollectionsUtils.asList(functionsMessage);
			}
		}
		return CollectionsUtils.emptyList();
	}

	public abstract Set<IConflict> setPinRouting(@NonNull IReqOwner owner, @NonNull String prphInst, @NonNull String prphSignal, @Nullable String channel,
			@Nullable List<String> features, @NonNull Direction direction, int index, boolean isAutomatic, String description) throws ModelException;

	public abstract @NonNull Set<IConflict> setPinRoutingToNonPeripheral(@NonNull IReqOwner owner, @NonNull String nonPeriphFuncId, int index,
			boolean isAutomatic, @Nullable String description) throws ModelException;

	public abstract @NonNull Set<IConflict> setPinRoutingToUnrouted(@NonNull IReqOwner owner, @NonNull String unroutedPinFunctionId, int index,
			boolean isAutomatic, @Nullable String description) throws ModelException;

	public abstract @NonNull RegistersSettings getRegistersForConnectionToPeripheral(@Nullable IReqOwner owner, @Nullable String prphInst,
			@NonNull String prphSignal, String channel, @Nullable Direction direction) throws ModelException;

	public abstract RegistersSettings getRegistersForConnectionToNonPeripheral(IReqOwner owner, @NonNull String nonPeriphFuncId, @Nullable Direction direction)
			throws ModelException;

	public abstract @NonNull RegistersSettings getRegistersForConnectionToUnrouted(@NonNull String unroutedPinFunctionId) throws ModelException;

	public abstract @Nullable IPeripheralConnection getPossiblePeripheralConnection(@Nullable String prphInst, @NonNull String prphSignal,
			@Nullable String channel, @Nullable Collection<String> features);

	public abstract @Nullable IPeripheralConnection getPossiblePeripheralConnectionForNonPeriphFunction(@NonNull String nonPeriphFuncId);

	@Nullable
	public abstract IPeripheralConnection getPossiblePeripheralConnectionForUnroutedPinFunction(@NonNull String unroutedPinFunctionId);

	public abstract @Nullable IPeripheralConnection getPossiblePeripheralConnection(@NonNull RoutingVector routingVector, @Nullable Collection<String> features);

	public abstract @NonNull Collection<IPeripheralConnection> getAllPeripheralConnections();

	public abstract @NonNull Collection<IReqOwner> getPinConnectionsOwners();

	public abstract RegistersSettings getRegistersForConnectionsByOwner(@NonNull IReqOwner owner) throws PinsModelException;

	/**
	 * Routing info for one connection. It lazily caches the parent pin connection, the selected
	 * direction text and the supported directions, and never refreshes them once they are set.
	 */
	static class PinSigPeripheralSignalRoutingInfo extends PeripheralSignalRoutingInfo
			implements IPinSigPeripheralSignalWithSelectedDirection, IPinSigPeripheralSignalWithSupportedDirections {
		@NonNull
		private IPeripheralConnection peripheralConnection;
		@Nullable
		private IPinConnection pinConnection = null;
		@Nullable
		private String selectedDirection = null;
		@Nullable
		private Collection<@NonNull SignalDirection> supportedDirections;

		public PinSigPeripheralSignalRoutingInfo(@NonNull PinsModelQuery globalModel, @NonNull RoutingVector routingVector,
				@NonNull IPeripheralConnection peripheralConnection) {
			super(globalModel, routingVector);
			this.peripheralConnection = peripheralConnection;
		}

		@Override
		public String getPackageFunction() {
			// The parent lookup is retried on each call while it stays null, for example after a
			// logged ModelException; null is returned in that case.
			if (pinConnection == null) {
				try {
					pinConnection = Utils.getParent(peripheralConnection, IPinConnection.class);
				} catch (ModelException e) {
					ServiceActivator.logError(e);
				}
			}
			if (pinConnection != null) {
				return pinConnection.getPackageFunction();
			}
			return null;
		}

		@Override
		public String getNamePart() {
			if (pinConnection == null) {
				try {
					pinConnection = Utils.getParent(peripheralConnection, IPinConnection.class);
				} catch (ModelException e) {
					ServiceActivator.logError(e);
				}
			}
			if (pinConnection != null) {
				return pinConnection.getNamePart();
			}
			return null;
		}

		@Override
		public List<String> getPinSignalFeatureIds() {
			// Features come only from a peripheral signal reference, so non-peripheral and
			// unrouted connections yield null.
			IPeripheralSignalRefType prphSignalRef = peripheralConnection.getPeripheralSignalRef();
			if (prphSignalRef != null) {
				return prphSignalRef.getFeatures();
			}
			return null;
		}

		@Override
		public String getSelectedDirection() {
			// Computed under the register configurations' monitor. The direction is taken from
			// getDirection(null), treated as UNSPECIFIED when that is null or fails, and read from
			// the registers if it is still unspecified. The result is then converted to user text
			// and cached.
			if (selectedDirection == null) {
				Direction selDirection = null;
				RegisterConfigurations registersConfigurations = globalModel.getRegistersConfigurations();
				synchronized (registersConfigurations) {
					try {
						selDirection = peripheralConnection.getDirection(null);
					} catch (PinsModelException e) {
						Utils_Console.logConsoleError_Internal(e.getLocalizedMessage());
					}
					if (selDirection == null) {
						selDirection = Direction.UNSPECIFIED;
					}
					if (selDirection == Direction.UNSPECIFIED) {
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
			// After an error the empty list is converted and cached, so the lookup is not retried
			// on later calls.
			if (supportedDirections == null) {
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
		 * Collects the distinct non-null components of the routing requirement owners and returns
		 * null instead of an empty set.
		 */
		@Override
		public @Nullable Collection<IComponent> getOwnerComponents() {
			Collection<RoutingRequirement> requirements = peripheralConnection.getRoutingRequirements();
			Set<IComponent> comps = null;
			comps = new HashSet<>();
			for (RoutingRequirement requirement : requirements) {
				IComponent comp = requirement.getOwner().getComponent();
				if (comp != null) {
					comps.add(comp);
				}
			}
			return !comps.isEmpty() ? comps : null;
		}

		@Override
		public String toString() {
			// Calling this triggers the lazy computations, including the register-based direction
			// lookup under its lock.
			return super.toString() + "; direction=" + getSelectedDirection() + "; package-function=" + getPackageFunction() + "; name-part="
					+ getNamePart();
		}

	}

	/**
	 * Chooses the routing vector by reference kind: a peripheral gives (instance, signal,
	 * channel), a non-peripheral gives ("special", id, no channel), and an unrouted function gives
	 * ("n/a", id, no channel).
	 */
	private @NonNull Collection<@NonNull PinSigPeripheralSignalRoutingInfo> getPeripheralsInfo(
			@NonNull Collection<IPeripheralConnection> peripheralConnections) {
		ArrayList<@NonNull PinSigPeripheralSignalRoutingInfo> result = new ArrayList<>();
		for (IPeripheralConnection connection : peripheralConnections) {
			PinSigPeripheralSignalRoutingInfo info;
			{
				IPeripheralSignalRefType perifRef = connection.getPeripheralSignalRef();
				if (perifRef != null) {
					String prphId = UtilsText.safeString(perifRef.getPeripheral());
					String signalId = UtilsText.safeString(perifRef.getSignal());
					String channelId = perifRef.getChannel();
					RoutingVector routingVector = RoutingVector.valueOf(new RoutingVector(prphId, signalId, channelId));
					info = new PinSigPeripheralSignalRoutingInfo(getPinsModel(), routingVector, connection);
				} else {
					INonPeripheralPinFunctionRefType nonPeriphRef = connection.getNonPeripheralPinFunctionRef();
					if (nonPeriphRef != null) {
						String signalId = UtilsText.safeString(nonPeriphRef.getId());
						RoutingVector routingVector = RoutingVector.valueOf(new RoutingVector("special", signalId, null));
						info = new PinSigPeripheralSignalRoutingInfo(getPinsModel(), routingVector, connection);
					} else {
						IUnroutedPinFunctionRefType unroutedPinRef = connection.getUnroutedPinFunctionRef();
						if (unroutedPinRef != null) {
							String signalId = UtilsText.safeString(unroutedPinRef.getId());
							RoutingVector routingVector = RoutingVector.valueOf(new RoutingVector("n/a", signalId, null));
							info = new PinSigPeripheralSignalRoutingInfo(getPinsModel(), routingVector, connection);
						} else {
							// A connection with none of the three references is logged and
							// skipped, so the result can be shorter than the input.
							ServiceActivator.logAppend(4, "Invalid peripheral connection: " + connection.toString());
							continue;
						}
					}
				}
			}
			result.add(info);
		}
		return result;
	}

	/**
	 * Covers every connection of the pin, not only connected ones, and returns it as an
	 * unmodifiable view over a freshly built list.
	 */
	public @NonNull Collection<@NonNull IPinSigPeripheralSignalWithSupportedDirections> getPeripheralsRoutingInfo() {
		Collection<IPinSigPeripheralSignalWithSupportedDirections> resultCollection = Collections
				.unmodifiableCollection(getPeripheralsInfo(getAllPeripheralConnections()));
		if (resultCollection != null) {
			return resultCollection;
		} else {
			return CollectionsUtils.emptyList();
		}
	}

	/**
	 * Null when the cached type map has no entry for the type; otherwise an unmodifiable view of
	 * info built fresh for that type's connections.
	 */
	public @Nullable Collection<IPinSigPeripheralSignalWithSupportedDirections> getPeripheralsRoutingInfo(@NonNull String peripheralType) {
		List<IPeripheralConnection> peripheralConnections = getPrphTypeMap().get(peripheralType);
		if (peripheralConnections != null) {
			return Collections.unmodifiableCollection(getPeripheralsInfo(peripheralConnections));
		}
		return null;
	}

	/**
	 * Returns the key set of the cached map directly; it is a view backed by that map.
	 */
	public @Nullable Collection<String> getRoutablePeriperalTypes() {
		return getPrphTypeMap().keySet();
	}

	/**
	 * Double-checked lazy build: it reads the volatile field, locks, and checks again. The map is
	 * filled in a local variable and published with one write, so readers never see it half built.
	 * Connections are grouped by the type of their routing vector's instance. Connections with a
	 * null vector are skipped, as are those with an unknown type, except instance "n/a", which
	 * becomes its own "n/a" key.
	 */
	private @NonNull Map<String, List<IPeripheralConnection>> getPrphTypeMap() {
		if (prphTypeToPeripheralConnectionMap == null) {
			synchronized (invalidDirectionConflicts) {
				if (prphTypeToPeripheralConnectionMap == null) {
					Map<String, List<IPeripheralConnection>> prphTypeToPeripheralConnectionMapLoc = new HashMap<>();
					Collection<IPeripheralConnection> prphConnections = getAllPeripheralConnections();
					for (IPeripheralConnection prphConnection : prphConnections) {
						IRoutingVector routingVector = prphConnection.getRoutingVector();
						if (routingVector != null) {
							String prphType = globalModel.getPeripheralTypeId(routingVector.getPeripheralInstanceId());
							if (prphType != null || "n/a".equals(routingVector.getPeripheralInstanceId())) {
								prphType = (prphType != null) ? prphType : "n/a";
								List<IPeripheralConnection> routingVectorToPeripheralConnectionMap = prphTypeToPeripheralConnectionMapLoc.get(prphType);
								if (routingVectorToPeripheralConnectionMap == null) {
									routingVectorToPeripheralConnectionMap = new ArrayList<>();
									prphTypeToPeripheralConnectionMapLoc.put(prphType, routingVectorToPeripheralConnectionMap);
								}
								routingVectorToPeripheralConnectionMap.add(prphConnection);
							}
						}
					}
					prphTypeToPeripheralConnectionMap = prphTypeToPeripheralConnectionMapLoc;
				}
			}
		}
		assert prphTypeToPeripheralConnectionMap != null;
		return prphTypeToPeripheralConnectionMap;
	}

	/**
	 * Returns the routing vector of the first default connection in iteration order, or null when
	 * there is none.
	 */
	public @Nullable IRoutingVector getDefaultPeripheralRoutingVector() {
		for (IPeripheralConnection connection : getAllPeripheralConnections()) {
			if (connection.isDefault()) {
				return connection.getRoutingVector();
			}
		}
		return null;
	}

	/**
	 * Uses the wider active set, which also includes connections whose used configuration is
	 * active.
	 */
	public PinSigPeripheralSignalRoutingInfo[] getConnectedPeripheralsRoutingInfo() {
		Collection<PinSigPeripheralSignalRoutingInfo> resultCollection = getPeripheralsInfo(getAllConnectedPeripherals());
		return resultCollection.toArray(new PinSigPeripheralSignalRoutingInfo[resultCollection.size()]);
	}

	/**
	 * Returns null rather than an empty array when no connection is default.
	 */
	public IPinSigPeripheralSignalWithSelectedDirection[] getDefaultPeripheralsRoutingInfo() {
		List<IPeripheralConnection> defaultConnections = new ArrayList<>();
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

	/**
	 * Uses the same owner rule as the route lookups but without the null-owner wildcard. More than
	 * one match trips the assertion and, with assertions off, returns null. Exactly one match
	 * yields its info, or null if its connection has no usable reference.
	 */
	public PinSigPeripheralSignalRoutingInfo getConnectedPeripheralRoutingInfo(@NonNull IReqOwner ownerItem) {
		List<RouteConfig> ownerRouteConfigs = new ArrayList<>();
		Set<RouteConfig> connectingRoutes = getAllConnectingRoutes(false);
		for (RouteConfig connectingRoute : connectingRoutes) {
			if (ownerItem.equals(connectingRoute.getOwner())
					|| ((IConfig.AUTO_OWNER.equals(connectingRoute.getOwner()) || connectingRoute.getOwner() == null)
							&& connectingRoute.getPeripheralConnection().getAutomaticRequirements().contains(ownerItem))) {
				ownerRouteConfigs.add(connectingRoute);
			}
		}
		if (!ownerRouteConfigs.isEmpty()) {
			if (ownerRouteConfigs.size() > 1) {
				assert false;
				return null; // cannot have one route for more components.
			}

			RouteConfig ownerRouteConfig = CollectionsUtils.first(ownerRouteConfigs);

			Collection<IPeripheralConnection> connectedPeripherals = new ArrayList<>(1);
			connectedPeripherals.add(ownerRouteConfig.getPeripheralConnection());
			Collection<PinSigPeripheralSignalRoutingInfo> info = getPeripheralsInfo(connectedPeripherals);
			if (!info.isEmpty()) {
				return CollectionsUtils.first(info);
			}
		}
		return null;
	}

	/**
	 * Only routes whose explicit owner belongs to the component count. Auto-owned and unowned
	 * routes are excluded, so automatic requirements play no part here, unlike the per-owner
	 * variant. One list is reused and cleared for each route, and an empty result becomes null.
	 */
	public @Nullable Collection<IPinSigPeripheralSignalWithSelectedDirection> getConnectedPeripheralRoutingInfo(@NonNull IComponent component) {
		Set<IPinSigPeripheralSignalWithSelectedDirection> result = new HashSet<>();
		Set<RouteConfig> connectingRoutes = getAllConnectingRoutes(false);
		Collection<IPeripheralConnection> connectedPeripherals = new ArrayList<>(1);
		for (RouteConfig connectingRoute : connectingRoutes) {
			IReqOwner routeOwner = connectingRoute.getOwner();
			IComponent routeComp = routeOwner != null && routeOwner != IConfig.AUTO_OWNER ? routeOwner.getComponent() : null;
			if (component.equals(routeComp)) {
				connectedPeripherals.clear();
				connectedPeripherals.add(connectingRoute.getPeripheralConnection());
				Collection<PinSigPeripheralSignalRoutingInfo> info = getPeripheralsInfo(connectedPeripherals);
				result.addAll(info);
			}
		}
		return !result.isEmpty() ? result : null;
	}

	public Set<IConflict> getConflictsForOwner(IReqOwner ownerItem) throws ModelException {
		HashSet<IConflict> conflictsForOwner = new HashSet<>();
		// Iterates a copy, so any change the REMOVE update makes to the subclass's collection does
		// not disturb the loop; the assert flags stale conflicts when assertions are on.
		Collection<RegisterConflict> currentRegisterConflicts = new HashSet<>(getRegisterConflicts());
		for (RegisterConflict conflict : currentRegisterConflicts) {
			if (!conflict.isStillValid()) {
				conflict.updateParentModelElements(Operation.REMOVE);
				assert false : "Workaround solving leaking inactive conflicts";
			}
		}
		Set<IConflict> allConflicts = getAllConflicts();
		// Each conflict that lists the owner is both collected and given that owner as its
		// property owner, which changes the shared conflict object.
		for (IConflict conflict : allConflicts) {
			Collection<IReqOwner> owners = conflict.getOwners();
			if (owners.contains(ownerItem)) {
				conflictsForOwner.add(conflict);
				conflict.setPropertyOwner(ownerItem);
			}
		}
		return conflictsForOwner;
	}

	/**
	 * Returns the conflicts that are now resolved. Register conflicts that are no longer valid are
	 * detached, and fixed direction and exclusivity fields are cleared. The functions-message
	 * constraint stays stored, but it is reported once when it passes its check after being
	 * unfixed.
	 */
	protected Set<IConflict> checkConflicts() throws ModelException {
		HashSet<IConflict> removedConflicts = new HashSet<>();
		ArrayList<RegisterConflict> registerConflicts = new ArrayList<RegisterConflict>(getRegisterConflicts());
		for (RegisterConflict registerConflict : registerConflicts) {
			if (!registerConflict.isStillValid()) {
				registerConflict.updateParentModelElements(Operation.REMOVE);
				removedConflicts.add(registerConflict);
			}
		}

		Collection<InvalidDirectionConflict> dirConflicts = getInvalidDirectionConflicts();
		ArrayList<InvalidDirectionConflict> toBeRemoved = new ArrayList<InvalidDirectionConflict>();
		for (InvalidDirectionConflict directionConflict : dirConflicts) {
			if (directionConflict.isFixed()) {
				removedConflicts.add(directionConflict);
				toBeRemoved.add(directionConflict);
			}
		}
		// Removal happens after the loop, because removing inside a for-each over the same list
		// would throw ConcurrentModificationException.
		dirConflicts.removeAll(toBeRemoved);

		if (exclusivityConflict != null) {
			if (exclusivityConflict.isFixed()) {
				removedConflicts.add(exclusivityConflict);
				exclusivityConflict = null;
			}
		}

		if (directionExclusivityConflict != null) {
			if (directionExclusivityConflict.isFixed()) {
				removedConflicts.add(directionExclusivityConflict);
				directionExclusivityConflict = null;
			}
		}

		if (pinConnectionsDirDivergence != null) {
			if (pinConnectionsDirDivergence.isFixed()) {
				removedConflicts.add(pinConnectionsDirDivergence);
				pinConnectionsDirDivergence = null;
			}
		}
		if (pinConnectionsDirectionConflict != null) {
			if (pinConnectionsDirectionConflict.isFixed()) {
				removedConflicts.add(pinConnectionsDirectionConflict);
				pinConnectionsDirectionConflict = null;
			}
		}

		FunctionsMessage funcMessageConstraint = functionsMessageConstraint;
		if (funcMessageConstraint != null && !funcMessageConstraint.isFixed()) {
			if (funcMessageConstraint.check()) {
				removedConflicts.add(funcMessageConstraint);
			}
		}

		return removedConflicts;
	}

	public abstract Set<IConflict> getAllConflicts();

	/**
	 * Gathers only the three direction-related fields; the invalid-direction list is not included.
	 */
	Collection<IConflict> getDirectionConflicts() {
		ArrayList<IConflict> conflicts = new ArrayList<>();
		if (directionExclusivityConflict != null) {
			conflicts.add(directionExclusivityConflict);
		}
		if (pinConnectionsDirDivergence != null) {
			conflicts.add(pinConnectionsDirDivergence);
		}
		if (pinConnectionsDirectionConflict != null) {
			conflicts.add(pinConnectionsDirectionConflict);
		}
		return conflicts;
	}

	@NonNull
	Collection<@NonNull IConflict> getFunctionsMessageConflicts() {
		// Reads the field once into a local, then reports it only while it is unresolved.
		FunctionsMessage funcMessageConstraint = functionsMessageConstraint;
		if (funcMessageConstraint != null && !funcMessageConstraint.isFixed()) {
			return CollectionsUtils.asList(funcMessageConstraint);
		} else {
			return CollectionsUtils.emptyList();
		}
	}

	/**
	 * Returns a fresh mutable set when a conflict exists, otherwise the immutable empty set.
	 */
	Set<IConflict> getExclusivityConflicts() {
		Set<IConflict> result = new HashSet<IConflict>();
		if (exclusivityConflict == null) {
			return Collections.emptySet();
		} else {
			result.add(exclusivityConflict);
		}
		return result;
	}

	Collection<? extends IConflict> getOneItemPerRoutingVectorConflicts() {
		return getPinsModel().getOneItemPerRoutingVectorConflictsByPinSig(this);
	}

	/**
	 * @return exclusivityConflict
	 */
	public @Nullable ExclusivityConflict getExclusivityConflict() {
		return exclusivityConflict;
	}

	/**
	 * @param exclusiveConflict
	 *            - exclusivity conflict
	 */
	public @Nullable ExclusivityConflict setExclusivityConflict(ExclusivityConflict exclusiveConflict) {
		ExclusivityConflict formerConflict = this.exclusivityConflict;
		this.exclusivityConflict = exclusiveConflict;
		return formerConflict;
	}

	public abstract HashSet<IConflict> removePinConnectionsRequirements(Object owner) throws ModelException;

	/**
	 * Returns the live list, so removals by callers, as in checkConflicts, change this object's
	 * state.
	 */
	protected Collection<InvalidDirectionConflict> getInvalidDirectionConflicts() {
		return invalidDirectionConflicts;
	}

	/**
	 * Matches by equality of the route's connection with conn.
	 */
	protected boolean hasPeriphConnection(IPeripheralConnection conn, Collection<RouteConfig> routes) {
		for (RouteConfig routeConfig : routes) {
			if (routeConfig.getPeripheralConnection().equals(conn)) {
				return true;
			}
		}
		return false;
	}

	public abstract @NonNull Set<RouteConfig> getAllConnectingRoutes(boolean includeInactive);

	/**
	 * Touches every connection of the pin, connected or not, dropping both the owner's direction
	 * requirement and its automatic requirement.
	 */
	public void removePeriperalDirectionRequirements(IReqOwner ownerItem) {
		Collection<IPeripheralConnection> periphConnections = getAllPeripheralConnections();
		for (IPeripheralConnection peripheralConnection : periphConnections) {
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

	/**
	 * Collects the owners of every conflict that involves ownerItem, leaving out null, AUTO_OWNER
	 * and ownerItem itself. A ModelException is logged and whatever was gathered so far is
	 * returned. Computing this also sets property owners through getConflictsForOwner.
	 */
	public @NonNull Collection<IReqOwner> getOwnersInConflictWith(IReqOwner ownerItem) {
		HashSet<IReqOwner> ownersToCheck = new HashSet<>();
		try {
			Set<IConflict> conflicts = getConflictsForOwner(ownerItem);
			for (IConflict conflict : conflicts) {
				for (IReqOwner owner : conflict.getOwners()) {
					if (owner != null && owner != IConfig.AUTO_OWNER) {
						ownersToCheck.add(owner);
					}
				}
			}
		} catch (ModelException e) {
			ServiceActivator.logError(e);
		}
		ownersToCheck.remove(ownerItem);
		return ownersToCheck;
	}

	/**
	 * Recomputes the exclusivity conflict. The new conflict refreshes its owners only when
	 * unresolved, while a former conflict always refreshes its owners, so owners of a conflict
	 * that just disappeared are updated too.
	 */
	public void updateExclusivityConflict() {
		ExclusivityConflict exclusiveConflict = new ExclusivityConflict(this);
		ExclusivityConflict formerExclusiveConflict = exclusivityConflict;
		if (!exclusiveConflict.isFixed()) {
			exclusivityConflict = exclusiveConflict;
			exclusiveConflict.refreshOwners();
		} else {
			exclusivityConflict = null;
		}
		if (formerExclusiveConflict != null) {
			formerExclusiveConflict.refreshOwners();
		}
	}

	/**
	 * Keys the pins model lookup by this pin's model together with the routing vector.
	 */
	public @NonNull Collection<IPeripheralConnection> getPeripheralConnections(@NonNull RoutingVector routingVector) {
		return getPinsModel().getPeripheralConnections(PinSigAndRoutingVector.getPinSigAndRoutingVector(routingVector, getModel()));
	}

	public abstract void updateFunctionalPropertiesSetForActiveConnectionOnlyConflict(@NonNull IPeripheralConnection peripheralConnection);

	public abstract int getType();

	public abstract @Nullable IConstraintsType getConstraints();

}
