/*
 * Reports message constraints from the pins model as a conflict for the peripheral connections on
 * a configured route, with warnings and infos but no errors. The constructor gathers the
 * routed-function entries once: global messages whose pin selection, if present, the route
 * satisfies, plus all local messages. check() then walks the connecting routes that have a real
 * owner, keeps the entries that apply to each route's connection, and stores owner-to-route and
 * route-to-entries maps. The message, owner and error-code getters read only those maps and
 * isFixed, so they show the last check() and report nothing before it finds a match.
 */
package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRef;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllFunctionRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllPeripheralSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllPeripheralTypeSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExceptType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IGlobalConstraintsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IHasFunctionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMessage;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IPeripheralSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IPeripheralTypeSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IPinSelectionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRoutedFunctionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISetClearMask;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.MessageLevel;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.AbstractConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfig;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.EList;

@SuppressWarnings("restriction")
public class FunctionsMessage extends AbstractConflict {
    /**
     * Route whose pins model, constraints and connections feed both the constructor's collection
     * and check().
     */
    @NonNull
    private ConfiguredRoute configuredRoute;
    /**
     * Entries gathered in the constructor; stays null when none were found.
     */
    @Nullable
    private List<@NonNull IRoutedFunctionsType> routedFunctions;
    /**
     * Set by check() to the entries applying to each owned route; null until check() first finds a
     * match.
     */
    @Nullable
    private Map<@NonNull RouteConfig, List<@NonNull IRoutedFunctionsType>> routeConfigToRoutedFunctionsMap;
    /**
     * Owner of each matching route; when two routes share an owner, only the last one seen is
     * kept.
     */
    @Nullable
    private Map<@NonNull IReqOwner, RouteConfig> ownerToRouteConfigMap;
    /**
     * True while no owned route has an applicable entry; it starts true, so the getters report
     * nothing before check() runs.
     */
    private boolean isFixed;
    /**
     * False when the constructor found no entries, which makes check() succeed without looking at
     * any route.
     */
    private boolean isApplicable;

    /**
     * Collects the routed-function messages that apply to the given configured route.
     *
     * @param configRoute
     *            the route configuration.
     */
    public FunctionsMessage(@NonNull ConfiguredRoute configRoute) {
        ownerToRouteConfigMap = new HashMap<>();
        isFixed = true;
        isApplicable = false;

        this.configuredRoute = configRoute;

        // collect all global routed functions which have no pin selection
        // or a pin selection which matches the configured route, plus all local ones
        List<@NonNull IRoutedFunctionsType> routedFunctionsLoc = new ArrayList<>();
        // Global messages are read from the model behind the route's pins model and pass through
        // the pin-selection filter; local ones, from the route's own constraints, are taken
        // without it.
        IGlobalConstraintsType globalConstraints = configRoute.getPinsModel().getModel().getGlobalConstraints();
        if (globalConstraints != null) {
            for (IMessage message : globalConstraints.getMessage()) {
                IPinSelectionType pinSelection = message.getPinSelection();
                if (!(pinSelection == null || configuredRouteMatches(pinSelection))) {
                    continue;
                }
                // Messages without routed functions add nothing and are skipped.
                IRoutedFunctionsType routedFuncs = message.getRoutedFunctions();
                if (routedFuncs != null) {
                    routedFunctionsLoc.add(routedFuncs);
                }
            }
        }
        IConstraintsType localConstraints = configRoute.getConstraints();
        if (localConstraints != null) {
            for (IMessage message : localConstraints.getMessage()) {
                IRoutedFunctionsType routedFuncs = message.getRoutedFunctions();
                if (routedFuncs != null) {
                    routedFunctionsLoc.add(routedFuncs);
                }
            }
        }
        // When nothing was collected, routedFunctions stays null and isApplicable stays false, so
        // check() returns true at once.
        if (!routedFunctionsLoc.isEmpty()) {
            isApplicable = true;
            routedFunctions = routedFunctionsLoc;
        }
    }

