/*
 * Connects one signal route model item to the peripheral, non-peripheral and unrouted pin-function
 * connections listed in its model, and tracks which owners currently use each connection. Lookups
 * match a request against the model item's connection list, and setPinRouting records a
 * RouteConfig for the matched connection and marks that connection active. It also adds register
 * settings to the pins model's global register requirements and returns the resulting register,
 * exclusivity and direction conflicts. The configuredRoutes set and those global requirements are
 * shared state: every add or remove of a route is paired with adding or removing its register
 * settings. resetConnections and removePinConnectionsRequirements undo what setPinRouting and
 * setDefaultConnections add.
 */
package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.defs.RoutingVector;
import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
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
import java.util.Set;

/**
 * Configured signal route
 */
public class ConfiguredSignalRoute extends ConfiguredRoute
{

    // -------------------------------------------------------------------------
    //
    //                  Members
    //
    // -------------------------------------------------------------------------


    /**
     * Signal route model item
     */
    private ISignalRouteType             modelItem;
    /**
     * Configured routes for current signal route
     */
    @NonNull
    private Set<@NonNull RouteConfig>            configuredRoutes;



    // -------------------------------------------------------------------------
    //
    //                     Api
    //
    // -------------------------------------------------------------------------

    public ConfiguredSignalRoute(ISignalRouteType sigRoute, @NonNull PinsModelQuery globalModel) {
        // The model item gets a back link to this configurator right after the base class is
        // initialised, so the model can reach the object that manages its routing.
        super(globalModel);
        modelItem = sigRoute;
        modelItem.setConfigurator(this);
        // Both branches give a set of RouteConfig entries with no duplicates by equals; the debug
        // branch uses a RequirementsSet bound to the signal route instead of a plain HashSet.
        configuredRoutes = (ServiceActivator.DEBUG_MODEL_REQUIREMENTS) ? new RequirementsSet<RouteConfig>(sigRoute) : new HashSet<RouteConfig>();
    }

    /**
     * Adds auto-owned routes for default connections that are not yet active. A first pass
     * collects the active connections and stops at once if any is exclusive. A second pass keeps
     * unused connections that have automatic requirements and are marked default. A third pass
     * skips exclusive defaults when anything is active, then activates each remaining one whose
     * registers pass validation against all pin settings.
     */
    public void setDefaultConnections()
    {
        Collection<IPeripheralConnection> periphConnections = getAllPeripheralConnections();
        HashSet<IPeripheralConnection> defaultPeripheralConnections = new HashSet<>();   // default (and automatic) peripheral connections of current route
        RouteConfig newConfig;
        HashSet<IPeripheralConnection> activePeripheralConnections = new HashSet<>();   // all active peripheral connection of current route

        for (RouteConfig currentConfig : getConfiguredRoutes())
        {
            IPeripheralConnection activePeripheralConnection = currentConfig.getPeripheralConnection();
            // An active exclusive connection forbids any other connection on this route, so no
            // defaults are considered at all.
            if (activePeripheralConnection.isExclusive()) {     // default connections should not be added if there is an active and exclusive connection
                return;
            }

            activePeripheralConnections.add(activePeripheralConnection);
        }

        // searches all default peripheral connections for current route which are not active yet
        for (IPeripheralConnection periphConnection : periphConnections)
        {
            /*
             * add current peripheral connection to defaultPeripheralConnections collection if it is automatic and default
             * and also if it is not already active
             */
            if (!activePeripheralConnections.contains(periphConnection))
                if(!periphConnection.getAutomaticRequirements().isEmpty())
                    if(periphConnection.isDefault())
                        defaultPeripheralConnections.add(periphConnection);
        }

        for (IPeripheralConnection defaultPeripheralConnection : defaultPeripheralConnections)
        {
            /*
             * continue to next peripheral connection if defaultPeripheralConnection is exclusive and there is at least
             * one active peripheral connection for current route
             */
            if ((defaultPeripheralConnection.isExclusive() && !activePeripheralConnections.isEmpty()))
            {
                continue;
            }

            // AUTO_OWNER marks the route as automatic, so later setPinRouting calls for the same
            // connection replace it and owner queries leave it out.
            newConfig = new RouteConfig(IConfig.AUTO_OWNER, Direction.UNSPECIFIED, 0, // automatic owner, unspecified direction, initialization type 0
                    defaultPeripheralConnection, this, null); // no config strategy

            RegistersSettings rs = newConfig.getRegistersSettings();
            // Validation runs before anything is recorded, so a conflicting default leaves the
            // route, the active state and the global requirements untouched.
            Collection<RegisterConflict> allConflicts = getPinsModel().getRegistersConfigurations().validateAgainstAllPinsSettings(rs);
            if(allConflicts.isEmpty())
            {
                // activate the default connection only when its registers do not conflict with other pin settings
                getConfiguredRoutes().add(newConfig);
                defaultPeripheralConnection.setActiveState(true);
                // The settings go into the global requirements before updateRegisters so the
                // recomputed registers include them; direction conflicts are checked only after
                // the connection is active.
                getPinsModel().getRegistersConfigurations().getGlobalRegisterRequirements().add(rs);
                getPinsModel().getRegistersConfigurations().updateRegisters();
                checkPinConnectionsDirConflicts(defaultPeripheralConnection);
            }

        }
    }


