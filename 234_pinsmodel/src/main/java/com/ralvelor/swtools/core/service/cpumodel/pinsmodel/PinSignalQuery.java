/*
 * Answers pin-level questions for one configured pin by reading the pin's modelled data (name,
 * coordinates, power group, connections, functional properties) and the register settings stored
 * with it. Routing checks and init sequences combine the settings a signal route needs with the
 * settings of a chosen property state, then turn the assignments into a RegisterConfigSequence.
 * Most queries that read or build register state hold the monitor of the inherited
 * registerConfigurations object. Java monitors are reentrant, so helpers such as
 * getRegisterSettings can lock it again while their callers already hold it. Peripheral ids
 * "special" and "n/a" select the non-peripheral and unrouted branches instead of a normal
 * peripheral signal.
 */
package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.items.CommonStrings;
import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IApplicableModeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IApplicableModesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectionSpecificExceptionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyDeclarationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinPowerGroupType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IStateDeclarationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IStateType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.PackageSide;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssign;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfig;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConfigSequence;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegistersSettings;
import com.ralvelor.swtools.core.service.shared.Utils_Console;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.EList;

/**
 * Query view of a single ConfiguredPin that the superclass also uses as its configurable route,
 * through getConfigurableRoute.
 */
public class PinSignalQuery extends SignalRouteQuery implements IPinModel {

	/**
	 * The configured pin that every query reads; equals compares it by reference identity.
	 */
	@NonNull
	private final ConfiguredPin pin;

	public PinSignalQuery(@NonNull ConfiguredPin pin, PinsModelQuery model) {
		super(model);
		this.pin = pin;
	}

	/**
	 * The pin name serves as the id, so two pins that share a name also share an id.
	 */
	@Override
	public String getId() {
		return getName();
	}

	@Override
	public String getName() {
		return UtilsText.safeString(pin.getModeledPin().getName());
	}

	@Override
	public String getDescription() {
		return pin.getModeledPin().getDescription();
	}

	@Override
	public String getPinCoordinates() {
		return pin.getModeledPin().getCoords();
	}

	@Override
	public String getPinCoordinatesEnd() {
		return pin.getModeledPin().getCoordsEnd();
	}

	/**
	 * Uses the dedicated label when the model provides a non-empty one; otherwise it falls back to
	 * the plain coordinates.
	 */
	@Override
	public String getPinCoordinatesLabel() {
		String coordsLabel = pin.getModeledPin().getCoordsLabel();
		if (UtilsText.isEmpty(coordsLabel)) {
			return UtilsText.safeString(getPinCoordinates());
		}
		return UtilsText.safeString(coordsLabel);
	}

	/**
	 * The assert only runs when assertions are enabled; without them a null side is returned
	 * unchanged.
	 */
	@Override
	public PackageSide getPackageSide() {
		PackageSide side = pin.getModeledPin().getSide();
		assert side != null;
		return side;
	}

	public String getPinSigUserName() {
		return pin.getModeledPin().getName();
	}

	/**
	 * Walks the pin connections, then their peripheral connections, in model order and returns the
	 * id of the first non-peripheral function reference it finds. Returns null when no connection
	 * has such a reference.
	 */
	@Override
	public String getNonPeripheralFunctionId() {
		List<IPinConnection> possibleConnections = pin.getModeledPin().getConnections();
		for (IPinConnection connectionType : possibleConnections) {
			for (IPeripheralConnection connection : connectionType.getConnections()) {
				INonPeripheralPinFunctionRefType nonPrphRef = connection.getNonPeripheralPinFunctionRef();
				if (nonPrphRef != null) {
					return nonPrphRef.getId();
				}
			}
		}

		return null;
	}

