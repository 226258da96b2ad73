/*
 * Detects and reports conflicts among the active peripheral connections of one configured route.
 * The constructor sorts the route's active connections into four sets: exclusive or not exclusive,
 * and required or default. It then indexes their routing requirements by owner and by connection.
 * resolveAutomatic deactivates default connections that clash with required ones and re-sorts the
 * sets, and isFixed runs it before counting what remains. getErrorCode and getErrors work out, for
 * one owner, which other connections it clashes with, using those sets and the owner maps built at
 * construction or in refreshOwners.
 */
package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Option;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.util.OwnerReference;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISetClearMask;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.AbstractConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfig;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * This class represents an exclusivity conflict on a {@link ConfiguredRoute}: the active peripheral connections of the
 * route are split into exclusive and not exclusive ones (each either required or default) and a conflict exists when an
 * exclusive connection shares the route with other active connections.
 */
public class ExclusivityConflict extends AbstractConflict {

    /**
     * Route whose peripheral connections are classified; it also gives access to the pins model
     * and to the route options.
     */
    @NonNull
    private ConfiguredRoute confPinSig;

    /**
     * The four sets below hold only the connections that were active at the last updateConnections
     * call; each active connection lands in exactly one of them.
     */
    @NonNull
    private Collection<IPeripheralConnection> exclusiveConnections = new HashSet<>();
    @NonNull
    private Collection<IPeripheralConnection> notExclusiveConnections = new HashSet<>();
    @NonNull
    private Collection<IPeripheralConnection> defaultExclusiveConnections = new HashSet<>();
    @NonNull
    private Collection<IPeripheralConnection> defaultNotExclusiveConnections = new HashSet<>();

    /**
     * Filled by updateRoutingRequirements; when one owner has requirements on several connections,
     * the last connection visited wins here and in ownerToConnectionMap.
     */
    @NonNull
    private Map<IReqOwner, RoutingRequirement> ownerToRoutingRequirementMap = new HashMap<>();

    @NonNull
    private Map<IReqOwner, IPeripheralConnection> ownerToConnectionMap = new HashMap<>();

    /**
     * Holds a copy of each connection's requirements taken when the maps were built; getErrorCode
     * uses it to find the other owners in conflict.
     */
    @NonNull
    private Map<IPeripheralConnection, Set<RoutingRequirement>> connectionToRoutingRequirementsMap = new HashMap<>();

    public ExclusivityConflict(@NonNull ConfiguredRoute configuredRoute) {
        super();

        // Must be set before updateConnections reads the route, and updateConnections must run
        // before updateRoutingRequirements, which reads the four sets.
        this.confPinSig = configuredRoute;
        updateConnections();
        updateRoutingRequirements();
    }

    private void updateRoutingRequirements() {
        // Union of the four sets, so only active connections get indexed.
        Set<IPeripheralConnection> peripheralsConnected = new HashSet<>(exclusiveConnections);
        peripheralsConnected.addAll(notExclusiveConnections);
        peripheralsConnected.addAll(defaultExclusiveConnections);
        peripheralsConnected.addAll(defaultNotExclusiveConnections);

        for (IPeripheralConnection peripheralConnected : peripheralsConnected) {
            Collection<RoutingRequirement> reqs = peripheralConnected.getRoutingRequirements();
            connectionToRoutingRequirementsMap.put(peripheralConnected, new HashSet<>(reqs));

            for (RoutingRequirement req : reqs) {
                IReqOwner owner = req.getOwner();

                // Entries are added or replaced but never cleared, so owners indexed on an earlier
                // call stay in the maps.
                ownerToConnectionMap.put(owner, peripheralConnected);
                ownerToRoutingRequirementMap.put(owner, req);
            }
        }
    }

    private void updateConnections() {
        exclusiveConnections.clear();
        defaultExclusiveConnections.clear();
        notExclusiveConnections.clear();
        defaultNotExclusiveConnections.clear();

        // Inactive connections are skipped and so are never counted as conflicting.
        for (IPeripheralConnection connection : confPinSig.getAllPeripheralConnections()) {
            if (connection.isActive()) {
                if (connection.isExclusive()) {
                    if (connection.isRequired()) {
                        exclusiveConnections.add(connection);
                    } else {
                        defaultExclusiveConnections.add(connection);
                    }
                } else {
                    if (connection.isRequired()) {
                        notExclusiveConnections.add(connection);
                    } else {
                        defaultNotExclusiveConnections.add(connection);
                    }
                }
            }
        }
    }