    /**
     * Returns a collection of currently configured peripheral connections.
     */
    @Override
     protected Collection<IPeripheralConnection> getConnectedPeripherals() {
         // Several routes on the same connection (different owners) collapse to one entry because
         // the result is a HashSet.
         HashSet<IPeripheralConnection> peripherals = new HashSet<>();
         for (RouteConfig routeConfig : configuredRoutes) {
             peripherals.add(routeConfig.getPeripheralConnection());
         }

         return peripherals;
     }

    /*
     * It changes the isActive state for each peripheral connection to false
     */
    @Override
    public void resetConnections()
    {
        // Base state is reset first; then, for each configured route, the connection's automatic
        // and direction requirements are cleared and the route's register settings are taken out
        // of the global requirements.
        super.resetConnections();

        // The loop runs over a snapshot of the routes.
        Set<RouteConfig> routesToDelete = new HashSet<>(configuredRoutes);
        for (RouteConfig routeToDelete : routesToDelete)
        {
            routeToDelete.getPeripheralConnection().getAutomaticRequirements().clear();
            routeToDelete.getPeripheralConnection().clearDirectionRequirements();
            getPinsModel().getRegistersConfigurations().getGlobalRegisterRequirements().remove(
                    routeToDelete.getRegistersSettings());
        }

        // make all peripheral connections disabled states
        for (IPeripheralConnection peripheralConnection : getAllPeripheralConnections())
            if (peripheralConnection.isActive())
                peripheralConnection.deactivate();

        // The set is cleared only after every route's register settings have been removed from the
        // global requirements, since those settings are reached through the routes.
        configuredRoutes.clear();
    }


    /**
     * Resolves the connection from instance, signal, channel and features, then delegates to the
     * connection-based overload. If nothing matches, a PinsModelException naming all four values
     * is thrown.
     */
    @Override
    public Set<IConflict> setPinRouting(IReqOwner ownerItem, String prphInst,
            String prphSignal, String channel, List<String> features,
            Direction direction, int initType, boolean validate, String cfgStrategy)
            throws ModelException
    {
        IPeripheralConnection periphConnection = getPossiblePeripheralConnection(prphInst, prphSignal, channel, features);

        if (periphConnection != null)
        {
            return setPinRouting(ownerItem, periphConnection, initType, direction, validate, cfgStrategy);
        }

        throw new PinsModelException(String.format(
                "Can't find peripheral <%s>, signal <%s>, channel <%s>, features <%s>", prphInst, prphSignal, channel, features));
    }


