package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.defs.RoutingVector;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ConflictLevel;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IValidationType;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.AbstractConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfig;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Represents a {@link IConflict} instance for marking all exceeding pin routings to tie up a {@link RoutingVector} to 
 * one item (pin or Signal)
 */
public class OneItemPerRoutingVectorConflict extends AbstractConflict {

    private RoutingVector routingVector;
    private Map<ConfiguredRoute, Set<IReqOwner>> pinSigToOwners = new HashMap<>();
    
    private Map<IReqOwner, RoutingRequirement> ownersRequirements = new HashMap<>();
    
    private IValidationType validationInstance;

    /**
     * <p>Constructs the conflict</p>
     * 
     * @param routingVector        from reference
     * @param pinSigToOwners       map having as keys pins that are routed to the vector
     *                             and as values the set of Owners
     * @param validationInstance   model Validation instance
     */
    public OneItemPerRoutingVectorConflict(RoutingVector routingVector,
            Map<ConfiguredRoute, Map<IReqOwner, RoutingRequirement>> pinSigToOwners, IValidationType validationInstance) {
        this.routingVector = routingVector;
        // Owner sets are copied per route, and all requirements are flattened into one owner-keyed
        // map. An owner listed under several routes keeps the requirement from whichever entry is
        // iterated last.
        for (Map.Entry<ConfiguredRoute, Map<IReqOwner, RoutingRequirement>> entry : pinSigToOwners.entrySet()) {
            this.pinSigToOwners.put(entry.getKey(), new HashSet<>(entry.getValue().keySet()));
            ownersRequirements.putAll(entry.getValue());
        }
        this.validationInstance = validationInstance;
    }
    
    /**
     * Routes whose owners include the property owner add " to <name>" after "Routing"; all others
     * become sub-messages. Example: "Routing to P1 is in conflict with properties [a] routed to P2
     * and properties [b] routed to P3." Route order follows HashMap iteration.
     */
    private String getConflictMessage() {
        IReqOwner propertyOwner = getPropertyOwner();
        StringBuilder conflictMessageBuilder = new StringBuilder("Routing");
        ArrayList<String> conflictSubMessages = new ArrayList<>();
        for (Map.Entry<ConfiguredRoute, Set<IReqOwner>> pinSigToOwnersEntry : pinSigToOwners.entrySet()) {
            ConfiguredRoute pinSig = pinSigToOwnersEntry.getKey();
            Set<IReqOwner> ownersInConflict = pinSigToOwnersEntry.getValue();
            if(ownersInConflict.contains(propertyOwner)) {
                // this route contains in the owners list the property owner
                conflictMessageBuilder.append(" to ").append(pinSig.getName());
            } else {
                // this pin has other owners
                conflictSubMessages.add(String.format("properties %s routed to %s", 
                        ownersInConflict,
                        pinSig.getName()));
            }
        }
        // add sub-messages
        conflictMessageBuilder.append(" is in conflict with ");
        // Sub-messages are joined with ", " except the last, which gets " and ": three items give
        // "A, B and C".
        for (int i = 0; i < conflictSubMessages.size(); i++) {
            if(i > 0) {
                if(i == conflictSubMessages.size() - 1) {
                    conflictMessageBuilder.append(" and ");
                } else {
                    conflictMessageBuilder.append(", ");
                }
            }
            conflictMessageBuilder.append(conflictSubMessages.get(i));
        }
        conflictMessageBuilder.append(".");
        return conflictMessageBuilder.toString();
    }

    @Override
    public String[] getErrors() {
        // The message is reported either as an error or as a warning depending on the conflict
        // level, and neither for other levels.
        if(validationInstance.getConflictLevel().equals(ConflictLevel.ERROR)) {
            return new String[] {
                    getConflictMessage()
            };
        }
        return new String[0];
    }

    @Override
    public String[] getWarnings() {
        if(validationInstance.getConflictLevel().equals(ConflictLevel.WARNING)) {
            return new String[] {
                    getConflictMessage()
            };
        }
        return new String[0];
    }

    /**
     * Union of owners over all routes; an owner on several routes appears once.
     */
    @Override
    public Collection<IReqOwner> getOwners() {
        HashSet<IReqOwner> result = new HashSet<>();
        for (Set<IReqOwner> owners : pinSigToOwners.values()) {
            result.addAll(owners);
        }
        return result;
    }

    /**
     * @return vector from reference the conflict is related to
     */
    public RoutingVector getRoutingVector() {
        return routingVector;
    }
    
    /**
     * @return the collection of all pins routed to the {@link RoutingVector}
     */
    public Collection<ConfiguredRoute> getRoutedPinSigs() {
        // This is the internal map's live key set, not a copy.
        return pinSigToOwners.keySet();
    }
    
    /**
     * Returns 0 for owners without a requirement in this conflict and for owners with no other
     * owner on the vector.
     */
    @Override
    public int getErrorCode(IReqOwner ownerItem) {
        int result = 0;

        RoutingRequirement routingRequirement = ownersRequirements.get(ownerItem);
        if(routingRequirement == null) {
            return 0;
        }

        // if owner's init type is boot init type, mark it as boot conflict
        int ownersInitType = routingRequirement.getInitType();
        // This check precedes the other-owner check, so such an owner gets 8 even when it is the
        // only owner.
        if (ownersInitType == 3) {
            return 8;
        }

        Collection<IReqOwner> otherOwners = new java.util.HashSet<>();
        for (Map.Entry<IReqOwner, RoutingRequirement> entry : ownersRequirements.entrySet()) {
            IReqOwner otherOwner = entry.getKey();
            if (!otherOwner.equals(ownerItem)) {
                otherOwners.add(otherOwner);
            }
        }

        if (!otherOwners.isEmpty()) {
            int conflictLevel = 0;
            // Any other level leaves the code at 0 when assertions are disabled.
            switch (validationInstance.getConflictLevel()) {
                case ERROR:
                    conflictLevel = 128;
                    break;
                case WARNING:
                    conflictLevel = 2;
                    break;
                default:
                    assert false;
            }
            // it is on a dynamic mode
            if (ownerItem.getPinsModelInitType() == 1) {
                
                // if it is dynamically configured, assume it is not the one to be blame
                // mark it as a boot conflict
                result = ownerItem.isOwnerRelated(otherOwners) ? conflictLevel : 8;
            } else {
                // A non-dynamic owner is flagged only if another owner with init type 0, other
                // than AUTO_OWNER, shares the vector; otherwise it gets 0.
                IReqOwner otherStaticOwner = CollectionsUtils.findAny(otherOwners, 
                        o -> o != null
                                && o != IConfig.AUTO_OWNER
                                && !o.equals(ownerItem)
                                && o.getPinsModelInitType() == 0);
                result = otherStaticOwner != null ? conflictLevel : 0;
            }
        }
        return result;
    }
}