    @Override
    public List<ISetClearMask> resolveAutomatic() {
        boolean modified = false;
        // Any required connection, exclusive or not, wins over default exclusive ones, so those
        // are deactivated. Example: one required non-exclusive and one default exclusive
        // connection leaves only the required one active, if deactivate takes effect.
        if (exclusiveConnections.size() + notExclusiveConnections.size() > 0) {
            for (IPeripheralConnection defaultExclusiveConnection : defaultExclusiveConnections) {
                defaultExclusiveConnection.deactivate();
                modified = !defaultExclusiveConnection.isActive();
            }
        }
        // Only a required exclusive connection pushes out default non-exclusive ones; a required
        // non-exclusive connection keeps them.
        if (exclusiveConnections.size() > 0) {
            for (IPeripheralConnection defaultNotExclusiveConnection : defaultNotExclusiveConnections) {
                defaultNotExclusiveConnection.deactivate();
                modified = !defaultNotExclusiveConnection.isActive();
            }
        }
        // Rebuilds the four sets so later counts skip deactivated connections; the owner maps are
        // not rebuilt here.
        if (modified) {
            updateConnections();
        }
        // No register writes are produced; changes are made directly on the connection objects.
        return Collections.emptyList();
    }

    public boolean isFixed() {
        // Side effect: default connections may be deactivated before counting.
        resolveAutomatic();
        // Example: one required exclusive and one default non-exclusive connection.
        // resolveAutomatic deactivates the default one, giving counts 1 and 0, so the result is
        // true. Two exclusive connections of any kind always give false.
        int exclusiveConnectionsCount = exclusiveConnections.size() + defaultExclusiveConnections.size();
        if (exclusiveConnectionsCount > 1) {
            return false;
        }
        int notExclusiveConnectionsCount = notExclusiveConnections.size() + defaultNotExclusiveConnections.size();
        if (exclusiveConnectionsCount > 0 && notExclusiveConnectionsCount > 0) {
            return false;
        }
        return true;
    }

    @Override
    public String[] getErrors() {
        // Without an owner only the debug text can be added, so the single message may be empty.
        IReqOwner owner = getPropertyOwner();

        StringBuilder sb = new StringBuilder();
        if (owner != null) {
            RoutingRequirement propertyRequirement = confPinSig.getPinsModel().getRoutingRequirement(owner);

            HashSet<RoutingRequirement> requirementsInConflict = new HashSet<>();
            Collection<IPeripheralConnection> exclusiveConnectionsInConflict = new HashSet<>();
            for (IPeripheralConnection connectionInConflict : getConnectionsInConflict(owner)) {
                // Only requirements whose owners are related to this owner are reported.
                Collection<RoutingRequirement> relatedConnectionsReqs = connectionInConflict.getRoutingRequirements().stream().filter(r -> owner.isOwnerRelated(r.getOwner())).collect(Collectors.toList());
                requirementsInConflict.addAll(relatedConnectionsReqs);
                // An exclusive connection is named as a cause only when it carries at least one
                // related requirement.
                if (connectionInConflict.isExclusive() && !relatedConnectionsReqs.isEmpty()) {
                    exclusiveConnectionsInConflict.add(connectionInConflict);
                }
            }

            String ownersReference = String.join(", ", requirementsInConflict.stream().map(r -> OwnerReference.getOwnerTableReference(owner, r.getOwner())).collect(Collectors.toList()));
            sb.append(MessageFormat.format(owner.getMessages().ExclusivityConflict_SelectedValueInConflict, ownersReference));
            sb.append(" ");

            if (!exclusiveConnectionsInConflict.isEmpty()) {
                boolean appendComma = false;
                StringBuilder ownersRef = new StringBuilder();
                for (IPeripheralConnection exclusiveConnection : exclusiveConnectionsInConflict) {
                    // Lists every requirement owner of those exclusive connections, separated by
                    // the ExclusivityConflict_SpaceOrSpace message. References are appended only
                    // when the owner has a routing requirement in the pins model.
                    for (RoutingRequirement routingReq : exclusiveConnection.getRoutingRequirements()) {
                        if (appendComma) {
                            ownersRef.append(owner.getMessages().ExclusivityConflict_SpaceOrSpace);
                        } else {
                            appendComma = true;
                        }
                        if (propertyRequirement != null) {
                            ownersRef.append(OwnerReference.getOwnerTableReference(owner, routingReq.getOwner()));
                        }
                    }
                }
                sb.append(MessageFormat.format(owner.getMessages().ExclusivityConflict_ExclusiveConnectionRequired, ownersRef));
            } else {
                sb.append(owner.getMessages().ExclusivityConflict_SelectedValueRequiresExclusiveUsage);
            }
        }

        // Names each active connection by its non-peripheral function id if present; otherwise by
        // peripheral, signal and optional channel; otherwise by unrouted function id.
        if (PEDebug.isFSLdebug()) {
            // In debug mode, get additional information
            sb.append(" peripheral signals in conflict: [");
            Set<IPeripheralConnection> peripheralsConnected = new HashSet<>(exclusiveConnections);
            peripheralsConnected.addAll(notExclusiveConnections);
            peripheralsConnected.addAll(defaultExclusiveConnections);
            peripheralsConnected.addAll(defaultNotExclusiveConnections);
            for (Iterator<IPeripheralConnection> iterator = peripheralsConnected.iterator(); iterator.hasNext(); ) {
                IPeripheralConnection peripheralConnection = (IPeripheralConnection) iterator.next();
                sb.append('(');
                INonPeripheralPinFunctionRefType nonPeriphRef = peripheralConnection.getNonPeripheralPinFunctionRef();
                if (nonPeriphRef != null) {
                    sb.append(nonPeriphRef.getId());
                } else {
                    IPeripheralSignalRefType periphRef = peripheralConnection.getPeripheralSignalRef();
                    if (periphRef != null) {
                        sb.append("peripheral: ");
                        sb.append(periphRef.getPeripheral());
                        sb.append(", signal: ");
                        sb.append(periphRef.getSignal());
                        sb.append(periphRef.getChannel() != null ? new StringBuilder(", channel: ").append(periphRef.getChannel()).toString() : "");
                    } else {
                        IUnroutedPinFunctionRefType unroutedRef = peripheralConnection.getUnroutedPinFunctionRef();
                        if (unroutedRef != null) {
                            sb.append(unroutedRef.getId());
                        }
                    }
                }
                sb.append(')');
                if (iterator.hasNext()) {
                    sb.append(", ");
                }
            }
            sb.append(']');
        }
        // Always a one-element array, even when no owner was found.
        return new String[]{sb.toString()};
    }