    /*
     * set pin connection with pin and creates registers
     * @param owner the owner of the configured pin route
     * @param validate validate information in term of registers validations
     */
    public @NonNull Set<IConflict> setPinRouting(@NonNull IReqOwner owner, @NonNull IPeripheralConnection peripheralConnection, int initType, Direction direction, boolean validate, String cfgStrategy ) throws ModelException {

        // Replaces earlier routes, records the new one, then gathers conflicts. Example: if owner
        // A already routes to connection X and now asks for Y, A's route to X and any auto route
        // on Y are removed and their register settings are dropped. Then A→Y is added, the
        // connection's registers are added and Y is activated. The returned set combines
        // checkConflicts, any exclusivity conflict, register conflicts (only when validate is
        // true) and either an invalid-direction conflict or the conflicts from setting the
        // direction.
        Set<RegisterConflict>  conflicts =  new HashSet<>();    // validations with other pin functions
        ArrayList<RouteConfig> routesToDelete = new ArrayList<>();
        RouteConfig newRoute;

        for (RouteConfig autoRoute : configuredRoutes) {
            // A route is removed when it belongs to this owner on any connection, or when it is
            // automatic on the connection being set; AUTO_OWNER is compared by identity.
            if (owner.equals(autoRoute.getOwner()) || ((IConfig.AUTO_OWNER == autoRoute.getOwner()) && peripheralConnection.equals(autoRoute.getPeripheralConnection()))) {
                routesToDelete.add(autoRoute);
            }
        }

        // Matches are gathered first and removed afterwards, so configuredRoutes is not modified
        // while it is being iterated.
        configuredRoutes.removeAll(routesToDelete);

        for (RouteConfig delRoute : routesToDelete) {
            getPinsModel().getRegistersConfigurations().getGlobalRegisterRequirements().remove(delRoute.getRegistersSettings());
        }

        newRoute = new RouteConfig( owner, direction, initType, peripheralConnection, this, cfgStrategy);
        // Removing first makes the new object replace an equal entry; Set.add alone would keep the
        // old instance.
        configuredRoutes.remove(newRoute);
        configuredRoutes.add(newRoute);

        checkPinConnectionsDirConflicts(peripheralConnection);

        if (validate)
        {
            // When validate is false the conflict set stays empty, so the locking loop below does
            // nothing.
            conflicts = getPinsModel().getRegistersConfigurations().validateRegisters(owner, peripheralConnection);
        }

        for (RegisterConflict registerConflict : conflicts)
        {
            registerConflict.setOwnersLocked();
        }

        getPinsModel().configurationChanged();
        // The registers added are those of the connection's own registers configuration, and the
        // connection is marked active only after they are added.
        getPinsModel().getRegistersConfigurations().getGlobalRegisterRequirements().add(peripheralConnection.getRegistersConfiguration().getRegistersSettings());
        peripheralConnection.setActiveState(true);

        Set<IConflict> addRemoveConflicts = checkConflicts();
        // exclusivityConflict is an inherited field; when it is set it is reported together with
        // the conflicts from checkConflicts.
        if (exclusivityConflict != null)
        {
           addRemoveConflicts.add(exclusivityConflict);
        }

        addRemoveConflicts.addAll(conflicts);
        // A non-null message means the requested direction is invalid for this connection; the
        // conflict is then recorded in the route's invalid-direction list and the connection's
        // direction is left unchanged.
        String validationMsg = validateDirectionForPeripheral(peripheralConnection, direction);
        if (validationMsg != null)
        {
            /*
             * there was an error validating the direction; create an invalid direction conflict
             */
            InvalidDirectionConflict newConflict = new InvalidDirectionConflict(owner, validationMsg, peripheralConnection);

            addRemoveConflicts.add(newConflict);
            getInvalidDirectionConflicts().add(newConflict);
        }
        else
        {
            Collection<IConflict> directionConflicts = peripheralConnection.setDirection(direction, owner);
            addRemoveConflicts.addAll(directionConflicts);
        }

        return addRemoveConflicts;
    }

    /**
     * Non-peripheral functions are routed with an unspecified direction; a function id with no
     * matching connection raises PinsModelException.
     */
    @Override
    public Set<IConflict> setPinRoutingToNonPeripheral(IReqOwner ownerItem, String nonPeriphFuncId, int initType, boolean validate, String cfgStrategy) throws ModelException {

        IPeripheralConnection periphConnection = getPossiblePeripheralConnectionForNonPeriphFunction(nonPeriphFuncId);

        if (periphConnection != null)
        {
            return setPinRouting(ownerItem, periphConnection, initType, Direction.UNSPECIFIED, validate, cfgStrategy);
        }

        throw new PinsModelException(String.format(
                "Can't set any signal route to non peripheral  function <%s>", nonPeriphFuncId));
    }

    /**
     * Same as the non-peripheral case, but the connection is matched against the unrouted
     * pin-function id.
     */
    @Override
    public Set<IConflict> setPinRoutingToUnrouted(IReqOwner ownerItem, String unroutedPinFuncId, int initType, boolean validate, String cfgStrategy) throws ModelException {

        IPeripheralConnection periphConnection = getPossiblePeripheralConnectionForUnroutedPinFunction(unroutedPinFuncId);

        if (periphConnection != null)
        {
            return setPinRouting(ownerItem, periphConnection, initType, Direction.UNSPECIFIED, validate, cfgStrategy);
        }

        throw new PinsModelException(String.format(
                "Can't set any signal route to unrouted pin function <%s>", unroutedPinFuncId));
    }


