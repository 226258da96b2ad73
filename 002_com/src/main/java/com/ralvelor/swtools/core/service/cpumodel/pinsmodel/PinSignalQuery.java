/*
 * Answers queries about one configured pin: its name, coordinates, package side, power rail,
 * functional (electrical) properties and their states, the register sequences that set those
 * states, and whether routing a signal to it would conflict with existing routes. Most answers are
 * read from the wrapped ConfiguredPin or its modeled pin. Queries that read or combine register
 * settings lock the registerConfigurations object inherited from SignalRouteQuery, so they are
 * serialized with other holders of that lock. The peripheral instance ids "special" and "n/a"
 * select non-peripheral and unrouted-pin connections in place of a peripheral connection.
 */
package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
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
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertiesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyDeclarationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinPowerGroupType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinType;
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.EList;

/**
 * Query interface over single pin
 *
 */
public class PinSignalQuery extends SignalRouteQuery implements IPinModel {

	/// The configured pin
	@NonNull
	private final ConfiguredPin pin;

    /**
     * The model goes to the superclass. The pin is the single route this query answers for, and
     * getConfigurableRoute hands it back to the inherited logic.
     */
    public PinSignalQuery(@NonNull ConfiguredPin pin, PinsModelQuery model) {
		super(model);
        this.pin = pin;
	}

	/**
	 * Id and name are the same string, so two pins with the same modeled name report the same id.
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
	@NonNull
	public String getPinCoordinates() {
        return UtilsText.safeString(pin.getModeledPin().getCoords());
	}

	@Override
	public String getPinCoordinatesEnd() {
		return pin.getModeledPin().getCoordsEnd();
	}

	/**
	 * The dedicated coordinates label wins when it is not empty. Otherwise the plain coordinates
	 * are used, so a pin with label "" and coordinates "A3" reports "A3".
	 */
	@Override
	public String getPinCoordinatesLabel() {
		String label = pin.getModeledPin().getCoordsLabel();
		if (UtilsText.isEmpty(label)) {
			/// Fall back to the plain coordinates
			label = getPinCoordinates();
		}
		return UtilsText.safeString(label);
	}

	/**
	 * The assert only runs when assertions are enabled. Without them, a missing side is returned
	 * as null.
	 */
	@Override
	public PackageSide getPackageSide() {
		PackageSide side = pin.getModeledPin().getSide();
		assert side != null;
		return side;
	}

	/**
	 * Returns the raw modeled name without safeString, unlike getName, so the result may be null.
	 */
	public String getPinSigUserName() {
		return pin.getModeledPin().getName();
	}

	/**
	 * Scans connection groups and their peripheral connections in list order and returns the id of
	 * the first non-peripheral function reference found. Returns null when no connection has one.
	 */
	@Override
	public String getNonPeripheralFunctionId() {
        List<IPinConnection> possibleConnections = pin.getModeledPin().getConnections();
        for (IPinConnection connectionType : possibleConnections) {
            for (IPeripheralConnection connection : connectionType.getConnections()) {
                final INonPeripheralPinFunctionRefType nonPrphRef = connection.getNonPeripheralPinFunctionRef();
                if (nonPrphRef != null) {
                    return nonPrphRef.getId();
                }
            }
        }
        return null;
	}