	/**
	 * Computes a bit mask of potential conflicts for routing the given signal to this pin on
	 * behalf of ownerItem. The result is 128 when no peripheral connection matches, 0 when no pin
	 * connection matches or a ModelException occurs, and 240 when another owner's route uses a
	 * different connection. Otherwise it returns the OR of error codes from register conflicts.
	 * ownerItem is dereferenced for each conflict owner and each route config.
	 */
	@Override
	public int getPotentialPinSigRoutingConflictType(IReqOwner ownerItem, String prphInst, String signal, String channel,
			List<String> features, int initType) {
		IPinConnection pinConnection;
		Collection<RegisterConflict> conflicts;
		IPeripheralConnection periphConnection;
		RegistersSettings regSettings = null;
		try {
			// Holds the shared register configuration lock so that the lookups and the validation
			// below all see one consistent state.
			synchronized (registerConfigurations) {
				// "special" selects a non-peripheral function and "n/a" an unrouted pin function;
				// in both cases the signal argument names the function, and channel and features
				// are not used.
				if (prphInst != null && prphInst.equals("special")) {
					pinConnection = pin.getPossiblePinConnectionForNonPeriphFunction(signal);
					periphConnection = pin.getPossiblePeripheralConnectionForNonPeriphFunction(signal);
					regSettings = pin.getRegistersForConnectionToNonPeripheral(ownerItem, signal, null);
				} else if (prphInst != null && prphInst.equals("n/a")) {
					pinConnection = pin.getPossiblePinConnectionForUnroutedPinFunction(signal);
					periphConnection = pin.getPossiblePeripheralConnectionForUnroutedPinFunction(signal);
					regSettings = pin.getRegistersForConnectionToUnrouted(signal);
				} else {
					pinConnection = pin.getPossiblePinConnection(prphInst, signal, channel, features);
					regSettings = pin.getRegistersForConnectionToPeripheral(ownerItem, prphInst, signal, channel, null);
					periphConnection = pin.getPossiblePeripheralConnection(prphInst, signal, channel, features);
				}

				// Checked before the pin connection, so a missing peripheral connection yields 128
				// even when the pin connection is also missing.
				if (periphConnection == null) {
					return 128;
				}

				if (pinConnection == null) {
					return 0;
				}

				int conflictType = 0;
				// Connections with mode-specific configuration are validated against the full
				// required register settings. Other connections are checked only for potential
				// conflicts against the peripheral connection.
				if (ConfiguredRoute.hasModeSpecificConfiguration(periphConnection)) {
					assert regSettings != null;
					conflicts = registerConfigurations.validateAgainstRequiredRegistersSettings(regSettings);
				} else {
					conflicts = registerConfigurations.validateRegistersForPotentialConflicts(ownerItem,
							periphConnection);
				}
				for (RegisterConflict conflict : conflicts) {
					// Counts conflict owners that are neither the automatic placeholder nor
					// ownerItem. Conflicts involving only those two owners add nothing to the
					// mask.
					long otherUserReqsCount = conflict.getOwners().stream().filter(o -> !o.getText().equals(CommonStrings.AUTOMATIC_ITEM_VALUE) && !ownerItem.equals(o)).count();

					if (otherUserReqsCount > 0) {
						// Codes accumulate by OR, so codes 0x01 and 0x04 from two conflicts give
						// 0x05.
						conflictType |= conflict.getPotentialErrorCode(ownerItem, periphConnection, initType);

						// stop checking once any of the high-order conflict bits is set
						if ((conflictType & 0xf0) != 0) {
							return conflictType;
						}
					}
					// not breaking here allows to return all potential conflict types in a bit mask
				}
				// all conflicts in register settings done. check for connection based conflicts
				Collection<RouteConfig> currentConfigs = pinConnection.getConfigSet();
				// Another owner's route on the same peripheral connection is accepted; only a
				// different connection returns 240, which equals 0xf0 with all four high bits set.
				for (RouteConfig routeConfig : currentConfigs) {
					if (!ownerItem.equals(routeConfig.getOwner()) && !routeConfig.getPeripheralConnection().equals(periphConnection)) {
						// only requirement from another owner can conflict with existing configs
						// the same connection from another owner is fine
						return 240;
					}
				}
				return conflictType;
			}
		} catch (ModelException e) {
			ServiceActivator.logError(e);
			Utils_Console.logConsole_Internal(e.getLocalizedMessage());
		}
		return 0;
	}

	/**
	 * Delegates unchanged to the superclass implementation.
	 */
	@Override
	protected int getErrorCode(Collection<IConflict> conflicts, IReqOwner owner) {
		return super.getErrorCode(conflicts, owner);
	}
	
	/** 
	 * Collects IDs of the functional properties of this pin, or null if there are none
	 */
	@Override
	public @Nullable Collection<@NonNull String> getFunctionalPropertyIds() {
		// Null property ids are skipped. An empty result is reported as null, not as an empty
		// list.
		Collection<IFunctionalPropertyType> functionalPropertyTypes = pin.getAllFunctionalProperties();
		if (functionalPropertyTypes != null) {
			List<@NonNull String> propertyIds = new ArrayList<>();
			for (IFunctionalPropertyType functionalProperty : functionalPropertyTypes) {
				String Id = functionalProperty.getId();
				if (Id != null) {
					propertyIds.add(Id);
				}
			}
			if (!propertyIds.isEmpty()) {
				return propertyIds;
			}
		}
		return null;
	}
	
	/**
	 * Returns the pin's functional properties with null entries removed; a missing collection
	 * becomes empty.
	 */
	protected @NonNull Collection<@NonNull IFunctionalPropertyType> getAllProperties() {
		Collection<IFunctionalPropertyType> properties = CollectionsUtils.safeCollection(pin.getAllFunctionalProperties());
		return properties.stream().filter(Objects::nonNull).collect(Collectors.toList());
	}
	
