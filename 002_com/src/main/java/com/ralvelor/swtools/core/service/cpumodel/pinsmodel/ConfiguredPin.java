/*
 * Binds one modeled pin to its live configuration: routes from the pin to peripheral signals,
 * non-peripheral functions and unrouted functions are stored as RouteConfig entries on the pin's
 * connections, and functional property states are stored as FunctionalPropertyConfig entries. The
 * setters follow a fixed order: drop the earlier entries of the same owner, add the new one,
 * optionally validate registers, call configurationChanged, then collect conflicts. Register
 * settings of every added or removed entry are added to or removed from the pins model's global
 * register requirements, so those requirements track the stored entries. Conflicts live partly on
 * the model objects and partly in this object's own maps. Lookups of functional properties and
 * peripheral connections are cached in fields that are filled lazily.
 */
package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.defs.RoutingVector;
import com.ralvelor.swtools.core.service.Messages;
import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectionSpecificExceptionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertiesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IOptionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IRelatedConnectionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IStateType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssign;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertiesSetForActiveConnectionsOnlyValidation;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IGlobalConstraintsType;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IAssignConfiguration;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfig;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfigurable;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegistersSettings;
import com.ralvelor.swtools.core.service.shared.Utils_Console;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Fields such as exclusivityConflict, messageConstraints and the getPinsModel, matching and
 * conflict-check helpers are not declared here, so they come from ConfiguredRoute; this class
 * supplies the pin-specific parts on top of them.
 */
public class ConfiguredPin extends ConfiguredRoute {
	/**
	 * Used only in getFunctionalPropertySelectedState(owner, ...) to report a ModelException
	 * thrown while reading conflict owners or error codes.
	 */
	static Logger LOGGER = LogManager.getLogger(ConfiguredPin.class);

	/**
	 * Set once in the constructor. hashCode and equals depend on this field alone.
	 */
	private IPinType pin;// Pins model data
	/**
	 * Built on the first getFunctionalProperty call and then reused. Ids are the keys, so when two
	 * properties share an id the later one replaces the earlier, and values() can hold fewer
	 * entries than the pin's property list. getAllConflicts and getRegisterConflicts read values()
	 * once the map exists.
	 */
	@Nullable
	private Map<String, IFunctionalPropertyType> functionalPropertiesMap = null;// Cache used by getFunctionalProperty
	/**
	 * Holds the missing-direction conflict of each direction-dependent peripheral connection until
	 * that conflict reports itself fixed. getAllPeripheralConnections also uses this object as its
	 * lock for the one-time validation run.
	 */
	@NonNull
	private Map<IPeripheralConnection, GenericConflict> noDirectionSelectedConflictsMap = new HashMap<IPeripheralConnection, GenericConflict>();

	/**
	 * Store all FunctionalPropertiesSetForActiveConnectionOnlyConflict instances for this pin,
	 * keyed by IConnectionSpecificExceptionType and then by the owner of the FunctionalPropertyRequirement
	 */
	@NonNull
	private Map<IConnectionSpecificExceptionType, Map<IReqOwner, FunctionalPropertiesSetForActiveConnectionOnlyConflict>> connectionSpecificFunctionalPropertiesSetForActiveConnectionOnlyConflicts = new HashMap<>();

	//Reduction of number of calls of getting valid routing vectors
	private volatile boolean isConnectionsValidationDone = false;
	/**
	 * Filled only by a validating build that rejected at least one connection; it then holds the
	 * remaining connections and takes priority over allConnections.
	 */
	@Nullable
	private Collection<IPeripheralConnection> validConnections = null;
	/**
	 * Filled by any build that rejected nothing, including non-validating ones.
	 * getConfiguredByCore passes it on as is, so it can still be null there.
	 */
	@Nullable
	private Collection<IPeripheralConnection> allConnections = null;

	/**
	 * The base constructor runs first. The pin is then told that this object is its configurator,
	 * so the model side can reach back to it.
	 */
	public ConfiguredPin(IPinType associatedPin, @NonNull PinsModelQuery globalModel) {
		super(globalModel);
		pin = associatedPin;
		pin.setConfigurator(this);
	}

	/**
	 * Clears every routing on the pin and undoes its effects before the base reset runs.
	 */
	@Override
	public void resetConnections() {
		Collection<IPinConnection> connections = pin.getConnections();

		for (IPinConnection pinConnection : connections) {
			Collection<IPeripheralConnection> peripheralVectors = pinConnection.getConnections();
			// The route set is read before removeAllRoutingConfigurations below. Its register
			// settings can be taken out of the global requirements only while the routes are still
			// known.
			Set<RouteConfig> deletedRoutes = pinConnection.getConfigSet();

			for (RouteConfig deletedRoute : deletedRoutes) {
				getPinsModel().getRegistersConfigurations().getGlobalRegisterRequirements().remove(deletedRoute.getRegistersSettings());
			}

			// Each peripheral connection loses its automatic and direction requirements and is
			// marked inactive, so no stale owner keeps the connection alive after the reset.
			for (Iterator<IPeripheralConnection> peripheralVectorsIter = peripheralVectors.iterator(); peripheralVectorsIter.hasNext();) {
				IPeripheralConnection peripheralConnection = peripheralVectorsIter.next();
				peripheralConnection.getAutomaticRequirements().clear();
				peripheralConnection.clearDirectionRequirements();
				peripheralConnection.updateActiveState(false);
			}

			pinConnection.removeAllRoutingConfigurations();
		}
		super.resetConnections();
	}

	/*
	 * return true if default peripheral connection exist and it is exclusive
	 */
	public boolean setDefaultPeripheralConnection(IPinConnection pinConnection) {
		// Stays false on every non-exclusive path, and also when an exclusive candidate is refused
		// because other owners already hold the pin.
		boolean exclusiveConnection = false;

		// get all connections that have valid registers configuration, automatic requirement and select those with biggest number of assignments
		ArrayList<IPeripheralConnection> activeCandidates = new ArrayList<IPeripheralConnection>();
		// Phase one looks for connections that registers already make active. A connection
		// qualifies only if its register configuration exists, is active and still has at least
		// one automatic requirement.
		for (IPeripheralConnection periphConnection : pinConnection.getConnections()) {
			IAssignConfiguration regConfiguration = periphConnection.getRegistersConfiguration();
			if (regConfiguration != null && regConfiguration.isActive() && periphConnection.getAutomaticRequirements().size() > 0) {
				activeCandidates.add(periphConnection);
			}
		}

		if (activeCandidates.size() > 0) {
			// setting any pin connection that is active due to REGISTER settings for current register setup
			// If there are multiple connection that are active, we will prefer the one with biggest number of assignments
			IPeripheralConnection periphConnection = activeCandidates.get(0);

			// The candidate with the most register assignments wins. The comparison is strict, so
			// ties keep the earlier candidate. With 2, 5 and 5 assignments the second candidate is
			// chosen.
			if (activeCandidates.size() > 1) {
				// A null direction is passed when reading settings here, so the count covers
				// direction-independent assignments only.
				Collection<IAssign> assignments = periphConnection.getRegistersConfiguration().getRegistersSettings(null).getAssignments();
				for (int i = 1; i < activeCandidates.size(); i++) {
					IPeripheralConnection otherActiveConnection = activeCandidates.get(i);
					Collection<IAssign> otherAssignments = otherActiveConnection.getRegistersConfiguration().getRegistersSettings(null).getAssignments();
					if (otherAssignments.size() > assignments.size()) {
						periphConnection = otherActiveConnection;
						assignments = otherAssignments;
					}
				}
			}

			// An exclusive candidate is applied only when getPinConnectionsOwners is empty.
			// Otherwise nothing is added and the method returns false.
			if (periphConnection.isExclusive()) {
				// set the pin connection only, there are no other owners of other default connections
				@NonNull
				Collection<IReqOwner> owners = getPinConnectionsOwners();
				if (owners.isEmpty()) {
					// set the pin connection only, there are no owners of other pin connections
					// free previously configured connections if we are exclusive
					Collection<IPinConnection> configuredConnections = getConnectedPinConnections();
					// Because the new connection is exclusive, the routes of every pin connection
					// reported as configured OK are removed first.
					for (IPinConnection previousConfiguredConnection : configuredConnections) {
						previousConfiguredConnection.removeAllRoutingConfigurations();
					}
					// This route is not added to the global register requirements here, because
					// its registers are already active.
					RouteConfig newConfig = new RouteConfig(this, periphConnection);
					pinConnection.addConfiguration(newConfig);
					exclusiveConnection = true;
					// Run after the route is added, so the direction check sees the new
					// configuration.
					checkPinConnectionsDirConflicts(periphConnection);
					return exclusiveConnection;
				}
			} else {
				RouteConfig newConfig = new RouteConfig(this, periphConnection);
				pinConnection.addConfiguration(newConfig);
				checkPinConnectionsDirConflicts(periphConnection);
			}
			// Phase two is skipped whenever phase one found a candidate, even if that candidate
			// was refused.
			return exclusiveConnection;
		}

		// setting any pin connection that has non-empty automaticRequirements and does exist
		for (IPeripheralConnection periphConnection : pinConnection.getConnections()) {
			// Phase two takes the first connection marked default that has automatic requirements.
			if (periphConnection.isDefault() && (periphConnection.getAutomaticRequirements().size() > 0)) {
				// The route is built with AUTO_OWNER, an unspecified direction and init type 0,
				// and its settings are checked against all pins before anything is stored.
				RouteConfig newConfig = new RouteConfig(IConfig.AUTO_OWNER, Direction.UNSPECIFIED, 0, periphConnection, this, null);
				RegistersSettings rs = newConfig.getRegistersSettings();
				Collection<com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConflict> allConflicts = getPinsModel().getRegistersConfigurations()
						.validateAgainstAllPinsSettings(rs);
				// Any register conflict with other pins leaves the pin unconfigured for this
				// default connection.
				if (allConflicts.isEmpty()) {
					// set the pin connection only, there are no owners of other pin connections
					if (periphConnection.isExclusive()) {
						// set the pin connection only, there are no other owners of other default connections
						@NonNull
						Collection<IReqOwner> owners = getPinConnectionsOwners();
						if (owners.isEmpty()) {
							// set the pin connection only, there are no owners of other pin connections
							// free previously configured connections if we are exclusive
							Collection<IPinConnection> configuredConnections = getConnectedPinConnections();
							for (IPinConnection previousConfiguredConnection : configuredConnections) {
								previousConfiguredConnection.removeAllRoutingConfigurations();
							}
							pinConnection.addConfiguration(newConfig);
							periphConnection.setActiveState(true);
							// Unlike phase one, this route is driven by the tool, so its settings
							// enter the global requirements and registers are recomputed straight
							// away.
							getPinsModel().getRegistersConfigurations().getGlobalRegisterRequirements().add(newConfig.getRegistersSettings());
							getPinsModel().getRegistersConfigurations().updateRegisters();
							exclusiveConnection = true;
							checkPinConnectionsDirConflicts(periphConnection);
							return exclusiveConnection;
						}
					} else {
						pinConnection.addConfiguration(newConfig);
						periphConnection.setActiveState(true);
						getPinsModel().getRegistersConfigurations().getGlobalRegisterRequirements().add(newConfig.getRegistersSettings());
						getPinsModel().getRegistersConfigurations().updateRegisters();
						checkPinConnectionsDirConflicts(periphConnection);
					}
				}
				// Only the first default candidate is considered, whether or not it could be
				// applied.
				break; // we can configure only one automatic pin connection
			}
		}
		return exclusiveConnection;
	}