	/**
	 * Works out a bit-coded conflict result for routing the given signal to this pin for
	 * ownerItem. 128 means the connection does not exist. 0 means no conflict, or that this pin
	 * does not route the signal. 240 means another owner already uses the pin through a different
	 * connection. Otherwise the result is the OR of the error codes from register conflicts
	 * involving other owners. A ModelException is logged and yields 0.
	 */
	@Override
	public int getPotentialPinSigRoutingConflictType(IReqOwner ownerItem, String prphInst, String signal, String channel,
			List<String> features, int initType) {
		try {
			synchronized (registerConfigurations) {
				Collection<RegisterConflict> conflicts;
	            int conflictType = 0;
                RegistersSettings regSettings = null;
	            IPinConnection pinConnection;
	            IPeripheralConnection periphConnection;
	            /* Get connection settings of the signal */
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
	            /* If the connection specified does not exist */
	            if (periphConnection == null) {
	            	return 128;
	            }
	            /* If this connection does not route the specified signal to the pin, return */
	            if (pinConnection == null) {
	            	return 0;
	            }
	            /* Validate register sets for potential conflicts */
	            if (ConfiguredRoute.hasModeSpecificConfiguration(periphConnection)) {
                    assert regSettings != null;
	              conflicts = registerConfigurations.validateAgainstRequiredRegistersSettings(regSettings);
	            } else {
	              conflicts = registerConfigurations.validateRegistersForPotentialConflicts(ownerItem, periphConnection);
	            }
	    
	            for (RegisterConflict conflict : conflicts) {
                    // Owners whose text is the automatic item value, and ownerItem itself, are not
                    // counted. A conflict held only by {ownerItem, automatic item} therefore adds
                    // nothing to the code.
                    long otherUserReqsCount = conflict.getOwners().stream()
                            .filter(o -> !o.getText().equals(CommonStrings.AUTOMATIC_ITEM_VALUE))
                            .filter(o -> !ownerItem.equals(o))
                            .count();
                    if (otherUserReqsCount > 0) {
	                // Codes accumulate by OR. For example, 0x01 from one conflict and then 0x20
	                // from another gives 0x21, which has a bit in 0xf0, so 0x21 is returned
	                // without checking the remaining conflicts.
	                conflictType |= conflict.getPotentialErrorCode(ownerItem, periphConnection, initType);
	                if ((conflictType & 0xf0) != 0) {
	                  /* Severe conflict found: no further checking needed */
	                  return conflictType;
	                }
	              }
	            }
	    
	            /* Check if the pin is already used by another owner or connection */
                Collection<RouteConfig> currentConfigs = pinConnection.getConfigSet();
                // Any existing route on this pin that belongs to another owner and uses a
                // different peripheral connection ends the check with 240 (0xf0). This replaces
                // any lower bits gathered so far.
                for (RouteConfig routeConfig : currentConfigs) {
	              if (ownerItem.equals(routeConfig.getOwner())
                            || (routeConfig.getPeripheralConnection()).equals(periphConnection))
	                continue;

	              return 240;
	            }
				return conflictType;
			}
		} catch (ModelException e) {
			ServiceActivator.logError(e);
            Utils_Console.logConsole_Internal(e.getLocalizedMessage());
		}
		// Reached only after a ModelException has been logged.
		return 0;
	}

	/**
	 * Delegates unchanged to the superclass.
	 */
	@Override
	protected int getErrorCode(Collection<IConflict> conflicts, IReqOwner owner) {
		return super.getErrorCode(conflicts, owner);
	}

	/**
	 * Returns the non-null ids of all functional properties in iteration order. Returns null, not
	 * an empty list, when the pin reports no properties or none has an id.
	 */
	@Override
  @Nullable
	public Collection<@NonNull String> getFunctionalPropertyIds() {
		Collection<IFunctionalPropertyType> functionalPropertyTypes = pin.getAllFunctionalProperties();
		if (functionalPropertyTypes != null) {
            List<@NonNull String> propertyIds = new ArrayList<>();
			for (IFunctionalPropertyType functionalProperty : functionalPropertyTypes) {
				String Id = functionalProperty.getId();
				if (Id != null) {
					propertyIds.add(Id);
				}
			}
			return !propertyIds.isEmpty() ? propertyIds : null;
		}
		return null;
	}

    /**
     * Null entries are dropped and the result is a newly collected list, so callers can iterate it
     * without null checks.
     */
    protected @NonNull Collection<@NonNull IFunctionalPropertyType> getAllProperties() {
        Collection<IFunctionalPropertyType>  properties = CollectionsUtils.safeCollection(pin.getAllFunctionalProperties());
        return properties.stream().filter(Objects::nonNull).collect(Collectors.toList());
    }

    /**
     * Maps each property id to (state id, display name) pairs. Both the property and at least one
     * configuration of a state must pass PinsModelQuery.isConfigurableByCore for the state to
     * count. Properties left with no qualifying state are not added to the map.
     */
    @Override
    public @NonNull CollectionMap<@NonNull String, CollectionsUtils.@NonNull Pair<@NonNull String, @NonNull String>> getAllPropertiesStates(@Nullable String core) {
        CollectionMap<@NonNull String, CollectionsUtils.@NonNull Pair<@NonNull String, @NonNull String>> propertiesMap = CollectionMap.createHashMapHashSet();
        for (IFunctionalPropertyType property : CollectionsUtils.safeCollection(pin.getAllFunctionalProperties())) {
            if (!PinsModelQuery.isConfigurableByCore(core, property.getConfiguredByCore())) {
                continue;
            }
            PinsModelQuery pinsModel = pin.getPinsModel();
            Set<CollectionsUtils.Pair<@NonNull String, @NonNull String>> states = new HashSet<>();
            for (IStateType state : property.getState()) {
                for (IConfigurationType configuration : state.getConfiguration()) {
                    if (PinsModelQuery.isConfigurableByCore(core, configuration.getConfiguredByCore())) {
                        String stateId = state.getId();
                        String stateName = pinsModel.getFunctionalPropertyStateName(property.getId(), stateId);
                        states.add(new CollectionsUtils.Pair<>(stateId, stateName));
                        // One configurable configuration is enough to include the state. Stopping
                        // here avoids rechecking its remaining configurations.
                        break;
                    }
                }
            }
            if (!states.isEmpty()) {
                propertiesMap.addAll(UtilsText.safeString(property.getId()), states);
            }
        }
        return propertiesMap;
    }

