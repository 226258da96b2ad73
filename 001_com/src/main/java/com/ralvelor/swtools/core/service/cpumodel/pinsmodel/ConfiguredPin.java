/*
 * Wraps one modeled pin and keeps its routes and functional-property values in step with the
 * shared pins model and its global register requirements. The setPinRouting family finds a
 * peripheral connection on one of the pin's pin connections, stores a RouteConfig, adds its
 * register settings to the global requirements and returns the resulting conflicts.
 * setElectricalFunction and setAutomaticFunctionalPropertyValue do the same for
 * functional-property states. The remove and reset methods undo these steps and take the register
 * settings back out of the global requirements. Conflict queries gather direction, register,
 * power-rail and active-connection-only conflicts, some of them cached in maps on the instance,
 * and the pin's peripheral connections are validated once, lazily, then cached.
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
import java.util.logging.Logger;

/**
 * Adds pin-specific behaviour to ConfiguredRoute. Identity is the wrapped pin, so equals and
 * hashCode treat two wrappers of the same pin as equal, whatever their cached state.
 */
public class ConfiguredPin extends ConfiguredRoute {

    /**
     * Used only to log a conflict whose error code can't be read in the owner-aware
     * getFunctionalPropertySelectedState.
     */
    static Logger LOGGER = LogManager.getLogger(ConfiguredPin.class);

    /**
     * Base model element
     */
    private IPinType pin;

    /**
     * cached map of functional properties
     */
    @Nullable
    private Map<String, IFunctionalPropertyType> functionalPropertiesMap = null;

    /**
     * Caches one no-direction-selected conflict per peripheral connection. getDirectionConflicts
     * can then reuse the same conflict object across calls and drop it once it reports fixed. The
     * map is also the lock object for the one-time connection validation in
     * getAllPeripheralConnections.
     */
    @NonNull
    private Map<IPeripheralConnection, GenericConflict> noDirectionSelectedConflictsMap = new HashMap<IPeripheralConnection, GenericConflict>();
    /**
     * Active-connection-only conflicts, keyed first by connection-specific exception and then by
     * owner, so one owner has at most one conflict per exception. The owner-based update removes
     * an inner map once it is empty. The peripheral-based update removes or replaces the whole
     * inner map.
     */
    @NonNull
    private Map<IConnectionSpecificExceptionType, Map<IReqOwner, FunctionalPropertiesSetForActiveConnectionOnlyConflict>> connectionSpecificFunctionalPropertiesSetForActiveConnectionOnlyConflicts = new HashMap<IConnectionSpecificExceptionType, Map<IReqOwner,FunctionalPropertiesSetForActiveConnectionOnlyConflict>>();

    /**
     * Volatile so that the first, unlocked test in getAllPeripheralConnections sees a flag set by
     * another thread.
     */
    private volatile boolean isConnectionsValidationDone = false;

    /**
     * Set only by a build that dropped at least one connection; when present it wins over
     * allConnections.
     */
    @Nullable
    private Collection<IPeripheralConnection> validConnections = null;

    /**
     * Set by any build that dropped no connection, validated or not.
     */
    @Nullable
    private Collection<IPeripheralConnection> allConnections = null;

    /**
     * Constructor
     *
     * @param associatedPin
     *            - The modeled pin that will be configured by this wrapper
     * @param globalModel
     *            - The global model the pin related to
     */
    public ConfiguredPin(IPinType associatedPin, @NonNull PinsModelQuery globalModel) {
        // The pins model passed here is the one getPinsModel returns to every method below.
        super(globalModel);
        this.pin = associatedPin;
        // Links the model pin back to this wrapper, so construction changes the pin that is passed
        // in.
        this.pin.setConfigurator(this);
    }

    /**
     * Clears every route on every pin connection of the pin. For each pin connection, the register
     * settings of its current routes leave the global requirements. Each peripheral connection
     * then loses its automatic and direction requirements and is marked inactive. Only after that
     * are the routing configurations dropped. The superclass reset runs last, once every pin
     * connection is done.
     */
    @Override
    public void resetConnections() {
        Collection<IPinConnection> connections = pin.getConnections();
        for (IPinConnection pinConnection : connections) {
            Collection<IPeripheralConnection> peripheralVectors = pinConnection.getConnections();

            // The routes are copied here, before removeAllRoutingConfigurations further down
            // clears the set.
            List<RouteConfig> deletedRoutes = new ArrayList<RouteConfig>(pinConnection.getConfigSet());

            for (RouteConfig deletedRoute : deletedRoutes) {
                getPinsModel().getRegistersConfigurations().getGlobalRegisterRequirements()
                        .remove(deletedRoute.getRegistersSettings());
            }
            // Resets every peripheral connection offered by this pin connection, not only those
            // that had a route.
            for (IPeripheralConnection peripheralConnection : peripheralVectors) {
                peripheralConnection.getAutomaticRequirements().clear();
                peripheralConnection.clearDirectionRequirements();
                peripheralConnection.updateActiveState(false);
            }

            pinConnection.removeAllRoutingConfigurations();

        }
        super.resetConnections();

    }

    /**
     * Picks an automatic route for one pin connection. Returns true only when an exclusive
     * peripheral connection was actually stored. Candidates are peripheral connections whose
     * register configuration is active and that carry automatic requirements. With no candidate,
     * the first default peripheral connection with automatic requirements is tried instead. It is
     * applied only if its register settings clash with no other pin.
     */
    public boolean setDefaultPeripheralConnection(IPinConnection pinConnection) {
        boolean exclusiveConnection = false;

        ArrayList<IPeripheralConnection> activeCandidates = new ArrayList<IPeripheralConnection>();

        for (IPeripheralConnection periphConnection : pinConnection.getConnections()) {
            IAssignConfiguration regConfiguration = periphConnection.getRegistersConfiguration();
            // A null register configuration excludes the peripheral connection from the
            // candidates.
            if ((regConfiguration != null) && regConfiguration.isActive()) {
                if (periphConnection.getAutomaticRequirements().size() > 0) {
                    activeCandidates.add(periphConnection);
                }
            }

        }
        if (activeCandidates.size() > 0) {
            IPeripheralConnection periphConnection = activeCandidates.get(0); // by default take the first active candidate's requirements

            // The candidate with the most register assignments wins. Ties keep the earlier one
            // because the comparison is strict. Example: candidates with 2, 5 and 5 assignments
            // select the second.
            if (activeCandidates.size() > 1) {
                // more than one active candidate, so we'll take the one with more assigns
                Collection<IAssign> assignments = periphConnection.getRegistersConfiguration().getRegistersSettings().getAssignments();

                for (int i = 1; i < activeCandidates.size() ; i++) {
                    IPeripheralConnection otherActiveConnection = activeCandidates.get(i);
                    Collection<IAssign> otherAssignments = otherActiveConnection.getRegistersConfiguration().getRegistersSettings().getAssignments();
                    if (otherAssignments.size() >  assignments.size()) {
                        // more assigns
                        periphConnection = otherActiveConnection;
                        assignments = otherAssignments;
                    }
                }
            }

            // An exclusive connection is applied only when no route on this pin has any owner,
            // explicit or automatic; otherwise nothing is stored and false is returned. Applying
            // it first removes the routes of every configured-OK pin connection, so the new route
            // stands alone.
            if (periphConnection.isExclusive()) {
                @NonNull
                Collection<IReqOwner> owners = getPinConnectionsOwners();
                if (owners.isEmpty()) {
                    Collection<IPinConnection> configuredConnections = getConnectedPinConnections();
                    for (IPinConnection previousConfiguredConnection : configuredConnections) {
                        previousConfiguredConnection.removeAllRoutingConfigurations();
                    }
                    // In this active-register branch the route is stored without adding its
                    // register settings to the global requirements or recomputing registers.
                    RouteConfig newConfig = new RouteConfig(this,periphConnection);
                    pinConnection.getConfigSet().add(newConfig);
                    exclusiveConnection = true;

                    checkPinConnectionsDirConflicts(periphConnection);

                }
            }
            else {
                // A non-exclusive connection is added beside any routes already present.
                RouteConfig newConfig = new RouteConfig(this, periphConnection);
                pinConnection.getConfigSet().add(newConfig);
                checkPinConnectionsDirConflicts(periphConnection);
            }

        }
        else {
            // no active assign connection found, so we'll verify if there's a default one
            for (IPeripheralConnection periphConnection : pinConnection.getConnections()) {
                // A default connection is considered only if some owner requires it automatically.
                if (periphConnection.isDefault() && (periphConnection.getAutomaticRequirements().size() > 0)) {
                    // Auto-owned route with unspecified direction, init type 0 and no strategy.
                    // Its register settings are built here so they can be checked before anything
                    // is stored.
                    RouteConfig newConfig = new RouteConfig(IConfig.AUTO_OWNER, Direction.UNSPECIFIED, 0, periphConnection,
                            this, null);
                    RegistersSettings rs = newConfig.getRegistersSettings();
                    // Checks the route's settings against the settings of all pins before the
                    // route is committed.
                    Collection<RegisterConflict> allConflicts = getPinsModel().getRegistersConfigurations().validateAgainstAllPinsSettings(rs);

                    // With any register clash the default route is discarded silently and false is
                    // returned. The break below still ends the search, so no later default
                    // connection is tried.
                    if (allConflicts.isEmpty()) {
                        if (periphConnection.isExclusive()) {
                            @NonNull
                            Collection<IReqOwner> owners = getPinConnectionsOwners();
                            if (owners.isEmpty()) {
                                Collection<IPinConnection> configuredConnections = getConnectedPinConnections();
                                for (IPinConnection previousConfiguredConnection : configuredConnections) {
                                    previousConfiguredConnection.removeAllRoutingConfigurations();
                                }
                                pinConnection.getConfigSet().add(newConfig);
                                periphConnection.setActiveState(true);
                                // add it to the requirements so it will also be removed when required
                                getPinsModel().getRegistersConfigurations().getGlobalRegisterRequirements().add(newConfig.getRegistersSettings());
                                // Registers are recomputed after the requirement was added, so the
                                // new route's settings take part.
                                getPinsModel().getRegistersConfigurations().updateRegisters();
                                exclusiveConnection = true;
                                checkPinConnectionsDirConflicts(periphConnection);
                            }
                        }
                        else {
                            pinConnection.getConfigSet().add(newConfig);
                            periphConnection.setActiveState(true);
                            // add it to the requirements so it will also be removed when required
                            getPinsModel().getRegistersConfigurations().getGlobalRegisterRequirements().add(newConfig.getRegistersSettings());
                            getPinsModel().getRegistersConfigurations().updateRegisters();
                            checkPinConnectionsDirConflicts(periphConnection);
                        }
                    }
                    // only the first default connection is processed
                    break;
                }
            }
        }
        // True only from the two exclusive paths that actually stored a route.
        return exclusiveConnection;
    }