    /**
     * Only computes registers without changing any state; features are passed as null, and an
     * unknown peripheral yields an empty RegistersSettings instead of an exception.
     */
    @Override
    public RegistersSettings getRegistersForConnectionToPeripheral(IReqOwner owner, String prphInst, String prphSignal, String channel, @Nullable Direction dir) throws PinsModelException
    {
        IPeripheralConnection periphConnection = getPossiblePeripheralConnection(prphInst, prphSignal, channel, null);

        if (periphConnection != null)
        {
            return getRegistersForConnection(owner, periphConnection, dir);
        }
        return new RegistersSettings();
    }


    @Override
    public RegistersSettings getRegistersForConnectionToNonPeripheral(IReqOwner owner, String nonPeriphFuncId, @Nullable Direction dir) throws PinsModelException
    {
        IPeripheralConnection periphConnection = getPossiblePeripheralConnectionForNonPeriphFunction(nonPeriphFuncId);

        if (periphConnection != null)
        {
            return getRegistersForConnection(owner, periphConnection, dir);
        }
        return new RegistersSettings();
    }


    /**
     * No owner and no direction are passed, so the registers depend only on the connection.
     */
    @Override
    public RegistersSettings getRegistersForConnectionToUnrouted(String unroutedPinFuncId) throws PinsModelException
    {
        IPeripheralConnection periphConnection = getPossiblePeripheralConnectionForUnroutedPinFunction(unroutedPinFuncId);

        if (periphConnection != null)
        {
            return getRegistersForConnection(null, periphConnection, null);
        }
        return new RegistersSettings();
    }


    /**
     * Returns null when the model item has no connections element or it holds no list; otherwise
     * matching on instance, signal, channel and features is left to
     * getPeriphConnectionFromCollection.
     */
    @Override
    public IPeripheralConnection getPossiblePeripheralConnection(String prphInst, String prphSignal, String channel,
            Collection<String> features)
    {
        IPeripheralConnection ret = null;

        IConnectionsType connectionsType = modelItem.getConnections();
        Collection<IPeripheralConnection> connections = null;
        if (connectionsType != null)
            connections = connectionsType.getConnections();
        if (connections == null)
        {
            return null;
        }

        ret = getPeriphConnectionFromCollection(connections, prphInst, prphSignal, channel, features);

        return ret;
    }


    /**
     * Returns the first connection, in the model's list order, that matches the non-peripheral
     * function id, or null.
     */
    @Override
    public IPeripheralConnection getPossiblePeripheralConnectionForNonPeriphFunction(String nonPeripheralFunctionId)
    {
        IConnectionsType connectionsType = modelItem.getConnections();
        Collection<IPeripheralConnection> peripherals = null;
        if (connectionsType != null)
            peripherals = connectionsType.getConnections();
        if (peripherals != null)
        {
            for (IPeripheralConnection connection : peripherals)
            {
                if (matchNonPeripheralFunction(connection, nonPeripheralFunctionId))
                    return connection;
            }
        }
        return null;
    }


    /**
     * Same first-match search as for non-peripheral functions, but against the unrouted
     * pin-function id; list elements are asserted non-null.
     */
    @Override
    public IPeripheralConnection getPossiblePeripheralConnectionForUnroutedPinFunction(String unroutedPinFunctionId)
    {
        IConnectionsType connectionsType = modelItem.getConnections();
        Collection<IPeripheralConnection> peripherals = null;
        if (connectionsType != null)
            peripherals = connectionsType.getConnections();
        if (peripherals != null)
        {
            for (IPeripheralConnection connection : peripherals)
            {
                assert connection != null;

                if (matchUnroutedPinFunction(connection, unroutedPinFunctionId))
                {
                    return connection;
                }
            }
        }
        return null;
    }
    

    @Override
    public IPeripheralConnection getPossiblePeripheralConnection(RoutingVector routingVector, Collection<String> features)
    {
        // utility method
        String prphInst = routingVector.getPeripheralInstanceId();
        // A routing vector whose instance id is the literal "special" names a non-peripheral
        // function, and one with "n/a" names an unrouted function; in both cases the signal id is
        // used as the function id.
        if ("special".equals(prphInst)) 
        {
            return getPossiblePeripheralConnectionForNonPeriphFunction(routingVector.getPeripheralSignalId());
        }
        else if ("n/a".equals(prphInst)) 
        {
            return getPossiblePeripheralConnectionForUnroutedPinFunction(routingVector.getPeripheralSignalId());
        }
        else 
        {
            return getPossiblePeripheralConnection(prphInst, routingVector.getPeripheralSignalId(),
                    routingVector.getChannelId(), features); 
        }
    }