    /**
     * Collects states from connection-specific exceptions whose related connections match the
     * routing vector, either as a peripheral signal or as an unrouted pin function. The property
     * is filtered by the local isConfiguredByCore. Unlike getAllPropertiesStates, the individual
     * state configurations are not filtered by core here.
     */
    @Override
    public @NonNull CollectionMap<@NonNull String, CollectionsUtils.@NonNull Pair<@NonNull String, @NonNull String>> getConnectionSpecificPropertiesStates(
            @NonNull IRoutingVector routingVector, @Nullable String core) {
        PinsModelQuery pinsModel = pin.getPinsModel();
        CollectionMap<@NonNull String, CollectionsUtils.@NonNull Pair<@NonNull String, @NonNull String>> properties = CollectionMap.createHashMapArrayList();
        for (IFunctionalPropertyType property : getAllProperties()) {
            if (!isConfiguredByCore(property, core)) {
                continue;
            }
            Collection<IConnectionSpecificExceptionType> connectionSpecifics = CollectionsUtils
                    .safeCollection(property.getConnectionSpecificException());
            for (IConnectionSpecificExceptionType connectionSpecific : connectionSpecifics) {
                if (hasSignalReference(routingVector,
                        connectionSpecific.getRelatedConnections().getPeripheralSignalRef())
                        || hasUnroutedPinReference(routingVector,
                                connectionSpecific.getRelatedConnections().getUnroutedPinFunctionRef())) {
                    String propertyId = property.getId();
                    assert propertyId != null;
                    // Every state of a matching exception is added under the property id. If
                    // several exceptions match, their states are all added.
                    connectionSpecific.getState().forEach(state -> {
                        String stateId = UtilsText.safeString(state.getId());
                        String stateName = pinsModel.getFunctionalPropertyStateName(propertyId, stateId);
                        properties.add(propertyId, new CollectionsUtils.Pair<>(stateId, stateName));
                    });
                }
            }
        }
        return properties;
    }

    /**
     * A null core accepts every property, as does a property with no core list. Otherwise the core
     * must be listed. For example, core "c1" with cores ["c0"] gives false.
     */
    private static boolean isConfiguredByCore(@NonNull IFunctionalPropertyType property, @Nullable String core) {
        if (core == null) {
            return true;
        }
        List<String> cores = property.getConfiguredByCore();
        if (cores != null && !cores.contains(core)) {
            return false;
        }
        return true;
    }

    /**
     * Matches when a reference has the same peripheral instance and signal as the vector and an
     * equal channel. Both channels go through UtilsText.safeString before being compared. Each
     * reference must have a non-null peripheral and signal, because equals is called on them.
     */
    protected boolean hasSignalReference(@NonNull IRoutingVector routingVector,
            @NonNull Collection<@NonNull IPeripheralSignalRefType> references) {
        return references.stream()
                .anyMatch(reference -> reference.getPeripheral().equals(routingVector.getPeripheralInstanceId())
                        && reference.getSignal().equals(routingVector.getPeripheralSignalId()) && UtilsText
                                .safeString(reference.getChannel()).equals(UtilsText.safeString(routingVector.getChannelId())));
    }