	/**
	 * Creates automatic configuration with the default state of the functional property
	 */
	private FunctionalPropertyConfig getDefaultElectrFunctionConfiguration(IFunctionalPropertyType functionalPropertyType, IRoutingVector routingSpecific)
			throws PinsModelException {
		functionalPropertyType.clearConfigurations(routingSpecific);

		String defaultState = functionalPropertyType.getDefault(routingSpecific);
		// The text is empty for the base scope, so the messages below only name a connection when
		// one was given.
		String routingSpecificString = routingSpecific != null ? String.format("specific for connection %s", routingSpecific.toString()) : ""; //$NON-NLS-1$ //$NON-NLS-2$
		String errMsg = null;
		if (defaultState != null) {
			List<IStateType> allStates = functionalPropertyType.getState(routingSpecific);
			if (allStates != null) {
				for (IStateType stateType : allStates) {
					if (stateType.getId().equals(defaultState)) {
						FunctionalPropertyConfig newConfig = new FunctionalPropertyConfig(stateType, this, routingSpecific);
						newConfig.setOwner(IConfig.AUTO_OWNER);
						return newConfig;
					}
				}
			}

			errMsg = String.format("Default state \"%s\" not found between supported states in functional property \"%s\" %s in \"%s\" pin.", defaultState, //$NON-NLS-1$
					functionalPropertyType.getId(), routingSpecificString, pin.getName());
		} else {
			errMsg = String.format("Default state not defined for functional property \"%s\" %s on \"%s\" pin.", functionalPropertyType.getId(), //$NON-NLS-1$
					routingSpecificString, pin.getName());
		}
		Utils_Console.logConsoleError_Internal(errMsg);
		throw new PinsModelException(errMsg);
	}

	/**
	 * Sets one functional property to a state for an owner. The property must be known, the scope
	 * given by routingSpecific must define states, and the state id must be among them; otherwise
	 * a PinsModelException is thrown before anything changes.
	 */
	public Set<IConflict> setElectricalFunction(@NonNull final IReqOwner owner, String elProperty, String state, int initType, boolean validate,
			String cfgStrategy, IRoutingVector routingSpecific) throws ModelException {
		IFunctionalPropertiesType elPropType = pin.getFunctionalProperties();
		if (elPropType == null) {
			throw new PinsModelException(
					String.format("Unknown functional property \"%s\" for pin \"%s\". The pin doesn't support any functional properties.", elProperty, pin.getName())); //$NON-NLS-1$
		}

		IFunctionalPropertyType electricalFunction = getFunctionalProperty(elProperty);
		if (electricalFunction == null) {
			throw new PinsModelException(String.format("Unknown functional property \"%s\" for pin \"%s\"", elProperty, pin.getName())); //$NON-NLS-1$
		}

		IStateType foundState = null;

		List<IStateType> states = electricalFunction.getState(routingSpecific);
		// A null state list means the property has no connection-specific exception for this
		// routing vector.
		if (states == null) {
			throw new PinsModelException(
					String.format("Functional property \"%s\" for pin \"%s\" has no specific exception for routing vector \"%s\"", elProperty, pin.getName(), routingSpecific)); //$NON-NLS-1$
		}

		for (IStateType stateType : states) {
			if (stateType.getId().equals(state)) {
				foundState = stateType;
				break;
			}
		}

		if (foundState == null) {
			throw new PinsModelException(String.format("Unsupported value \"%s\" for functional property \"%s\", pin \"%s\"", state, elProperty, pin.getName())); //$NON-NLS-1$
		}

		// Earlier auto-configuration conflicts become stale once a value is set explicitly.
		electricalFunction.getAutoConfigConflicts(routingSpecific).clear();
		Collection<FunctionalPropertyConfig> defaultConfigs = CollectionsUtils.allMatches(electricalFunction.getConfigSet(routingSpecific),
				new CollectionsUtils.Matcher<FunctionalPropertyConfig>() {
					@Override
					public boolean isMatching(FunctionalPropertyConfig obj) {
						// Configs without an owner, AUTO_OWNER configs and configs of this owner
						// are all replaced by the new selection. Configs of other owners stay.
						if ((obj.getOwner() == null || IConfig.AUTO_OWNER == obj.getOwner()) || owner.equals(obj.getOwner())) {
							return true;
						}
						return false;
					}
				});
		for (FunctionalPropertyConfig functionalPropertyRemoved : defaultConfigs) {
			electricalFunction.removeConfiguration(functionalPropertyRemoved, routingSpecific);
			// Register settings are removed for AUTO_OWNER configs and configs of this owner only.
			// Configs without an owner lose their entry in the set, but their settings stay in the
			// global requirements.
			if ((functionalPropertyRemoved.getOwner() == IConfig.AUTO_OWNER) || owner.equals(functionalPropertyRemoved.getOwner())) {
				getPinsModel().getRegistersConfigurations().getGlobalRegisterRequirements().remove(functionalPropertyRemoved.getRegistersSettings());
			}
		}

		FunctionalPropertyConfig newConfig = new FunctionalPropertyConfig(owner, initType, foundState, this, cfgStrategy, routingSpecific);
		// The remove runs before the add so that an entry already stored and equal to newConfig
		// does not stay in its place.
		electricalFunction.removeConfiguration(newConfig, routingSpecific);
		electricalFunction.addConfiguration(newConfig, routingSpecific);
		// validate registers using register model in order to allow UI to clean up registers and display conflict
		Set<RegisterConflict> conflicts = new HashSet<RegisterConflict>();
		// When validate is false the conflict set stays empty, and no owners are locked or
		// returned from this step.
		if (validate) {
			conflicts = getPinsModel().getRegistersConfigurations().validateRegisters(owner, foundState);
		}
		for (RegisterConflict registerConflict : conflicts) {
			registerConflict.setOwnersLocked();
		}
		getPinsModel().configurationChanged();
		// The settings of the state are taken with a null direction, which matches
		// getRegistersForState(state).
		getPinsModel().getRegistersConfigurations().getGlobalRegisterRequirements().add(foundState.getRegistersConfiguration().getRegistersSettings(null));
		// Only routing-specific settings can break the rule that connection-specific values need
		// an active connection, so only they update that conflict for this owner.
		if (routingSpecific != null) {
			IConnectionSpecificExceptionType connSpecException = electricalFunction.getConnectionSpecificException(routingSpecific);
			if (connSpecException != null) {
				updateFunctionalPropertiesSetForActiveConnectionOnlyConflict(owner, connSpecException);
			}
		}

		//Check affected owners
		Set<IConflict> addRemoveConflicts = checkConflicts();
		addRemoveConflicts.addAll(conflicts);
		return addRemoveConflicts;
	}

	/**
	 * Core routing setter. The peripheral connection must belong to the given pin connection,
	 * otherwise a PinsModelException is thrown before any change. The new RouteConfig replaces the
	 * owner's earlier routes on this pin connection, and the result gathers every conflict the
	 * change may have created or cleared.
	 */
	@NonNull
	public Set<IConflict> setPinRouting(@NonNull IReqOwner owner, IPinConnection pinConnection, @NonNull IPeripheralConnection peripheralConnection, int initType,
			Direction direction, boolean validate, String cfgStrategy) throws ModelException {
		if (!pinConnection.getConnections().contains(peripheralConnection)) {
			throw new PinsModelException(
					String.format("Pin \"%s\" : can't set pin connection (%s) to peripheral connection (%s)", pin.getName(), pinConnection.toString(), peripheralConnection.toString())); //$NON-NLS-1$
		}
		Set<RouteConfig> configurations = pinConnection.getConfigSet();

		ArrayList<RouteConfig> routesToDelete = new ArrayList<RouteConfig>();
		for (RouteConfig autoRoute : configurations) {
			// Removes every route of this owner on the pin connection, whatever its target, plus
			// any AUTO_OWNER route to this same peripheral connection. AUTO_OWNER routes to other
			// peripheral connections stay.
			if (owner.equals(autoRoute.getOwner()) || (IConfig.AUTO_OWNER == autoRoute.getOwner() && peripheralConnection.equals(autoRoute.getPeripheralConnection()))) {
				routesToDelete.add(autoRoute);
			}
		}

		for (Iterator<RouteConfig> routesToDeleteIter = routesToDelete.iterator(); routesToDeleteIter.hasNext();) {
			RouteConfig delRoute = routesToDeleteIter.next();
			// The register settings are taken out of the global requirements before the routes
			// themselves are dropped.
			getPinsModel().getRegistersConfigurations().getGlobalRegisterRequirements().remove(delRoute.getRegistersSettings());
		}

		pinConnection.removeConfigurations(routesToDelete);

		RouteConfig newRoute = new RouteConfig(owner, direction, initType, peripheralConnection, this, cfgStrategy);

		// The remove runs before the add so that an entry already stored and equal to newRoute
		// does not stay in its place.
		pinConnection.removeConfiguration(newRoute);
		pinConnection.addConfiguration(newRoute);

		// we need to check direction conflicts
		checkPinConnectionsDirConflicts(peripheralConnection);

		// validate registers using register model in order to allow UI to clean up registers and display conflict
		Set<RegisterConflict> conflicts = new HashSet<RegisterConflict>();
		if (validate) {
			conflicts = getPinsModel().getRegistersConfigurations().validateRegisters(owner, peripheralConnection);
		}
		for (RegisterConflict registerConflict : conflicts) {
			registerConflict.setOwnersLocked();
		}
		getPinsModel().configurationChanged();
		// Settings are taken for the requested direction, so the same connection can add different
		// register values depending on direction.
		getPinsModel().getRegistersConfigurations().getGlobalRegisterRequirements().add(peripheralConnection.getRegistersConfiguration().getRegistersSettings(direction));

		peripheralConnection.setActiveState(true);
		//Check affected owners
		Set<IConflict> addRemoveConflicts = new HashSet<IConflict>();
		addRemoveConflicts.addAll(checkConflicts());
		addRemoveConflicts.addAll(conflicts);

		// The exclusivity and direction fields belong to the base class and are read after the
		// direction check above has run.
		if (exclusivityConflict != null) {
			addRemoveConflicts.add(exclusivityConflict);
		}
		if (directionExclusivityConflict != null) {
			addRemoveConflicts.add(directionExclusivityConflict);
		}
		if (pinConnectionsDirDivergence != null) {
			addRemoveConflicts.add(pinConnectionsDirDivergence);
		}
		if (pinConnectionsDirectionConflict != null) {
			addRemoveConflicts.add(pinConnectionsDirectionConflict);
		}
		// add message constraints that are not fixed
		Collection<IMessageConstraint> messageConstraintsLoc = messageConstraints;
		if (messageConstraintsLoc != null) {
			addRemoveConflicts.addAll(messageConstraintsLoc.stream().filter(Predicate.not(IMessageConstraint::isFixed)).collect(Collectors.toList()));
		}

		// An invalid direction is not applied. The problem is recorded as an
		// InvalidDirectionConflict, kept in the pin's invalid-direction list and returned. A valid
		// direction is applied to the peripheral connection, and any conflicts that produces are
		// returned too.
		String validationMsg = validateDirectionForPeripheral(peripheralConnection, direction);
		if (validationMsg != null) {
			InvalidDirectionConflict newConflict = new InvalidDirectionConflict(owner, validationMsg, peripheralConnection);
			addRemoveConflicts.add(newConflict);
			getInvalidDirectionConflicts().add(newConflict);
		} else {
			Collection<IConflict> directionConflicts = peripheralConnection.setDirection(direction, owner);
			addRemoveConflicts.addAll(directionConflicts);
		}

		return addRemoveConflicts;
	}

	/**
	 * Routes by name. The first pin connection, in model order, that has a peripheral connection
	 * matching instance, signal, channel and features is used. If none matches, a
	 * PinsModelException is thrown.
	 */
	@Override
	public Set<IConflict> setPinRouting(IReqOwner ownerItem, String prphInst, String prphSignal, String channel, List<String> features, Direction direction, int initType,
			boolean validate, String cfgStrategy) throws ModelException {
		List<IPinConnection> pinConnections = pin.getConnections();
		for (IPinConnection pinConnection : pinConnections) {
			IPeripheralConnection periphConnection = getPeriphConnectionFor(pinConnection, prphInst, prphSignal, channel, features);
			if (periphConnection != null) {
				return setPinRouting(ownerItem, pinConnection, periphConnection, initType, direction, validate, cfgStrategy);
			}
		}
		throw new PinsModelException(
				String.format("Pin \"%s\" : can't be connected to vector (peripheral \"%s\", signal \"%s\", channel \"%s\", features \"%s\")", pin.getName(), prphInst, //$NON-NLS-1$
						prphSignal, channel, features));
	}