    /**
     * Recomputes which owned routes have applicable entries and returns true when none do. Each
     * call builds fresh maps and either replaces or clears the stored ones, so results from an
     * earlier call do not carry over.
     */
    public boolean check() {
        if (!isApplicable) {
            // No routed-function messages apply, so there is nothing to report.
            return true;
        }

        Map<@NonNull IReqOwner, RouteConfig> ownerToRouteMap = new HashMap<>();
        Map<@NonNull RouteConfig, List<@NonNull IRoutedFunctionsType>> routeToRoutedFunctionsMap = new HashMap<>();
        ArrayList<@NonNull RouteConfig> routes = getRoutes();
        for (RouteConfig route : routes) {
            // A null result, never an empty list, means no entry applies to this route's
            // connection, and the route is left out of both maps.
            List<@NonNull IRoutedFunctionsType> functionsTypeList = getRoutedFunctions(route.getPeripheralConnection());

            if (functionsTypeList != null) {
                IReqOwner owner = route.getOwner();
                if (owner != null) {
                    // If two routes share an owner, the later one replaces the earlier in the
                    // owner map, while both keep their own entry in the route map.
                    ownerToRouteMap.put(owner, route);
                }
                routeToRoutedFunctionsMap.put(route, functionsTypeList);
            }
        }

        // Replacing the maps rather than merging drops owners from an earlier call whose routes no
        // longer match.
        if (routeToRoutedFunctionsMap.size() > 0) {
            ownerToRouteConfigMap = ownerToRouteMap;
            routeConfigToRoutedFunctionsMap = routeToRoutedFunctionsMap;
            isFixed = false;
        } else {
            // Either map may be null or hold results from an earlier call; clearing them keeps
            // lookups empty even apart from the isFixed test.
            if (ownerToRouteConfigMap != null) {
                ownerToRouteConfigMap.clear();
            }
            if (routeConfigToRoutedFunctionsMap != null) {
                routeConfigToRoutedFunctionsMap.clear();
            }
            isFixed = true;
        }
        return isFixed;
    }

    public boolean isFixed() {
        return isFixed;
    }

    @Override
    public String[] getErrors() {
        return new String[0];
    }

    @Override
    public String[] getWarnings() {
        return getConflictMessages(MessageLevel.WARNING);
    }

    public @NonNull String @NonNull [] getInfos() {
        return getConflictMessages(MessageLevel.INFO);
    }

    /**
     * Builds messages only for the owner from getPropertyOwner(), and only after check() found
     * matches; otherwise returns an empty array. For example, with level WARNING and entries of
     * levels WARNING and INFO, just the first yields a string, prefixed with "Message constraint:
     * ".
     */
    public @NonNull String @NonNull [] getConflictMessages(@NonNull MessageLevel level) {
        IReqOwner propertyOwner = getPropertyOwner();
        if (!isFixed && propertyOwner != null) {
            // An owner missing from the map had no applicable entries at the last check(), so it
            // gets no messages.
            RouteConfig ownerRoute = ownerToRouteConfigMap != null ? ownerToRouteConfigMap.get(propertyOwner) : null;
            if (ownerRoute == null) {
                return new String[0];
            }
            List<@NonNull IRoutedFunctionsType> routedFunctionsList = routeConfigToRoutedFunctionsMap != null //
                    ? routeConfigToRoutedFunctionsMap.get(ownerRoute) //
                    : null;
            if (routedFunctionsList == null) {
                return new String[0];
            }
            List<String> messages = routedFunctionsList.stream() //
                    .filter(f -> level.equals(f.getLevel())) //
                    .map(f -> "Message constraint: " + f.getMessage()) //
                    .collect(Collectors.toList());
            return messages != null ? CollectionsUtils.toStringArr(messages) : new String[0];
        }
        return new String[0];

    }

    @Override
    public Collection<IReqOwner> getOwners() throws PinsModelException {
        // While fixed the owner list is empty; otherwise the keys are copied into a new list, so
        // callers can change it without touching the map.
        if (isFixed) {
            return CollectionsUtils.<IReqOwner> emptyList();
        }
        return ownerToRouteConfigMap != null ? new ArrayList<>(ownerToRouteConfigMap.keySet())
                : CollectionsUtils.<IReqOwner> emptyList();
    }

    @Override
    public List<ISetClearMask> resolveAutomatic() throws ModelException {
        return null;
    }

    @Override
    public int getErrorCode(@NonNull IReqOwner owner) {
        if (isFixed) {
            return 0;
        }
        RouteConfig ownerRoute = ownerToRouteConfigMap != null ? ownerToRouteConfigMap.get(owner) : null;
        if (ownerRoute == null) {
            return 0;
        }
        List<@NonNull IRoutedFunctionsType> routedFunctionsList = routeConfigToRoutedFunctionsMap != null //
                ? routeConfigToRoutedFunctionsMap.get(ownerRoute) //
                : null;
        if (routedFunctionsList == null) {
            return 0;
        }
        MessageLevel level = routedFunctionsList.stream().anyMatch(f -> MessageLevel.WARNING.equals(f.getLevel()))
                ? MessageLevel.WARNING
                : MessageLevel.INFO;
        return convertLevelToErrorCode(level);
    }