    /**
     * Only routing vectors with peripheral instance "n/a" can match. The vector's signal id is
     * then compared with each unrouted function id.
     */
    protected boolean hasUnroutedPinReference(@NonNull IRoutingVector routingVector,
            @NonNull Collection<@NonNull IUnroutedPinFunctionRefType> references) {
        if ("n/a".equals(routingVector.getPeripheralInstanceId())) {
            if (references.stream().anyMatch(
                    relatedSignal -> relatedSignal.getId().equals(routingVector.getPeripheralSignalId()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Properties are selected by id only, with no core filter. One sequence is added per matching
     * exception that defines stateId, so the list can hold several sequences or be empty.
     */
    public @NonNull List<@NonNull IRegisterConfigSequence> getConnectionSpecificPropertyRegisterSequence(
            @NonNull String propertyId, @NonNull String stateId, @NonNull IRoutingVector routingVector) {
        List<@NonNull IRegisterConfigSequence> result = new ArrayList<>();
        for (IFunctionalPropertyType property : getAllProperties()) {
            if (!property.getId().equals(propertyId)) {
                continue;
            }
            Collection<IConnectionSpecificExceptionType> connectionSpecifics = CollectionsUtils
                    .safeCollection(property.getConnectionSpecificException());
            for (IConnectionSpecificExceptionType connectionSpecific : connectionSpecifics) {
                if (hasSignalReference(routingVector,
                        connectionSpecific.getRelatedConnections().getPeripheralSignalRef())
                        || hasUnroutedPinReference(routingVector,
                                connectionSpecific.getRelatedConnections().getUnroutedPinFunctionRef())) {
                    IStateType state = connectionSpecific.getState(stateId);
                    if (state != null) {
                        result.add(getRegisterConfigSequence(
                                CollectionsUtils.<IConfigurationType>safeCollection(state.getConfiguration())));
                    }
                }
            }
        }
        return result;
    }

    /**
     * Same matching as getConnectionSpecificPropertyRegisterSequence, with core filtering at two
     * levels: the property must be configurable by the core, and so must each configuration.
     * Disallow entries are kept as well as assignments.
     */
    protected RegistersSettings getConnectionSpecificPropertyRegistersSettings(@NonNull String propertyId,
            @NonNull String stateId, @NonNull IRoutingVector routingVector, @Nullable String core) {
        RegistersSettings settings = new RegistersSettings();
        for (IFunctionalPropertyType property : getAllProperties()) {
            if (!property.getId().equals(propertyId) || !PinsModelQuery.isConfigurableByCore(core, property.getConfiguredByCore())) {
                continue;
            }
            Collection<IConnectionSpecificExceptionType> connectionSpecifics = CollectionsUtils
                    .safeCollection(property.getConnectionSpecificException());
            for (IConnectionSpecificExceptionType connectionSpecific : connectionSpecifics) {
                if (hasSignalReference(routingVector,
                        connectionSpecific.getRelatedConnections().getPeripheralSignalRef())
                        || hasUnroutedPinReference(routingVector,
                                connectionSpecific.getRelatedConnections().getUnroutedPinFunctionRef())) {
                    IStateType state = connectionSpecific.getState(stateId);
                    if (state != null) {
                        settings.add(
                                getRegistersSettings(state.getConfiguration(), core));
                    }
                }
            }
        }
        return settings;
    }

    /**
     * Joins the assign list and then the const-assign list of each non-null configuration, in
     * iteration order. Disallow entries are not part of a sequence. The result uses the shared
     * configuration sequence from registerConfigurations.
     */
    protected @NonNull IRegisterConfigSequence getRegisterConfigSequence(@NonNull Collection<@Nullable IConfigurationType> configurations) {
        List<IAssign> assignments = new ArrayList<>();
        for (IConfigurationType configuration : configurations) {
            if (configuration != null) {
                assignments.addAll(configuration.getAssign());
                assignments.addAll(configuration.getConstAssign());
            }
        }
        
        return new RegisterConfigSequence(assignments, registerConfigurations.getNonNullConfigurationSequence());
    }

    /**
     * Adds assign, const-assign and disallow entries of each non-null configuration that the core
     * may configure. A null core is handled by PinsModelQuery.isConfigurableByCore.
     */
    protected @NonNull RegistersSettings getRegistersSettings(
            @NonNull Collection<@Nullable IConfigurationType> configurations, @Nullable String core) {
        RegistersSettings settings = new RegistersSettings();
        for (IConfigurationType configuration : configurations) {
            if (configuration != null && PinsModelQuery.isConfigurableByCore(core, configuration.getConfiguredByCore())) {
                settings.add(configuration.getAssign());
                settings.add(configuration.getConstAssign());
                settings.add(configuration.getDisallow());
            }
        }
        return settings;
    }

    /**
     * Combines the registers that connect the signal to this pin with the registers of the
     * connection-specific property state. Only the assignments become the returned sequence.
     */
    @Override
    public IRegisterConfigSequence getPinConnectionSpecificPropertyInitSequence(@NonNull IPeripheralSignal signal,
            @Nullable SignalDirection direction, @NonNull String property, @NonNull String state, @Nullable String core) {
        synchronized (registerConfigurations) {
            RegistersSettings settings = getRegisterSettings(signal, direction);
            settings.add(getConnectionSpecificPropertyRegistersSettings(property, state, signal.getRoutingVector(), core));
            return new RegisterConfigSequence(settings.getAssignments(),
                    registerConfigurations.getNonNullConfigurationSequence());
        }
    }

    /**
     * Resolves the registers for connecting the signal to this pin with no owner, branching on
     * "special", "n/a" or a peripheral instance. A null direction stays null for the model. On
     * ModelException the error is logged and the settings gathered so far, possibly empty, are
     * returned. Callers that already hold the lock can re-enter it because Java monitors are
     * reentrant.
     */
    protected RegistersSettings getRegisterSettings(@NonNull IPeripheralSignal signal,
            @Nullable SignalDirection direction) {
        String peripheralId = signal.getPeripheralInstanceId();
        String signalId = signal.getPeripheralSignalId();
        String channelId = signal.getChannelId();
        RegistersSettings settings = new RegistersSettings();
        assert peripheralId != null && signalId != null;
        Direction modelDirection = null;
        if (direction != null) {
            modelDirection = PinsModelQuery.convertToolToModelDirection(direction);
        }
        try {
            synchronized (registerConfigurations) {
                if (peripheralId.equals("special")) {
                    settings.add(getConfigurableRoute().getRegistersForConnectionToNonPeripheral(null, signalId, modelDirection));
                } else if (peripheralId.equals("n/a")) {
                    settings.add(getConfigurableRoute().getRegistersForConnectionToUnrouted(signalId));
                } else {
                    settings.add(getConfigurableRoute().getRegistersForConnectionToPeripheral(null, peripheralId, signalId,
                            channelId, modelDirection));
                }
            }
        } catch (ModelException e) {
            ServiceActivator.logError(e);
            Utils_Console.logConsole_Internal(e.getLocalizedMessage());
        }
        return settings;
    }

    /**
     * Like getPinConnectionSpecificPropertyInitSequence, but the property state comes from the
     * pin's general states, not a connection-specific exception, and no core filter applies.
     */
    @Override
    public IRegisterConfigSequence getPinPropertyInitSequence(@NonNull IPeripheralSignal signal,
            @Nullable SignalDirection direction, String property, String state) {
        synchronized (registerConfigurations) {
            RegistersSettings settings = getRegisterSettings(signal, direction);
            settings.add(getPropertyRegistersSettings(property, state));
            return new RegisterConfigSequence(settings.getAssignments(),
                    registerConfigurations.getNonNullConfigurationSequence());
        }
    }

    /**
     * An unknown property or state gives empty settings. Every configuration of the state
     * contributes assign, const-assign and disallow entries.
     */
    protected @NonNull RegistersSettings getPropertyRegistersSettings(@NonNull String propertyId,
            @NonNull String stateId) {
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
	 * With a null direction, the applicability check is skipped and UNSPECIFIED is passed on.
	 * Returns the declarations of the states for the routing vector. Returns null when the
	 * property is unknown, not applicable, has no state list, or the list is empty.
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
				List<IStateDeclarationType> result = new ArrayList<IStateDeclarationType>();
				for (IStateType state : states) {
					result.add(state.getDeclaration());
				}

				return !result.isEmpty() ? result : null;
			}
		}
		return null;
	}

	/**
	 * Unlike getPinSigFunctionalPropertyStates, applicability is checked even for a null
	 * direction, using UNSPECIFIED. A state is kept only if at least one of its configurations
	 * yields assignments for that direction, and the loop stops at the first such configuration.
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
				List<IStateDeclarationType> result = new ArrayList<IStateDeclarationType>();
				for (IStateType state : states) {
					for (IConfigurationType configuration : state.getConfiguration()) {
						if (!configuration.getRegistersSettings(dir).getAssignments().isEmpty()) {
							result.add(state.getDeclaration());
							break;
						}
					}
				}

				return !result.isEmpty() ? result : null;
			}
		}
		return null;
	}

	/**
	 * Returns the property's default state id for the routing vector, or null if the property is
	 * unknown.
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
	 * Infers which state the current connection already sets. It takes the configuration of the
	 * first peripheral connection found for the routing vector and returns the first state whose
	 * registers may be active given that connection's registers. States for the routing vector are
	 * tried first, then the states returned for a null vector. Returns null if the property is
	 * unknown or not applicable, if there is no connection or configuration, or if no state
	 * matches.
	 */
	@Override
	public String getConnectionFunctionalPropertyState(String elProperty, IRoutingVector routingSpecific,
			SignalDirection direction) {
		IFunctionalPropertyType functionalProperty = pin.getFunctionalProperty(elProperty);
		if (functionalProperty == null) {
			return null;
		}
		Direction dir = direction != null ? PinsModelQuery.convertToolToModelDirection(direction) : Direction.UNSPECIFIED;
		if(!functionalProperty.isApplicable(dir))
			return null;

		PinSigAndRoutingVector pinSigAndRoutingVector = PinSigAndRoutingVector.valueOf(new PinSigAndRoutingVector(routingSpecific, pin.getModel()));
		PinsModelQuery pinsModel = pin.getPinsModel();
        Collection<@NonNull IPeripheralConnection> connections = pinsModel.getPeripheralConnections(pinSigAndRoutingVector);
        @Nullable
        IPeripheralConnection connection = !connections.isEmpty() ? connections.iterator().next() : null;
		IConfigurationType connectionConfig =  connection != null ? connection.getConfigurationUsed() : null;
		List<IStateType> states = functionalProperty.getState(routingSpecific);
		if(states == null)
			states = functionalProperty.getState(null);
		if(states != null && connectionConfig != null) {
			dir = PinsModelQuery.convertToolToModelDirection(direction);
			RegistersSettings connectionRegisters = pin.extractRegisterSettings(dir, connectionConfig);

			for(IStateType state : states) {
				RegistersSettings stateRegisters = pin.getRegistersForState(state, dir);

				if(RegisterConfigurations.isPossiblyActiveByRegisterSettings(stateRegisters, connectionRegisters)) {
					return state.getId();
				}
			}
		}
		return null;
	}
    
    /**
     * Returns the state demanded by config when its owner is set, is not the automatic owner, is a
     * different object from ownerItem, and is related to ownerItem. Returns null when the strategy
     * ends with the marker string but does not start with it, or when any configuration of the
     * state has no assign, const-assign or disallow entries. The config value is cast to
     * IStateType without a check.
     */
    private static @Nullable String getReqStateId(@NonNull IReqOwner ownerItem, @NonNull FunctionalPropertyConfig config,
            boolean forceInitBootRelation) {
        IReqOwner reqOwner = config.getOwner();
        if (reqOwner != null && !reqOwner.equals(IConfig.AUTO_OWNER)
                && reqOwner != ownerItem
                && ownerItem.isOwnerRelated(reqOwner, forceInitBootRelation)) {
            IStateType state = (IStateType)config.getConfigValue();
            String configStrategy = UtilsText.safeString(config.getConfigurationStrategy());
            if (configStrategy.endsWith("_D_u_M__m_Y___")
                    && !configStrategy.startsWith("_D_u_M__m_Y___")) {
                return null;
            }
            for (IConfigurationType configuration : state.getConfiguration()) {
                if (configuration.getConstAssign().isEmpty()
                        && configuration.getAssign().isEmpty()
                        && configuration.getDisallow().isEmpty()) {
                    /// A configuration without any settings means no state is required
                    return null;
                }
            }
            return state.getId();
        }
        return null;
    }

	/**
	 * Uses false for forceInitBootRelation.
	 */
	@Override
    public String getFunctionalPropertyStateByRequirements(IReqOwner ownerItem, String elProperty) {
        return getFunctionalPropertyStateByRequirements(ownerItem, elProperty, false);
	}

    /**
     * Merges the state ids required by other owners, first from connection-specific configs and
     * then from the general configs. The first non-null id becomes the candidate, and null results
     * are ignored. For example, null, "s1", "s1" gives "s1", while "s1", "s2" gives null because
     * the requirements disagree. An unknown property gives null.
     */
    @Override
    public String getFunctionalPropertyStateByRequirements(IReqOwner ownerItem, String elProperty,
            boolean forceInitBootRelation) {
        String reqStateId = null;
        IFunctionalPropertyType functionalProperty = pin.getFunctionalProperty(elProperty);
		if (functionalProperty == null) {
			return null;
		}
		List<IConnectionSpecificExceptionType> conSpecExcs = functionalProperty.getConnectionSpecificException();
        if (conSpecExcs != null) {
            for (IConnectionSpecificExceptionType conSpecExc : conSpecExcs) {
                for (FunctionalPropertyConfig config : conSpecExc.getConfigSet()) {
                    assert config != null;
                    String stateId = getReqStateId(ownerItem, config, forceInitBootRelation);
                    // A config yielding no state is skipped, as in the general loop below.
                    if (reqStateId == null) {
                        reqStateId = stateId;
                    } else if (stateId != null && !reqStateId.equals(stateId)) {
                        /// More than one state is required
                        return null;
                    }
                }
	        }
        }
        for (FunctionalPropertyConfig config : functionalProperty.getConfigSet()) {
            assert config != null;
            String stateId = getReqStateId(ownerItem, config, forceInitBootRelation);
            if (reqStateId == null) {
                reqStateId = stateId;
            } else if (stateId != null && !reqStateId.equals(stateId)) {
                /// More than one state is required
                return null;
            }
		}
        return reqStateId;
	}

	/**
	 * Returns the id of the pin's currently selected state for the property and routing vector, or
	 * null when none is selected.
	 */
	@Override
	public String getPinSigFunctionalPropertyState(String elProperty, IRoutingVector routingSpecific) {
		IStateType state;
		synchronized (registerConfigurations) {
			state = pin.getFunctionalPropertySelectedState(elProperty, routingSpecific);
		}
		if(state != null) {
      return state.getId();
		}
		return null;
	}

  /**
   * Maps every state to its id with no null filter, unlike
   * getFunctionalPropertyStatesConfigSequences.
   */
  public List<String> getPinSigFunctionalPropertyStateIds(@NonNull String property) {
    synchronized (registerConfigurations) {
      return pin.getFunctionalPropertyStates(property).stream().map(state -> state.getId()).collect(Collectors.toList());
    }
  }

  /**
   * Pairs each state that has an id with a sequence built from the assign entries of all its
   * configurations. Const-assign entries are not included here.
   */
  @Override
  public @NonNull List<CollectionsUtils.@NonNull Pair<@NonNull String, @NonNull IRegisterConfigSequence>>
          getFunctionalPropertyStatesConfigSequences(String property) {
    List<CollectionsUtils.@NonNull Pair<@NonNull String, @NonNull IRegisterConfigSequence>> result = new ArrayList<>();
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
          result.add(new CollectionsUtils.Pair<@NonNull String, @NonNull IRegisterConfigSequence>(id,
                  new RegisterConfigSequence(assigns, registerConfigurations.getNonNullConfigurationSequence())));

        }
      }
    }
    return result;
  }

