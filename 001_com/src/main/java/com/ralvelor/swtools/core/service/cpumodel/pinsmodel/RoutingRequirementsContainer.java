package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Data structures for efficient management of dependencies of configuration symbol on pin routing. Since the dependencies are
 * defined by routing requirements, the sources of these dependencies are the instances of {@link IReqOwner} that issue routing
 * request.
 */
public class RoutingRequirementsContainer {

	/**
	 * The container of routing requirements grouped by peripheral connection related to them.
	 */
	private Map<IPeripheralConnection, Set<RoutingRequirement>> connectionRequirements = new HashMap<>();

	/**
	 * The container of routing requirements grouped by their owner
	 */
	private Map<IReqOwner, RoutingRequirement> ownersRequirements = new HashMap<>();

	/**
	 * Constructs empty {@link RoutingRequirementsContainer} object.
	 */
	public RoutingRequirementsContainer() {
	}

	/**
	 * Get the routing requirements of particular symbol
	 *
	 * @param ownerItem
	 *            the owner of requirements to search for
	 * @return routing requirement posted by the owner, null if no such requirement is present
	 */
	public synchronized RoutingRequirement get(IReqOwner ownerItem) {
		return ownersRequirements.get(ownerItem);
	}

	/**
	 * Get all routing requirements that are issued on the particular peripheral connection
	 *
	 * @param peripheralConnection
	 *            the connection to get the requirements for
	 * @return set of routing requirements
	 */
	public synchronized Collection<RoutingRequirement> get(IPeripheralConnection peripheralConnection) {
		Set<RoutingRequirement> connectionRequirementSet = connectionRequirements.get(peripheralConnection);
		if (connectionRequirementSet == null) {
			return Collections.emptySet();
		} else {
			// Read-only copy taken under the lock, so later add or remove calls do not show
			// through it.
			return Collections.unmodifiableCollection(new HashSet<>(connectionRequirementSet));
		}
	}

	/**
	 * Removes the routing requirement posted on ownerSymbol from this container. It is not possible to remove routing
	 * requirements posted on other symbol. If there are no such routing requirements, this doesn't change the state of this class
	 * and returns null.
	 *
	 * @param ownerSymbol
	 *            the routing requirement owner
	 * @return the routing requirement removed from this structure. Null, if no routing requirement was removed.
	 */
	public synchronized @Nullable RoutingRequirement remove(IReqOwner ownerSymbol) {
		// The owner map is the primary index. A null here means nothing is stored for this owner,
		// and the connection map is left unchanged.
		RoutingRequirement removedRequirement = ownersRequirements.remove(ownerSymbol);
		if (removedRequirement != null) {
			for (IPeripheralConnection connection : removedRequirement.getPeripheralConnections()) {
				// all requirements for particular connection
				Set<RoutingRequirement> reqs = connectionRequirements.get(connection);
				if (reqs != null) {
					// assert that there are no two requirements for one symbol
					long sameSymbolCount = reqs.stream().filter(r -> {
						String strategy = r.getCfgStrategy();
						// Counts only entries with another owner object, an equal symbol id and an
						// equal strategy. An existing entry with a null strategy never counts.
						return !(r.getOwner() == removedRequirement.getOwner()
								|| !r.getOwner().getIdSymbol().equals(removedRequirement.getOwner().getIdSymbol())
								|| strategy == null
								|| !strategy.equals(removedRequirement.getCfgStrategy()));
					}).count();
					assert sameSymbolCount == 0 : "Removing routing requirement - owner of some existing requirement has the same symbolId and the same strategy";
					// An emptied set stays in the map; get then returns an empty view, just as for
					// a connection never seen.
					reqs.remove(removedRequirement);
				} else {
					// add creates a set for every connection of a stored requirement, so a missing
					// set means the two maps went out of step.
					assert false;
				}
			}
		}
		return removedRequirement;
	}

	/**
	 * Adds routing requirement into the container. If there are some existing requirements posted on the same symbol (who issued
	 * the routingRequirement), these are removed (and returned as the result) and replaced by the routingRequirement. If there
	 * are not such another requirements, then the routingRequirement is added, and the result is null.
	 *
	 * @param routingRequirement
	 *            the requirement to be added.
	 * @return existing routing requirements posted by the symbol issued the routingRequirement, null, if there are no such other
	 *         existing requirements.
	 */
	public synchronized @Nullable RoutingRequirement add(RoutingRequirement routingRequirement) {
		// Removing the former requirement first drops it from every connection set, so it never
		// lingers under connections the new one no longer uses.
		RoutingRequirement formerRequirement = remove(routingRequirement.getOwner());
		// Keyed by owner, so each owner holds at most one requirement.
		ownersRequirements.put(routingRequirement.getOwner(), routingRequirement);
		for (IPeripheralConnection connection : routingRequirement.getPeripheralConnections()) {
			Set<RoutingRequirement> requirementSet = connectionRequirements.get(connection);
			if (requirementSet == null) {
				requirementSet = new HashSet<>();
				connectionRequirements.put(connection, requirementSet);
			}
			// assert that there are not two requirements for one symbol
			long sameSymbolCount = requirementSet.stream().filter(r -> {
				String strategy = r.getCfgStrategy();
				// Same clash rule as in remove: different owner object, equal symbol ids and equal
				// non-null strategy on the existing entry.
				return !(r.getOwner() == routingRequirement.getOwner()
						|| !r.getOwner().getIdSymbol().equals(routingRequirement.getOwner().getIdSymbol()) || strategy == null
						|| !strategy.equals(routingRequirement.getCfgStrategy()));
			}).count();
			assert sameSymbolCount == 0 : "Adding routing requirement - owner of some existing requirement has the same symbolId and the same strategy";
			requirementSet.add(routingRequirement);
		}
		return formerRequirement;
	}

	/**
	 * Removes all routing requirements from this container. This method always succeeds.
	 */
	public synchronized void clear() {
		// Both maps are cleared together so neither keeps entries the other has lost.
		ownersRequirements.clear();
		connectionRequirements.clear();
	}

}