	/**
	 * Matches instance, signal and channel with null features, searching pin connections in order.
	 * Returns null when nothing matches.
	 */
	@Override
	public @Nullable IPeripheralConnection getConnection(@NonNull String prphInst, @NonNull String prphSignal, @Nullable String channel) {
		List<IPinConnection> pinConnections = pin.getConnections();
		for (IPinConnection pinConnection : pinConnections) {
			IPeripheralConnection periphConnection = getPeriphConnectionFor(pinConnection, prphInst, prphSignal, channel, null);

			if (periphConnection != null) {
				return periphConnection;
			}
		}

		return null;
	}

	/**
	 * Non-peripheral functions are routed with an unspecified direction. The first pin connection
	 * offering the function id is used, and the method throws if none does.
	 */
	@Override
	public Set<IConflict> setPinRoutingToNonPeripheral(IReqOwner ownerItem, String nonPeriphFuncId, int initType, boolean validate, String cfgStrategy)
			throws ModelException {
		List<IPinConnection> pinConnections = pin.getConnections();
		for (IPinConnection pinConnection : pinConnections) {
			IPeripheralConnection periphConnection = getPeriphConnectionForNonPeriphFunction(pinConnection, nonPeriphFuncId);
			if (periphConnection != null) {
				return setPinRouting(ownerItem, pinConnection, periphConnection, initType, Direction.UNSPECIFIED, validate, cfgStrategy);
			}
		}
		throw new PinsModelException(String.format("Pin \"%s\" : can't set any pin connection to non peripheral  function <%s>", pin.getName(), nonPeriphFuncId)); //$NON-NLS-1$
	}

	/**
	 * Unrouted functions are handled like non-peripheral ones, except the match goes through
	 * matchUnroutedPinFunction.
	 */
	@Override
	public Set<IConflict> setPinRoutingToUnrouted(IReqOwner ownerItem, String unroutedPinFuncId, int initType, boolean validate, String cfgStrategy)
			throws ModelException {
		List<IPinConnection> pinConnections = pin.getConnections();
		for (IPinConnection pinConnection : pinConnections) {
			assert pinConnection != null;
			IPeripheralConnection periphConnection = getPeriphConnectionForUnroutedPinFunction(pinConnection, unroutedPinFuncId);
			if (periphConnection != null) {
				return setPinRouting(ownerItem, pinConnection, periphConnection, initType, Direction.UNSPECIFIED, validate, cfgStrategy);
			}
		}
		throw new PinsModelException(String.format("Pin \"%s\" : can't set any pin connection to unrouted pin function <%s>", pin.getName(), unroutedPinFuncId)); //$NON-NLS-1$
	}

	/**
	 * Get values of peripheral vectors for this pin
	 */
	private @NonNull
	Collection<IPeripheralConnection> getAllPeripheralConnections(boolean doValidation) {
		boolean someConnectionInvalid = false;
		Collection<IPeripheralConnection> list = new ArrayList<IPeripheralConnection>();
		for (IPinConnection pinConn : getModeledPin().getConnections()) {
			for (IPeripheralConnection connection : pinConn.getConnections()) {
				if (doValidation) {
					RoutingVector routingVector = connection.getRoutingVector();
					if (routingVector != null) {
						PinSigAndRoutingVector pinSigAndRoutingVector = PinSigAndRoutingVector.getPinSigAndRoutingVector(routingVector, getModel());
						Collection<IPeripheralConnection> peripheralConnections = getPinsModel().getPeripheralConnections(pinSigAndRoutingVector);
						if (peripheralConnections.contains(connection)) {
							list.add(connection);
						} else {
							someConnectionInvalid = true;
							Utils_Console.logConsoleError_Internal(String.format("Signal \"%s\" doesn't exist on peripheral \"%s\"", pinSigAndRoutingVector.getPeripheralSignalId(), //$NON-NLS-1$
									pinSigAndRoutingVector.getPeripheralInstanceId()));
						}
					}
				} else {
					list.add(connection);
				}
			}
		}
		// The result is stored in validConnections when something was rejected and in
		// allConnections otherwise. The public getter relies on this choice to know which list to
		// return.
		if (someConnectionInvalid) {// store only the valid connections
			validConnections = list;
		} else {
			allConnections = list;
		}
		return list;
	}

	/**
	 * Get values of peripheral vectors for this pin
	 */
	@Override
	public Collection<IPeripheralConnection> getAllPeripheralConnections() {
		Collection<IPeripheralConnection> connections;
		if (!isConnectionsValidationDone) {
			synchronized (noDirectionSelectedConflictsMap) {//Only one run of getting validation connection
				if (!isConnectionsValidationDone) {
					connections = getAllPeripheralConnections(true);
					isConnectionsValidationDone = true;
					return connections;
				}
			}
		}
		if (validConnections != null) {
			return validConnections;
		}
		if (allConnections != null) {
			return allConnections;
		}
		return getAllPeripheralConnections(false);
	}

	/**
	 * Get peripheral vector for this pin and pin connection by matching
	 * peripheral instance, peripheral signal and optionally channel
	 */
	private IPeripheralConnection getPeriphConnectionFor(IPinConnection pinConnection, String prphInst, String prphSignal, String channel,
			Collection<String> features) {
		return getPeriphConnectionFromCollection(pinConnection.getConnections(), prphInst, prphSignal, channel, features);
	}

	/**
	 * Get current direction for given prphInst, prphSignal, channel and features
	 * 
	 * @param prphInst
	 * @param prphSignal
	 * @param channel
	 * @param features
	 * @return current direction
	 * @throws PinsModelException
	 */
	public Direction getDirectionFor(String prphInst, String prphSignal, String channel, List<String> features) throws PinsModelException {
		// go through pin connections - find configured
		List<IPinConnection> connections = pin.getConnections();
		// Pin connections without configurations are skipped. The first configured one that
		// contains a matching peripheral connection decides the result through getDirection, even
		// if that result is null or unspecified.
		for (IPinConnection pinConnection : connections) {
			if (pinConnection.getConfigSet().isEmpty()) {
				continue;
			}

			// check peripheral connections
			IPeripheralConnection periphConnection = getPeriphConnectionFor(pinConnection, prphInst, prphSignal, channel, features);
			if (periphConnection != null) {
				return getDirection(pinConnection, periphConnection);
			}
		}

		// otherwise return null
		return null;
	}

	/**
	 * Gives three kinds of result. It returns UNSPECIFIED when the pin connection is not
	 * configured OK or the pin has any conflict. It returns null when the first route targets a
	 * different peripheral connection. Otherwise it returns the direction from extractDirection.
	 * The getAllConflicts call also runs getDirectionConflicts, which can create, merge or drop
	 * missing-direction conflicts.
	 */
	private Direction getDirection(IPinConnection pinConnection, IPeripheralConnection periphConnection) throws PinsModelException {
		// return direction only when pin connection is in OK state
		if (pinConnection.isConfiguredOK() && getAllConflicts().isEmpty()) {
			// get RouteConfig
			RouteConfig routeCfg = CollectionsUtils.first(pinConnection.getConfigSet());

			// check whether the peripheral connection corresponds to the stored
			// peripheral connection
			if (periphConnection.equals(routeCfg.getPeripheralConnection())) {
				return extractDirection(pinConnection, routeCfg, periphConnection);
			} else {
				return null;
			}
		} else {
			return Direction.UNSPECIFIED;
		}
	}

	/**
	 * Gathers every explicit direction request from several sources and returns one only when
	 * exactly one distinct value was found. Example: routes asking for two different directions
	 * give UNSPECIFIED, while two routes asking for the same direction give that direction.
	 */
	Direction extractDirection(IPinConnection pinConnection, RouteConfig routeCfg, IPeripheralConnection periph) throws PinsModelException {
		Set<Direction> dirReqs = new HashSet<Direction>();

		// For an AUTO_OWNER route, or when there is no route, ownerItem is null, which turns off
		// the owner-relation filter below.
		IReqOwner ownerItem = routeCfg != null && routeCfg.getOwner() != IConfig.AUTO_OWNER ? routeCfg.getOwner() : null;

		// try to get direction from pin connection
		for (RouteConfig config : pinConnection.getConfigSet()) {
			IReqOwner configOwner = config.getOwner() != IConfig.AUTO_OWNER ? config.getOwner() : null;

			// A config is skipped if AUTO_OWNER owns it, or if both owners are known and ownerItem
			// does not report them as related. Configs with a null owner are therefore counted.
			if (!(ownerItem != null && configOwner != null && !ownerItem.isOwnerRelated(configOwner)) && !(config.getOwner() == IConfig.AUTO_OWNER)) {
				Direction direction = config.getDirection();
				if (direction != Direction.UNSPECIFIED) {
					dirReqs.add(direction);
				}
			}
		}

		// try to get direction from route configuration
		if (routeCfg != null) {
			Direction dir = routeCfg.getConfiguredRouteDirection();
			if (dir != null && dir != Direction.UNSPECIFIED) {
				dirReqs.add(dir);
			}
		} else {// try to get direction for peripheral Connection only if PinConnections don't have any explicit requirement
			if (dirReqs.isEmpty()) {
				Direction dir = periph.getDirection(ownerItem);
				if (dir != null && dir != Direction.UNSPECIFIED) {
					dirReqs.add(dir);
				}
			}
		}

		// try to get direction from peripheral register configuration
		if (dirReqs.size() == 0) {
			Direction regDir = periph.fetchDirectionFromRegisters(ownerItem);
			if (regDir != Direction.UNSPECIFIED) {
				dirReqs.add(regDir);
			}
		}

		if (dirReqs.size() == 1) {
			return CollectionsUtils.first(dirReqs);
		}

		return Direction.UNSPECIFIED;
	}

	/**
	 * return the direction for the pin routing to given non peripheral
	 * function, returns null if no pin connection to given non peripheral
	 * function exists
	 */
	public Direction getPinConnectionFor(String nonPeriphFuncId) throws PinsModelException {
		// Works like getDirectionFor, but pin connections are matched by a non-peripheral function
		// id instead of instance and signal.
		List<IPinConnection> connections = pin.getConnections();
		for (IPinConnection pinConnection : connections) {
			if (pinConnection.getConfigSet().isEmpty()) {
				continue;
			}
			IPeripheralConnection periphConnection = getPeriphConnectionForNonPeriphFunction(pinConnection, nonPeriphFuncId);
			if (periphConnection != null) {
				return getDirection(pinConnection, periphConnection);
			}
		}

		return null;
	}

	/**
	 * Returns the first peripheral connection of the pin connection that
	 * matchNonPeripheralFunction accepts, or null.
	 */
	private IPeripheralConnection getPeriphConnectionForNonPeriphFunction(IPinConnection pinConnection, String nonPeriphFuncId) {
		for (IPeripheralConnection connection : pinConnection.getConnections()) {
			if (matchNonPeripheralFunction(connection, nonPeriphFuncId)) {
				return connection;
			}
		}

		return null;
	}

	/**
	 * Returns the first peripheral connection of the pin connection that matchUnroutedPinFunction
	 * accepts, or null.
	 */
	private @Nullable
	IPeripheralConnection getPeriphConnectionForUnroutedPinFunction(@NonNull IPinConnection pinConnection, @NonNull String unroutedPinFunctionId) {
		for (IPeripheralConnection connection : pinConnection.getConnections()) {
			assert connection != null;

			if (matchUnroutedPinFunction(connection, unroutedPinFunctionId)) {
				return connection;
			}
		}

		return null;
	}

	/**
	 * Merges the functional property settings with the routing settings built by the base class
	 * into one fresh RegistersSettings.
	 */
	public RegistersSettings getRegistersConfiguration() throws PinsModelException {
		RegistersSettings regs = new RegistersSettings();
		regs.add(getElectricalRegistersConfiguration());
		regs.add(getConnectionsRegistersConfiguration());
		return regs;
	}

	/**
	 * Like getRegistersConfiguration, but routing settings come only from connections with a real
	 * owner, so routes held only by AUTO_OWNER or a null owner add nothing. Connections whose
	 * settings come back null are skipped.
	 */
	public RegistersSettings getRegistersConfigurationOwned() throws PinsModelException {
		RegistersSettings regs = new RegistersSettings();
		regs.add(getElectricalRegistersConfiguration());
		for (Iterator<IPeripheralConnection> iterator = getConnectedPeripherals(true).iterator(); iterator.hasNext();) {
			IPeripheralConnection connection = iterator.next();
			RegistersSettings regStngs = getRegistersForConnection(connection);
			if (regStngs != null) {
				regs.add(regStngs);
			}
		}
		return regs;
	}