    /**
     * Builds a new list holding only connections that reference a peripheral signal, a
     * non-peripheral function or an unrouted function; a connection with none of the three is left
     * out.
     */
    @Override
    public Collection<IPeripheralConnection> getAllPeripheralConnections()
    {
        Collection<IPeripheralConnection> result = new ArrayList<>();
        IConnectionsType connectionsType = modelItem.getConnections();
        Collection<IPeripheralConnection> connections = null;
        if (connectionsType != null)
            connections = connectionsType.getConnections();
        if (connections != null)
        {
            for (IPeripheralConnection connection : connections)
            {
                IPeripheralSignalRefType peripheralSignalRef =  connection.getPeripheralSignalRef();
                INonPeripheralPinFunctionRefType nonPeripheralPinFunctionRef =  connection.getNonPeripheralPinFunctionRef();
                IUnroutedPinFunctionRefType unroutedPinFunctionRef = connection.getUnroutedPinFunctionRef();
                if (peripheralSignalRef != null)
                    result.add(connection);
                else if (nonPeripheralPinFunctionRef != null)
                    result.add(connection);
                else if (unroutedPinFunctionRef != null)
                {
                    result.add(connection);                    
                }
            }
        }
        return result;
    }


    @Override
    public int getType()
    {
        // type id of a signal route
        return 4;
    }

    /**
    * @return model item signal route which is used to define this configured signal route
     */
    public ISignalRouteType getModelSignalRoute() {
        return modelItem;
    }


    /**
     * Lists the explicit owners of all routes, skipping null and automatic owners; an owner with
     * routes on several connections appears once per route, since the result is a list.
     */
    @Override
    public @NonNull Collection<IReqOwner> getPinConnectionsOwners()
    {
        ArrayList<IReqOwner> peripheralConnection = new ArrayList<>();

        for (RouteConfig routeConfig : configuredRoutes)
        {
            IReqOwner owner = (routeConfig).getOwner();
            if((owner != null) && (owner != IConfig.AUTO_OWNER))
                peripheralConnection.add(owner);
        }
        return peripheralConnection;
    }


    /**
     * Merges registers for routes owned by this owner and for automatic or ownerless routes whose
     * connection lists the owner among its automatic requirements; each route's own direction is
     * used.
     */
    @Override
    public RegistersSettings getRegistersForConnectionsByOwner(@NonNull IReqOwner owner) throws PinsModelException
    {
        RegistersSettings regs = new RegistersSettings();

        for (RouteConfig routeConfig : configuredRoutes)
        {
            if ((owner.equals(routeConfig.getOwner()))
                    || // owner of the config
                    ((routeConfig.getOwner() == null || routeConfig.getOwner() == IConfig.AUTO_OWNER) && routeConfig
                            .getPeripheralConnection().getAutomaticRequirements().contains(owner))) // automatic requirement of the owner
            {
                regs.add(getRegistersForConnection(owner, routeConfig.getPeripheralConnection(),
                        routeConfig.getConfiguredRouteDirection()));
            }
        }

        return regs;
    }


    @Override
    public Set<IConflict> getAllConflicts()
    {
        // Starts from the direction conflicts and adds the five other kinds; the set drops any
        // conflict that appears in more than one source.
        Set<IConflict> allConflicts = new HashSet<>(getDirectionConflicts());

        allConflicts.addAll(getRegisterConflicts());
        allConflicts.addAll(getExclusivityConflicts());
        allConflicts.addAll(getOneItemPerRoutingVectorConflicts());
        allConflicts.addAll(getInvalidDirectionConflicts());
        allConflicts.addAll(getFunctionsMessageConflicts());

        return allConflicts;
    }