  /**
   * Same as the two-argument overload, but the selected state is resolved for the given owner.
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
	 * Returns null when the pin has no electrical register configuration for this owner, property
	 * and routing vector. Otherwise only the assignments become the sequence.
	 */
	@Override
	public IRegisterConfigSequence getPinSigFunctionalPropertyInitSequence(IReqOwner ownerItem, String elProperty,
			IRoutingVector routingSpecific) {
		synchronized (registerConfigurations) {
			RegistersSettings regSettings = pin.getElectricalRegistersConfiguration(ownerItem, elProperty, routingSpecific);
			if (regSettings == null) {
			return null;
			}
			return new RegisterConfigSequence(regSettings.getAssignments(), registerConfigurations.getNonNullConfigurationSequence());
		}
	}

    /**
     * Exposes the same settings as getPinSigFunctionalPropertyInitSequence, unconverted and still
     * possibly null.
     */
    @Override
    public @Nullable RegistersSettings getElectricalRegistersSettingsByOwner(IReqOwner ownerItem, String elProperty,
            IRoutingVector routingSpecific) {
        synchronized (registerConfigurations) {
            return pin.getElectricalRegistersConfiguration(ownerItem, elProperty, routingSpecific);
        }
    }

	/**
	 * Returns false if the owner has no functional property requirement or that requirement is not
	 * automatic. Returns true if the property has no configs for the routing vector from any
	 * owner. Otherwise returns false as soon as a config that was not set by default lists
	 * ownerItem among its automatic owners.
	 */
	@Override
	public boolean isDefaultFunctionalPropertyValueAutoSelected(IReqOwner ownerItem, String elProperty, IRoutingVector routingSpecific) {
		assert !UtilsText.isEmpty(elProperty);


		synchronized (registerConfigurations) {
			IPinsModelRequirement requirement = pin.getPinsModel().getFunctionalPropertyRequirement(ownerItem);
			if (requirement == null) {
				return false;
			}

			if(!requirement.isAutomatic()) {
				return false;
			}

			Collection<FunctionalPropertyConfig> functionalPropertyConfigs = null;
			functionalPropertyConfigs = getFunctionalPropertyConfigs(null, elProperty, routingSpecific);
			if (functionalPropertyConfigs == null || functionalPropertyConfigs.isEmpty()) {
				return true;
			}

			for(FunctionalPropertyConfig config : functionalPropertyConfigs) {
				if(!config.isSetByDefault() && config.getAutomaticOwners().contains(ownerItem))
					return false;
			}
		}
		return true;
	}