    /**
     * Retrieve default electrical config for this pin
     *
     * @return the default config
     * @throws PinsModelException
     */
    private FunctionalPropertyConfig getDefaultElectrFunctionConfiguration(IFunctionalPropertyType functionalPropertyType, IRoutingVector routingSpecific) throws PinsModelException {
        // clear previous old config, if any
        functionalPropertyType.clearConfigurations(routingSpecific);

        // Looks up the default state id, for the routing vector when one is given, among the
        // property's states. Returns a new auto-owned config for the first state with that id. Old
        // configs for that routing vector were cleared before the lookup, even if the lookup then
        // fails.
        String defaultState = functionalPropertyType.getDefault(routingSpecific);
        // Text inserted into the error messages. It is empty for the general property, which is
        // not specific to a connection.
        String routingSpecificString = routingSpecific != null ? String.format("specific for connection %s", routingSpecific.toString()) : ""; //$NON-NLS-1$
        String errMsg = null;
        // A missing default, a null state list and an id not among the states all end in a console
        // error and a PinsModelException.
        if (defaultState != null) {
            List<IStateType> allStates = functionalPropertyType.getState(routingSpecific);
            if (allStates != null) {
                for (IStateType stateType : allStates) {
                    if (stateType.getId().equals(defaultState)) {
                        // associate config with owner and send it as result
                        FunctionalPropertyConfig newConfig = new FunctionalPropertyConfig(stateType, this, routingSpecific);
                        newConfig.setOwner(IConfig.AUTO_OWNER);
                        return newConfig;

                    }
                }
            }

            errMsg = String.format(
                    "Default state \"%s\" not found between supported states in functional property \"%s\" %s in \"%s\" pin.", //$NON-NLS-1$
                    defaultState, functionalPropertyType.getId(), routingSpecificString, pin.getName());
        }
        else {
            errMsg = String.format("Default state not defined for functional property \"%s\" %s on \"%s\" pin.", functionalPropertyType.getId(), routingSpecificString, //$NON-NLS-1$
                pin.getName());
        }
        Utils_Console.logConsoleError_Internal(errMsg);
        throw new PinsModelException(errMsg);

    }

    /**
     * Sets one functional-property state for an owner and returns the conflicts raised or cleared.
     * Four checks throw PinsModelException before anything changes: the pin has no properties, the
     * property id is unknown, there is no state list for the routing vector, or the state id is
     * unknown. The new config replaces every config owned by null, by the auto owner or by this
     * owner. Configs of other explicit owners stay.
     */
    public Set<IConflict> setElectricalFunction(@NonNull IReqOwner owner, String elProperty, String state, int initType, boolean validate,
            String cfgStrategy, IRoutingVector routingSpecific) throws ModelException {

        // The pin-level check comes first so a pin without properties gets its own message.
        IFunctionalPropertiesType elPropType = pin.getFunctionalProperties();
        if (elPropType == null) {
            throw new PinsModelException(String.format("Unknown functional property \"%s\" for pin \"%s\". The pin doesn't support any functional properties.", //$NON-NLS-1$
                    elProperty, pin.getName()));
        }

        IFunctionalPropertyType electricalFunction = getFunctionalProperty(elProperty);
        if (electricalFunction == null) {
            throw new PinsModelException(String.format("Unknown functional property \"%s\" for pin \"%s\"", elProperty, pin.getName()));//$NON-NLS-1$
        }
        IStateType foundState = null;
        List<IStateType> states = electricalFunction.getState(routingSpecific);
        // A null state list means the property has no exception for this routing vector.
        if (states == null) {
            throw new PinsModelException(String.format("Functional property \"%s\" for pin \"%s\" has no specific exception for routing vector \"%s\"", //$NON-NLS-1$
                    elProperty, pin.getName(), routingSpecific));
        }
        for (IStateType stateType : states) {
            if (stateType.getId().equals(state)) {
                foundState = stateType;
                break;
            }
        }
        if (foundState == null) {
            throw new PinsModelException(String.format("Unsupported value \"%s\" for functional property \"%s\", pin \"%s\"", state, elProperty, pin.getName()));//$NON-NLS-1$
        }

        // Pending auto-configuration conflicts are cleared because an explicit value is being
        // chosen.
        electricalFunction.getAutoConfigConflicts(routingSpecific).clear();
        // allow only one value per electrical function per owner
        // The user's selected electrical property overrides the auto-configured ones.
        // If a user value was previously selected, it will be overridden here
        Collection<FunctionalPropertyConfig> defaultConfigs = CollectionsUtils.allMatches(
                electricalFunction.getConfigSet(routingSpecific), new CollectionsUtils.Matcher<FunctionalPropertyConfig>() {
                    @Override
                    public boolean isMatching(FunctionalPropertyConfig obj) {
                        // Matches configs with no owner, the auto owner or this owner; only these
                        // are replaced.
                        if ((obj.getOwner() == null) || (IConfig.AUTO_OWNER == obj.getOwner()) || owner.equals(obj.getOwner())) {
                            return true;
                        }
                        return false;
                    }
                });

        // Each matched config leaves the property. Its register settings leave the global
        // requirements only when it is auto-owned or owned by this owner. Null-owned configs are
        // removed without touching the global requirements.
        for (FunctionalPropertyConfig functionalPropertyRemoved : defaultConfigs) {
            electricalFunction.removeConfiguration(functionalPropertyRemoved, routingSpecific);
            if (functionalPropertyRemoved.getOwner() == IConfig.AUTO_OWNER || owner.equals(functionalPropertyRemoved.getOwner())) {
                getPinsModel().getRegistersConfigurations().getGlobalRegisterRequirements().remove(functionalPropertyRemoved.getRegistersSettings());
            }
        }

        // The owner, init type and strategy given by the caller are stored with the new config.
        FunctionalPropertyConfig newConfig = new FunctionalPropertyConfig(owner, initType, foundState, this, cfgStrategy, routingSpecific);

        // remove an equal configuration first so the new one replaces it
        electricalFunction.removeConfiguration(newConfig, routingSpecific);

        electricalFunction.addConfiguration(newConfig, routingSpecific);
        Set<RegisterConflict> conflicts = new HashSet<RegisterConflict>();
        if (validate) {
            // Register conflicts are computed only when validate is true. Otherwise the set stays
            // empty and nothing is locked.
            conflicts = getPinsModel().getRegistersConfigurations().validateRegisters(owner, foundState);
        }

        for (RegisterConflict registerConflict : conflicts) {
            // Register conflicts have their owners locked and are also part of the returned set.
            registerConflict.setOwnersLocked();
        }

        getPinsModel().configurationChanged();

        // The state's register settings become a global requirement whether or not validation
        // found conflicts.
        getPinsModel().getRegistersConfigurations().getGlobalRegisterRequirements().add(foundState.getRegistersConfiguration().getRegistersSettings());

        // For a routing-specific value, the owner's active-connection-only conflict is recomputed,
        // but only when the property has an exception for that routing vector.
        if (routingSpecific != null) {
            IConnectionSpecificExceptionType connSpecException = electricalFunction.getConnectionSpecificException(routingSpecific);
            if (connSpecException != null) {
                updateFunctionalPropertiesSetForActiveConnectionOnlyConflict(owner, connSpecException);
            }
        }

        // The set from the inherited checkConflicts is reused as the result and extended with the
        // register conflicts.
        Set<IConflict> addRemoveConflicts = checkConflicts();
        addRemoveConflicts.addAll(conflicts);
        return addRemoveConflicts;
    }

    /**
     * Core routing step. Stores a route from pinConnection to peripheralConnection for ownerItem
     * and returns every conflict now relevant to the pin. The register settings of the replaced
     * routes leave the global requirements before the new connection's settings are added. The
     * direction is checked last: an invalid one yields an InvalidDirectionConflict, while a valid
     * one is set on the peripheral connection.
     */
    public @NonNull
    Set<IConflict> setPinRouting(@NonNull IReqOwner ownerItem, IPinConnection pinConnection,
            @NonNull IPeripheralConnection peripheralConnection, int initType, Direction direction, boolean validate,
            String cfgStrategy) throws ModelException

    {
        // The peripheral connection must be one the pin connection offers, or the call fails
        // before any change.
        if (!pinConnection.getConnections().contains(peripheralConnection)) {
            throw new PinsModelException(String.format(
                    "Pin \"%s\" : can't set pin connection (%s) to peripheral connection (%s)", pin.getName(),//$NON-NLS-1$
                    pinConnection.toString(), peripheralConnection.toString()));
        }

        Set<RouteConfig> configurations = pinConnection.getConfigSet();
        // remove previously set auto configs and configs related to this ownerItem
        ArrayList<RouteConfig> routesToDelete = new ArrayList<RouteConfig>();
        // && binds tighter than ||. Routes held by ownerItem go whatever their peripheral
        // connection. Auto-owned routes go only when they lead to this same peripheral connection.
        for (RouteConfig autoRoute : configurations) {
            if (ownerItem.equals(autoRoute.getOwner()) || (IConfig.AUTO_OWNER == autoRoute.getOwner())
                    && peripheralConnection.equals(autoRoute.getPeripheralConnection())) {
                routesToDelete.add(autoRoute);
            }
        }
        // Register settings are withdrawn before the routes leave the set.
        for (RouteConfig delRoute : routesToDelete) {
            getPinsModel().getRegistersConfigurations().getGlobalRegisterRequirements().remove(delRoute.getRegistersSettings());
        }

        // Removal happens after the loop so the set is not changed while it is being iterated.
        configurations.removeAll(routesToDelete);

        RouteConfig newRoute = new RouteConfig(ownerItem, direction, initType, peripheralConnection, this, cfgStrategy);
        // An equal route already present is removed first. Set.add keeps the existing element, so
        // without this the new direction and init type would be ignored.
        configurations.remove(newRoute);
        configurations.add(newRoute);
        // Direction conflicts among this pin's connections are rechecked before validation and
        // before the inherited conflict fields are read below.
        checkPinConnectionsDirConflicts(peripheralConnection);

        Set<RegisterConflict> conflicts = new HashSet<RegisterConflict>();
        if (validate) {
            conflicts = getPinsModel().getRegistersConfigurations().validateRegisters(ownerItem, peripheralConnection);
        }

        for (RegisterConflict registerConflict : conflicts) {
            registerConflict.setOwnersLocked();
        }

        getPinsModel().configurationChanged();
        // The peripheral connection's own register settings become a global requirement, and the
        // connection is marked active only afterwards.
        getPinsModel().getRegistersConfigurations().getGlobalRegisterRequirements().add(peripheralConnection.getRegistersConfiguration().getRegistersSettings());

        peripheralConnection.setActiveState(true);// set valid state on connection

        Set<IConflict> addRemoveConflicts = new HashSet<IConflict>();
        addRemoveConflicts.addAll(checkConflicts());
        addRemoveConflicts.addAll(conflicts);

        // exclusivityConflict and the three fields after it are inherited from ConfiguredRoute;
        // each is reported only when present.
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

        // The functions message constraint is reported only while it is not fixed.
        if (functionsMessageConstraint != null && !functionsMessageConstraint.isFixed() ){
        	addRemoveConflicts.add(functionsMessageConstraint);
        }
        
        // A non-null message means the direction is not allowed for this peripheral connection.
        // The route stays stored, but the direction is not applied.
        String validationMsg = validateDirectionForPeripheral(peripheralConnection, direction);
        if (validationMsg != null) {
            InvalidDirectionConflict newConflict = new InvalidDirectionConflict(ownerItem, validationMsg,
                    peripheralConnection);
            addRemoveConflicts.add(newConflict);

            // Keeping the conflict in the invalid-direction list lets getAllConflicts report it on
            // later calls too.
            getInvalidDirectionConflicts().add(newConflict);
        }
        else {
            // A valid direction is set on the peripheral connection for ownerItem, and any
            // conflicts that raises are returned.
            Collection<IConflict> directionConflicts = peripheralConnection.setDirection(direction, ownerItem);
            addRemoveConflicts.addAll(directionConflicts);
        }

        return addRemoveConflicts;
    }