    /**
     * A null list sets no direction rule. An empty list also passes, and UNSPECIFIED entries are
     * ignored, so requiring UNSPECIFIED and INPUT only needs the connection to list INPUT.
     */
    private static boolean directionsMatch(@NonNull IPeripheralConnection prphConnection,
            @Nullable List<Direction> reqDirs) {
        if (reqDirs == null) {
            return true;
        }
        List<Direction> dirs = prphConnection.getDirections();
        // every required direction must be unspecified or supported by the connection
        for (Direction reqDir : reqDirs) {
            if (!Direction.UNSPECIFIED.equals(reqDir) //
                    && !dirs.contains(reqDir)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Tests a pin selection against the whole route: each reference of each of the five kinds must
     * be met by at least one of the route's connections, and one unmet reference rejects the
     * selection. A missing hasFunctions block, or one whose lists are all empty, matches.
     */
    private boolean configuredRouteMatches(@NonNull IPinSelectionType pinSelection) {
        IHasFunctionsType hasFunctions = pinSelection.getHasFunctions();
        if (hasFunctions == null) {
            return true;
        }
        Collection<IPeripheralConnection> allConnections = configuredRoute.getAllPeripheralConnections();
        for (IPeripheralSignalRefType prphSignalRef : hasFunctions.getPeripheralSignalRef()) {
            List<Direction> reqDirs = prphSignalRef.getDirections();
            if (allConnections.stream() //
                    .anyMatch(c -> prphSignalRef.isSamePeripheralSignal(c.getPeripheralSignalRef()) && //
                            directionsMatch(c, reqDirs)) == false) {
                return false;
            }
        }
        // Unrouted pin functions carry no direction requirement, so only the signal is compared.
        for (IUnroutedPinFunctionRef unroutedFuncRef : hasFunctions.getUnroutedPinFunctionRef()) {
            if (allConnections.stream() //
                    .anyMatch(c -> unroutedFuncRef.isSamePeripheralSignal(c.getUnroutedPinFunctionRef())) == false) {
                return false;
            }
        }
        // The remaining kinds compare against each connection's routing vector instead of its
        // signal reference.
        for (IAllPeripheralSignalRefsType allPrphSignalRef : hasFunctions.getAllPeripheralSignalRefs()) {
            List<Direction> reqDirs = allPrphSignalRef.getDirections();
            if (allConnections.stream() //
                    .anyMatch(c -> allPrphSignalRef.isSamePeripheralSignal(c.getRoutingVector()) && //
                            directionsMatch(c, reqDirs)) == false) {
                return false;
            }
        }
        for (IPeripheralTypeSignalRefType prphTypeSignalRef : hasFunctions.getPeripheralTypeSignalRef()) {
            List<Direction> reqDirs = prphTypeSignalRef.getDirections();
            if (allConnections.stream() //
                    .anyMatch(c -> prphTypeSignalRef.isSamePeripheralSignal(c.getRoutingVector()) && //
                            directionsMatch(c, reqDirs)) == false) {
                return false;
            }
        }
        for (IAllPeripheralTypeSignalRefsType allPrphTypeSignalRef : hasFunctions
                .getAllPeripheralTypeSignalRefs()) {
            List<Direction> reqDirs = allPrphTypeSignalRef.getDirections();
            if (allConnections.stream() //
                    .anyMatch(c -> allPrphTypeSignalRef.isSamePeripheralSignal(c.getRoutingVector()) && //
                            directionsMatch(c, reqDirs)) == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * Counterpart of configuredRouteMatches for a single connection, but disjunctive: it returns
     * true as soon as any one reference in any list fits, and false when all lists are null or
     * empty. Each kind uses the same comparison as there: signal reference, unrouted function or
     * routing vector, plus directions where given.
     */
    private static boolean connectionMatches(@NonNull IPeripheralConnection peripheralConnection,
            @Nullable EList<IPeripheralSignalRefType> peripheralSignalRef,
            @Nullable EList<IUnroutedPinFunctionRef> unroutedPinFunctionRef,
            @Nullable EList<IAllPeripheralSignalRefsType> allPeripheralSignalRefs,
            @Nullable EList<IPeripheralTypeSignalRefType> peripheralTypeSignalRef,
            @Nullable EList<IAllPeripheralTypeSignalRefsType> allPeripheralTypeSignalRefs) {
        if (peripheralSignalRef != null) {
            for (IPeripheralSignalRefType prphSignalRef : peripheralSignalRef) {
                List<Direction> reqDirs = prphSignalRef.getDirections();
                if (prphSignalRef.isSamePeripheralSignal(peripheralConnection.getPeripheralSignalRef())
                        && directionsMatch(peripheralConnection, reqDirs)) {
                    return true;
                }
            }
        }
        if (unroutedPinFunctionRef != null) {
            for (IUnroutedPinFunctionRef unroutedFuncRef : unroutedPinFunctionRef) {
                if (unroutedFuncRef.isSamePeripheralSignal(peripheralConnection.getUnroutedPinFunctionRef())) {
                    return true;
                }
            }
        }
        if (allPeripheralSignalRefs != null) {
            for (IAllPeripheralSignalRefsType allPrphSignalRef : allPeripheralSignalRefs) {
                List<Direction> reqDirs = allPrphSignalRef.getDirections();
                if (allPrphSignalRef.isSamePeripheralSignal(peripheralConnection.getRoutingVector())
                        && directionsMatch(peripheralConnection, reqDirs)) {
                    return true;
                }
            }
        }
        if (peripheralTypeSignalRef != null) {
            for (IPeripheralTypeSignalRefType prphTypeSignalRef : peripheralTypeSignalRef) {
                List<Direction> reqDirs = prphTypeSignalRef.getDirections();
                if (prphTypeSignalRef.isSamePeripheralSignal(peripheralConnection.getRoutingVector())
                        && directionsMatch(peripheralConnection, reqDirs)) {
                    return true;
                }
            }
        }
        if (allPeripheralTypeSignalRefs != null) {
            for (IAllPeripheralTypeSignalRefsType allPrphTypeSignalRef : allPeripheralTypeSignalRefs) {
                List<Direction> reqDirs = allPrphTypeSignalRef.getDirections();
                if (allPrphTypeSignalRef.isSamePeripheralSignal(peripheralConnection.getRoutingVector())
                        && directionsMatch(peripheralConnection, reqDirs)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An entry applies when the connection matches its explicit references. Failing that, it
     * applies when the entry carries an all-functions form whose except list, if any, does not name
     * the connection. Returns null rather than an empty list, which check() relies on.
     */
    private @Nullable List<@NonNull IRoutedFunctionsType> getRoutedFunctions(
            @NonNull IPeripheralConnection prphConnection) {
        List<@NonNull IRoutedFunctionsType> result = new ArrayList<>();

        if (routedFunctions != null) {
            for (IRoutedFunctionsType routedFunc : routedFunctions) {
                if (connectionMatches(prphConnection, //
                        routedFunc.getPeripheralSignalRef(), //
                        routedFunc.getUnroutedPinFunctionRef(), //
                        routedFunc.getAllPeripheralSignalRefs(), //
                        routedFunc.getPeripheralTypeSignalRef(), //
                        routedFunc.getAllPeripheralTypeSignalRefs())) {
                    result.add(routedFunc);
                } else {
                    // Reached only when no explicit reference matched; an entry without an
                    // all-functions form is then dropped.
                    IAllFunctionRefsType allRefs = routedFunc.getAllFunctionRefs();
                    IExceptType except = allRefs != null ? allRefs.getExcept() : null;
                    // The except list reuses connectionMatches, so a single fitting except
                    // reference is enough to exclude the connection.
                    if (allRefs != null && (except == null || connectionMatches(prphConnection, //
                            except.getPeripheralSignalRef(), //
                            except.getUnroutedPinFunctionRef(), //
                            except.getAllPeripheralSignalRefs(), //
                            except.getPeripheralTypeSignalRef(), //
                            except.getAllPeripheralTypeSignalRefs()) == false)) {
                        result.add(routedFunc);
                    }
                }
            }
        }
        return !result.isEmpty() ? result : null;
    }

    /**
     * Keeps only connecting routes with a concrete owner: null routes, ownerless ones and those
     * owned by IConfig.AUTO_OWNER are skipped, so such routes never reach the owner map or get
     * messages.
     */
    private @NonNull ArrayList<@NonNull RouteConfig> getRoutes() {
        ArrayList<@NonNull RouteConfig> routes = new ArrayList<>();
        Set<RouteConfig> connectingRoutes = configuredRoute.getAllConnectingRoutes(false);
        for (RouteConfig route : connectingRoutes) {
            if (route == null || route.getOwner() == null //
                    || route.getOwner() == IConfig.AUTO_OWNER) {
                continue;
            }
            routes.add(route);
        }

        return routes;
    }

    /**
     * Maps INFO to 1 and WARNING to 2; any other level falls back to 1, so a route with applicable
     * entries always gets a nonzero code.
     */
    private static int convertLevelToErrorCode(@NonNull MessageLevel level) {
        if (MessageLevel.INFO.equals(level)) {
            return 1;
        }

        if (MessageLevel.WARNING.equals(level)) {
            return 2;
        }

        return 1;
    }
}
