package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.service.Messages;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectionSpecificExceptionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyType;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * The functional property requirements container.
 */
public class FunctionalPropertyRequirementsContainer {

	/**
	 * Every stored requirement is indexed by owner and sits in exactly one list. That list is
	 * keyed by its connection-specific exception when the requirement has a routing vector, and by
	 * its functional property otherwise. All methods are synchronized so the three maps change
	 * together.
	 */
	@NonNull
	private Map<IReqOwner, FunctionalPropertyRequirement> ownersRequirements = new HashMap<>();  //synchronize reading or writing of these collections by one method
	
	@NonNull
	private Map<IFunctionalPropertyType, Collection<FunctionalPropertyRequirement>> functionalPropertyRequirements = new HashMap<>();
	
	@NonNull
	private Map<IConnectionSpecificExceptionType, Collection<FunctionalPropertyRequirement>> 
		routingSpecificFunctionalPropertyRequirements = new HashMap<>();
	

	/**
	 * Gets the requirement connected to the given owner.
	 * 
	 * @param ownerItem the owner item
	 * @return the pin requirement
	 */
	public synchronized @Nullable FunctionalPropertyRequirement get(@NonNull IReqOwner ownerItem) {
		return ownersRequirements.get(ownerItem);
	}

	/**
	 * Gets the requirements for the functional property.
	 * 
	 * @param functionalProperty the functional property for which a requirement is getting
	 * @return list of requirements
	 */
	public synchronized @NonNull Collection<FunctionalPropertyRequirement> get(@NonNull IFunctionalPropertyType functionalProperty) {
		Collection<FunctionalPropertyRequirement> funcPropRequirementsList = functionalPropertyRequirements.get(functionalProperty);
		if (funcPropRequirementsList == null) {
			return CollectionsUtils.emptyList();
		}
		
		return CollectionsUtils.unmodifiableCollection(funcPropRequirementsList);
	}

	/**
	 * Gets the requirements for the connection-specific functional property.
	 * 
	 * @param connectionSpecificFunctionalProperty the connection-specific exception for which a requirement is getting
	 * @return list of requirements
	 */
	public synchronized @NonNull Collection<FunctionalPropertyRequirement> get(
			@NonNull IConnectionSpecificExceptionType connectionSpecificFunctionalProperty) {
		Collection<FunctionalPropertyRequirement> funcPropRequirementsList = 
				routingSpecificFunctionalPropertyRequirements.get(connectionSpecificFunctionalProperty);
		if (funcPropRequirementsList == null) {
			return CollectionsUtils.emptyList();
		}
		
		return CollectionsUtils.unmodifiableCollection(funcPropRequirementsList);
	}

	/**
	 * Removes requirement connected to the given owner.
	 * 
	 * @param ownerItem the owner item
	 * @return the removed requirement or null when not any
	 */
	public synchronized @Nullable FunctionalPropertyRequirement remove(@NonNull IReqOwner ownerItem) {
		FunctionalPropertyRequirement removedRequirement = ownersRequirements.remove(ownerItem);
		if (removedRequirement != null) {
			IFunctionalPropertyType requiredFuncProp = removedRequirement.getFunctionalProperty();

			// The exception is resolved the same way add() did, so the lookup reaches the list
			// that holds the requirement. add() rejects routings without an exception, hence the
			// assertion.
			IConnectionSpecificExceptionType connectionSpecificException = null;
			IRoutingVector routingSpecific = removedRequirement.getRoutingSpecific();
			if (routingSpecific != null) {
				connectionSpecificException = requiredFuncProp.getConnectionSpecificException(routingSpecific);
				assert connectionSpecificException != null;
			}

			final Collection<FunctionalPropertyRequirement> reqs;
			if (connectionSpecificException != null) {
				reqs = routingSpecificFunctionalPropertyRequirements.get(connectionSpecificException);
			} else {
				reqs = functionalPropertyRequirements.get(requiredFuncProp);
			}
			
			if (reqs != null) {
				// This is a consistency check that only runs with assertions enabled. It counts
				// other owners (compared by identity) that share the id symbol and the same
				// non-null strategy.
				long sameSymbolCount = reqs.stream()
						.filter(r -> {
							String strategy = r.getCfgStrategy();
							if (r.getOwner() != removedRequirement.getOwner() &&
								r.getOwner().getIdSymbol().equals(removedRequirement.getOwner().getIdSymbol())) {
								if (strategy != null && strategy.equals(removedRequirement.getCfgStrategy())) {
									return true;
								}
							}
							
							return false;
						})
						.count();
				assert sameSymbolCount == 0 : "Removing functional property requirement - owner of some existing requirement has the " +
						"same symbolId and the same strategy";
				
				// The requirement is removed by equals, not by identity.
				reqs.remove(removedRequirement);
			} else {
				// Reaching this branch means the owner index and the lists have diverged.
				assert false;
			}
		}

		return removedRequirement;
	}