    /**
     * Finds the first pin connection offering a peripheral connection for the instance, signal,
     * channel and features, then hands it to the core setPinRouting. Pin connections are tried in
     * list order and the search stops at the first match, so a later pin connection with the same
     * vector is never used. No match throws PinsModelException naming the vector.
     */
    @Override
    public Set<IConflict> setPinRouting(IReqOwner ownerItem, String prphInst, String prphSignal, String channel,
            List<String> features, Direction direction, int initType, boolean validate, String cfgStrategy)
                    throws ModelException {
        List<IPinConnection> pinConnections = pin.getConnections();
        for (IPinConnection pinConnection : pinConnections) {
            IPeripheralConnection periphConnection = getPeriphConnectionFor(pinConnection, prphInst, prphSignal, channel, features);
            if (periphConnection != null) {
                return setPinRouting(ownerItem, pinConnection, periphConnection, initType, direction,
                        validate, cfgStrategy);
            }
        }

        // if we got here, no connection was found
        throw new PinsModelException(String.format("Pin \"%s\" : can't be connected to vector (peripheral \"%s\", signal \"%s\", channel \"%s\", features \"%s\")", //$NON-NLS-1$
                pin.getName(), prphInst, prphSignal, channel, features));
    }

    /**
     * Same search keyed by a non-peripheral function id. The direction passed on is always
     * UNSPECIFIED, and no match throws.
     */
    @Override
    public Set<IConflict> setPinRoutingToNonPeripheral(IReqOwner ownerItem, String nonPeriphFuncId, int initType,
            boolean validate, String cfgStrategy)
                    throws ModelException {
        List<IPinConnection> pinConnections = pin.getConnections();
        for (IPinConnection pinConnection : pinConnections) {
            IPeripheralConnection periphConnection = getPeriphConnectionForNonPeriphFunction(pinConnection, nonPeriphFuncId);
            if (periphConnection != null) {
                return setPinRouting(ownerItem, pinConnection, periphConnection, initType, Direction.UNSPECIFIED,
                        validate, cfgStrategy);
            }
        }

        // if we got here, no connection was found
        throw new PinsModelException(String.format(
                "Pin \"%s\" : can't set any pin connection to non peripheral  function <%s>",//$NON-NLS-1$
                pin.getName(), nonPeriphFuncId));
    }

    /**
     * Same search keyed by an unrouted pin function id, also with UNSPECIFIED direction. The
     * assert only takes effect when assertions are enabled.
     */
    @Override
    public Set<IConflict> setPinRoutingToUnrouted(IReqOwner ownerItem, String unroutedPinFuncId, int initType,
            boolean validate, String cfgStrategy)
                    throws ModelException {
        List<IPinConnection> pinConnections = pin.getConnections();
        for (IPinConnection pinConnection : pinConnections) {
            assert pinConnection != null;
            IPeripheralConnection periphConnection = getPeriphConnectionForUnroutedPinFunction(pinConnection, unroutedPinFuncId);
            if (periphConnection != null) {
                return setPinRouting(ownerItem, pinConnection, periphConnection, initType, Direction.UNSPECIFIED,
                        validate, cfgStrategy);
            }
        }

        // if we got here, no connection was found
        throw new PinsModelException(String.format(
                "Pin \"%s\" : can't set any pin connection to unrouted pin function <%s>",//$NON-NLS-1$
                pin.getName(), unroutedPinFuncId));
    }

    /**
     * @param doValidation
     *     <code>true</code> iff function has to check if processed peripheral connections have registered peripheral signal
     */
    private @NonNull Collection<IPeripheralConnection> getAllPeripheralConnections(boolean doValidation) {
        // Collects the peripheral connections of all pin connections. With validation, a
        // connection is kept only if the pins model lists it for its own signal and routing
        // vector; otherwise its missing signal is logged to the console. In that mode a connection
        // without a routing vector is not added at all. The result is cached: in validConnections
        // when something was dropped, else in allConnections.
        boolean someConnectionInvalid = false;
        Collection<IPeripheralConnection> list = new ArrayList<IPeripheralConnection>();
        for (IPinConnection pinConn : pin.getConnections()) {
            for (IPeripheralConnection connection : pinConn.getConnections()) {
                if (doValidation) {
                    RoutingVector routingVector = connection.getRoutingVector();
                    if (routingVector != null) {
                        PinSigAndRoutingVector pinSigAndRoutingVector =
                                PinSigAndRoutingVector.getPinSigAndRoutingVector(routingVector, getModel());
                        // The connection counts as valid only if the model returns this same
                        // connection for the signal and vector built from it.
                        if (getPinsModel().getPeripheralConnections(pinSigAndRoutingVector).contains(connection)) {
                            list.add(connection);
                        }
                        else {
                            someConnectionInvalid = true;
                            Utils_Console.logConsoleError_Internal(String.format("Signal \"%s\" doesn't exist on peripheral \"%s\"",
                                    pinSigAndRoutingVector.getPeripheralSignalId(),
                                    pinSigAndRoutingVector.getPeripheralInstanceId()));
                        }
                    }
                } else {
                    list.add(connection);
                }
            }
        }
        // This choice sets the precedence in the public getter: a filtered list wins over a full
        // one.
        if (someConnectionInvalid) {
            validConnections = list;
        } else {
            allConnections = list;
        }
        return list;
    }

    /**
     * Returns the peripheral connections and validates them only on the first call. The flag is
     * tested outside and again inside the lock, so concurrent first calls validate once. The call
     * that validated returns its list directly. Later calls return the cached filtered list, else
     * the cached full list, and rebuild without validation only if neither was stored.
     */
    @Override
    public Collection<IPeripheralConnection> getAllPeripheralConnections() {
        if (!isConnectionsValidationDone) {
            synchronized (noDirectionSelectedConflictsMap) {
                if (!isConnectionsValidationDone) {
                    Collection<IPeripheralConnection> connections = getAllPeripheralConnections(true);
                    isConnectionsValidationDone = true;
                    return connections;
                }
            }
        }
        if (validConnections != null) {
            return validConnections;
        } else if (allConnections != null) {
            return allConnections;
        }
        return getAllPeripheralConnections(false);
    }

    /**
     * Delegates the match on instance, signal, channel and features to the inherited search over
     * the pin connection's peripheral connections.
     */
    private IPeripheralConnection getPeriphConnectionFor(IPinConnection pinConnection, String prphInst, String prphSignal, String channel, Collection<String> features) {

        return getPeriphConnectionFromCollection(pinConnection.getConnections(), prphInst, prphSignal, channel, features);
    }

    /**
     * Returns the direction for the first routed pin connection that offers the vector, or null
     * when none does. Pin connections with no route are skipped, so an unrouted match does not end
     * the search.
     */
    public Direction getDirectionFor(String prphInst, String prphSignal, String channel, List<String> features)
            throws PinsModelException {
        // there's no way for a direction to be selected if there's no peripheral connection selected
        List<IPinConnection> connections = pin.getConnections();
        for (IPinConnection pinConnection : connections) {
            if (pinConnection.getConfigSet().isEmpty()) {
                // if no configuration defined - skip
                continue;
            }
            IPeripheralConnection periphConnection = getPeriphConnectionFor(pinConnection, prphInst, prphSignal, channel, features);
            if (periphConnection != null) {
                return getDirection(pinConnection, periphConnection);
            }
        }
        return null;
    }

    /**
     * Gives a concrete answer only when the pin connection is configured OK and the whole pin has
     * no conflict; the first route is then taken as the single route. If that route goes to
     * another peripheral connection the result is null. With any conflict, or when the pin
     * connection is not configured OK, it is UNSPECIFIED.
     */
    private Direction getDirection(IPinConnection pinConnection, IPeripheralConnection periphConnection)
            throws PinsModelException {
        if (pinConnection.isConfiguredOK() && getAllConflicts().isEmpty()) {
            // if configuration OK and we are here, there's only one possible config -> CollectionUtils.first
            RouteConfig routeCfg = CollectionsUtils.first(pinConnection.getConfigSet());
            if (periphConnection.equals(routeCfg.getPeripheralConnection())) {
                return extractDirection(pinConnection, routeCfg, periphConnection);
            }
            return null;
        }
        return Direction.UNSPECIFIED;
    }

    /**
     * Retrieves direction for the peripheral connection, in the following order
     *
     *   1. directions of the pin connection's route configurations related to the routeCfg owner and of routeCfg itself
     *   2. direction required by the peripheral connection (only when routeCfg is <code>null</code>)
     *   3. direction fetched from registers
     *
     * @return direction for peripheralConnection
     * @throws PinsModelException 
     */
    Direction extractDirection(IPinConnection pinConnection, RouteConfig routeCfg,
            IPeripheralConnection periph) throws PinsModelException {
        // Collects the distinct directions other than UNSPECIFIED, and returns one only if exactly
        // one was found. None, or two different directions, give UNSPECIFIED. Example: one owned
        // route carries one direction and routeCfg's configured route direction is another; the
        // set holds two entries and UNSPECIFIED is returned.
        Set<Direction> dirReqs = new HashSet<Direction>();

        // check in pinConnection's configurations
        IReqOwner ownerItem = (routeCfg != null) && (routeCfg.getOwner() != IConfig.AUTO_OWNER)? routeCfg.getOwner():null;
        // The auto owner is mapped to null above and in the loop, so it counts as unknown and
        // passes the relatedness test.
        for (RouteConfig config : pinConnection.getConfigSet()) {
            IReqOwner configOwner = (config.getOwner() != IConfig.AUTO_OWNER)? config.getOwner():null;

            // A route counts when it is not auto-owned and, if both owners are known, its owner is
            // related to ownerItem. Auto-owned routes never contribute here.
            if (!((ownerItem != null) && (configOwner != null)
                    && !ownerItem.isOwnerRelated(configOwner)) && (config.getOwner() != IConfig.AUTO_OWNER)) {
                Direction direction = config.getDirection();
                if (direction != Direction.UNSPECIFIED) {
                    dirReqs.add(direction);
                }
            }
        }

        // add direction from route config that created the periph connection, if ownerItem
        if (routeCfg != null) {
            // routeCfg's own direction is added even when the owned routes already gave one, which
            // can make the set hold two directions.
            Direction dir = routeCfg.getConfiguredRouteDirection();
            if ((dir != null) && (dir != Direction.UNSPECIFIED)) {
                dirReqs.add(dir);
            }
        }
        else  {
            if (dirReqs.isEmpty()) {
                // Reached only without routeCfg, so ownerItem is null here.
                Direction dir = periph.getDirection(ownerItem);
                if ((dir != null) && (dir != Direction.UNSPECIFIED)) {
                    dirReqs.add(dir);
                }
            }
        }

        // fall back to the direction given by registers
        if (dirReqs.size() == 0) {
            // The direction fetched from registers is the last source, used only when nothing else
            // gave a direction.
            Direction dir = periph.fetchDirectionFromRegisters(ownerItem);
            if (dir != Direction.UNSPECIFIED) {
                dirReqs.add(dir);
            }
        }

        // A set of size 1 holds exactly one distinct direction, because duplicates merged.
        if (dirReqs.size() == 1) {
            return CollectionsUtils.first(dirReqs); 
        }
        else {
            return Direction.UNSPECIFIED;
        }

    }