	public RegistersSettings getElectricalRegistersConfiguration() {
		RegistersSettings regs = new RegistersSettings();
		Collection<IFunctionalPropertyType> functionalProperties = getConfiguredElectricalProperties();
		for (IFunctionalPropertyType functionalProperty : functionalProperties) {
			// For each property reported as configured OK, the state of its first configuration is
			// used. Each connection-specific exception with configurations then contributes the state of its own first
			// configuration.
			IStateType state = CollectionsUtils.first(functionalProperty.getConfigSet()).getState();
			regs.add(getRegistersForState(state));
			for (IConnectionSpecificExceptionType conSpecExc : functionalProperty.listConnectionSpecificExceptions()) {
				Set<FunctionalPropertyConfig> conSpecConfigs = conSpecExc.getConfigSet();
				// An exception without any configuration adds nothing. Only the base configuration
				// of the property counts in that case.
				if (conSpecConfigs.isEmpty()) {
					continue;
				}
				state = CollectionsUtils.first(conSpecConfigs).getState();
				regs.add(getRegistersForState(state));
			}
		}
		return regs;
	}

	/**
	 * Returns a read-only view of the property list. Null, not an empty list, means the pin
	 * defines no functional properties.
	 */
	public @Nullable
	Collection<IFunctionalPropertyType> getAllFunctionalProperties() {
		IFunctionalPropertiesType functionalProperties = pin.getFunctionalProperties();
		if (functionalProperties != null) {
			List<IFunctionalPropertyType> allFunctions = functionalProperties.getFunctionalProperty();
			if (allFunctions != null) {
				return CollectionsUtils.unmodifiableList(allFunctions);
			}
		}
		return null;
	}

	/**
	 * Returns an empty list when the pin defines no functional properties, so callers can iterate
	 * without a null check.
	 */
	private Collection<IFunctionalPropertyType> getConfiguredElectricalProperties() {
		ArrayList<IFunctionalPropertyType> configOkFunctionalProperties = new ArrayList<IFunctionalPropertyType>();
		IFunctionalPropertiesType functionalProperties = pin.getFunctionalProperties();
		if (functionalProperties != null) {
			List<IFunctionalPropertyType> allFunctions = functionalProperties.getFunctionalProperty();
			for (IFunctionalPropertyType elFunc : allFunctions) {
				if (elFunc.isConfiguredOK()) {
					configOkFunctionalProperties.add(elFunc);
				}
			}
			return configOkFunctionalProperties;
		}
		return configOkFunctionalProperties;
	}

	/**
	 * Get current state for functional property with provided id.
	 * 
	 * @param elFunctionId
	 * @param routingSpecific Routing vector
	 * @return <code>null</code> in case the functional property doesn't exist, null functional property caused conflict or the property wasn't configured.
	 *         Selected state otherwise.
	 */
	public IStateType getFunctionalPropertySelectedState(String elFunctionId, IRoutingVector routingSpecific) {
		IFunctionalPropertyType elFunc = getFunctionalProperty(elFunctionId);
		if (elFunc != null) {
			// A null conflict collection gives null, just like a non-empty one. Only a known scope
			// with no conflicts that is configured OK reaches the selected state.
			Collection<RegisterConflict> regConflicts = elFunc.getConflicts(routingSpecific);
			if (regConflicts != null) {
				if (regConflicts.isEmpty() && elFunc.isConfiguredOK(routingSpecific)) {
					Set<FunctionalPropertyConfig> configSet = elFunc.getConfigSet(routingSpecific);
					if (configSet.isEmpty()) {
						return null;
					}
					return CollectionsUtils.first(configSet).getState();
				}
			}
		}
		return null;
	}

	/**
	 * Collects the owners of configs of the property with this id, from the base scope and from
	 * exceptions tied to the given routing vectors. Configs are merged through a set first, but
	 * the returned list can still name one owner several times. When stateId is given, only
	 * configs in that state count.
	 */
	public List<IReqOwner> getPropertyOwners(@NonNull String propertyId, @Nullable String stateId, @NonNull Collection<@NonNull RoutingVector> routingVectors) {
		List<IReqOwner> owners = new ArrayList<IReqOwner>();
		IFunctionalPropertiesType functionalPropertiesType = pin.getFunctionalProperties();
		if (functionalPropertiesType != null) {
			List<IFunctionalPropertyType> properties = functionalPropertiesType.getFunctionalProperty();
			for (IFunctionalPropertyType property : properties) {
				if (propertyId.equals(property.getId())) {
					Set<@NonNull FunctionalPropertyConfig> configSets = new HashSet<@NonNull FunctionalPropertyConfig>();
					configSets.addAll(property.getConfigSet());
					configSets.addAll(getConnectionSpecificConfigSets(property, routingVectors));
					for (FunctionalPropertyConfig propertyConfig : configSets) {
						if (propertyConfig.getOwner() == null && IConfig.AUTO_OWNER != propertyConfig.getOwner()) {
							continue;
						}
						if (stateId == null) {
							owners.add(propertyConfig.getOwner());
						} else {
							if (stateId.equals(propertyConfig.getState().getId())) {
								owners.add(propertyConfig.getOwner());
							}
						}
					}
				}
			}
			return owners;
		}

		return owners;
	}

	/**
	 * An exception's configs are added when any of its peripheral-signal references has one of the
	 * given routing vectors. Non-peripheral and unrouted references are not checked here. Finding
	 * the same exception again adds nothing new, because the result is a set.
	 */
	protected @NonNull
	Set<@NonNull FunctionalPropertyConfig> getConnectionSpecificConfigSets(@NonNull IFunctionalPropertyType property, @NonNull Collection<@NonNull RoutingVector> routingVectors) {
		Set<@NonNull FunctionalPropertyConfig> configs = new HashSet<>();
		for (RoutingVector routingVector : routingVectors) {
			for (IConnectionSpecificExceptionType connectionSpecificException : property.getConnectionSpecificException()) {
				IRelatedConnectionsType relatedConnectionsType = connectionSpecificException.getRelatedConnections();
				for (IPeripheralSignalRefType peripheralSignalRef : relatedConnectionsType.getPeripheralSignalRef()) {
					if (peripheralSignalRef.getRoutingVector().equals(routingVector)) {
						CollectionsUtils.addAllIfNonNull(connectionSpecificException.getConfigSet(), configs);
					}
				}
			}
		}
		return configs;
	}

	/**
	 * Returns a new list with the base-scope states of the property. It is empty when the id is
	 * unknown.
	 */
	public @NonNull
	List<IStateType> getFunctionalPropertyStates(@NonNull String propertyId) {
		List<IStateType> states = new ArrayList<IStateType>();
		IFunctionalPropertyType property = getFunctionalProperty(propertyId);
		if (property != null) {
			states.addAll(property.getState());
		}
		return states;
	}

	/**
	 * Looks only at base-scope states. Returns null when either the property id or the state id is
	 * unknown.
	 */
	public IStateType getFunctionalPropertyState(@NonNull String propertyId, @NonNull String stateId) {
		IFunctionalPropertyType property = getFunctionalProperty(propertyId);
		if (property != null) {
			List<IStateType> stateList = property.getState();
			for (IStateType state : stateList) {
				if (stateId.equals(state.getId())) {
					return state;
				}
			}
		}
		return null;
	}

	/**
	 * Get current state for functional property with provided id for reqOwner.
	 * 
	 * @param ownerItem
	 * @param elFunctionId
	 * @param routingSpecific Routing vector
	 * @return <code>null</code> in case the functional property doesn't exist, null functional property caused conflict or the property wasn't configured.
	 *         Selected state otherwise.
	 * 
	 */
	public @Nullable
	IStateType getFunctionalPropertySelectedState(@NonNull IReqOwner ownerItem, @NonNull String elFunctionId, @Nullable IRoutingVector routingSpecific) {
		// The state is hidden from this owner when its own conflicts say so. Otherwise the owner's
		// own config is returned, or an unowned or AUTO_OWNER config that lists the owner among
		// its automatic owners.
		IFunctionalPropertyType elFunc = getFunctionalProperty(elFunctionId);
		if (elFunc != null) {
			Collection<RegisterConflict> regConflicts = elFunc.getConflicts(routingSpecific);
			int conflictType = 0;
			if (regConflicts != null && !regConflicts.isEmpty()) {
				for (IConflict conflict : regConflicts) {
					try {
						if (conflict.getOwners().contains(ownerItem)) {
							// Error codes of the conflicts that include this owner are merged with
							// bitwise OR. A conflict whose owners or code cannot be read is logged
							// and skipped.
							conflictType |= conflict.getErrorCode(ownerItem);
						}
					} catch (ModelException e) {
						LOGGER.severe(MessageFormat.format("invalid model elements: {0} ", e)); //$NON-NLS-1$

					}
				}
			}
			// The result is null if any bit inside the 0xf0 mask is set. Example: merged codes
			// 0x01 and 0x04 give 0x05 and the state is returned, while adding 0x10 gives 0x15 and
			// null.
			if ((conflictType & 0xf0) != 0) {
				return null;
			}
			Set<FunctionalPropertyConfig> configSet = elFunc.getConfigSet(routingSpecific);
			for (FunctionalPropertyConfig config : configSet) {
				Object configOwner = config.getOwner();
				boolean isAutomaticOwner;
				// A config with no owner, or with AUTO_OWNER, matches only if the owner is among
				// its automatic owners.
				isAutomaticOwner = (null == configOwner || IConfig.AUTO_OWNER == configOwner) && config.getAutomaticOwners().contains(ownerItem);
				if (ownerItem.equals(configOwner)
						|| isAutomaticOwner) {
					return config.getState();
				}
			}
		}
		return null;
	}

	/**
	 * For the base scope, the configured-OK check is skipped. Returns the register settings of the
	 * first config that has no owner, has AUTO_OWNER, or belongs to this owner, in the set's
	 * iteration order. Returns null when no config matches.
	 */
	public RegistersSettings getElectricalRegistersConfiguration(Object owner, String elFunctionId, @Nullable IRoutingVector routingSpecific) {
		IFunctionalPropertyType elFunc = getFunctionalProperty(elFunctionId);
		if (elFunc != null) {
			if (routingSpecific == null || elFunc.isConfiguredOK(routingSpecific)) {
				Set<FunctionalPropertyConfig> configSet = elFunc.getConfigSet(routingSpecific);
				for (FunctionalPropertyConfig functConfig : configSet) {
					if (functConfig.getOwner() == null || IConfig.AUTO_OWNER == functConfig.getOwner() || owner.equals(functConfig.getOwner())) {
						IStateType state = functConfig.getState();
						return getRegistersForState(state);
					}
				}
			}
		}
		return null;
	}

	/**
	 * Adds the settings of every route the owner holds directly or through the automatic
	 * requirements of the route's peripheral connection. Each route uses its own configured
	 * direction.
	 */
	@Override
	public RegistersSettings getRegistersForConnectionsByOwner(@NonNull IReqOwner owner) throws PinsModelException {
		RegistersSettings regs = new RegistersSettings();

		List<IPinConnection> pinConnections = pin.getConnections();
		for (IPinConnection pinConnection : pinConnections) {
			Set<RouteConfig> routes = pinConnection.getConfigSet();
			for (RouteConfig config : routes) {
				if (owner.equals(config.getOwner()) || config.getPeripheralConnection().getAutomaticRequirements().contains(owner)) {
					regs.add(getRegistersForConnection(owner, config.getPeripheralConnection(), config.getConfiguredRouteDirection()));
				}
			}
		}

		return regs;
	}