	/**
	 * Method collects functional property states: map with property Ids as key and Collection of state IDs as values
	 * 
	 * if no property connected to pin, empty map is returned
	 */
	@Override
	public @NonNull Map<@NonNull String, @NonNull Collection<@NonNull String>> getAllPropertiesStates() {
		// Unlike getAllProperties this does not drop null entries. Two properties with the same id
		// make Collectors.toMap throw IllegalStateException.
		return CollectionsUtils.safeCollection(pin.getAllFunctionalProperties()).stream().collect(Collectors.toMap(
				IFunctionalPropertyType::getId,
				property -> property.getState().stream().map(IStateType::getId).collect(Collectors.toList())));
	}
	
	/**
	 * Returns a map of connection specific property IDs to their state IDs for the given signal
	 */
	@Override
	public @NonNull Map<@NonNull String, @NonNull Collection<@NonNull String>> getConnectionSpecificPropertiesStates(@NonNull IPeripheralSignal signal) {
		// Property ids are the keys. If several connection-specific exceptions of one property
		// match the signal, the last match overwrites the earlier states.
		@NonNull Map<@NonNull String, @NonNull Collection<@NonNull String>> properties = new HashMap<>();
		for (IFunctionalPropertyType property : getAllProperties()) {
			Collection<IConnectionSpecificExceptionType> connectionSpecifics = CollectionsUtils.safeCollection(property.getConnectionSpecificException());
			for (IConnectionSpecificExceptionType connectionSpecific : connectionSpecifics) {
				// the signal may match either a peripheral signal or an unrouted pin function reference
				if (hasSignalReference(signal, connectionSpecific.getRelatedConnections().getPeripheralSignalRef())
						|| hasUnroutedPinReference(signal, connectionSpecific.getRelatedConnections().getUnroutedPinFunctionRef())) {
					String propertyId = property.getId();
					assert propertyId != null;
					List<String> states = connectionSpecific.getState().stream().map(IStateType::getId).collect(Collectors.toList());
					properties.put(propertyId, states);
				}
			}
		}
		return properties;
	}

	/**
	 * Matches when a reference names the same peripheral instance and the same signal, and its
	 * channel equals the signal channel. safeString is applied to both channel values before the
	 * comparison.
	 */
	protected boolean hasSignalReference(@NonNull IPeripheralSignal signal,
			@NonNull Collection<@NonNull IPeripheralSignalRefType> references) {
		
		return references.stream().anyMatch(reference -> 
			reference.getPeripheral().equals(signal.getPeripheralInstanceId()) 
			&& reference.getSignal().equals(signal.getPeripheralSignalId()) 
			&& UtilsText.safeString(reference.getChannel()).equals(UtilsText.safeString(signal.getChannelId())));
	}