	/**
	 * True only when the property exists and has at least one connection-specific exception.
	 */
	@Override
	public boolean hasPinSigFunctionalPropertySpecificConnections(@NonNull String elProperty) {
		IFunctionalPropertyType functionalProperty = pin.getFunctionalProperty(elProperty);
		if (functionalProperty != null) {
			EList<IConnectionSpecificExceptionType> connectionSpec = functionalProperty.getConnectionSpecificException();
			return (connectionSpec != null && !connectionSpec.isEmpty());
		} 
		return false;
	}


	/**
	 * Returns the union of converted directions from the applicable modes that set directions. An
	 * unknown property or missing declaration gives an empty set, never null.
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
			}
		} 
		return dirs;
	}

	/**
	 * Narrows the property's config set to configs whose routing specific equals the given vector,
	 * when one is given, and whose owner equals ownerItem, when one is given. A null owner keeps
	 * all owners. An unknown property gives an empty list.
	 */
	private Collection<FunctionalPropertyConfig> getFunctionalPropertyConfigs(@Nullable IReqOwner ownerItem,
			String elProperty, 
			IRoutingVector routingSpecific) {
		List<FunctionalPropertyConfig> result = new ArrayList<>();
		IFunctionalPropertyType functionalProperty = pin.getFunctionalProperty(elProperty);
		if (functionalProperty == null) {
			return result;
		}
		for(FunctionalPropertyConfig config : functionalProperty.getConfigSet(routingSpecific)) {
			if((routingSpecific != null && !routingSpecific.equals(config.getRoutingSpecific()))
					|| (ownerItem != null && !config.getOwner().equals(ownerItem)))
				continue;

			result.add(config);
		}

		return result;
    }