	/**
	 * Adds a requirement.
	 * 
	 * @param requirement the requirement
	 * @return the previous requirement for the same owner (may be null)
	 * @throws IllegalArgumentException when no connection-specific exception exists for the requirement's routing
	 */
	public synchronized @Nullable FunctionalPropertyRequirement add(@NonNull FunctionalPropertyRequirement requirement) throws IllegalArgumentException {
		final FunctionalPropertyRequirement formerRequirement;

		IFunctionalPropertyType requiredFuncProp = requirement.getFunctionalProperty();

		IConnectionSpecificExceptionType connectionSpecificException = null;
		IRoutingVector routingSpecific = requirement.getRoutingSpecific();
		if (routingSpecific != null) {
			connectionSpecificException = requiredFuncProp.getConnectionSpecificException(routingSpecific);
			// The exception is thrown before any map is touched, so a rejected requirement leaves
			// the container unchanged.
			if (connectionSpecificException == null) {
				throw new IllegalArgumentException(
						String.format(Messages.get().FunctionalPropertyRequirementsContainer_NoExceptionForPeripheral,
								requiredFuncProp.getSpecification(), routingSpecific.toString()));
			}
		}

		// remove() drops any earlier requirement of the same owner from the owner index and from
		// the list that holds it, before the new requirement is stored.
		formerRequirement = remove(requirement.getOwner());
		ownersRequirements.put(requirement.getOwner(), requirement);

		Collection<FunctionalPropertyRequirement> requirementList;
		if (connectionSpecificException != null) {
			requirementList = routingSpecificFunctionalPropertyRequirements.get(connectionSpecificException);
			if (requirementList == null) {
				requirementList = new ArrayList<>();
				routingSpecificFunctionalPropertyRequirements.put(connectionSpecificException, requirementList);
			}
		} else {
			requirementList = functionalPropertyRequirements.get(requiredFuncProp);
			if (requirementList == null) {
				requirementList = new ArrayList<>();
				functionalPropertyRequirements.put(requiredFuncProp, requirementList);
			}
		}
		
		// This uses the same assertion-only duplicate check as remove(), applied to the list the
		// requirement joins.
		long sameSymbolCount = requirementList.stream()
				.filter(r -> {
					String strategy = r.getCfgStrategy();
					if (r.getOwner() != requirement.getOwner() &&
						r.getOwner().getIdSymbol().equals(requirement.getOwner().getIdSymbol())) {
						if (strategy != null && strategy.equals(requirement.getCfgStrategy())) {
							return true;
						}
					}
					
					return false;
				})
				.count();
		assert sameSymbolCount == 0 : "Adding functional property requirement - owner of some existing requirement has the " +
				"same symbolId and the same strategy";
		
		requirementList.add(requirement);

		return formerRequirement;
	}

	/**
	 * All three maps are cleared together so the indexes never disagree.
	 */
	public synchronized void clear() {
		ownersRequirements.clear();
		functionalPropertyRequirements.clear();
		routingSpecificFunctionalPropertyRequirements.clear();
	}
}