    @Override
    public String toString()
    {
        StringBuilder strBuilder = new StringBuilder();

        // Text is the model item's name followed by " signal route".
        strBuilder.append(modelItem.getName());
        strBuilder.append(" signal route");

        return strBuilder.toString();
    }



    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Hash depends only on modelItem, consistent with equals, so two configurators for the
        // same model item hash alike.
        result = prime * result + ((modelItem == null) ? 0 : modelItem.hashCode());
        return result;
    }



    /**
     * Two signal routes are equal when their model items are equal (or both null); their
     * configured routes are not compared.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof ConfiguredSignalRoute))
            return false;
        ConfiguredSignalRoute other = (ConfiguredSignalRoute) obj;
        if (modelItem == null)
        {
            if (other.modelItem != null)
                return false;
        }
        else if (!modelItem.equals(other.modelItem))
            return false;
        return true;
    }



    /**
     * Returns the explicit owners of routes on the given connection, skipping null and automatic
     * owners; the connection must be non-null because equals is called on it.
     */
    public Collection<IReqOwner> getPinConnectionsOwnersByPeriph(IPeripheralConnection periphConnection)
    {

        ArrayList<IReqOwner> owners = new ArrayList<>();

        for (RouteConfig config : configuredRoutes)
        {
            if (periphConnection.equals(config.getPeripheralConnection()))
            {
                if ((config.getOwner() != null) && (IConfig.AUTO_OWNER != config.getOwner()))
                {
                    owners.add(config.getOwner());
                }
            }
        }

        return owners;
    }

    @Override
    public void updateFunctionalPropertiesSetForActiveConnectionOnlyConflict(IPeripheralConnection peripheralConnection)
    {
        // not needed for signal routes
    }


    /**
     * Removes ownerItem from every connection's automatic requirements and deletes the routes it
     * owns. Automatic or ownerless routes are also deleted once their connection has no automatic
     * requirements left. ownerItem must be non-null, since equals is called on it.
     */
    @Override
    public HashSet<IConflict> removePinConnectionsRequirements(Object ownerItem) throws ModelException
    {
        HashSet<IConflict> removedConflicts = new HashSet<>();

        ArrayList<RouteConfig> routesToDelete = new ArrayList<>();

        for (RouteConfig routeConfig : configuredRoutes)
        {
            IPeripheralConnection peripheralConnection = routeConfig.getPeripheralConnection();
            // This removal happens before the emptiness check below, so an automatic route whose
            // last requirement was this owner gets deleted in the same pass.
            peripheralConnection.getAutomaticRequirements().remove(ownerItem);

            if (ownerItem.equals(routeConfig.getOwner()))
            {
                routesToDelete.add(routeConfig);
            }
            else if (((routeConfig.getOwner() == null) || (routeConfig.getOwner() == IConfig.AUTO_OWNER))
                    && peripheralConnection.getAutomaticRequirements().isEmpty())
            {
                routesToDelete.add(routeConfig);
            }

        }

        if (!routesToDelete.isEmpty())
        {
            configuredRoutes.removeAll(routesToDelete);
            for (RouteConfig deletedRoute : routesToDelete)
            {
                // Register settings stay in the global requirements while another remaining route
                // still uses the same connection; they are removed only with the last route on it.
                if (!hasPeriphConnection(deletedRoute.getPeripheralConnection(),
                        configuredRoutes))
                {
                    getPinsModel().getRegistersConfigurations().getGlobalRegisterRequirements()
                            .remove(deletedRoute.getRegistersSettings());
                }
            }

            // Conflicts are rechecked and a configuration change is signalled only when something
            // was deleted; otherwise the result is empty.
            removedConflicts.addAll(checkConflicts());
            getPinsModel().configurationChanged();
        }
        return removedConflicts;
    }


    /**
     * Returns the live set; setDefaultConnections adds routes through this reference, so changes
     * made by callers affect this route directly.
     */
    public @NonNull Set<@NonNull RouteConfig> getConfiguredRoutes()
    {
        return configuredRoutes;
    }

    @Override
    public Collection<RegisterConflict> getRegisterConflicts()
    {
        // Register conflicts are stored on the model item, not on this object.
        ISignalRouteType sigRoute = getModelSignalRoute();
        return sigRoute.getConflicts();
    }

    @Override
    public void resetConflicts()
    {
        // The base conflicts are reset first, then the model item's register conflict list is
        // emptied.
        super.resetConflicts();
        ISignalRouteType sigRoute = getModelSignalRoute();
        sigRoute.getConflicts().clear();
    }


    @Override
    public Set<RouteConfig> getAllConnectingRoutes(boolean onlyOwned)
    {
        // Returns a copy of the configured routes regardless of the flag, so callers can change
        // the result without affecting this route.
        return new HashSet<>(getConfiguredRoutes());
    }

    @Override
    public String getName()
    {
        return modelItem.getName();
    }

   @Override
   public SignalRouteQuery getModel(){
      // Builds a new query object on each call, bound to this route and the shared pins model.
      return new  SignalRouteQuery(this, getPinsModel());
   }

   @Override
   public IConstraintsType getConstraints(){
	// Constraints come straight from the model signal route.
	return getModelSignalRoute().getConstraints();
   }

}