    @Override
    public String[] getWarnings() {
        return new String[0];
    }

    @Override
    public Collection<IReqOwner> getOwners() throws ModelException {
        // A new set, so callers can change it without touching the map.
        Collection<IReqOwner> owners = new HashSet<>();
        for (IReqOwner owner : ownerToConnectionMap.keySet()) {
            owners.add(owner);
        }
        return owners;
    }


    public void refreshOwners() {
        // request all related owners to be refreshed
        Set<IReqOwner> owners = ownerToConnectionMap.keySet();
        if (owners != null) {
            confPinSig.getPinsModel().getRegistersConfigurations().getOwnersRefresher().addOwnersToRefresh(owners);
        }
        updateRoutingRequirements();
    }

    private Collection<IPeripheralConnection> getConnectionsInConflict(IReqOwner owner) {
        IPeripheralConnection ownersConnection = ownerToConnectionMap.get(owner);
        // Exclusive connections, required or default, conflict with every owner. Example: an owner
        // on required exclusive A, with default exclusive B and non-exclusive C, gives {B, C}; an
        // owner on C gives {A, B}.
        Collection<IPeripheralConnection> connectionsInConflict = new HashSet<>(exclusiveConnections);
        connectionsInConflict.addAll(defaultExclusiveConnections);

        // An unknown owner yields null here, so this check fails and only the exclusive
        // connections are returned.
        if (exclusiveConnections.contains(ownersConnection)) {
            // a required exclusive connection of the owner conflicts also with all not exclusive connections
            connectionsInConflict.addAll(notExclusiveConnections);
            connectionsInConflict.addAll(defaultNotExclusiveConnections);
        }
        connectionsInConflict.remove(ownersConnection);
        return connectionsInConflict;
    }

    /**
     * This method evaluates conflict level for one owner.
     *
     * @param owner property owner
     * @return 128 for an error, 8 for an information, 0 if there is no problem
     */
    @Override
    public int getErrorCode(IReqOwner owner) {
        int result = 0;
        // Owners with no requirement on this route's indexed connections report no problem.
        RoutingRequirement routingRequirement = ownerToRoutingRequirementMap.get(owner);
        if (routingRequirement == null) {
            return 0;
        }
        // An ignored-exclusivity option, or requirement init type 3, lowers the result to
        // information level.
        if (confPinSig.getOptions().contains(Option.IGNORE_EXCLUSIVITY_CONFLICT)) {
            return 8;
        }
        int ownerInitType = routingRequirement.getInitType();
        if (ownerInitType == 3) {
            return 8;
        } else {

            Collection<IReqOwner> otherOwners = new HashSet<>();
            for (IPeripheralConnection connectionInConflict : getConnectionsInConflict(owner)) {
                // Throws NullPointerException if a conflicting connection was never indexed by
                // updateRoutingRequirements.
                for (RoutingRequirement req : Objects.requireNonNull(connectionToRoutingRequirementsMap.get(connectionInConflict))) {
                    otherOwners.add(req.getOwner());
                }
            }
            if (!otherOwners.isEmpty()) {
                int conflictLevel = 128;
                // For owner init type 1 the result is an error only when the owner is related to
                // the other owners; otherwise it is information.
                if (owner.getPinsModelInitType() == 1) {
                    result = owner.isOwnerRelated(otherOwners) ? conflictLevel : 8;

                } else {
                    // find any other owner with init type 0
                    IReqOwner otherStaticOwner = CollectionsUtils.findAny(otherOwners,
                            o -> o != null && o != IConfig.AUTO_OWNER && !o.equals(owner) && o.getPinsModelInitType() == 0);
                    // For other init types it is an error only when some other owner that is
                    // neither null nor the automatic owner has init type 0; otherwise there is no
                    // problem.
                    result = otherStaticOwner != null ? conflictLevel : 0;

                }
            }
        }
        // Stays 0 when no other owner shares a conflicting connection.
        return result;
    }

}