    /**
     * The wrapped pin is the route that inherited queries and getRegisterSettings work on.
     */
    @Override
    protected ConfiguredRoute getConfigurableRoute() {
      return pin;
    }

    @Override
    public String toString() {
      return pin.toString();
    }

    /**
     * The hash uses only the pin. Objects equal under equals share the same pin reference and so
     * get the same hash.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((pin == null) ? 0 : pin.hashCode());
        return result;
    }

    /**
     * super.equals must already hold. The pins are then compared by reference, not with
     * pin.equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj))
            return false;
        if (!(obj instanceof PinSignalQuery)) {
            return false;
        }
        PinSignalQuery other = (PinSignalQuery) obj;
        if (pin == null) {
            if (other.pin != null) {
                return false;
            }
        } else if (pin != other.pin) {
            return false;
        }
        return true;
    }

    /**
     * The power rail id is the modeled pin's power group.
     */
    @Override
    public String getPowerRailId() {
        return pin.getModeledPin().getPowerGroup();
    }

    /**
     * Looks up the group for this pin's rail id. Returns null when the model has no power rails or
     * no group with that id.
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

	@Override
	public @NonNull List<@NonNull String> getAllNameParts() {
		return pin.getAllNameParts();
	}

	@Override
	public @NonNull List<@NonNull String> getAllPackageFunctions() {
		return pin.getAllPackageFunctions();
	}

    /**
     * Returns a new HashSet copy of the modeled pin's core list, so changing it does not touch the
     * model. Returns null when the pin or its list is missing.
     */
    @Override
    public @Nullable Set<@NonNull String> getConfiguredByCore() {
        IPinType modeledPin = pin.getModeledPin();
        if (modeledPin != null) {
            List<String> cores = modeledPin.getConfiguredByCore();
            if (cores != null) {
                return new HashSet<>(cores);
            }
        }
        return null;
    }
    