	/**
	 * Searches pin connections in order. The first matching peripheral connection gives the
	 * settings for the requested direction. An empty RegistersSettings, not null, means no match.
	 */
	@Override
	public RegistersSettings getRegistersForConnectionToPeripheral(IReqOwner owner, String prphInst, String prphSignal, String channel, @Nullable Direction dir)
			throws PinsModelException {
		List<IPinConnection> pinConnections = pin.getConnections();
		for (IPinConnection pinConnection : pinConnections) {
			IPeripheralConnection periphConnection = getPeriphConnectionFor(pinConnection, prphInst, prphSignal, channel, null);
			if (periphConnection != null) {
				return getRegistersForConnection(owner, periphConnection, dir);
			}
		}
		return new RegistersSettings();
	}

	/**
	 * Works like getRegistersForConnectionToPeripheral, but matches by non-peripheral function id.
	 */
	@Override
	public RegistersSettings getRegistersForConnectionToNonPeripheral(IReqOwner owner, String nonPeriphFuncId, @Nullable Direction dir) throws PinsModelException {
		List<IPinConnection> pinConnections = pin.getConnections();
		for (IPinConnection pinConnection : pinConnections) {
			IPeripheralConnection periphConnection = getPeriphConnectionForNonPeriphFunction(pinConnection, nonPeriphFuncId);
			if (periphConnection != null) {
				return getRegistersForConnection(owner, periphConnection, dir);
			}
		}
		return new RegistersSettings();
	}

	/**
	 * No owner and no direction are passed, so the settings do not depend on owner or direction.
	 */
	@Override
	public RegistersSettings getRegistersForConnectionToUnrouted(String unroutedPinFuncId) throws PinsModelException {
		List<IPinConnection> pinConnections = pin.getConnections();
		for (IPinConnection pinConnection : pinConnections) {
			assert pinConnection != null;
			IPeripheralConnection periphConnection = getPeriphConnectionForUnroutedPinFunction(pinConnection, unroutedPinFuncId);
			if (periphConnection != null) {
				return getRegistersForConnection(null, periphConnection, null);
			}
		}
		return new RegistersSettings();
	}

	/**
	 * returns register settings for state independant on any direction (null)
	 */
	public @NonNull
	RegistersSettings getRegistersForState(IStateType stateType) {
		return getRegistersForState(stateType, null);
	}

	/**
	 * returns register settings for state depending on direction
	 * 
	 * @param stateType
	 * @param direction Direction
	 */
	public @NonNull
	RegistersSettings getRegistersForState(IStateType stateType, Direction direction) {
		// Extraction uses the configuration the state currently uses, filtered by direction
		// through the inherited extractRegisterSettings.
		return extractRegisterSettings(direction, stateType.getConfigurationUsed());
	}

	/**
	 * Removes what the owner asked of one property in one scope. Its automatic requirement is
	 * dropped first, then the configs it owns directly. When it owned no config, the method
	 * returns early with an empty set, so checkConflicts and configurationChanged are not run.
	 */
	public HashSet<IConflict> removeElectricalRequirements(@NonNull IReqOwner ownerItem, String elProperty, @Nullable IRoutingVector routingSpecific) throws ModelException {
		HashSet<IConflict> removedConflicts = new HashSet<IConflict>();
		IFunctionalPropertyType functionalProperty = getFunctionalProperty(elProperty);
		if (functionalProperty == null) {
			return removedConflicts;
		}

		functionalProperty.removeAutomaticRequirement(ownerItem, routingSpecific);

		ArrayList<FunctionalPropertyConfig> configsToRemove = new ArrayList<FunctionalPropertyConfig>();
		for (FunctionalPropertyConfig functConfig : functionalProperty.getConfigSet(routingSpecific)) {
			// remove configuration only if it is set by owner
			if (ownerItem.equals(functConfig.getOwner())) {
				configsToRemove.add(functConfig);
			}
		}
		if (configsToRemove.isEmpty()) {
			return removedConflicts;
		}

		// Settings of the removed configs are gathered, and those still claimed by remaining owned
		// configs are subtracted, so register values another owner depends on stay in the global
		// requirements.
		RegistersSettings toRemoveRegs = new RegistersSettings();
		for (FunctionalPropertyConfig configRemoved : configsToRemove) {
			functionalProperty.removeConfiguration(configRemoved, routingSpecific);
			if (configRemoved.getOwner() != null) {// Do not remove again
				// automatic configurations
				toRemoveRegs.add(configRemoved.getRegistersSettings());
			}
		}
		// check remaining connections
		for (FunctionalPropertyConfig remainingConfig : functionalProperty.getConfigSet(routingSpecific)) {
			if (remainingConfig.getOwner() != null) {// can't remove automatic
				// configuration as it may be
				// also used by remaining one
				toRemoveRegs.remove(remainingConfig.getRegistersSettings());
			}
		}

		if (!toRemoveRegs.isEmpty()) {
			getPinsModel().getRegistersConfigurations().getGlobalRegisterRequirements().remove(toRemoveRegs);
		}

		// Only a real owner in a routing-specific scope can hold a connection-only conflict, so
		// only that case is re-evaluated.
		if (routingSpecific != null && ownerItem != IConfig.AUTO_OWNER) {
			updateFunctionalPropertiesSetForActiveConnectionOnlyConflict(ownerItem, functionalProperty.getConnectionSpecificException(routingSpecific));
		}

		removedConflicts.addAll(checkConflicts());
		getPinsModel().configurationChanged();
		return removedConflicts;
	}

	/**
	 * Applies the automatic value to the base scope of the property.
	 */
	public void setAutomaticFunctionalPropertyValue(IFunctionalPropertyType functionalProperty) throws ModelException {
		setAutomaticFunctionalPropertyValue(functionalProperty, null);
	}

	/**
	 * Chooses values for a property no one has set. A null auto-conflict collection means the
	 * scope does not exist; for a routing vector this is logged, and the method returns. Any
	 * existing configuration stops the automatic choice.
	 */
	public void setAutomaticFunctionalPropertyValue(IFunctionalPropertyType functionalProperty, @Nullable IRoutingVector routingSpecific) throws ModelException {
		Collection<IConflict> autoConfigConflicts = functionalProperty.getAutoConfigConflicts(routingSpecific);
		if (autoConfigConflicts == null) {
			if (routingSpecific != null) {
				Utils_Console.logConsoleError_Internal(String.format(Messages.get().FunctionalPropertyRequirementsContainer_NoExceptionForPeripheral,
						functionalProperty.getSpecification(), routingSpecific.toString()));
			}
			return;
		}
		autoConfigConflicts.clear();
		if (!functionalProperty.getConfigurations(routingSpecific).isEmpty()) {
			return; // do not set any values when some user selection exist
		}

		// try to set active state or set to default
		ArrayList<IStateType> activeCandidates = new ArrayList<IStateType>();

		List<IStateType> allStates = functionalProperty.getState(routingSpecific);
		if (allStates != null) {
			// States whose register configuration is already active are taken as they are. Each
			// one also records an AutoRegisterConflict that still applies, to tell the user the
			// registers set the state.
			for (IStateType state : allStates) {
				if (state.getRegistersConfiguration().isActive()) {
					activeCandidates.add(state);
					// if there were a automatic check for this state, we want to inform user about it
					IConfigurable configurable = functionalProperty;
					if (routingSpecific != null) {
						// If no exception exists for this routing vector, configurable becomes
						// null and no AutoRegisterConflict is recorded.
						configurable = functionalProperty.getConnectionSpecificException(routingSpecific);
					}

					if (configurable != null) {
						AutoRegisterConflict autoRegConflict = new AutoRegisterConflict(configurable);
						if (autoRegConflict.isStillValid()) {
							functionalProperty.getAutoConfigConflicts(routingSpecific).add(autoRegConflict);
						}
					}
				}
			}
		}

		// One config is added for each active state. Example: two active states give two configs.
		// Only the default state's config gets AUTO_OWNER, and only when it is not set by
		// registers.
		if (activeCandidates.size() > 0) {
			for (IStateType activeCandidate : activeCandidates) {
				FunctionalPropertyConfig newConfig;
				newConfig = new FunctionalPropertyConfig(activeCandidate, this, routingSpecific);
				if (activeCandidate.getId().equals(functionalProperty.getDefault(routingSpecific))) {
					if (!newConfig.isSetByRegisters()) {
						newConfig.setOwner(IConfig.AUTO_OWNER);
					}
				}
				functionalProperty.addConfiguration(newConfig, routingSpecific);
			}
			return;
		} else if (!functionalProperty.getAutomaticRequirements(routingSpecific).isEmpty()) {
			// there is no active state, we will try use state which has default value
			FunctionalPropertyConfig newConfig = getDefaultElectrFunctionConfiguration(functionalProperty, routingSpecific);
			RegistersSettings configRegisters = newConfig.getRegistersSettings();
			Collection<RegisterConflict> conflicts = getPinsModel().getRegistersConfigurations().validateAgainstAllPinsSettings(configRegisters);
			boolean canConfigure = conflicts.isEmpty();
			// A default that clashes with another pin's registers is not applied. Each clash is
			// wrapped in a DecoratorConflict for the automatic owners, and the value is registered
			// as pending.
			if (canConfigure) {
				functionalProperty.addConfiguration(newConfig, routingSpecific);
				getPinsModel().getRegistersConfigurations().getGlobalRegisterRequirements().add(configRegisters);
				getPinsModel().getRegistersConfigurations().updateRegisters();
			} else {
				for (RegisterConflict registerConflict : conflicts) {
					Collection<IReqOwner> functionAutoOwners = functionalProperty.getAutomaticRequirements(routingSpecific);
					DecoratorConflict decorator = new DecoratorConflict(registerConflict, functionAutoOwners, newConfig.getState(),
							new String[] { functionalProperty.getDefault() + Messages.get().ConfiguredPin_ValueCannotBeSelected });
					functionalProperty.getAutoConfigConflicts(routingSpecific).add(decorator);
				}
				getPinsModel().getRegistersConfigurations().registerPendingAutoConfig(functionalProperty, newConfig.getConfigValue());
			}
		}
	}

	/**
	 * Drops one owner's routings from every pin connection of the pin.
	 */
	@Override
	public HashSet<IConflict> removePinConnectionsRequirements(Object ownerItem) throws ModelException {
		HashSet<IConflict> removedConflicts = new HashSet<IConflict>();
		Collection<IPinConnection> pinConnections = pin.getConnections();
		for (IPinConnection pinConnection : pinConnections) {
			{
				Collection<IPeripheralConnection> peripheralVectors = pinConnection.getConnections();
				for (IPeripheralConnection peripheralConnection : peripheralVectors) {
					// The owner is removed from the automatic requirements before routes are
					// picked. An automatic route whose peripheral connection has no requirement
					// left then qualifies for deletion below.
					peripheralConnection.getAutomaticRequirements().remove(ownerItem);
				}
				Set<RouteConfig> routes = pinConnection.getConfigSet();
				ArrayList<RouteConfig> routesToDelete = new ArrayList<RouteConfig>();
				for (RouteConfig routeConfig : routes) {
					// remove routes of the owner and automatic routes without remaining automatic requirements
					if (ownerItem.equals(routeConfig.getOwner()) || ((IConfig.AUTO_OWNER == routeConfig.getOwner() || routeConfig.getOwner() == null)
							&& routeConfig.getPeripheralConnection().getAutomaticRequirements().isEmpty())) {
						routesToDelete.add(routeConfig);
					}
				}
				// Pin connections that lose no route are left untouched and get no conflict check.
				if (routesToDelete.isEmpty()) {
					continue;
				}

				pinConnection.removeConfigurations(routesToDelete);

				// Settings are removed only for deleted routes with an owner, minus any settings
				// that owned routes still remaining here also use.
				RegistersSettings toRemoveRegs = new RegistersSettings();
				for (RouteConfig deletedRoute : routesToDelete) {
					Object ownerDelRoute = deletedRoute.getOwner();
					if (ownerDelRoute != null) {
						toRemoveRegs.add(deletedRoute.getRegistersSettings());
					}
				}

				// check remaining connections
				for (RouteConfig remainingRoute : pinConnection.getConfigSet()) {
					if (remainingRoute.getOwner() != null) // can't remove automatic configuration as it may be
															// also used by remaining one
					{
						toRemoveRegs.remove(remainingRoute.getRegistersSettings());
					}
				}

				if (!toRemoveRegs.isEmpty()) {
					getPinsModel().getRegistersConfigurations().getGlobalRegisterRequirements().remove(toRemoveRegs);
				}

				// Conflicts are checked and configurationChanged is called once per pin connection
				// that actually lost routes.
				removedConflicts.addAll(checkConflicts());

				getPinsModel().configurationChanged();
			}
		}
		return removedConflicts;
	}

