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
 * 
 * A conflict of origin in the PinSig Routing, where there are one or more <code>PinsModelQuery.ConfiguredRoute</code>
 * attached to the same RoutingVector. Different key pieces of information: {@link #getRoutingVector()} {@link #getRoutedPinSigs()}.
 */
public class OneItemPerRoutingVectorConflict extends AbstractConflict {

	private RoutingVector routingVector;
	
	/**
	 * One PinSigRoute: <code>PinsModelQuery.ConfiguredRoute</code>, to one or more <code>IReqOwner</code>
	 */
	private Map<ConfiguredRoute, Set<IReqOwner>> pinSigToOwners = new HashMap<ConfiguredRoute, Set<IReqOwner>>();
	
	/**
	 * All the consequent {@link RoutingRequirement}s collected from {@link #pinSigToOwners}
	 */
	private Map<IReqOwner, RoutingRequirement> ownersRequirements = new HashMap<IReqOwner, RoutingRequirement>();
	
	/**
	 * Level for this conflict
	 */
	private IValidationType validationInstance;
	
	/**
	 * @param routingVector
	 *            the principal information of this conflict
	 * @param pinSigToOwners
	 *            all {@link ConfiguredRoute}s involved, with all associated owners
	 */
	public OneItemPerRoutingVectorConflict(RoutingVector routingVector,
			Map<ConfiguredRoute, Map<IReqOwner, RoutingRequirement>> pinSigToOwners, IValidationType validationInstance) {
		
		super();
		this.routingVector = routingVector;
		for (Map.Entry<ConfiguredRoute, Map<IReqOwner, RoutingRequirement>> entry : pinSigToOwners.entrySet()) {
			// Owner sets are copied per route, but the requirements of all routes merge into one
			// map. An owner that appears under two routes keeps whichever requirement is put last,
			// which follows HashMap order.
			this.pinSigToOwners.put(entry.getKey(), new HashSet<IReqOwner>(entry.getValue().keySet()));
			this.ownersRequirements.putAll(entry.getValue());
		}
		this.validationInstance = validationInstance;
	}
	
	/**
	 * @return the conflict message
	 */
	@SuppressWarnings("boxing")
	private String getConflictMessage() {
		IReqOwner propertyOwner = getPropertyOwner();

		StringBuilder conflictMessageBuilder = new StringBuilder("Routing");
		ArrayList<String> conflictSubMessages = new ArrayList<String>();
		
		// Routes that include the property owner extend the heading with " to " and the route
		// name. Every other route becomes a sub-message.
		for (Map.Entry<ConfiguredRoute, Set<IReqOwner>> pinSigToOwnersEntry : pinSigToOwners.entrySet()) {
			ConfiguredRoute pinSig = pinSigToOwnersEntry.getKey();
			Set<IReqOwner> ownersInConflict = pinSigToOwnersEntry.getValue();
			if (ownersInConflict.contains(propertyOwner)) {
				conflictMessageBuilder.append(" to ").append(pinSig.getName());
			} else {
				conflictSubMessages.add(
						String.format("properties %s routed to %s", ownersInConflict, pinSig.getName()));
			}
		}
	
		conflictMessageBuilder.append(" is in conflict with ");
		// A separator is added before every sub-message except the first, and " and " goes before
		// the last one.
		for (int i = 0; i < conflictSubMessages.size(); ++i) {
			if (i > 0) {
				if (i == conflictSubMessages.size()-1) {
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
	
	/*
	 * @see com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.AbstractConflict#getErrors()
	 */
	@Override
	public String[] getErrors() {
		// A message is produced only at ERROR level here and only at WARNING level in getWarnings.
		// Any other level yields empty arrays from both.
		if (validationInstance.getConflictLevel().equals( ConflictLevel.ERROR)) {
			return new String[] { getConflictMessage() };
		} else {
			return new String[0];
		}
	}

	/*
	 * @see com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.AbstractConflict#getWarnings()
	 */
	@Override
	public String[] getWarnings() {
		if (validationInstance.getConflictLevel().equals( ConflictLevel.WARNING)) {
			return new String[] { getConflictMessage() };
		} else {
			return new String[0];
		}
	}
	
	@Override
	public Collection<IReqOwner> getOwners() {
		// A set is used so that an owner listed under several routes is reported once.
		HashSet<IReqOwner> result = new HashSet<IReqOwner>();
		for (Set<IReqOwner> owners : this.pinSigToOwners.values()) {
			result.addAll(owners);
		}
		return result;
	}
	
	/**
	 * Getter
	 * @return the involved RoutingVector
	 */
	public RoutingVector getRoutingVector() {
		return routingVector;
	}
	
	/**
	 * Getter
	 * @return the collection of routes involved in the conflict
	 */
	public Collection<ConfiguredRoute> getRoutedPinSigs() {
		// This returns the live key set view of the map, so removing from it changes this
		// conflict.
		return pinSigToOwners.keySet();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.AbstractConflict#getErrorCode(com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner)
	 */
	@Override
	public int getErrorCode(IReqOwner ownerItem) {
		int result = 0;
		
		//get init type of the owner item
		RoutingRequirement routingRequirement = this.ownersRequirements.get(ownerItem);
		// An owner not part of this conflict gets 0.
		if(routingRequirement == null)
			return result;
		int ownersInitType = routingRequirement.getInitType();
		
		//if init type is 3 (internal signal) then add internal signal error to result and exit
		if (3 == ownersInitType){	
			result |= 8;
			return result;
		}
				
		// The other owners are gathered across all routes, excluding only ownerItem.
		Collection<IReqOwner> otherOwners = new HashSet<>();
		//for each owner - requirement entry
		for (Map.Entry<IReqOwner, RoutingRequirement> ownerRequirement : ownersRequirements.entrySet()) {
			final IReqOwner otherOwner = ownerRequirement.getKey();
			if (!otherOwner.equals(ownerItem)) {
				otherOwners.add(otherOwner);
			}
		}
		//add conflict if is the case
		if (!otherOwners.isEmpty()) {
			int conflictLevel = 0;
			// ERROR maps to 128 and WARNING to 2. Any other level leaves 0 and fails the assert
			// only when assertions are enabled.
			switch (validationInstance.getConflictLevel()) {
			case ERROR:
				conflictLevel = 128;
				break;
			case WARNING:
				conflictLevel = 2;
				break;
			default:
				assert false;
				break;
			}			
			
			// For an owner with init type 1, a related owner among the others gives the conflict
			// level, otherwise 8. For any other init type, a conflict is reported only if some
			// other owner that is not AUTO_OWNER has init type 0.
			if (ownerItem.getPinsModelInitType() == 1) {
				result = ownerItem.isOwnerRelated(otherOwners) ? conflictLevel : 8;
			} else {
				IReqOwner otherStaticOwner = (IReqOwner) CollectionsUtils.findAny(otherOwners, 
						o -> (o != null && o != IConfig.AUTO_OWNER && !o.equals(ownerItem) &&
								o.getPinsModelInitType() == 0));
				result = (otherStaticOwner != null) ? conflictLevel : 0;
			}
		}
		
		return result;
	}
	
}