    @Override
    public @Nullable Set<@NonNull String> getConfiguredByCore(@NonNull IRoutingVector routingVector) {
        return pin.getConfiguredByCore(routingVector);
    }

    /**
     * The pin's properties are configurable by a core when there is no functional-properties
     * element, when its core list is null, or when the list contains the core.
     */
    @Override
    public boolean isPropertiesConfiguredByCore(@NonNull String core) {
        boolean configurable = true;
        IFunctionalPropertiesType properties = pin.getFunctionalPropertiesType();
        if (properties != null) {
            List<String> cores = properties.getConfiguredByCore();
            configurable = cores == null || cores.contains(core);
        }
        return configurable;
    }

    /**
     * A null list counts as configurable, and so does any configuration without a core list. An
     * empty list gives false because no configuration can match.
     */
    private static boolean isAnyConfigurationConfiguredByCore(@Nullable List<IConfigurationType> configiurations,
            @NonNull String core) {
        if (configiurations == null) {
            return true;
        }
        for (IConfigurationType configuration : configiurations) {
            List<String> cores = configuration.getConfiguredByCore();
            if (cores == null || cores.contains(core)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks in order: pin-level properties, the property's core list, then the state. The state
     * is searched first in the connection-specific exception for the routing vector and then among
     * the general states by id. It must have at least one configuration configurable by the core.
     * An unknown property or state gives false.
     */
    @Override
    public boolean isPropertyValueConfiguredByCore(@NonNull String propertyId, @NonNull String value,
            @NonNull String coreId, @Nullable IRoutingVector routingVector) {
        boolean configurable = isPropertiesConfiguredByCore(coreId);
        if (configurable) {
            IFunctionalPropertyType property = pin.getFunctionalProperty(propertyId);
            if (property != null) {
                List<String> cores = property.getConfiguredByCore();
                configurable = cores == null || cores.contains(coreId);
                if (configurable) {
                    IConnectionSpecificExceptionType connectionSpecificException = property
                            .getConnectionSpecificException(routingVector);
                    IStateType state = null;
                    if (connectionSpecificException != null) {
                        state = connectionSpecificException.getState(value);
                    }
                    if (state == null) {
                        state = property.getState().stream().filter(stateLoc -> value.equals(stateLoc.getId())).findAny()
                                .orElse(null);
                    }
                    if (state != null) {
                        configurable = isAnyConfigurationConfiguredByCore(state.getConfiguration(), coreId);
                    } else {
                        configurable = false;
                    }
                }
            } else {
                configurable = false;
            }
        }
        return configurable;
    }

    /**
     * A pin counts as internal when the route model has empty pin coordinates.
     */
    @Override
    public boolean isInternalPin() {
        return pin.getModel().getPinCoordinates().isEmpty();
    }
}