	/**
	 * Returns the model object this configurator was built for.
	 */
	public IPinType getModeledPin() {
		return pin;
	}

	/**
	 * Owned routes name their owner. Unowned and AUTO_OWNER routes add every automatic requirement
	 * of their peripheral connection instead. The list can contain duplicates; an empty list means
	 * no one holds the pin, which setDefaultPeripheralConnection requires before it sets an
	 * exclusive connection.
	 */
	@Override
	public @NonNull
	Collection<IReqOwner> getPinConnectionsOwners() {
		ArrayList<IReqOwner> pinConnectionsOwners = new ArrayList<IReqOwner>();
		List<IPinConnection> pinConnections = pin.getConnections();
		for (IPinConnection pinConnection : pinConnections) {
			Set<RouteConfig> routes = pinConnection.getConfigSet();
			for (RouteConfig routeConfig : routes) {
				IReqOwner owner = routeConfig.getOwner();
				if (owner != null && owner != IConfig.AUTO_OWNER) {
					pinConnectionsOwners.add(owner);
				} else {
					pinConnectionsOwners.addAll(routeConfig.getPeripheralConnection().getAutomaticRequirements());
				}
			}
		}
		return pinConnectionsOwners;
	}

	/**
	 * Get peripheral connections that are connected with this pin
	 * 
	 * @return peripheralConnections that have some pin connection
	 */
	@Override
	protected Collection<IPeripheralConnection> getConnectedPeripherals() {
		// Includes the peripheral connections of all active routes, owned or not.
		return getConnectedPeripherals(false);
	}

	/**
	 * Get peripheral connections that are connected with this pin
	 * 
	 * @return peripheralConnections that have some pin connection
	 */
	protected Set<IPeripheralConnection> getConnectedPeripherals(boolean onlyOwned) {
		HashSet<IPeripheralConnection> configuredConnections = new HashSet<>();
		Collection<RouteConfig> connectedRoutes = getAllConnectingRoutes(onlyOwned);
		for (RouteConfig route : connectedRoutes) {
			IPeripheralConnection peripheralConnection = route.getPeripheralConnection();
			configuredConnections.add(peripheralConnection);
		}
		return configuredConnections;
	}

	/**
	 * Get routes that are active with this pin
	 * 
	 * @param onlyOwned if true then get connections with owner only
	 * @return peripheralConnections that have some pin connection
	 */
	@Override
	public Set<RouteConfig> getAllConnectingRoutes(boolean onlyOwned) {
		HashSet<RouteConfig> allConnectingRoutes = new HashSet<RouteConfig>();
		List<IPinConnection> pinConnections = pin.getConnections();
		for (IPinConnection connection : pinConnections) {
			if (connection.hasConfigurations() && connection.isConfiguredOK()) {
				if (onlyOwned) {
					allConnectingRoutes.addAll(CollectionsUtils.allMatches(connection.getConfigSet(), new CollectionsUtils.Matcher<RouteConfig>() {
						@Override
						public boolean isMatching(RouteConfig routeCfg) {
							if (routeCfg.getOwner() != null && IConfig.AUTO_OWNER != routeCfg.getOwner()) {
								return true;
							}
							return false;
						}
					}));
				} else {
					allConnectingRoutes.addAll(connection.getConfigSet());
				}
			}
		}
		return allConnectingRoutes;
	}

	public IPinConnection[] getExclusiveConnections() {
		ArrayList<IPinConnection> pinConnections = new ArrayList<IPinConnection>();
		return pinConnections.toArray(new IPinConnection[pinConnections.size()]);
	}

	/**
	 * Returns, in model order, the pin connections reported as configured OK.
	 */
	public Collection<IPinConnection> getConnectedPinConnections() {
		List<IPinConnection> pinConnections = pin.getConnections();
		ArrayList<IPinConnection> configuredConnections = new ArrayList<IPinConnection>();
		for (IPinConnection connection : pinConnections) {
			if (connection.isConfiguredOK()) {
				configuredConnections.add(connection);
			}
		}
		return configuredConnections;
	}

	/**
	 * The first route of a configured-OK pin connection names the connected peripheral. Null is
	 * returned otherwise.
	 */
	public IPeripheralConnection getConnectedPeripheral(IPinConnection connection) {
		if (connection.isConfiguredOK()) {
			return CollectionsUtils.first(connection.getConfigSet()).getPeripheralConnection();
		}
		return null;
	}

	/**
	 * Get possible peripheral connection for this pin
	 * for pin connections where peripheral connection is matching by peripheral instance, peripheral signal and optionally channel
	 * peripheralSignals are also matched
	 */
	@Override
	public IPeripheralConnection getPossiblePeripheralConnection(String prphInst, String prphSignal, String channel, Collection<String> features) {
		List<IPinConnection> pinConnections = pin.getConnections();
		for (IPinConnection pinConnection : pinConnections) {
			IPeripheralConnection periphConnection = getPeriphConnectionFor(pinConnection, prphInst, prphSignal, channel, features);
			if (periphConnection != null) {
				return periphConnection;
			}
		}

		return null;
	}

	@Override
	public IPeripheralConnection getPossiblePeripheralConnectionForNonPeriphFunction(String nonPeripheralFunctionId) {
		List<IPinConnection> pinConnections = pin.getConnections();
		for (IPinConnection pinConnection : pinConnections) {
			IPeripheralConnection periphConnection = getPeriphConnectionForNonPeriphFunction(pinConnection, nonPeripheralFunctionId);
			if (periphConnection != null) {
				return periphConnection;
			}
		}

		return null;
	}

	@Override
	public IPeripheralConnection getPossiblePeripheralConnectionForUnroutedPinFunction(String unroutedPinFunctionId) {
		List<IPinConnection> pinConnections = pin.getConnections();
		for (IPinConnection pinConnection : pinConnections) {
			assert pinConnection != null;
			IPeripheralConnection periphConnection = getPeriphConnectionForUnroutedPinFunction(pinConnection, unroutedPinFunctionId);
			if (periphConnection != null) {
				return periphConnection;
			}
		}

		return null;
	}

	/**
	 * Get possible peripheral connection for given routing vector
	 * peripheralSignals for pin connections are not matched
	 */
	@Override
	public IPeripheralConnection getPossiblePeripheralConnection(RoutingVector routingVector, Collection<String> features) {
		// The instance id chooses how the vector is read: "special" means the signal id is a
		// non-peripheral function, "n/a" means it is an unrouted function, and anything else is a
		// peripheral instance matched with the vector's channel.
		String prphInst = routingVector.getPeripheralInstanceId();
		if ("special".equals(prphInst)) { //$NON-NLS-1$
			return getPossiblePeripheralConnectionForNonPeriphFunction(routingVector.getPeripheralSignalId());
		} else if ("n/a".equals(prphInst)) { //$NON-NLS-1$
			return getPossiblePeripheralConnectionForUnroutedPinFunction(routingVector.getPeripheralSignalId());
		} else {
			return getPossiblePeripheralConnection(prphInst, routingVector.getPeripheralSignalId(), routingVector.getChannelId(), features);
		}
	}

	/**
	 * Get possible pin connection for this pin
	 * for pin connections where peripheral connection is matching by peripheral instance, peripheral signal and optionally channel
	 * peripheralSignals for pin connections are matched
	 */
	public @Nullable
	IPinConnection getPossiblePinConnection(@Nullable String prphInst, @NonNull String prphSignal, @Nullable String channel, @Nullable List<String> features) {
		// Same matching as getPossiblePeripheralConnection, but the enclosing pin connection is
		// returned.
		List<IPinConnection> pinConnections = pin.getConnections();
		for (IPinConnection pinConnection : pinConnections) {
			IPeripheralConnection periphConnection = getPeriphConnectionFor(pinConnection, prphInst, prphSignal, channel, features);

			if (periphConnection != null) {
				return pinConnection;
			}
		}

		return null;
	}

	public @Nullable
	IPinConnection getPossiblePinConnectionForNonPeriphFunction(@NonNull String nonPeripheralFunctionId) {
		// Returns the first pin connection that offers the non-peripheral function, or null.
		List<IPinConnection> pinConnections = pin.getConnections();
		for (IPinConnection pinConnection : pinConnections) {
			IPeripheralConnection periphConnection = getPeriphConnectionForNonPeriphFunction(pinConnection, nonPeripheralFunctionId);

			if (periphConnection != null) {
				return pinConnection;
			}
		}

		return null;
	}

	public @Nullable
	IPinConnection getPossiblePinConnectionForUnroutedPinFunction(@NonNull String unroutedPinFunctionId) {
		// Returns the first pin connection that offers the unrouted function, or null.
		List<IPinConnection> pinConnections = pin.getConnections();
		for (IPinConnection pinConnection : pinConnections) {
			assert pinConnection != null;
			IPeripheralConnection periphConnection = getPeriphConnectionForUnroutedPinFunction(pinConnection, unroutedPinFunctionId);

			if (periphConnection != null) {
				return pinConnection;
			}
		}

		return null;
	}

	/**
	 * Merges every conflict source into one set, so a conflict reported by two sources appears
	 * once. getDirectionConflicts runs first and can change the stored missing-direction conflicts
	 * as a side effect.
	 */
	@Override
	public Set<IConflict> getAllConflicts() {
		HashSet<IConflict> allConflicts = new HashSet<IConflict>(getDirectionConflicts());
		allConflicts.addAll(getExclusivityConflicts());
		allConflicts.addAll(getOneItemPerRoutingVectorConflicts());
		allConflicts.addAll(getFunctionalPropertiesSetForActiveConnectionOnlyConflicts());
		allConflicts.addAll(getRegisterConflicts());
		allConflicts.addAll(getInvalidDirectionConflicts());
		allConflicts.addAll(getPowerGroupConflicts());
		allConflicts.addAll(getFunctionsMessageConflicts());

		IFunctionalPropertiesType functionalProperties = pin.getFunctionalProperties();
		if (functionalProperties != null) {
			// Once the lookup map exists, its values are used instead of the property list.
			Collection<IFunctionalPropertyType> allFunctions = functionalPropertiesMap != null ? functionalPropertiesMap.values()
					: functionalProperties.getFunctionalProperty();
			for (IFunctionalPropertyType functionalProperty : allFunctions) {
				allConflicts.addAll(functionalProperty.getAutoConfigConflicts());
			}
			return allConflicts;
		}

		return allConflicts;
	}

	/**
	 * Flattens the two-level map into one collection with every owner's conflict for every
	 * exception.
	 */
	@NonNull
	Collection<FunctionalPropertiesSetForActiveConnectionOnlyConflict> getFunctionalPropertiesSetForActiveConnectionOnlyConflicts() {
		Collection<FunctionalPropertiesSetForActiveConnectionOnlyConflict> result = new ArrayList<>();
		for (Map<IReqOwner, FunctionalPropertiesSetForActiveConnectionOnlyConflict> connectionSpecificConflicts : connectionSpecificFunctionalPropertiesSetForActiveConnectionOnlyConflicts
				.values()) {
			result.addAll(connectionSpecificConflicts.values());
		}
		return result;
	}

	/**
	 * Returns nothing when the power rails feature is unsupported. Otherwise every peripheral
	 * connection of the pin is checked, not only active ones.
	 */
	private Collection<? extends IConflict> getPowerGroupConflicts() {
		Collection<IConflict> result = new ArrayList<>();
		PowerRails powerRails = getPinsModel().getPowerRails();
		if (!powerRails.isSupported()) {
			return result;
		}
		for (IPeripheralConnection peripheralConnection : getAllPeripheralConnections()) {
			PowerRailsConflict conflict = powerRails.getConflict(peripheralConnection);
			if (conflict != null) {
				result.add(conflict);
			}
		}
		return result;
	}