    /**
     * Returns the direction, via getDirection, for the first routed pin connection offering the
     * non-peripheral function. Returns null when none matches.
     */
    public Direction getPinConnectionFor(String nonPeriphFuncId) throws PinsModelException {
        // there's no way for a direction to be selected if there's no peripheral connection selected
        List<IPinConnection> connections = pin.getConnections();
        for (IPinConnection pinConnection : connections) {
            if (pinConnection.getConfigSet().isEmpty()) {
                // if no configuration defined - skip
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
     * First peripheral connection on the pin connection matching the non-peripheral function id,
     * or null.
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
     * Same search for unrouted pin function ids. The assert only checks list entries when
     * assertions are enabled.
     */
    private @Nullable
    IPeripheralConnection getPeriphConnectionForUnroutedPinFunction(@NonNull IPinConnection pinConnection,
            @NonNull String unroutedPinFunctionId) {

        for (IPeripheralConnection connection : pinConnection.getConnections()) {
            assert connection != null;
            if (matchUnroutedPinFunction(connection, unroutedPinFunctionId)) {
                return connection;
            }
        }
        return null;

    }

    /**
     * Adds the electrical settings, then the connection settings, into one new RegistersSettings.
     */
    public RegistersSettings getRegistersConfiguration() throws PinsModelException {
        RegistersSettings regs = new RegistersSettings();

        regs.add(getElectricalRegistersConfiguration());
        regs.add(getConnectionsRegistersConfiguration());
        return regs;
    }

    /**
     * Like getRegistersConfiguration, but connection settings come only from routes with an
     * explicit owner that is not the auto owner.
     */
    public RegistersSettings getRegistersConfigurationOwned() throws PinsModelException {
        RegistersSettings regs = new RegistersSettings();

        regs.add(getElectricalRegistersConfiguration());

        // only owned peripheral connections here.
        Collection<IPeripheralConnection> allPeriphConnections = getConnectedPeripherals(true);
        for (Iterator<IPeripheralConnection> iterator = allPeriphConnections.iterator(); iterator.hasNext();) {
            IPeripheralConnection connection = iterator.next();
            RegistersSettings regStngs = getRegistersForConnection(connection);
            // Connections that yield no settings are skipped.
            if (regStngs != null) {
                regs.add(regStngs);
            }
        }

        return regs;
    }

    /**
     * Builds settings only from properties configured OK and takes the state of each property's
     * first config as the selected one. Each connection-specific exception with at least one
     * config adds the registers of its first config's state too. Exceptions without configs add
     * nothing.
     */
    public RegistersSettings getElectricalRegistersConfiguration() {
        RegistersSettings regs = new RegistersSettings();
        // keep only configured properties

        Collection<IFunctionalPropertyType> functionalProperties = getConfiguredElectricalProperties();
        for (IFunctionalPropertyType functionalProperty : functionalProperties) {
            // take the state of the first configuration
            IStateType state = ((FunctionalPropertyConfig)(CollectionsUtils.first(functionalProperty.getConfigSet()))).getState();
            regs.add(getRegistersForState(state));
            // add registers settings for connection specific exceptions of functionalProperty
            for (IConnectionSpecificExceptionType conSpecExc : functionalProperty.listConnectionSpecificExceptions()) {
                Set<FunctionalPropertyConfig> conSpecConfigs = conSpecExc.getConfigSet();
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
     * Read-only view of the pin's functional properties, or null when the pin has none or the list
     * is null.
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
     * Returns only the properties reporting isConfiguredOK. The result is empty, not null, when
     * the pin has no properties.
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
     * Returns the selected state only when the property exists, its conflict collection is
     * non-null and empty, and it is configured OK for the routing vector. Every other case, an
     * empty config set included, gives null.
     */
    public IStateType getFunctionalPropertySelectedState(String elFunctionId, IRoutingVector routingSpecific) {
        IFunctionalPropertyType elFunc = getFunctionalProperty(elFunctionId);
        if (elFunc != null) {
            Collection<RegisterConflict> regConflicts = elFunc.getConflicts(routingSpecific);
            if ((regConflicts != null) && regConflicts.isEmpty() && elFunc.isConfiguredOK(routingSpecific)) {
                // if configuration OK and we are here, there's only one possible config -> CollectionUtils.first
                Set<FunctionalPropertyConfig> configSet = elFunc.getConfigSet(routingSpecific);
                if (configSet.isEmpty()) {
                    return null;
                }
                return CollectionsUtils.first(configSet).getState();
            }
        }
        return null;
    }

    /**
     * Owner-aware variant. The error codes of conflicts that name ownerItem are ORed together, and
     * a state is returned only if none of the bits in 0xf0 is set. Example: codes 0x01 and 0x02
     * give 0x03, which masks to 0, so the state is looked up; a code 0x10 masks to a nonzero value
     * and gives null.
     */
    public @Nullable
    IStateType getFunctionalPropertySelectedState(@NonNull IReqOwner ownerItem, @NonNull String elFunctionId,
            @Nullable IRoutingVector routingSpecific) {
        IFunctionalPropertyType elFunc = getFunctionalProperty(elFunctionId);
        if (elFunc != null) {
            Collection<RegisterConflict> regConflicts = elFunc.getConflicts(routingSpecific);
            int conflictType = 0;
            if (regConflicts != null && !regConflicts.isEmpty()) {
                for (IConflict conflict : regConflicts) {
                    try {
                        if (conflict.getOwners().contains(ownerItem)) {
                            conflictType |= conflict.getErrorCode(ownerItem);
                        }
                    } catch (ModelException e) {
                        LOGGER.severe(MessageFormat.format("invalid model elements: {0} ", e)); //$NON-NLS-1$
                    }
                }
            }

            // The state comes from the first config owned by ownerItem, or from an auto or
            // null-owned config whose automatic owners include ownerItem.
            if ((conflictType & 0xf0) == 0) {
                // return the state of the first config owned by ownerItem, directly or automatically
                Set<FunctionalPropertyConfig> configSet = elFunc.getConfigSet(routingSpecific);
                for (Iterator<FunctionalPropertyConfig> iterator = configSet.iterator(); iterator.hasNext();) {
                    FunctionalPropertyConfig config = iterator.next();

                    Object configOwner = config.getOwner();
                    boolean isAutomaticOwner = ((configOwner == null) || (IConfig.AUTO_OWNER == configOwner))
                        && config.getAutomaticOwners().contains(ownerItem);
                    if (ownerItem.equals(configOwner) || isAutomaticOwner) {
                        return config.getState();
                    }
                }
                return null;
            }
        }
        return null;

    }

    /**
     * Returns the register settings of the selected state. Gives null when the property is
     * unknown, is not configured OK, or its config belongs to an explicit owner other than owner.
     * Auto and null-owned configs are returned to any owner.
     */
    public RegistersSettings getElectricalRegistersConfiguration(Object owner, String elFunctionId,
            @Nullable IRoutingVector routingSpecific) {
        IFunctionalPropertyType elFunc = getFunctionalProperty(elFunctionId);
        if (elFunc != null) {
            if (elFunc.isConfiguredOK(routingSpecific)) {
                // if configuration OK and we are here, there's only one possible config -> CollectionUtils.first
                FunctionalPropertyConfig functConfig = CollectionsUtils.first(elFunc.getConfigSet(routingSpecific));
                if ((functConfig.getOwner() != null) && (IConfig.AUTO_OWNER != functConfig.getOwner())
                        && !owner.equals(functConfig.getOwner())) {
                    return null;
                }
                IStateType state = functConfig.getState();
                return getRegistersForState(state);

            }
        }
        return null;
    }

    /**
     * Adds up the settings of every route that owner holds explicitly, or whose peripheral
     * connection lists owner among its automatic requirements. Each route's settings use its
     * configured route direction.
     */
    @Override
    public RegistersSettings getRegistersForConnectionsByOwner(@NonNull IReqOwner owner) throws PinsModelException {
        RegistersSettings regs = new RegistersSettings();
        List<IPinConnection> pinConnections = pin.getConnections();
        for (IPinConnection pinConnection : pinConnections) {
            Set<RouteConfig> routes = pinConnection.getConfigSet();
            if (routes.size() > 0) {
                for (RouteConfig config : routes) {
                    if(owner.equals(config.getOwner())
                            || config.getPeripheralConnection().getAutomaticRequirements().contains(owner)) {
                        regs.add(getRegistersForConnection(owner, config.getPeripheralConnection(), config.getConfiguredRouteDirection()));
                    }
                }
            }
        }
        return regs;
    }

    /**
     * The first pin connection offering the vector, matched with null features, supplies the
     * settings. No match gives empty settings instead of an error.
     */
    @Override
    public RegistersSettings getRegistersForConnectionToPeripheral(IReqOwner owner, String prphInst, String prphSignal,
            String channel, @Nullable Direction dir) throws PinsModelException {
        List<IPinConnection> pinConnections = pin.getConnections();
        for (IPinConnection pinConnection : pinConnections) {
            IPeripheralConnection periphConnection = getPeriphConnectionFor(pinConnection, prphInst, prphSignal, channel,
                    null);
            if (periphConnection != null) {
                return getRegistersForConnection(owner, periphConnection, dir);
            }
        }

        // if we got here, no connection was found
        return new RegistersSettings();

    }

    /**
     * Non-peripheral variant of the same search, with the same empty result when nothing matches.
     */
    @Override
    public RegistersSettings getRegistersForConnectionToNonPeripheral(IReqOwner owner, String nonPeriphFuncId,
            @Nullable Direction dir) throws PinsModelException {
        List<IPinConnection> pinConnections = pin.getConnections();
        for (IPinConnection pinConnection : pinConnections) {
            IPeripheralConnection periphConnection = getPeriphConnectionForNonPeriphFunction(pinConnection, nonPeriphFuncId);
            if (periphConnection != null) {
                return getRegistersForConnection(owner, periphConnection, dir);
            }
        }

        // if we got here, no connection was found
        return new RegistersSettings();

    }

    /**
     * Unrouted variant. Its settings are built with no owner and no direction.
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

        // if we got here, no connection was found
        return new RegistersSettings();

    }

    /**
     * Shorthand that passes no direction.
     */
    public @NonNull
    RegistersSettings getRegistersForState(IStateType stateType) {
        return getRegistersForState(stateType, null);
    }
    /**
     * Reads the configuration the state uses and extracts its settings for dir.
     */
    public @NonNull
    RegistersSettings getRegistersForState(IStateType stateType, Direction dir) {
        return extractRegisterSettings(dir, stateType.getConfigurationUsed());
    }

    /**
     * Removes ownerItem's value of one functional property and returns the conflicts checked
     * afterwards. An unknown property id returns an empty set and changes nothing. ownerItem is
     * always dropped from the automatic requirements, even when it owns no config. Conflicts are
     * rechecked and the model notified only when a config was actually removed.
     */
    public HashSet<IConflict> removeElectricalRequirements(@NonNull IReqOwner ownerItem, String elProperty, @Nullable IRoutingVector routingSpecific)
            throws ModelException {
        HashSet<IConflict> removedConflicts = new HashSet<IConflict>();

        IFunctionalPropertyType functionalProperty = getFunctionalProperty(elProperty);
        if (functionalProperty == null) {
            return removedConflicts;
        }

        // make sure to remove the automatic requirements also
        functionalProperty.removeAutomaticRequirement(ownerItem, routingSpecific);

        // find configs that have to be removed
        ArrayList<FunctionalPropertyConfig> configsToRemove = new ArrayList<FunctionalPropertyConfig>();
        // Only configs held explicitly by ownerItem are removed; auto and other owners' configs
        // stay.
        for (FunctionalPropertyConfig functConfig : functionalProperty.getConfigSet(routingSpecific)) {
            if (ownerItem.equals(functConfig.getOwner())) {
                configsToRemove.add(functConfig);
            }
        }

        if (!configsToRemove.isEmpty()) {

            // register configs to remove
            RegistersSettings toRemoveRegs = new RegistersSettings();
            for (FunctionalPropertyConfig configRemoved : configsToRemove) {
                functionalProperty.removeConfiguration(configRemoved, routingSpecific);
                if (configRemoved.getOwner() != null) {
                    toRemoveRegs.add(configRemoved.getRegistersSettings());
                }
            }

            // keep registers still used by the remaining configs
            for (FunctionalPropertyConfig remainingConfig : functionalProperty.getConfigSet(routingSpecific)) {
                // Settings still used by a remaining owned config are subtracted so shared
                // registers stay required. Example: removed configs need A and B, and a remaining
                // config needs B, so only A leaves the global requirements.
                if (remainingConfig.getOwner()!=null) {
                    toRemoveRegs.remove(remainingConfig.getRegistersSettings());
                }
            }

            // The global requirements are touched only when something is left to withdraw.
            if (!toRemoveRegs.isEmpty()) {
                getPinsModel().getRegistersConfigurations().getGlobalRegisterRequirements().remove(toRemoveRegs);
            }

            // Active-connection-only conflicts are recomputed only for a routing-specific value
            // and a real owner.
            if ((routingSpecific != null) && (ownerItem != IConfig.AUTO_OWNER)) {
                updateFunctionalPropertiesSetForActiveConnectionOnlyConflict(ownerItem, functionalProperty.getConnectionSpecificException(routingSpecific));
            }

            removedConflicts.addAll(checkConflicts());
            getPinsModel().configurationChanged();
        }
        return removedConflicts;
    }

    /**
     * Sets the automatic value of the functional property
     *
     * @throws ModelException
     */
    public void setAutomaticFunctionalPropertyValue(IFunctionalPropertyType functionalProperty) throws ModelException {
        // Shorthand for the general property, which is not specific to a connection.
        setAutomaticFunctionalPropertyValue(functionalProperty, null);
    }
    /**
     * Chooses automatic configs for a functional property that has none yet. Every state whose
     * register configuration is active becomes a config. Without such states the default state is
     * applied, but only if some owner requires the property automatically and its registers clash
     * with no other pin. A clash records decorator conflicts and a pending auto config instead of
     * storing the config.
     */
    public void setAutomaticFunctionalPropertyValue(IFunctionalPropertyType functionalProperty,
            @Nullable IRoutingVector routingSpecific) throws ModelException {
        Collection<IConflict> autoConfigConflicts = functionalProperty.getAutoConfigConflicts(routingSpecific);
        // A null conflict collection means the routing vector has no exception for this property.
        // It is logged only when a routing vector was given, and the method returns without
        // change.
        if (autoConfigConflicts == null) {
            if (routingSpecific != null) {
                Utils_Console.logConsoleError_Internal(String.format(Messages.get().FunctionalPropertyRequirementsContainer_NoExceptionForPeripheral,
                        functionalProperty.getSpecification(), routingSpecific.toString()));
            }
            return;
        }
        // Old auto-config conflicts are cleared before the early return below, so they go even
        // when a config already exists.
        autoConfigConflicts.clear();

        // skip processing if a config already exists
        if (!functionalProperty.getConfigurations(routingSpecific).isEmpty()) {
            // Existing configs, user or automatic, are left as they are.
            return;
        }

        ArrayList<IStateType> activeCandidates = new ArrayList<IStateType>(); // for placing all the active candidates

        List<IStateType> allStates = functionalProperty.getState(routingSpecific);
        if (allStates != null) {
            for (IStateType state : allStates) {
                if (state.getRegistersConfiguration().isActive()) {
                    activeCandidates.add(state);
                    // The conflict is attached to the connection-specific exception when there is
                    // a routing vector. It is skipped if that exception is absent or the conflict
                    // is no longer valid.
                    IConfigurable configurable = functionalProperty;
                    if (routingSpecific != null) {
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

        if (activeCandidates.size() > 0) {
            // push auto registers requirements
            for (IStateType activeCandidate : activeCandidates) {
                FunctionalPropertyConfig newConfig;
                newConfig = new FunctionalPropertyConfig(activeCandidate, this, routingSpecific);
                // Only the default state's config receives the auto owner, and only if it was not
                // set by registers. The other active candidates are added without setOwner.
                if (activeCandidate.getId().equals(functionalProperty.getDefault(routingSpecific))) {
                    if (!newConfig.isSetByRegisters()) {
                        newConfig.setOwner(IConfig.AUTO_OWNER);
                    }
                }
                functionalProperty.addConfiguration(newConfig, routingSpecific);
            }
        }
        else {
            // choose the default one if there are automatic requirements
            if (!functionalProperty.getAutomaticRequirements(routingSpecific).isEmpty()) {
                FunctionalPropertyConfig newConfig;
                // Throws PinsModelException when the default state can't be found, leaving the
                // property without configs.
                newConfig = getDefaultElectrFunctionConfiguration(functionalProperty, routingSpecific);

                RegistersSettings configRegisters = newConfig.getRegistersSettings();
                Collection<RegisterConflict> conflicts =
                        getPinsModel().getRegistersConfigurations().validateAgainstAllPinsSettings(configRegisters);
                // One decorator conflict is added per register clash. Each names the property's
                // automatic owners and the default value that can't be selected.
                if (!conflicts.isEmpty()) {
                    for (RegisterConflict registerConflict : conflicts) {
                        Collection<IReqOwner> functionAutoOwners = functionalProperty.getAutomaticRequirements(routingSpecific);
                        DecoratorConflict decorator = new DecoratorConflict(
                                registerConflict, functionAutoOwners, newConfig.getState(), new String[] {functionalProperty
                                        .getDefault()
                                        + Messages.get().ConfiguredPin_ValueCannotBeSelected});
                        functionalProperty.getAutoConfigConflicts(routingSpecific).add(decorator);
                    }
                    // register this pending config with this pin
                    getPinsModel().getRegistersConfigurations().registerPendingAutoConfig(functionalProperty, newConfig.getConfigValue());
                }
                else {
                    // Without a clash the config is stored, its registers become a global
                    // requirement and the registers are recomputed.
                    functionalProperty.addConfiguration(newConfig, routingSpecific);
                    // add global requirement for registers
                    getPinsModel().getRegistersConfigurations().getGlobalRegisterRequirements().add(configRegisters);
                    getPinsModel().getRegistersConfigurations().updateRegisters();
                }
            }
        }

    }

    /**
     * Removes ownerItem's routes from every pin connection and returns the conflicts rechecked
     * afterwards. ownerItem is first dropped from every peripheral connection's automatic
     * requirements. That order matters, because the deletion test then reads whether anyone still
     * requires a route's peripheral connection.
     */
    @Override
    public HashSet<IConflict> removePinConnectionsRequirements(Object ownerItem) throws ModelException {
        HashSet<IConflict> removedConflicts = new HashSet<IConflict>();

        Collection<IPinConnection> pinConnections = pin.getConnections();
        for (IPinConnection pinConnection : pinConnections) { // remove this owner from the automatic requirements of each
                                                              // peripheral connection
            Collection<IPeripheralConnection> peripheralVectors = pinConnection.getConnections();
            for (IPeripheralConnection peripheralConnection : peripheralVectors) {
                peripheralConnection.getAutomaticRequirements().remove(ownerItem);
            }
            // find the routes that will be removed
            Set<RouteConfig> routes = pinConnection.getConfigSet();
            ArrayList<RouteConfig> routesToDelete = new ArrayList<RouteConfig>();
            for (RouteConfig routeConfig : routes) {
                // && binds tighter than ||. Routes ownerItem holds explicitly always go. Auto or
                // null-owned routes go only when their peripheral connection has no automatic
                // requirement left.
                if (ownerItem.equals(routeConfig.getOwner())
                        || ((IConfig.AUTO_OWNER == routeConfig.getOwner())
                        || (null == routeConfig.getOwner()))
                        && routeConfig.getPeripheralConnection().getAutomaticRequirements().isEmpty()) {

                    routesToDelete.add(routeConfig);
                }
            }
            if (!routesToDelete.isEmpty()) {
                routes.removeAll(routesToDelete);

                RegistersSettings toRemoveRegs = new RegistersSettings();
                for (RouteConfig deletedRoute : routesToDelete) {
                    Object ownerDelRoute = deletedRoute.getOwner();
                    // Null-owned routes add no settings to withdraw.
                    if (ownerDelRoute != null) {
                        toRemoveRegs.add(deletedRoute.getRegistersSettings());
                    }
                }
                // keep registers still used by the remaining routes
                for (RouteConfig remainingRoute : routes) {
                    // Settings still used by an owned remaining route stay required, as in
                    // removeElectricalRequirements.
                    if (remainingRoute.getOwner() != null) {
                        toRemoveRegs.remove(remainingRoute.getRegistersSettings());
                    }
                }
                if (!toRemoveRegs.isEmpty()) {
                    getPinsModel().getRegistersConfigurations().getGlobalRegisterRequirements().remove(toRemoveRegs);
                }

                // Conflicts are checked once per pin connection that lost routes, so the result
                // can gather several passes.
                removedConflicts.addAll(checkConflicts());
                getPinsModel().configurationChanged();
            }
        }
        return removedConflicts;
    }

    /**
     * @return the modeledPin
     */
    public IPinType getModeledPin() {
        return pin;
    }

    /**
     * Lists the explicit owner of every route, and for auto or null-owned routes the owners that
     * require its peripheral connection automatically. Duplicates are kept. An empty result means
     * no route on this pin has any owner, which setDefaultPeripheralConnection tests before
     * applying an exclusive connection.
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
                if ((owner != null) && (owner != IConfig.AUTO_OWNER)) {
                    pinConnectionsOwners.add(owner);
                }
                else {
                    pinConnectionsOwners.addAll(routeConfig.getPeripheralConnection().getAutomaticRequirements());
                }

            }
        }
        return pinConnectionsOwners;
    }

    @Override
    protected Collection<IPeripheralConnection> getConnectedPeripherals() {
        return getConnectedPeripherals(false);
    }

    /**
     * Distinct peripheral connections reached by the connecting routes, optionally only the owned
     * ones.
     */
    protected Set<IPeripheralConnection> getConnectedPeripherals(boolean onlyOwned) {
        HashSet<IPeripheralConnection> configuredConnections = new HashSet<IPeripheralConnection>();
        Collection<RouteConfig> connectedRoutes = getAllConnectingRoutes(onlyOwned);
        for (RouteConfig route : connectedRoutes) {
            IPeripheralConnection peripheralConnection = route.getPeripheralConnection();
            configuredConnections.add(peripheralConnection);

        }

        return configuredConnections;
    }

    /**
     * Returns all RouteConfigs, as created by enumerating all configurations on all pin connections configured OK
     *
     * @param onlyOwned is <code>true</code>, filters non AUTO_CONFIG configurations
     */
    @Override
    public Set<RouteConfig> getAllConnectingRoutes(boolean onlyOwned){
        // Only pin connections that have configurations and are configured OK contribute; routes
        // on other pin connections are ignored. With onlyOwned, routes with a null or auto owner
        // are filtered out.
        HashSet<RouteConfig> allConnectingRoutes = new HashSet<RouteConfig>();
        List<IPinConnection> pinConnections = pin.getConnections();
        for (IPinConnection connection : pinConnections) {
            if (connection.getConfigurations().size()>0) {
                if (connection.isConfiguredOK()) {
                    if (onlyOwned) {
                        allConnectingRoutes.addAll(
                                CollectionsUtils.allMatches(connection.getConfigSet(), new CollectionsUtils.Matcher<RouteConfig>() {
                                    @Override
                                    public boolean isMatching(RouteConfig routeCfg) {
                                        if ((routeCfg.getOwner() != null) && (IConfig.AUTO_OWNER != routeCfg.getOwner())) {
                                            return true;
                                        }
                                        return false;
                                    }
                                })
                                );
                    }
                    else {
                        allConnectingRoutes.addAll(connection.getConfigSet());
                    }
                }
            }
        }
        return allConnectingRoutes;
    }

    public  IPinConnection[] getExclusiveConnections()  {
        ArrayList<IPinConnection> pinConnections = new ArrayList<IPinConnection>();
        return pinConnections.toArray(new IPinConnection[pinConnections.size()]);
    }

    /**
     *
     * @return all pin connections that have "OK" state
     */
    public Collection<IPinConnection> getConnectedPinConnections() {
        // Pin connections configured OK, in the pin's order.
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
     * The first route's peripheral connection when the pin connection is configured OK, else null.
     */
    public IPeripheralConnection getConnectedPeripheral(IPinConnection connection) {
        if (connection.isConfiguredOK()) return CollectionsUtils.first(connection.getConfigSet()).getPeripheralConnection();
        return null;
    }


    /**
     * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.ConfiguredRoute#getPossiblePeripheralConnection(java.lang.String, java.lang.String, java.lang.String, java.util.Collection)
     */
    @Override
    public IPeripheralConnection getPossiblePeripheralConnection(String prphInst, String prphSignal, String channel, Collection<String> features) {

        // Searches the pin connections in order and returns the first matching peripheral
        // connection without changing any state.
        List<IPinConnection> pinConnections = pin.getConnections();
        for (IPinConnection pinConnection : pinConnections) {
            IPeripheralConnection periphConnection = getPeriphConnectionFor(pinConnection, prphInst, prphSignal, channel, features);
            if (periphConnection != null) {
                return periphConnection;
            }
        }
        // if we got here, no connection is available for these parameters
        return null;
    }

    /**
     * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.ConfiguredRoute#getPossiblePeripheralConnectionForNonPeriphFunction(java.lang.String)
     */
    @Override
    public IPeripheralConnection getPossiblePeripheralConnectionForNonPeriphFunction(String nonPeripheralFunctionId) {

        // Same read-only search keyed by a non-peripheral function id.
        List<IPinConnection> pinConnections = pin.getConnections();
        for (IPinConnection pinConnection : pinConnections) {
            IPeripheralConnection periphConnection = getPeriphConnectionForNonPeriphFunction(pinConnection, nonPeripheralFunctionId);
            if (periphConnection != null) {
                return periphConnection;
            }
        }
        // if we got here, no connection is available for these parameters
        return null;
    }

    /**
     * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.ConfiguredRoute#getPossiblePeripheralConnectionForUnroutedPinFunction(java.lang.String)
     */
    @Override
    public IPeripheralConnection getPossiblePeripheralConnectionForUnroutedPinFunction(String unroutedPinFunctionId) {

        // Same read-only search keyed by an unrouted pin function id.
        List<IPinConnection> pinConnections = pin.getConnections();
        for (IPinConnection pinConnection : pinConnections) {
            assert pinConnection != null;
            IPeripheralConnection periphConnection = getPeriphConnectionForUnroutedPinFunction(pinConnection, unroutedPinFunctionId);
            if (periphConnection != null) {
                return periphConnection;
            }
        }
        // if we got here, no connection is available for these parameters
        return null;
    }

    /**
     * Picks the lookup from the vector's instance id. The special id selects the non-peripheral
     * lookup and n/a the unrouted one, both using the signal id as the function id. Any other id
     * is matched as a peripheral instance with signal, channel and features.
     */
    @Override
    public IPeripheralConnection getPossiblePeripheralConnection(RoutingVector routingVector,
            Collection<String> features) {
        String prphInst = routingVector.getPeripheralInstanceId();
        if ("special".equals(prphInst)) { //$NON-NLS-1$
            return getPossiblePeripheralConnectionForNonPeriphFunction(routingVector.getPeripheralSignalId());
        }
        if ("n/a".equals(prphInst)) { //$NON-NLS-1$
            return getPossiblePeripheralConnectionForUnroutedPinFunction(routingVector.getPeripheralSignalId());
        }


        return getPossiblePeripheralConnection(prphInst, routingVector.getPeripheralSignalId(), routingVector.getChannelId(), features);
    }


    /**
     * Returns the pin connection, rather than the peripheral connection, that first offers the
     * vector.
     */
    public @Nullable
    IPinConnection getPossiblePinConnection(@Nullable String prphInst, @NonNull String prphSignal, @Nullable String channel,
            @Nullable List<String> features) {

        List<IPinConnection> pinConnections = pin.getConnections();
        for (IPinConnection pinConnection : pinConnections) {
            IPeripheralConnection periphConnection = getPeriphConnectionFor(pinConnection, prphInst, prphSignal, channel, features);
            if (periphConnection != null) {
                return pinConnection;
            }
        }
        // if we got here, no connection is available for these parameters
        return null;
    }

    /**
     * Pin connection that first offers the non-peripheral function, or null.
     */
    public @Nullable
    IPinConnection getPossiblePinConnectionForNonPeriphFunction(@NonNull String nonPeripheralFunctionId) {
        List<IPinConnection> pinConnections = pin.getConnections();
        for (IPinConnection pinConnection : pinConnections) {
            IPeripheralConnection periphConnection = getPeriphConnectionForNonPeriphFunction(pinConnection, nonPeripheralFunctionId);
            if (periphConnection != null) {
                return pinConnection;
            }
        }
        // if we got here, no connection is available for these parameters
        return null;
    }

    /**
     * Pin connection that first offers the unrouted pin function, or null.
     */
    public @Nullable
    IPinConnection getPossiblePinConnectionForUnroutedPinFunction(@NonNull String unroutedPinFunctionId) {
        List<IPinConnection> pinConnections = pin.getConnections();
        for (IPinConnection pinConnection : pinConnections) {
            assert pinConnection != null;
            IPeripheralConnection periphConnection = getPeriphConnectionForUnroutedPinFunction(pinConnection, unroutedPinFunctionId);
            if (periphConnection != null) {
                return pinConnection;
            }
        }
        // if we got here, no connection is available for these parameters
        return null;
    }

    /**
     * @return all conflicts related to this pin or any peripheral connection that leads to this pin
     * (automatic conflicts included also)
     */
    @Override
    public Set<IConflict> getAllConflicts() {
        // A HashSet merges the categories, so a conflict reported by two sources appears once.
        // getDirectionConflicts may also refresh owners and update the no-direction cache as it
        // runs.
        HashSet<IConflict> allConflicts = new HashSet<IConflict>(getDirectionConflicts());
        allConflicts.addAll(getExclusivityConflicts());
        allConflicts.addAll(getOneItemPerRoutingVectorConflicts());
        allConflicts.addAll(getFunctionalPropertiesSetForActiveConnectionOnlyConflicts());
        allConflicts.addAll(getRegisterConflicts());

        allConflicts.addAll(getInvalidDirectionConflicts());
        allConflicts.addAll(getPowerGroupConflicts());
        allConflicts.addAll(getFunctionsMessageConflicts());
        
        //add all auto config conflicts

        IFunctionalPropertiesType functionalProperties = pin.getFunctionalProperties();
        // The functional properties' auto-config conflicts are added last. They are read from the
        // cached property map once it is built, else from the pin's list.
        if (functionalProperties != null) {
            Collection<IFunctionalPropertyType> allFunctions = functionalPropertiesMap != null ? functionalPropertiesMap.values()
                    : functionalProperties.getFunctionalProperty();
            for (IFunctionalPropertyType functionalProperty : allFunctions) {
                allConflicts.addAll(functionalProperty.getAutoConfigConflicts());
            }
        }
        return allConflicts;
    }

    /**
     * Flattens the nested per-exception, per-owner map into one new list.
     */
    @NonNull Collection<FunctionalPropertiesSetForActiveConnectionOnlyConflict> getFunctionalPropertiesSetForActiveConnectionOnlyConflicts() {
        Collection<FunctionalPropertiesSetForActiveConnectionOnlyConflict> result = new ArrayList<FunctionalPropertiesSetForActiveConnectionOnlyConflict>();
        for (Map<IReqOwner, FunctionalPropertiesSetForActiveConnectionOnlyConflict> connectionSpecificConflicts : connectionSpecificFunctionalPropertiesSetForActiveConnectionOnlyConflicts.values()) {
            result.addAll(connectionSpecificConflicts.values());
        }
        return result;
    }

    /**
     * @return power group conflicts for all outgoing peripheral connections, if power groups supported by model
     */
    private Collection<? extends IConflict> getPowerGroupConflicts() {
        // Returns nothing unless the model supports power rails; otherwise one conflict per
        // peripheral connection that has one. Calling getAllPeripheralConnections here can trigger
        // the one-time validation.
        Collection<IConflict> result = new ArrayList<IConflict>();

        PowerRails powerRails = getPinsModel().getPowerRails();
        if (powerRails.isSupported()) {
            for (IPeripheralConnection peripheralConnection : getAllPeripheralConnections()) {
                PowerRailsConflict conflict = powerRails.getConflict(peripheralConnection);
                if (conflict != null) {
                    result.add(conflict);
                }
            }
        }

        return result;
    }

    /**
     * getDirectionConflict base implementation
     */
    @Override
    Collection<IConflict> getDirectionConflicts() {
        // Adds pin-specific conflicts to the inherited ones, for each pin connection configured
        // OK. The peripheral connection is taken from the pin connection's first route. If any
        // route's owner, with auto treated as null, has no required direction, one divergence
        // conflict is added for that pin connection.
        ArrayList<IConflict> conflicts = new ArrayList<IConflict>(super.getDirectionConflicts());
        // add pin specific conflicts

        List<IPinConnection> pinConnections = pin.getConnections();
        for (IPinConnection pinConnection : pinConnections) { // check both peripheral and direction selection
            if (pinConnection.isConfiguredOK()) {

                RouteConfig routeCfg =  CollectionsUtils.first(pinConnection.getConfigSet());
                IPeripheralConnection periph = routeCfg.getPeripheralConnection();

                for (RouteConfig config : pinConnection.getConfigSet()) {

                    IReqOwner reqOwner = (config.getOwner() != IConfig.AUTO_OWNER)? config.getOwner():null;

                    if (periph.getDirectionRequired(reqOwner) == Direction.UNSPECIFIED) {
                        conflicts.add(new PeripheralDirRequirementsDivergence(periph));
                        break; // conflict already added, no need to investigate further
                    }
                }

                // peripheral Ok, check if no direction was selected
                if (periph.isDependentOnDirection()) {

                    ArrayList<IConflict> refreshConflicts =  new ArrayList<IConflict>();

                    // For direction-dependent peripheral connections the cached no-direction
                    // conflict is reused. A fixed one is dropped from the map and only refreshed.
                    // An open one gains the current owners and is returned.
                    GenericConflict noDirectionSelectedConflict = noDirectionSelectedConflictsMap.get(periph);

                    if (noDirectionSelectedConflict!=null) {
                        // A fixed conflict is not returned but is still refreshed, so its owners
                        // see it go.
                        if (noDirectionSelectedConflict.isFixed()) {
                            noDirectionSelectedConflictsMap.remove(periph);
                            refreshConflicts.add(noDirectionSelectedConflict);
                        }
                        else {
                            try {
                                Collection<IReqOwner> conflictNewOwners = pinConnection.getOwners();
                                Collection<IReqOwner> conflictOldOwners = noDirectionSelectedConflict.getOwners();
                                for (IReqOwner newOwner : conflictNewOwners) {
                                    if (!conflictOldOwners.contains(newOwner)) {
                                        noDirectionSelectedConflict.addOwner(newOwner);

                                        // Only real owners are queued for refresh; null and the
                                        // auto owner are skipped.
                                        if ((newOwner != null) && (newOwner != IConfig.AUTO_OWNER)) {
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

                        @NonNull Collection<IReqOwner> owners = pinConnection.getOwners();

                        // Messages come from the first owner when there is one, else the global
                        // messages.
                        IReqOwner owner = !owners.isEmpty() ? CollectionsUtils.first(owners) : null;
                        Messages messages = owner != null ? owner.getMessages() : Messages.get();

                        // check for periph if is set or not
                        GenericConflict missingDirectionConflict = new GenericConflict(periph, pinConnection.getOwners(),
                                new String[] {
                                    messages.ConfiguredPin_NoDirectionSelected
                                }, new String[] {}) {
                            // Fixed only when every route of the pin connection yields a concrete
                            // direction from extractDirection. An exception while extracting is
                            // logged and counts as fixed. The check reads the live config set, so
                            // its answer changes as routes change.
                            @Override
                            public boolean isFixed() {
                                try {
                                    Set<RouteConfig> configs = pinConnection.getConfigSet();

                                    for (Iterator<RouteConfig> iterator = configs.iterator(); iterator.hasNext();) {
                                        RouteConfig config = iterator.next();
                                        Direction connectionDir = ConfiguredPin.this.extractDirection(pinConnection, config, periph);
                                        if ((connectionDir == null) || connectionDir.equals(Direction.UNSPECIFIED)) {
                                            return false;
                                        }
                                    } // no UNSPECIFIED dir found
                                    return true;
                                } catch (ModelException ex) {
                                    ServiceActivator.logError(ex);
                                }
                                return true;
                            }

                        };

                        // A new conflict is cached, returned and refreshed only when it is not
                        // already fixed at creation.
                        if (!missingDirectionConflict.isFixed()) {
                            noDirectionSelectedConflictsMap.put(periph, missingDirectionConflict);
                            conflicts.add(missingDirectionConflict);
                            refreshConflicts.add(missingDirectionConflict);
                        }
                    }

                    // refresh owner properties for the added or fixed conflicts
                    if (!refreshConflicts.isEmpty()) {
                        // Refreshes owner properties for added or fixed conflicts. A failure is
                        // logged and the conflict list is still returned.
                        try {
                            getPinsModel().refreshOwnerProperties(null, refreshConflicts);
                        }
                        catch (ModelException ex) {
                            ServiceActivator.logError(ex);
                        }
                    }
                }
            }
        }
        return conflicts;
    }

    /**
     * Returns all the owners of a particular electrical function property
     *
     * @param state
     *            of the electrical property
     * @return collection of owner objects
     */
    public Collection<Object> getElectricalConfigurationOwners(IStateType state, @Nullable RoutingVector routingVector) {
        // Collects, across all properties, the owners of configs whose state equals the given
        // state and whose owner is non-null. Duplicates are kept.
        ArrayList<Object> owners = new ArrayList<Object>();

        IFunctionalPropertiesType functionalProperties = pin.getFunctionalProperties();
        if (functionalProperties != null) {
            List<IFunctionalPropertyType> allFunctions = functionalProperties.getFunctionalProperty();
            for (IFunctionalPropertyType functionalProperty : allFunctions) {
                for (FunctionalPropertyConfig functProprConfig : functionalProperty.getConfigSet(routingVector)) {
                    if (functProprConfig.getState().equals(state) && ((functProprConfig.getOwner() != null)
                            || (IConfig.AUTO_OWNER == functProprConfig.getOwner()))) {
                        owners.add(functProprConfig.getOwner());
                    }
                }
            }

        }
        return owners;
    }

    /**
     * Set direction for all owners
     *
     * @return <code>true</code> if the direction was set
     */
    public boolean setPinDirectionForAutoPeripheralConnection(IReqOwner ownerItem, String prphInst, String prphSignal,
            String channel, List<String> features, Direction routingDir) {
        // set the new direction for all the owners
        List<IPinConnection> pinConnections = pin.getConnections();

        // Looks only at configured-OK pin connections whose first route is auto or null-owned;
        // explicitly owned ones are skipped. The first one matching the vector gets routingDir set
        // on that route, and true is returned. An invalid direction is logged and the search goes
        // on, so false can mean no match or only invalid matches.
        for (IPinConnection pinConnection : pinConnections) {
            if (pinConnection.isConfiguredOK()) {
                // direction set on all peripheral connection of the pin
                RouteConfig config = CollectionsUtils.first(pinConnection.getConfigSet());

                if ((config.getOwner() != null) && !(IConfig.AUTO_OWNER == config.getOwner())) {
                    continue;
                }

                if (matchConnection(config.getPeripheralConnection(), prphInst, prphSignal, channel, features)) {
                    try {
                        String validationMsg = ConfiguredRoute.validateDirectionForPeripheral(config.getPeripheralConnection(), routingDir);
                        if (validationMsg != null) {
                            throw new ModelException(validationMsg);
                        }
                        config.setDirection(routingDir);
                        return true;
                    } catch (ModelException e) {
                        ServiceActivator.logError(e);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Set direction for all owners
     *
     *
     * @return <code>true</code> if the direction was set
     */
    public boolean setPinDirectionForAutoPeripheralConnection(IReqOwner ownerItem, String nonPeriphFuncId, Direction routingDir) {
        // set the new direction for all the owners
        List<IPinConnection> pinConnections = pin.getConnections();

        // Non-peripheral variant with the same owner filter, but it sets the direction without
        // checking it.
        for (IPinConnection pinConnection : pinConnections) {
            if (pinConnection.isConfiguredOK()) {
                // direction set on all peripheral connection of the pin
                RouteConfig config = CollectionsUtils.first(pinConnection.getConfigSet());

                if ((config.getOwner() != null) && !(IConfig.AUTO_OWNER == config.getOwner())) {
                    continue;
                }

                if (matchNonPeripheralFunction(config.getPeripheralConnection(), nonPeriphFuncId)) {
                    config.setDirection(routingDir);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reset all electrical functions and associated auto ones
     */
    public void resetElectricalFunctions() {
        // For each property in turn: clears its automatic requirements and withdraws the register
        // settings of all its configs, general and connection-specific. It then clears those
        // configs and notifies the model once per property. Does nothing when the pin has no
        // properties.
        IFunctionalPropertiesType functionalProperties = pin.getFunctionalProperties();
        if (functionalProperties != null) {
            List<IFunctionalPropertyType> allFunctions = functionalProperties.getFunctionalProperty();

            for (IFunctionalPropertyType functionalProperty : allFunctions) {
                functionalProperty.clearAutomaticRequirements();

                // remove registers associated with the configs
                Set<FunctionalPropertyConfig> configs = new HashSet<FunctionalPropertyConfig>();
                // collecting all the configs
                configs.addAll(functionalProperty.getConfigSet(null));
                // Configs are gathered into a set first, so an equal config from both sources is
                // withdrawn once.
                for (IConnectionSpecificExceptionType conSpecExc : functionalProperty.listConnectionSpecificExceptions()) {
                    configs.addAll(conSpecExc.getConfigSet());
                }

                for (FunctionalPropertyConfig configRemoved : configs) {
                    getPinsModel().getRegistersConfigurations().getGlobalRegisterRequirements().remove(configRemoved.getRegistersSettings());
                }

                // reset the electrical function configs
                functionalProperty.clearConfigurations(null);
                // reset connection specific configs
                for (IConnectionSpecificExceptionType conSpecExc : functionalProperty.listConnectionSpecificExceptions()) {
                    conSpecExc.clearConfigurations();
                }


                getPinsModel().configurationChanged();
            }
            return;
        }
    }

    /**
     * @return list of all register conflicts related to this pin.
     */
    @Override
    public Collection<RegisterConflict> getRegisterConflicts() {
        // Conflicts of every pin connection plus all conflicts of each functional property. A list
        // is used, so duplicates are kept here.
        ArrayList<RegisterConflict> result = new ArrayList<RegisterConflict>();

        List<IPinConnection> connections = pin.getConnections();
        for (IPinConnection pinConnection : connections) {
            result.addAll(pinConnection.getConflicts());
        }

     // check also for conflicts inside the functional properties
        IFunctionalPropertiesType functionalProperties = pin.getFunctionalProperties();
        if (functionalProperties != null) {
            Collection<IFunctionalPropertyType> allFunctions = functionalPropertiesMap != null ? functionalPropertiesMap.values()
                    : functionalProperties.getFunctionalProperty();
            for (IFunctionalPropertyType functionalProperty : allFunctions) {

                result.addAll(functionalProperty.getAllConflicts());
            }
        }
        return result;
    }

    /**
     * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.ConfiguredRoute#resetConflicts()
     */
    @Override
    public void resetConflicts() {
        // The superclass conflicts are reset first. Then the pin connection conflict lists and the
        // property conflicts are emptied in place.
        super.resetConflicts();

        // clear pin connection conflicts
        List<IPinConnection> connections = pin.getConnections();
        for (IPinConnection pinConnection : connections) {
            pinConnection.getConflicts().clear();
        }
        // clear functional properties conflicts
        IFunctionalPropertiesType functionalProperties = pin.getFunctionalProperties();
        if (functionalProperties != null) {
            List<IFunctionalPropertyType> allFunctions = functionalProperties.getFunctionalProperty();
            for (IFunctionalPropertyType functionalProperty : allFunctions) {
                functionalProperty.clearAllConflicts();
            }
        }
    }

    public @Nullable
    IFunctionalPropertyType getFunctionalProperty(String functionalPropertyId) {
        // Builds the id-to-property map on first use and caches it; a later property with an id
        // already seen replaces the earlier one. The field is read into a local so each call works
        // on one map. A pin without properties returns null and leaves the cache unset, so the
        // next call checks again.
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

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Hash from the pin only, matching equals.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((pin == null) ? 0 : pin.hashCode());
        return result;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        // Two wrappers are equal when their pins are equal or both null. instanceof lets subclass
        // instances compare equal as well.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof ConfiguredPin)) {
            return false;
        }
        ConfiguredPin other = (ConfiguredPin) obj;
        if (pin == null) {
            if (other.pin != null) {
                return false;
            }
        }
        else if (!pin.equals(other.pin)) {
            return false;
        }
        return true;
    }

    @Override
    public String getName() {
        return pin.getName();
    }

    @Override
    public PinSignalQuery getModel() {
        // A new query object is created on each call.
        return new PinSignalQuery(this, getPinsModel());
    }

    /**
     * Recomputes active-connection-only conflicts for every property that has an exception for the
     * connection's routing vector. Does nothing without properties or without a routing vector.
     */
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
     * Acts only when the model's global constraints define the active-connections-only validation.
     * All old conflicts for the exception are removed and their owners queued for refresh. New
     * conflicts are built only when the peripheral connection and every related connection are
     * inactive.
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

            {// remove old conflicts
                Map<IReqOwner,FunctionalPropertiesSetForActiveConnectionOnlyConflict> conflictsToRemove = null;
                conflictsToRemove = connectionSpecificFunctionalPropertiesSetForActiveConnectionOnlyConflicts.remove(connectionSpecificFunctionalProperty);
                if (conflictsToRemove != null) {
                    // add formerly conflicting owners to the refresher
                    for (IReqOwner formerConflictOwner : conflictsToRemove.keySet()) {
                        assert (formerConflictOwner != null);
                        pinsModel.getRegistersConfigurations().getOwnersRefresher().addOwnerToRefresh(formerConflictOwner);
                    }
                }
            }

            if ((!peripheralConnection.isActive()) && !isAnyRelatedConnectionActive(connectionSpecificFunctionalProperty)) {
                // collect user defined FunctionalPropertyRequirements that set functional properties for this inactive connection
                HashSet<FunctionalPropertyRequirement> funcPropReqs = new HashSet<FunctionalPropertyRequirement>();

                RoutingVector peripheralsRoutingVector = peripheralConnection.getRoutingVector();

                for (FunctionalPropertyConfig elPropConfig : connectionSpecificFunctionalProperty.getConfigSet()) {
                    IRoutingVector connSpecRoutingVector = elPropConfig.getRoutingSpecific();
                    assert (connSpecRoutingVector != null);

                    // Only user-set configs for exactly this peripheral connection's routing
                    // vector, with a real owner, contribute that owner's requirement.
                    if (elPropConfig.isSetByUser() && connSpecRoutingVector.equals(peripheralsRoutingVector)) {
                        IReqOwner owner = elPropConfig.getOwner();
                        if ((owner != null) && (owner != IConfig.AUTO_OWNER)) {
                            FunctionalPropertyRequirement ownersFuncPropReq = pinsModel.getFunctionalPropertyRequirement(owner);
                            if (ownersFuncPropReq != null) {
                                funcPropReqs.add(ownersFuncPropReq);
                            }
                            else {
                                assert (false);
                            }
                        }
                    }
                }

                // The inner map is stored only when there is at least one requirement, and each
                // requirement gets one conflict keyed by its owner.
                if (!funcPropReqs.isEmpty()) {
                    Map<IReqOwner,FunctionalPropertiesSetForActiveConnectionOnlyConflict> connectionSpecificConflicts = new HashMap<IReqOwner, FunctionalPropertiesSetForActiveConnectionOnlyConflict>();
                    // add user FunctionalPropertyRequirements to conflicting FunctionalPropertiesSetForActiveConnectionOnlyConflict owners
                    connectionSpecificFunctionalPropertiesSetForActiveConnectionOnlyConflicts.put(connectionSpecificFunctionalProperty, connectionSpecificConflicts);
                    for (FunctionalPropertyRequirement funcPropReq : funcPropReqs) {
                        assert (funcPropReq != null);
                        IReqOwner ownerProperty = funcPropReq.getOwner();

                        connectionSpecificConflicts.put(ownerProperty, new FunctionalPropertiesSetForActiveConnectionOnlyConflict(connectionSpecificFunctionalProperty, funcPropReq, validationInstance));

                        // add all conflicting owners to the refresher
                        pinsModel.getRegistersConfigurations().getOwnersRefresher().addOwnerToRefresh(ownerProperty);
                    }
                }
            }
        }
    }

    /**
     * Single-owner variant. Only ownerItem's conflict for the exception is removed, and the
     * exception's entry goes once its map is empty. A new conflict is added only if ownerItem has
     * a requirement that is not automatic and no related connection is active. Unlike the
     * peripheral variant, no owner is queued for refresh.
     */
    public void updateFunctionalPropertiesSetForActiveConnectionOnlyConflict(@NonNull IReqOwner ownerItem, @NonNull IConnectionSpecificExceptionType connectionSpecificFunctionalProperty) {

        PinsModelQuery pinsModel = getPinsModel();
        IGlobalConstraintsType globalConstraints = pinsModel.getModel().getGlobalConstraints();
        IFunctionalPropertiesSetForActiveConnectionsOnlyValidation validationInstance = null;
        if (globalConstraints != null) {
            validationInstance = globalConstraints.getFunctionalPropertiesSetForActiveConnectionsOnlyValidation();
        }

        if (validationInstance != null) {

            {// remove old conflicts
                Map<IReqOwner,FunctionalPropertiesSetForActiveConnectionOnlyConflict> formerConflicts = null;
                formerConflicts = connectionSpecificFunctionalPropertiesSetForActiveConnectionOnlyConflicts.get(connectionSpecificFunctionalProperty);
                if (formerConflicts != null) {
                    FunctionalPropertiesSetForActiveConnectionOnlyConflict formerConflict = formerConflicts.remove(ownerItem);
                    if (formerConflict != null) {
                        if (formerConflicts.isEmpty()) {
                            connectionSpecificFunctionalPropertiesSetForActiveConnectionOnlyConflicts.remove(connectionSpecificFunctionalProperty);
                        }
                    }
                }
            }


            FunctionalPropertyRequirement ownersFuncPropReq = pinsModel.getFunctionalPropertyRequirement(ownerItem);

            if (ownersFuncPropReq != null) {

                if (!ownersFuncPropReq.isAutomatic()) {

                    // The exception's related connections are checked here, not any single
                    // peripheral connection's own state.
                    if (!isAnyRelatedConnectionActive(connectionSpecificFunctionalProperty)) {

                        {// add conflict for ownerItem
                            {
                                Map<IReqOwner,FunctionalPropertiesSetForActiveConnectionOnlyConflict> connectionSpecificConflicts = connectionSpecificFunctionalPropertiesSetForActiveConnectionOnlyConflicts.get(connectionSpecificFunctionalProperty);
                                if (connectionSpecificConflicts == null) {
                                    connectionSpecificConflicts = new HashMap<IReqOwner, FunctionalPropertiesSetForActiveConnectionOnlyConflict>();
                                    connectionSpecificFunctionalPropertiesSetForActiveConnectionOnlyConflicts.put(connectionSpecificFunctionalProperty, connectionSpecificConflicts);
                                }

                                connectionSpecificConflicts.put(ownerItem, new FunctionalPropertiesSetForActiveConnectionOnlyConflict(connectionSpecificFunctionalProperty, ownersFuncPropReq, validationInstance));
                            }
                        }
                    }
                }
            }
        }
    }

    private boolean isAnyRelatedConnectionActive(
            @NonNull IConnectionSpecificExceptionType connectionSpecificFunctionalProperty) {

        // True as soon as one peripheral connection reached through a related non-peripheral
        // function, peripheral signal or unrouted function reference is active. False when the
        // exception lists no related connections.
        IRelatedConnectionsType relatedConnections = connectionSpecificFunctionalProperty.getRelatedConnections();
        if (relatedConnections != null) {
            for (INonPeripheralPinFunctionRefType nonPeripheralRef : relatedConnections.getNonPeripheralPinFunctionRef()) {
                Collection<IPeripheralConnection> peripheralConnections = getPeripheralConnections(nonPeripheralRef.getRoutingVector());
                for (IPeripheralConnection peripheralConnection : peripheralConnections) {
                    if (peripheralConnection.isActive()) {
                        return true;
                    }
                }
            }
            for (IPeripheralSignalRefType peripheralSignalRef : relatedConnections.getPeripheralSignalRef()) {
                Collection<IPeripheralConnection> peripheralConnections = getPeripheralConnections(peripheralSignalRef.getRoutingVector());
                for (IPeripheralConnection peripheralConnection : peripheralConnections) {
                    if (peripheralConnection.isActive()) {
                        return true;
                    }
                }
            }
            for (IUnroutedPinFunctionRefType unroutedPinFuncRef : relatedConnections.getUnroutedPinFunctionRef()) {
                Collection<IPeripheralConnection> peripheralConnections = getPeripheralConnections(unroutedPinFuncRef.getRoutingVector());
                for (IPeripheralConnection peripheralConnection : peripheralConnections) {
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
        // Constraints come straight from the modeled pin.
        return getModeledPin().getConstraints();
    }

}