	/**
	 * Applies only to signals whose peripheral instance id is "n/a". For those signals, the signal
	 * id is compared with the reference ids.
	 */
	protected boolean hasUnroutedPinReference(@NonNull IPeripheralSignal signal,
			@NonNull Collection<@NonNull IUnroutedPinFunctionRefType> references) {
		if ("n/a".equals(signal.getPeripheralInstanceId())) {
			if (references.stream().anyMatch(relatedSignal -> 
					relatedSignal.getId().equals(signal.getPeripheralSignalId()))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * If property is signal specific, we should find config sequence for given Signal usage. 
	 * There may be multiple register sequences per signal, they are all returned in the list.
	 * 
	 * This is a list of configs in case of signal being related to many functional property configs
	 */
	public @NonNull List<@NonNull IRegisterConfigSequence> getConnectionSpecificPropertyRegisterSequence(
			@NonNull String propertyId, @NonNull String stateId, @NonNull IPeripheralSignal signal) {
		// One sequence is added per matching connection-specific exception that defines stateId,
		// so the list can be empty or hold several entries.
		List<@NonNull IRegisterConfigSequence> result = new ArrayList<>();
		
		// Property ids are compared with equals, so a property without an id throws
		// NullPointerException here.
		for (IFunctionalPropertyType property : getAllProperties()) {
			if (!property.getId().equals(propertyId)) {
				continue;
			}
			Collection<IConnectionSpecificExceptionType> connectionSpecifics = CollectionsUtils.safeCollection(property.getConnectionSpecificException());
			for (IConnectionSpecificExceptionType connectionSpecific : connectionSpecifics) {
				if (hasSignalReference(signal, connectionSpecific.getRelatedConnections().getPeripheralSignalRef())
						|| hasUnroutedPinReference(signal, connectionSpecific.getRelatedConnections().getUnroutedPinFunctionRef())) {
					IStateType state = connectionSpecific.getState(stateId);
					if (state != null) {
						// the state configuration may be empty, a sequence is added anyway
						result.add(getRegisterConfigSequence(CollectionsUtils.safeCollection(state.getConfiguration())));
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Same matching as getConnectionSpecificPropertyRegisterSequence. All matching states are
	 * merged into one RegistersSettings, which also includes disallow entries.
	 */
	protected RegistersSettings getConnectionSpecificPropertyRegistersSettings(
			@NonNull String propertyId, @NonNull String stateId, @NonNull IPeripheralSignal signal) {
		RegistersSettings settings = new RegistersSettings();
		for (IFunctionalPropertyType property : getAllProperties()) {
			if (!property.getId().equals(propertyId)) {
				continue;
			}
			Collection<IConnectionSpecificExceptionType> connectionSpecifics = CollectionsUtils.safeCollection(property.getConnectionSpecificException());
			for (IConnectionSpecificExceptionType connectionSpecific : connectionSpecifics) {
				if (hasSignalReference(signal, connectionSpecific.getRelatedConnections().getPeripheralSignalRef())
						|| hasUnroutedPinReference(signal, connectionSpecific.getRelatedConnections().getUnroutedPinFunctionRef())) {
					IStateType state = connectionSpecific.getState(stateId);
					if (state != null) {
						settings.add(getRegistersSettings(state.getConfiguration()));
					}
				}
			}
		}
		
		return settings;
	}

	/**
	 * Concatenates, for each non-null configuration in iteration order, its assign entries
	 * followed by its const assign entries. Disallow entries are not part of a sequence.
	 */
	protected @NonNull IRegisterConfigSequence getRegisterConfigSequence(
			@NonNull Collection<@Nullable IConfigurationType> configurations) {
		List<IAssign> assignments = new ArrayList<>();
		for (IConfigurationType configuration : configurations) {
			if (configuration != null) {
				assignments.addAll(configuration.getAssign());
				assignments.addAll(configuration.getConstAssign());
			}
		}
		// The configuration sequence comes from the shared register configurations object.
		return new RegisterConfigSequence(assignments, registerConfigurations.getNonNullConfigurationSequence());
	}

	/**
	 * Collects assign, const assign and disallow entries of each non-null configuration into one
	 * settings object.
	 */
	protected @NonNull RegistersSettings getRegistersSettings(@NonNull Collection<@Nullable IConfigurationType> configurations) {
		RegistersSettings settings = new RegistersSettings();
		for (IConfigurationType configuration : configurations) {
			if (configuration != null) {
				settings.add(configuration.getAssign());
				settings.add(configuration.getConstAssign());
				settings.add(configuration.getDisallow());
			}
		}
		return settings;
	}

	/**
	 * Builds the signal's route registers first, adds the connection-specific settings of the
	 * chosen property state, and then emits only the resulting assignments as a sequence.
	 */
	@Override
	public IRegisterConfigSequence getPinConnectionSpecificPropertyInitSequence(@NonNull IPeripheralSignal signal,
			@Nullable SignalDirection direction, @NonNull String property, @NonNull String state) {
		RegisterConfigSequence sequence;
		synchronized (registerConfigurations) {
			RegistersSettings settings = getRegisterSettings(signal, direction);
			settings.add(getConnectionSpecificPropertyRegistersSettings(property, state, signal));
			sequence = new RegisterConfigSequence(settings.getAssignments(),
				registerConfigurations.getNonNullConfigurationSequence());
		}
		return sequence;
	}

	/**
	 * Returns the registers that connect this pin to the signal, chosen by the peripheral id. A
	 * null direction is passed on to the route as a null model direction. On ModelException the
	 * error is logged and an empty or partial settings object is returned.
	 */
	protected RegistersSettings getRegisterSettings(@NonNull IPeripheralSignal signal, 
			@Nullable SignalDirection direction) {
		
		String peripheralId = signal.getPeripheralInstanceId();
		String signalId = signal.getPeripheralSignalId();
		String channelId = signal.getChannelId();
		RegistersSettings settings = new RegistersSettings();
		// A signal with a null peripheral or signal id fails this assert only when assertions are
		// enabled; otherwise the equals call below throws NullPointerException.
		assert peripheralId != null && signalId != null; // signal must not be empty
		Direction modelDirection = null;
		if (direction != null) {
			modelDirection = PinsModelQuery.convertToolToModelDirection(direction);
		}
		
		try {
			synchronized (registerConfigurations) {
				if (peripheralId.equals("special")) {
					// non-peripheral function
					settings.add(getConfigurableRoute().getRegistersForConnectionToNonPeripheral(null, 
						signalId, modelDirection));
				} else if (peripheralId.equals("n/a")) {
					// not routed pin
					settings.add(getConfigurableRoute().getRegistersForConnectionToUnrouted(
						signalId));
				} else {
					// standard peripheral signal
					settings.add(getConfigurableRoute().getRegistersForConnectionToPeripheral(null, peripheralId,
						signalId, channelId, modelDirection));
				}
			}
		} catch (ModelException e) {
			ServiceActivator.logError(e);
			Utils_Console.logConsole_Internal(e.getLocalizedMessage());
		}
		
		return settings;
	}

	/**
	 * Same flow as getPinConnectionSpecificPropertyInitSequence, except that the added settings
	 * are the general ones for this property state on the pin.
	 */
	@Override
	public IRegisterConfigSequence getPinPropertyInitSequence(@NonNull IPeripheralSignal signal,
			@Nullable SignalDirection direction, String property, String state) {
		RegisterConfigSequence sequence;
		synchronized (registerConfigurations) {
			RegistersSettings settings = getRegisterSettings(signal, direction);
			settings.add(getPropertyRegistersSettings(property, state));
			sequence = new RegisterConfigSequence(settings.getAssignments(),
				registerConfigurations.getNonNullConfigurationSequence());
		}
		return sequence;
	}

	/**
	 * Returns empty settings when the pin has no state for this property and state pair; otherwise
	 * it gathers assign, const assign and disallow entries of every configuration.
	 */
	protected @NonNull RegistersSettings getPropertyRegistersSettings(@NonNull String propertyId, @NonNull String stateId) {
		RegistersSettings settings = new RegistersSettings();
		synchronized (registerConfigurations) {
				
			IStateType state = pin.getFunctionalPropertyState(propertyId, stateId);
			if (state != null) {
				List<IConfigurationType> configurations = CollectionsUtils.safeList(state.getConfiguration());
				for (IConfigurationType configuration : configurations) {
					settings.add(configuration.getAssign());
					settings.add(configuration.getConstAssign());
					settings.add(configuration.getDisallow());
				}
			}
		}
		return settings;
	}

	/**
	 * A null direction skips the applicability check entirely. A non-null direction that is not
	 * applicable yields null, and an empty state list also yields null.
	 */
	@Override
	public List<IStateDeclarationType> getPinSigFunctionalPropertyStates(String elProperty,
			IRoutingVector routingSpecific, SignalDirection direction) {
		
		IFunctionalPropertyType functionalProperty = pin.getFunctionalProperty(elProperty);
		if (functionalProperty != null) {
			Direction dir = direction != null ? PinsModelQuery.convertToolToModelDirection(direction) : Direction.UNSPECIFIED;
			if (direction != null && !functionalProperty.isApplicable(dir)) {
				return null;
			}
			List<IStateType> states = functionalProperty.getState(routingSpecific);
			if (states != null) {
				List<IStateDeclarationType> result = new ArrayList<>();
				for (IStateType state : states) {
					result.add(state.getDeclaration());
				}
				return !result.isEmpty() ? result : null;
			}
		}
		return null;
	}

	/**
	 * Unlike getPinSigFunctionalPropertyStates, applicability is always checked, with UNSPECIFIED
	 * standing in for a null direction.
	 */
	@Override
	public List<IStateDeclarationType> getPinSigFunctionalPropertyStatesWithRegisterConfigurations(String elProperty,
			IRoutingVector routingSpecific, SignalDirection direction) {
		
		IFunctionalPropertyType functionalProperty = pin.getFunctionalProperty(elProperty);
		if (functionalProperty != null) {
			Direction dir = direction != null ? PinsModelQuery.convertToolToModelDirection(direction) : Direction.UNSPECIFIED;
			if (!functionalProperty.isApplicable(dir)) {
				return null;
			}
			List<IStateType> states = functionalProperty.getState(routingSpecific);
			if (states != null) {
				List<IStateDeclarationType> result = new ArrayList<>();
				// Keeps a state only if at least one of its configurations has assignments for
				// this direction. The break stops a state from being added more than once.
				for (IStateType state : states) {
					for (IConfigurationType configuration : state.getConfiguration()) {
						if (!configuration.getRegistersSettings(dir).getAssignments().isEmpty()) {
							result.add(state.getDeclaration());
							break;
						}
					}
				}
				return result.isEmpty() ? null : result;
			}
		}
		return null;
	}
	
	/**
	 * Returns null when the pin has no such property; otherwise it returns the property's default
	 * for the routing vector.
	 */
	@Override
	public String getDefaultFunctionalPropertyState(String elProperty, IRoutingVector routingSpecific) {
		IFunctionalPropertyType functionalProperty = pin.getFunctionalProperty(elProperty);
		if (functionalProperty == null) {
			return null;
		}
		return functionalProperty.getDefault(routingSpecific);
	}

	/**
	 * Finds which state of the property is currently in force for the route given by
	 * routingSpecific. The pin's register settings for the first peripheral connection on that
	 * route are compared with each state's register settings.
	 */
	@Override
	public String getConnectionFunctionalPropertyState(String elProperty, IRoutingVector routingSpecific,
			SignalDirection direction) {
		IFunctionalPropertyType functionalProperty = pin.getFunctionalProperty(elProperty);
		if (functionalProperty == null) {
			return null;
		}
		Direction dir = direction != null ? PinsModelQuery.convertToolToModelDirection(direction) : Direction.UNSPECIFIED;
		if (!functionalProperty.isApplicable(dir)) {
			return null;
		}
		PinSigAndRoutingVector pinSigAndRoutingVector = PinSigAndRoutingVector.valueOf(new PinSigAndRoutingVector(routingSpecific, pin.getModel()));
		PinsModelQuery pinsModel = pin.getPinsModel();
		Collection<@NonNull IPeripheralConnection> connections = pinsModel.getPeripheralConnections(pinSigAndRoutingVector);
		// Only the first connection returned is used; with no connection the result is null.
		@Nullable IPeripheralConnection connection = !connections.isEmpty() ? connections.iterator().next() : null;
		IConfigurationType connectionConfig = connection != null ? connection.getConfigurationUsed() : null;
	
		// Falls back to the states registered without a routing vector when none exist for this
		// one.
		List<IStateType> states = functionalProperty.getState(routingSpecific);
		if (states == null) {
			states = functionalProperty.getState(null);
		}
		if (states != null && connectionConfig != null) {
			dir = PinsModelQuery.convertToolToModelDirection(direction);
			RegistersSettings connectionRegisters = pin.extractRegisterSettings(dir, connectionConfig);
			// States are tried in list order, and the first state whose registers may be active
			// with the connection's registers wins.
			for (IStateType state : states) {
				RegistersSettings stateRegisters = pin.getRegistersForState(state, dir);
				if (RegisterConfigurations.isPossiblyActiveByRegisterSettings(stateRegisters, connectionRegisters)) {
					return state.getId();
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns the state id from a requirement config only when certain conditions hold. Its owner
	 * must be non-null, not the automatic owner, not ownerItem itself, and related to ownerItem.
	 * The state's configurations must also set no register values. Any other case gives null, so
	 * that config is ignored by getFunctionalPropertyStateByRequirements.
	 */
	private static @Nullable String getReqStateId(@NonNull IReqOwner ownerItem, @NonNull FunctionalPropertyConfig config, @Nullable String defStateId) {
		IReqOwner reqOwner = config.getOwner();
		if (reqOwner == null || reqOwner.equals(IConfig.AUTO_OWNER) || reqOwner == ownerItem || !ownerItem.isOwnerRelated(reqOwner)) {
			return null;
		}
		// The config value is cast to IStateType; any other value type throws ClassCastException.
		IStateType state = (IStateType) config.getConfigValue();
		String configStrategy = UtilsText.safeString(config.getConfigurationStrategy());
		// A strategy ending with this fixed marker is skipped, unless the strategy also starts
		// with it.
		if (configStrategy.endsWith("_D_u_M__m_Y___")
				&& !configStrategy.startsWith("_D_u_M__m_Y___")) {
			return null;
		}
		// A state that assigns, constant-assigns or disallows any register is not reported as a
		// requirement state.
		for (IConfigurationType configuration : state.getConfiguration()) {
			if (!configuration.getConstAssign().isEmpty() || !configuration.getAssign().isEmpty() 
					|| !configuration.getDisallow().isEmpty()) {
				return null;
			}
		}
		return state.getId();
	}

	/**
	 * All contributing configs must agree on one state id, otherwise the result is null. In both
	 * loops null ids are skipped ("A", then null gives "A").
	 */
	@Override
	public String getFunctionalPropertyStateByRequirements(IReqOwner ownerItem, String elProperty) {
		// Shared across both loops, so connection-specific exception configs are checked first and
		// property-level configs must then agree with them. For example, the ids null, "A" and "B"
		// in that order give null.
		String reqStateId = null;
		IFunctionalPropertyType functionalProperty = pin.getFunctionalProperty(elProperty);
		if (functionalProperty == null) {
			return null;
		}
		EList<IConnectionSpecificExceptionType> conSpecExcs = functionalProperty.getConnectionSpecificException();
		if (conSpecExcs != null) {
			for (IConnectionSpecificExceptionType conSpecExc : conSpecExcs) {
				for (FunctionalPropertyConfig config : conSpecExc.getConfigSet()) {
					assert config != null;
					String stateId = getReqStateId(ownerItem, config, conSpecExc.getDefault());
					if (reqStateId == null) {
						reqStateId = stateId;
					} else if (stateId != null && !reqStateId.equals(stateId)) {
						return null;
					}
				}
			}
		}
		for (FunctionalPropertyConfig config : functionalProperty.getConfigSet()) {
			assert config != null;
			String stateId = getReqStateId(ownerItem, config, functionalProperty.getDefault());
			if (reqStateId == null) {
				reqStateId = stateId;
			} else if (stateId != null && !reqStateId.equals(stateId)) {
				return null;
			}
		}
		return reqStateId;
	}

	/**
	 * Reads the selected state under the register lock and returns its id, or null when no state
	 * is selected.
	 */
	@Override
	public String getPinSigFunctionalPropertyState(String elProperty, IRoutingVector routingSpecific) {
		IStateType state;
		synchronized (registerConfigurations) {
			state = pin.getFunctionalPropertySelectedState(elProperty, routingSpecific);
		}
		if (state != null) {
			return state.getId();
		}
		return null;
	}

	/**
	 * Returns the ids of the property's states in list order, including any null ids.
	 */
	public List<String> getPinSigFunctionalPropertyStateIds(@NonNull String property) {
		synchronized (registerConfigurations) {
			return pin.getFunctionalPropertyStates(property)
					.stream()
					.map(state -> state.getId())
					.collect(Collectors.toList());
		}
	}
	
	/**
	 * Pairs each state id with a sequence built only from the assign entries of its
	 * configurations. States without an id are skipped.
	 */
	@Override
	public @NonNull List<CollectionsUtils.@NonNull Pair<@NonNull String, @NonNull IRegisterConfigSequence>> getFunctionalPropertyStatesConfigSequences(String property) {
		@NonNull List<CollectionsUtils.@NonNull Pair<@NonNull String, @NonNull IRegisterConfigSequence>> result = new ArrayList<>();
		synchronized (registerConfigurations) {
			List<IStateType> states = pin.getFunctionalPropertyStates(property);
			for (IStateType state : states) {
				String id = state.getId();
				if (id != null) {
					List<IAssign> assigns = new ArrayList<>();
					EList<IConfigurationType> configurations = state.getConfiguration();
					for (IConfigurationType configuration : configurations) {
						assigns.addAll(configuration.getAssign());
					}
					result.add(new CollectionsUtils.Pair<String, IRegisterConfigSequence>(
							id,  
							new RegisterConfigSequence(assigns, registerConfigurations.getNonNullConfigurationSequence())));
				}
			}
		}
		return result;
	}

	/**
	 * Same as the routing-only overload, but the selected state is looked up for ownerItem.
	 */
	@Override
	public String getPinSigFunctionalPropertyState(IReqOwner ownerItem, String elProperty, IRoutingVector routingSpecific) {
		IStateType state;
		synchronized (registerConfigurations) {
			state = pin.getFunctionalPropertySelectedState(ownerItem, elProperty, routingSpecific);
		}
		if (state != null) {
			return state.getId();
		}
		return null;
	}

	/**
	 * Returns null when the pin reports no electrical register settings for this owner and
	 * property; otherwise it turns the settings' assignments into a sequence.
	 */
	@Override
	public IRegisterConfigSequence getPinSigFunctionalPropertyInitSequence(IReqOwner ownerItem, String elProperty, IRoutingVector routingSpecific) {
		synchronized (registerConfigurations) {
			RegistersSettings regSettings = pin.getElectricalRegistersConfiguration(ownerItem, elProperty, routingSpecific);
			if (regSettings == null) {
				return null;
			}
			return new RegisterConfigSequence(regSettings.getAssignments(), registerConfigurations.getNonNullConfigurationSequence());
		}
	}

	@Override
	public @Nullable RegistersSettings getElectricalRegistersSettingsByOwner(IReqOwner ownerItem, String elProperty, IRoutingVector routingSpecific) {
		synchronized (registerConfigurations) {
			return pin.getElectricalRegistersConfiguration(ownerItem, elProperty, routingSpecific);
		}
	}

	/**
	 * True only for an automatic requirement of ownerItem. Configs of all owners are fetched by
	 * passing a null owner. The default counts as auto-selected unless a config not set by default
	 * lists ownerItem as an automatic owner.
	 */
	@Override
	public boolean isDefaultFunctionalPropertyValueAutoSelected(IReqOwner ownerItem, String elProperty,
			IRoutingVector routingSpecific) {
		assert !UtilsText.isEmpty(elProperty);
		synchronized (registerConfigurations) {
			IPinsModelRequirement req = pin.getPinsModel().getFunctionalPropertyRequirement(ownerItem);
			if (req == null) {
				return false;
			}
			else if (!req.isAutomatic()) {
				return false;
			}
			else {
				Collection<FunctionalPropertyConfig> functionalPropertyConfigs = null;
				functionalPropertyConfigs = getFunctionalPropertyConfigs(null, elProperty, routingSpecific);
				if (functionalPropertyConfigs == null || functionalPropertyConfigs.isEmpty()) {
					return true;
				} else {
					for (FunctionalPropertyConfig config : functionalPropertyConfigs) {
						if (!config.isSetByDefault() && config.getAutomaticOwners().contains(ownerItem)) {
							return false;
						}
					}
					return true;
				}
			}
		}
	}

	/**
	 * True when the property has at least one connection-specific exception.
	 */
	@Override
	public boolean hasPinSigFunctionalPropertySpecificConnections(@NonNull String elProperty) {
		IFunctionalPropertyType functionalProperty = pin.getFunctionalProperty(elProperty);
		if (functionalProperty != null) {
			EList<IConnectionSpecificExceptionType> connectionSpec = functionalProperty.getConnectionSpecificException();
			if (connectionSpec != null && !connectionSpec.isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Collects the directions from every applicable mode that sets them, converted to tool
	 * directions. The set is empty when the property, its declaration or its modes are missing.
	 */
	@Override
	public Collection<SignalDirection> getPinSigFunctionalPropertyApplicableDirections(@NonNull String elProperty) {
		Set<@NonNull SignalDirection> dirs = new HashSet<>();
		IFunctionalPropertyType functionalProperty = pin.getFunctionalProperty(elProperty);
		if (functionalProperty != null) {
			IFunctionalPropertyDeclarationType propDeclaration = functionalProperty.getDeclaration();
			IApplicableModesType modes = propDeclaration != null ? propDeclaration.getApplicableModes() : null;
			if (modes != null) {
				for (IApplicableModeType mode : modes.getApplicableMode()) {
					if (mode.isSetDirections()) {
						for (Direction direction : mode.getDirections()) {
							dirs.add(PinsModelQuery.convertModelToToolDirection(direction));
						}
					}
				}
				return dirs;
			}
		}
		return dirs;
	}
	
	/**
	 * A null owner or a null routing vector disables that filter. With an owner given, a config
	 * whose own owner is null throws NullPointerException.
	 */
	private Collection<FunctionalPropertyConfig> getFunctionalPropertyConfigs(@Nullable IReqOwner ownerItem, String elProperty, IRoutingVector routingSpecific) {
		List<FunctionalPropertyConfig> result = new ArrayList<>();
		IFunctionalPropertyType functionalProperty = pin.getFunctionalProperty(elProperty);
		if (functionalProperty == null) {
			return result;
		}
		for (FunctionalPropertyConfig config : functionalProperty.getConfigSet(routingSpecific)) {
			if ((routingSpecific == null || routingSpecific.equals(config.getRoutingSpecific())) 
					&& (ownerItem == null || config.getOwner().equals(ownerItem))) {
				result.add(config);
			}
		}
		return result;
	}

	@Override
	protected ConfiguredRoute getConfigurableRoute() {
		return pin;
	}

	@Override
	public String toString() {
		return pin.toString();
	}

	/**
	 * Uses the pin's hashCode, while equals compares pins by reference.
	 */
	@Override
	public int hashCode() {
		int result = 1;
		result = 31 * result + (pin == null ? 0 : pin.hashCode());
		return result;
	}

	/**
	 * Both objects must also pass the superclass equals check.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!super.equals(obj))
			return false;
		if (!(obj instanceof PinSignalQuery))
			return false;
		PinSignalQuery other = (PinSignalQuery) obj;
		if (pin == null) {
			if (other.pin != null)
				return false;
		} else if (pin != other.pin)
			return false;
		return true;
	}

	/**
	 * The id is the power group named on the modelled pin.
	 */
	@Override
	public String getPowerRailId() {
		return pin.getModeledPin().getPowerGroup();
	}

	/**
	 * Looks up the power group by this pin's power rail id and returns its name. Returns null when
	 * the model has no power rails or no matching group.
	 */
	@Override
	public String getPowerRailName() {
		PowerRails powerRails = pin.getPinsModel().getPowerRails();
		if (powerRails != null) {
			IPinPowerGroupType pinPowerGroup = powerRails.getPinPowerGroup(getPowerRailId());
			if (pinPowerGroup != null) {
				return pinPowerGroup.getName();
			}
		}
		return null;
	}

	/**
	 * Delegates to the configured pin.
	 */
	@Override
	public @NonNull List<@NonNull String> getAllNameParts() {
		return pin.getAllNameParts();
	}

	@Override
	public @NonNull List<@NonNull String> getAllPackageFunctions() {
		return pin.getAllPackageFunctions();
	}

	
}