	/**
	 * Adds pin-level direction conflicts to the base ones. This applies only to configured-OK pin
	 * connections, judged through the peripheral connection of their first route.
	 */
	@Override
	Collection<IConflict> getDirectionConflicts() {
		ArrayList<IConflict> conflicts = new ArrayList<IConflict>(super.getDirectionConflicts());
		List<IPinConnection> pinConnections = pin.getConnections();
		for (IPinConnection pinConnection : pinConnections) {
			if (pinConnection.isConfiguredOK()) // directions divergence applies to configured pin
			// connections only
			{
				RouteConfig routeCfg = CollectionsUtils.first(pinConnection.getConfigSet());
				IPeripheralConnection periph = routeCfg.getPeripheralConnection();

				// checking dir for PeripheralDirRequirements for periph (route.getPeriphConnectio)
				// if dir is needed, but not available via this pin connection => divergence
				for (RouteConfig config : pinConnection.getConfigSet()) {
					// AUTO_OWNER is replaced by null before asking for the required direction.
					IReqOwner reqOwner = config.getOwner() != IConfig.AUTO_OWNER ? config.getOwner() : null;
					if (periph.getDirectionRequired(reqOwner) == Direction.UNSPECIFIED) {
						conflicts.add(new PeripheralDirRequirementsDivergence(periph));
						// One divergence conflict per pin connection is enough, so the scan stops
						// at the first route that requires no direction.
						break;
					}
				}

				// Peripheral connections that do not depend on direction cannot lack one.
				if (!periph.isDependentOnDirection()) {
					continue;
				}

				// if no direction is selected => conflict
				ArrayList<IConflict> refreshConflicts = new ArrayList<IConflict>();
				GenericConflict noDirectionSelectedConflict = noDirectionSelectedConflictsMap.get(periph);
				if (noDirectionSelectedConflict != null) {
					// A stored conflict that is now fixed is removed from the map and is not
					// returned. It goes into the refresh list so the owners' views drop it.
					if (noDirectionSelectedConflict.isFixed()) {
						noDirectionSelectedConflictsMap.remove(periph);
						refreshConflicts.add(noDirectionSelectedConflict);
					} else {
						try {
							// add new owners to the existing conflict
							Collection<IReqOwner> conflictNewOwners = pinConnection.getOwners();
							Collection<IReqOwner> conflictOldOwners = noDirectionSelectedConflict.getOwners();

							// The stored conflict takes in any new owners of the pin connection.
							// Real owners among them are queued for refresh, and AUTO_OWNER is
							// not.
							for (IReqOwner newOwner : conflictNewOwners) {
								if (!conflictOldOwners.contains(newOwner)) {
									noDirectionSelectedConflict.addOwner(newOwner);
									if (newOwner != null && newOwner != IConfig.AUTO_OWNER) {
										getPinsModel().getRegistersConfigurations().getOwnersRefresher().addOwnerToRefresh(newOwner);
									}
								}
							}

							noDirectionSelectedConflict.addPeripheralConnection(periph);
						} catch (ModelException ex) {
							ServiceActivator.logError(ex);
						}
						conflicts.add(noDirectionSelectedConflict);
					}
				} else {
					@NonNull
					Collection<IReqOwner> owners = pinConnection.getOwners();
					IReqOwner owner = !owners.isEmpty() ? CollectionsUtils.first(owners) : null;
					Messages messages = owner != null ? owner.getMessages() : Messages.get();

					GenericConflict missingDirectionConflict = new GenericConflict(periph, pinConnection.getOwners(), new String[] { messages.ConfiguredPin_NoDirectionSelected },
							new String[0]) {
						// The conflict counts as fixed once extractDirection gives a concrete
						// direction for every route of the pin connection. A ModelException is
						// logged and treated as fixed.
						@Override
						public boolean isFixed() {
							try {
								Set<RouteConfig> configs = pinConnection.getConfigSet();
								for (RouteConfig config : configs) {
									Direction connectionDir = ConfiguredPin.this.extractDirection(pinConnection, config, periph);
									if (connectionDir == null || connectionDir.equals(Direction.UNSPECIFIED)) {
										return false;
									}
								}
								return true;
							} catch (ModelException ex) {
								ServiceActivator.logError(ex);
							}
							return true;
						}
					};

					// The new conflict is stored, returned and refreshed only if a route still
					// lacks a direction right now.
					if (!missingDirectionConflict.isFixed()) {
						noDirectionSelectedConflictsMap.put(periph, missingDirectionConflict);
						conflicts.add(missingDirectionConflict);
						refreshConflicts.add(missingDirectionConflict);
					}
				}

				// Owners are refreshed only for conflicts that were just created or just fixed.
				if (!refreshConflicts.isEmpty()) {
					try {
						getPinsModel().refreshOwnerProperties(null, refreshConflicts);
					} catch (ModelException ex) {
						ServiceActivator.logError(ex);
					}
				}
			}
		}
		return conflicts;
	}

	/**
	 * Scans every functional property for configs, in the given routing scope, whose state equals
	 * the given state, and collects their owners.
	 */
	public Collection<Object> getElectricalConfigurationOwners(IStateType state, @Nullable RoutingVector routingVector) {
		ArrayList<Object> owners = new ArrayList<Object>();
		IFunctionalPropertiesType functionalProperties = pin.getFunctionalProperties();
		if (functionalProperties != null) {
			List<IFunctionalPropertyType> allFunctions = functionalProperties.getFunctionalProperty();
			for (IFunctionalPropertyType functionalProperty : allFunctions) {
				for (FunctionalPropertyConfig functProprConfig : functionalProperty.getConfigSet(routingVector)) {
					if (functProprConfig.getState().equals(state) && (functProprConfig.getOwner() != null || IConfig.AUTO_OWNER == functProprConfig.getOwner())) {
						owners.add(functProprConfig.getOwner());
					}
				}
			}
			return owners;
		}

		return owners;
	}

	/**
	 * Sets the direction on an automatic routing only. It looks at configured-OK pin connections
	 * whose first route has no owner or AUTO_OWNER, finds the one matching the peripheral, and
	 * stops at the first success. An invalid direction is logged, and the search goes on with the
	 * next pin connection.
	 */
	public boolean setPinDirectionForAutoPeripheralConnection(IReqOwner ownerItem, String prphInst, String prphSignal, String channel,
			List<String> features, Direction routingDir) {
		List<IPinConnection> pinConnections = pin.getConnections();
		for (IPinConnection pinConnection : pinConnections) {
			if (!pinConnection.isConfiguredOK()) {
				continue;
			}
			RouteConfig config = CollectionsUtils.first(pinConnection.getConfigSet());
			if (!(config.getOwner() == null || IConfig.AUTO_OWNER == config.getOwner())) {
				continue;
			}
			if (matchConnection(config.getPeripheralConnection(), prphInst, prphSignal, channel, features)) {
				try {
					String validationMsg = validateDirectionForPeripheral(config.getPeripheralConnection(), routingDir);
					if (validationMsg != null) {
						throw new ModelException(validationMsg);
					}
					config.setDirection(routingDir);
					return true;
				} catch (ModelException e) {
					ServiceActivator.logError(e);
					continue;
				}
			}
		}
		return false;
	}

	/**
	 * Non-peripheral variant. The direction is applied without the validation the peripheral
	 * variant performs.
	 */
	public boolean setPinDirectionForAutoPeripheralConnection(IReqOwner ownerItem, String nonPeriphFuncId, Direction routingDir) {
		List<IPinConnection> pinConnections = pin.getConnections();
		for (IPinConnection pinConnection : pinConnections) {
			if (!pinConnection.isConfiguredOK()) {
				continue;
			}
			RouteConfig config = CollectionsUtils.first(pinConnection.getConfigSet());
			if (!(config.getOwner() == null || IConfig.AUTO_OWNER == config.getOwner())) {
				continue;
			}
			if (matchNonPeripheralFunction(config.getPeripheralConnection(), nonPeriphFuncId)) {
				config.setDirection(routingDir);
				return true;
			}
		}
		return false;

	}

	/**
	 * Clears all automatic requirements and all configurations of every functional property, in
	 * the base scope and in every exception. Configs are collected before the clear, so their
	 * register settings can still be removed from the global requirements. configurationChanged
	 * runs once per property.
	 */
	public void resetElectricalFunctions() {
		IFunctionalPropertiesType functionalProperties = pin.getFunctionalProperties();
		if (functionalProperties != null) {
			List<IFunctionalPropertyType> allFunctions = functionalProperties.getFunctionalProperty();
			for (IFunctionalPropertyType functionalProperty : allFunctions) {
				functionalProperty.clearAutomaticRequirements();

				Set<FunctionalPropertyConfig> configs = new HashSet<FunctionalPropertyConfig>();
				configs.addAll(functionalProperty.getConfigSet(null));
				for (IConnectionSpecificExceptionType conSpecExc : functionalProperty.listConnectionSpecificExceptions()) {
					configs.addAll(conSpecExc.getConfigSet());
				}
				for (FunctionalPropertyConfig configRemoved : configs) {
					getPinsModel().getRegistersConfigurations().getGlobalRegisterRequirements().remove(configRemoved.getRegistersSettings());
				}
				functionalProperty.clearConfigurations(null);
				for (IConnectionSpecificExceptionType conSpecExc : functionalProperty.listConnectionSpecificExceptions()) {
					conSpecExc.clearConfigurations();
				}

				getPinsModel().configurationChanged();
			}
		}

	}

	/**
	 * Gathers register conflicts from each pin connection and from every scope of each functional
	 * property.
	 */
	@Override
	public Collection<RegisterConflict> getRegisterConflicts() {
		ArrayList<RegisterConflict> result = new ArrayList<RegisterConflict>();
		List<IPinConnection> connections = pin.getConnections();
		for (IPinConnection pinConnection : connections) {
			result.addAll(pinConnection.getConflicts());
		}

		IFunctionalPropertiesType functionalProperties = pin.getFunctionalProperties();
		if (functionalProperties != null) {
			Collection<IFunctionalPropertyType> allFunctions = functionalPropertiesMap != null ? functionalPropertiesMap.values()
					: functionalProperties.getFunctionalProperty();
			for (IFunctionalPropertyType functionalProperty : allFunctions) {
				result.addAll(functionalProperty.getAllConflicts());
			}
			return result;
		}

		return result;
	}

	/**
	 * Clears the conflict collections on the pin connections and properties in place. The
	 * missing-direction map and the connection-only conflict map are not touched.
	 */
	@Override
	public void resetConflicts() {
		super.resetConflicts();

		List<IPinConnection> connections = pin.getConnections();
		for (IPinConnection pinConnection : connections) {
			pinConnection.getConflicts().clear();
		}

		IFunctionalPropertiesType functionalProperties = pin.getFunctionalProperties();
		if (functionalProperties != null) {
			List<IFunctionalPropertyType> allFunctions = functionalProperties.getFunctionalProperty();
			for (IFunctionalPropertyType functionalProperty : allFunctions) {
				functionalProperty.clearAllConflicts();
			}
		}
	}

	/**
	 * Builds the id lookup map on the first call. If the pin has no functional properties, null is
	 * returned and nothing is cached, so the next call checks again. When ids repeat, the last
	 * property with an id wins.
	 */
	public @Nullable
	IFunctionalPropertyType getFunctionalProperty(String functionalPropertyId) {
		Map<String, IFunctionalPropertyType> funcPropertiesMap = functionalPropertiesMap;
		if (funcPropertiesMap == null) {
			IFunctionalPropertiesType functionalPropertiesType = pin.getFunctionalProperties();
			if (functionalPropertiesType == null) {
				return null;
			}

			funcPropertiesMap = new HashMap<String, IFunctionalPropertyType>();
			List<IFunctionalPropertyType> functionalPropertyTypes = functionalPropertiesType.getFunctionalProperty();
			for (IFunctionalPropertyType functionalProperty : functionalPropertyTypes) {
				funcPropertiesMap.put(functionalProperty.getId(), functionalProperty);
			}
			functionalPropertiesMap = funcPropertiesMap;
		}
		return funcPropertiesMap.get(functionalPropertyId);
	}

	@Override
	public int hashCode() {
		// Uses only the pin, in line with equals.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((pin == null) ? 0 : pin.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// The instanceof test lets a subclass instance equal a ConfiguredPin that wraps the same
		// pin.
		if (!(obj instanceof ConfiguredPin)) {
			return false;
		}
		ConfiguredPin other = (ConfiguredPin) obj;
		if (pin == null) {
			if (other.pin != null) {
				return false;
			}
		} else if (!pin.equals(other.pin)) {
			return false;
		}
		return true;
	}

	/**
	 * @return pin connections identifier
	 */
	@Override
	public String getName() {
		return pin.getName();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public PinSignalQuery getModel() {
		// Each call returns a new query object bound to this pin and the pins model.
		return new PinSignalQuery(this, getPinsModel());
	}

	@Override
	public void updateFunctionalPropertiesSetForActiveConnectionOnlyConflict(@NonNull IPeripheralConnection peripheralConnection) {
		IFunctionalPropertiesType functionalProperties = getModeledPin().getFunctionalProperties();
		if (functionalProperties != null) {
			RoutingVector routingVector = peripheralConnection.getRoutingVector();
			if (routingVector != null) {
				for (IFunctionalPropertyType functionalProperty : functionalProperties.getFunctionalProperty()) {
					IConnectionSpecificExceptionType connectionSpecificFunctionalProperty = functionalProperty.getConnectionSpecificException(routingVector);
					if (connectionSpecificFunctionalProperty != null) {
						updateFunctionalPropertiesSetForActiveConnectionOnlyConflict(peripheralConnection, connectionSpecificFunctionalProperty);
					}
				}
			}
		}
	}

	/**
	 * Applies only when the global constraints enable the rule that connection-specific values
	 * need an active connection. Every conflict of the exception is dropped and its former owners
	 * queued for refresh. Conflicts are then rebuilt only if neither this connection nor any
	 * related one is active.
	 */
	public void updateFunctionalPropertiesSetForActiveConnectionOnlyConflict(@NonNull IPeripheralConnection peripheralConnection,
			@NonNull IConnectionSpecificExceptionType connectionSpecificFunctionalProperty) {
		PinsModelQuery pinsModel = getPinsModel();
		IGlobalConstraintsType globalConstraints = pinsModel.getModel().getGlobalConstraints();
		IFunctionalPropertiesSetForActiveConnectionsOnlyValidation validationInstance = null;
		if (globalConstraints != null) {
			validationInstance = globalConstraints.getFunctionalPropertiesSetForActiveConnectionsOnlyValidation();
		}
		if (validationInstance != null) {
			Map<IReqOwner, FunctionalPropertiesSetForActiveConnectionOnlyConflict> conflictsToRemove = null;
			// Clean-up all corresponding Connection specific conflicts of this IConnectionSpecificExceptionType
			conflictsToRemove = connectionSpecificFunctionalPropertiesSetForActiveConnectionOnlyConflicts.remove(connectionSpecificFunctionalProperty);
			if (conflictsToRemove != null) {
				for (IReqOwner formerConflictOwner : conflictsToRemove.keySet()) {
					assert formerConflictOwner != null;
					pinsModel.getRegistersConfigurations().getOwnersRefresher().addOwnerToRefresh(formerConflictOwner);
				}
			}

			// update Functional Properties Set For Active Connection Only Conflict
			if (!peripheralConnection.isActive() //
					&& !isAnyRelatedConnectionActive(connectionSpecificFunctionalProperty)) {
				// neither the connection itself nor any related connection is active
				// create a conflict for each owner of a FunctionalPropertyRequirement set by user for this connection
				HashSet<FunctionalPropertyRequirement> funcPropReqs = new HashSet<FunctionalPropertyRequirement>();
				RoutingVector peripheralsRoutingVector = peripheralConnection.getRoutingVector();
				// Only configs set by the user, for exactly this connection's routing vector and
				// with a real owner, count. Each contributes its owner's functional property
				// requirement.
				for (FunctionalPropertyConfig elPropConfig : connectionSpecificFunctionalProperty.getConfigSet()) {
					IRoutingVector connSpecRoutingVector = elPropConfig.getRoutingSpecific();
					assert connSpecRoutingVector != null;
					if (!elPropConfig.isSetByUser()) {
						continue;
					}

					boolean b_matchConnection = connSpecRoutingVector.equals(peripheralsRoutingVector);
					
					if (b_matchConnection) {
						IReqOwner owner = elPropConfig.getOwner();
						if (owner != null && owner != IConfig.AUTO_OWNER) {
							FunctionalPropertyRequirement ownersFuncPropReq = pinsModel.getFunctionalPropertyRequirement(owner);
							if (ownersFuncPropReq != null) {
								funcPropReqs.add(ownersFuncPropReq);
								continue;
							}
							assert (false);
						}
					}
				}
				// The inner map is stored only when at least one requirement was found, so no
				// empty entry is left for the exception. Conflicts are keyed by the requirement's
				// owner; two requirements with the same owner keep only the last one.
				if (!funcPropReqs.isEmpty()) {
					// create a FunctionalPropertiesSetForActiveConnectionOnlyConflict for this (ISpecificConnectionFunctionalProperty) and every found FunctionalPropertyRequirement
					Map<IReqOwner, FunctionalPropertiesSetForActiveConnectionOnlyConflict> connectionSpecificConflicts = new HashMap<IReqOwner, FunctionalPropertiesSetForActiveConnectionOnlyConflict>();
					connectionSpecificFunctionalPropertiesSetForActiveConnectionOnlyConflicts.put(connectionSpecificFunctionalProperty, connectionSpecificConflicts);
					for (FunctionalPropertyRequirement funcPropReq : funcPropReqs) {
						assert funcPropReq != null;
						IReqOwner ownerProperty = funcPropReq.getOwner();
						connectionSpecificConflicts.put(ownerProperty, new FunctionalPropertiesSetForActiveConnectionOnlyConflict(connectionSpecificFunctionalProperty,
								funcPropReq, validationInstance));
						pinsModel.getRegistersConfigurations().getOwnersRefresher().addOwnerToRefresh(ownerProperty);
					}
				}
			}
		}
	}

	/**
	 * Owner-scoped variant. Only this owner's conflict for the exception is removed, and the
	 * exception's entry goes away once its map is empty. A new conflict is added only for a
	 * requirement not marked automatic and only when no related connection is active.
	 */
	public void updateFunctionalPropertiesSetForActiveConnectionOnlyConflict(@NonNull IReqOwner ownerItem, @NonNull IConnectionSpecificExceptionType connectionSpecificFunctionalProperty) {
		PinsModelQuery pinsModel = getPinsModel();
		IGlobalConstraintsType globalConstraints = pinsModel.getModel().getGlobalConstraints();
		IFunctionalPropertiesSetForActiveConnectionsOnlyValidation validationInstance = null;
		if (globalConstraints != null) {
			validationInstance = globalConstraints.getFunctionalPropertiesSetForActiveConnectionsOnlyValidation();
		}
		if (validationInstance != null) {
			Map<IReqOwner, FunctionalPropertiesSetForActiveConnectionOnlyConflict> formerConflicts = null;
			// Clean-up all corresponding Connection specific conflicts of this IConnectionSpecificExceptionType of the given FunctionalPropertyRequirement
			formerConflicts = connectionSpecificFunctionalPropertiesSetForActiveConnectionOnlyConflicts.get(connectionSpecificFunctionalProperty);
			if (formerConflicts != null) {
				FunctionalPropertiesSetForActiveConnectionOnlyConflict formerConflict = formerConflicts.remove(ownerItem);
				if (formerConflict != null) {
					if (formerConflicts.isEmpty()) {
						connectionSpecificFunctionalPropertiesSetForActiveConnectionOnlyConflicts.remove(connectionSpecificFunctionalProperty);
					}
				}
			}

			// update Functional Properties Set For Active Connection Only Conflict
			FunctionalPropertyRequirement ownersFuncPropReq = pinsModel.getFunctionalPropertyRequirement(ownerItem);
			if (ownersFuncPropReq != null
					&& !ownersFuncPropReq.isAutomatic() //
					&& !isAnyRelatedConnectionActive(connectionSpecificFunctionalProperty)) {
				// no related connection is active
				// create a FunctionalPropertiesSetForActiveConnectionOnlyConflict for this IConnectionSpecificExceptionType and the given FunctionalPropertyRequirement
				Map<IReqOwner, FunctionalPropertiesSetForActiveConnectionOnlyConflict> connectionSpecificConflicts = connectionSpecificFunctionalPropertiesSetForActiveConnectionOnlyConflicts
						.get(connectionSpecificFunctionalProperty);
				if (connectionSpecificConflicts == null) {
					connectionSpecificConflicts = new HashMap<IReqOwner, FunctionalPropertiesSetForActiveConnectionOnlyConflict>();
					connectionSpecificFunctionalPropertiesSetForActiveConnectionOnlyConflicts.put(connectionSpecificFunctionalProperty, connectionSpecificConflicts);
				}
				connectionSpecificConflicts.put(ownerItem,
						new FunctionalPropertiesSetForActiveConnectionOnlyConflict(connectionSpecificFunctionalProperty, ownersFuncPropReq, validationInstance));
			}
		}
	}

	/**
	 * Checks the related non-peripheral, peripheral-signal and unrouted references in turn and
	 * stops at the first active peripheral connection. With no related connections the result is
	 * false.
	 */
	private boolean isAnyRelatedConnectionActive(@NonNull IConnectionSpecificExceptionType connectionSpecificFunctionalProperty) {
		IRelatedConnectionsType relatedConnections = connectionSpecificFunctionalProperty.getRelatedConnections();
		if (relatedConnections != null) {
			for (INonPeripheralPinFunctionRefType nonPeripheralRef : relatedConnections.getNonPeripheralPinFunctionRef()) {
				for (IPeripheralConnection peripheralConnection : getPeripheralConnections(nonPeripheralRef.getRoutingVector())) {
					if (peripheralConnection.isActive()) {
						return true;
					}
				}
			}
			for (IPeripheralSignalRefType peripheralSignalRef : relatedConnections.getPeripheralSignalRef()) {
				for (IPeripheralConnection peripheralConnection : getPeripheralConnections(peripheralSignalRef.getRoutingVector())) {
					if (peripheralConnection.isActive()) {
						return true;
					}
				}
			}
			for (IUnroutedPinFunctionRefType unroutedPinFuncRef : relatedConnections.getUnroutedPinFunctionRef()) {
				for (IPeripheralConnection peripheralConnection : getPeripheralConnections(unroutedPinFuncRef.getRoutingVector())) {
					if (peripheralConnection.isActive()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public int getType() {
		return 1;
	}

	@Override
	public IConstraintsType getConstraints() {
		return getModeledPin().getConstraints();
	}

	
	@Override
	protected IOptionsType getOptionsType() {
		return getModeledPin().getOptions();
	}


	/**
	 * Returns the distinct non-null name parts of the pin connections, in first-seen order.
	 */
	public @NonNull List<@NonNull String> getAllNameParts() {
		List<@NonNull String> result = new ArrayList<>();
		for (IPinConnection connection : pin.getConnections()) {
			if (connection != null) {
				String namePart = connection.getNamePart();
				if (namePart != null) {
					if (!result.contains(namePart)) {
						result.add(namePart);
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns the distinct non-null package functions of the pin connections, in first-seen order.
	 */
	public @NonNull List<@NonNull String> getAllPackageFunctions() {
		List<@NonNull String> result = new ArrayList<>();
		for (IPinConnection connection : pin.getConnections()) {
			if (connection != null) {
				String packageFunction = connection.getPackageFunction();
				if (packageFunction != null) {
					if (!result.contains(packageFunction)) {
						result.add(packageFunction);
					}
				}
			}
		}
		return result;
	}
	
	public @Nullable IFunctionalPropertiesType getFunctionalPropertiesType() {
		return pin.getFunctionalProperties();
	}


	public @Nullable Set<@NonNull String> getConfiguredByCore(@NonNull IRoutingVector routingVector) {
		// Passes the allConnections cache as it stands. It is null until a build has completed
		// without rejecting any connection.
		return getConfiguredByCore(routingVector, allConnections);
	}
}
