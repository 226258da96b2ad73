package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.defs.RoutingVector;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralTypeSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectionSpecificExceptionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralTypeSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinPowerGroupType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PeripheralConnectionImpl;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConnectionsExclusiveForDirectionsValidation;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExclusivityValidationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IGlobalConstraintsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IOneItemPerRoutingVectorValidation;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IValidationType;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.Utils;
import com.ralvelor.swtools.core.service.shared.Utils_Console;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * This answers queries about routing vectors, requirements, validations and power rails.
 * Power-rail and direction queries are serialized on registersConfigurations.
 */
public class PinsModelQuery implements IPinsModel {

	private RoutingRequirementsContainer routingRequirementsContainer = new RoutingRequirementsContainer();

	@NonNull
	private FunctionalPropertyRequirementsContainer functionalPropertyRequirements = new FunctionalPropertyRequirementsContainer();

	private RegisterConfigurations registersConfigurations;

	private boolean dependentOnDirection = false;

	@NonNull
	private Map<RoutingVector, IPeripheralConnection> routingVectorToConnectionMap = new HashMap<RoutingVector, IPeripheralConnection>();

	/**
	 * Map from a general routing vector to the specific routing vectors
	 * contained in the model.
	 */
	@NonNull
	private Map<RoutingVector, Collection<RoutingVector>> generalToSpecificRoutingVectorsMap = new HashMap<RoutingVector, Collection<RoutingVector>>();

	/**
	 * Map from a routing vector with no channel info to the general routing
	 * vectors it stands for.
	 */
	@NonNull
	private Map<RoutingVector, Collection<RoutingVector>> noChannelToGeneralRoutingVectorsMap = new HashMap<RoutingVector, Collection<RoutingVector>>();

	/**
	 * Map from a general routing vector with pin signal to the specific routing
	 * vectors contained in the model.
	 */
	@NonNull
	private Map<PinSigAndRoutingVector, Collection<RoutingVector>> pinSigAndGeneralToSpecificRoutingVectorsMap = new HashMap<PinSigAndRoutingVector, Collection<RoutingVector>>();

	/**
	 * Map from a routing vector with pin signal and no channel info to the
	 * general routing vectors with pin signal it stands for.
	 */
	@NonNull
	private Map<PinSigAndRoutingVector, Collection<PinSigAndRoutingVector>> pinSigAndNoChannelToGeneralRoutingVectorsMap = new HashMap<PinSigAndRoutingVector, Collection<PinSigAndRoutingVector>>();

	@NonNull
	private PowerRails powerRails;

	/*
	 * Requirements
	 */
	public @Nullable RoutingRequirement getRoutingRequirement(@NonNull IReqOwner ownerItem) {
		// The assertion is checked only when assertions are enabled. Otherwise a null owner
		// reaches the container lookup unchecked.
		assert ownerItem != null;
		return routingRequirementsContainer.get(ownerItem);
	}

	protected FunctionalPropertyRequirement getFunctionalPropertyRequirement(@NonNull IReqOwner ownerItem) {
		assert ownerItem != null;
		return functionalPropertyRequirements.get(ownerItem);
	}

	@Override
	public boolean isRoutingDependentOnTheDirection() {
		// All power-rail and direction accessors lock on registersConfigurations, so its reads and
		// writes are serialized with each other. The lock object must be non-null before any of
		// these calls, or synchronized throws a NullPointerException.
		synchronized (registersConfigurations) {
			return dependentOnDirection;
		}
	}

	private static Collection<RouteConfig> getExclusivityConflictRoutes(IPeripheralConnection peripheralConnection) {
		ConfiguredRoute configuredRoute = peripheralConnection.getParentConfiguredRoute();
		Collection<RouteConfig> routesInConflict = new HashSet<RouteConfig>();
		for (RouteConfig routeConfig : configuredRoute.getAllConnectingRoutes(false)) {
			// The connection itself is excluded by reference. Any other connecting route conflicts
			// when either side is exclusive, so one exclusive connection conflicts with all of its
			// connecting routes. A HashSet keeps each route only once.
			if (routeConfig.getPeripheralConnection() != peripheralConnection && (peripheralConnection.isExclusive() || routeConfig.getPeripheralConnection().isExclusive())) {
				routesInConflict.add(routeConfig);
			}
		}
		return routesInConflict;
	}

	@Override
	public @NonNull Collection<@NonNull String> getPowerRailIds() {
		synchronized (registersConfigurations) {
			return powerRails.getPowerRailIds();
		}
	}

	@Override
	public void setPowerRailVoltage(@NonNull String id, double value) {
		synchronized (registersConfigurations) {
			IPinPowerGroupType pinPowerGroup = powerRails.getPinPowerGroup(id);
			if (pinPowerGroup != null) {
				pinPowerGroup.setVoltage(value);
			} else {
				Utils_Console.logConsoleError_Internal(String.format("No power rail with id \"%s\".", id));
			}
		}
	}

	@Override
	public double getPowerRailVoltage(@NonNull String id) {
		synchronized (registersConfigurations) {
			IPinPowerGroupType pinPowerGroup = powerRails.getPinPowerGroup(id);
			if (pinPowerGroup != null) {
				return pinPowerGroup.getVoltage();
			} else {
				Utils_Console.logConsoleError_Internal(String.format("No power rail with id \"%s\".", id));
				// An unknown id is logged and yields 0, so callers cannot tell a missing rail from
				// a 0 V rail.
				return 0D;
			}
		}
	}

	@Override
	public double getPowerRailVoltageHiLimit(@NonNull String id) {
		synchronized (registersConfigurations) {
			IPinPowerGroupType pinPowerGroup = powerRails.getPinPowerGroup(id);
			// Unlike the voltage getter, an unknown id returns 0 here without any log entry.
			return pinPowerGroup == null ? 0D : pinPowerGroup.getHiLimit();
		}
	}

	@Override
	public double getPowerRailVoltageLoLimit(@NonNull String id) {
		synchronized (registersConfigurations) {
			IPinPowerGroupType pinPowerGroup = powerRails.getPinPowerGroup(id);
			return pinPowerGroup == null ? 0D : pinPowerGroup.getLoLimit();
		}
	}

	@Override
	public @Nullable List<@NonNull Double> getPowerRailVoltageAllowedValues(@NonNull String id) {
		synchronized (registersConfigurations) {
			IPinPowerGroupType pinPowerGroup = powerRails.getPinPowerGroup(id);
			if (pinPowerGroup != null) {
				List<Double> allowedValues = pinPowerGroup.getAllowedValues();
				// The result is null when the id is unknown or the group has no allowed-value
				// list. It is an empty list when the list exists but every entry is null.
				if (allowedValues != null) {
					List<@NonNull Double> result = allowedValues.stream().filter(v -> v != null).collect(Collectors.toList());
					return result != null ? result : CollectionsUtils.emptyList();
				}
			}
			return null;
		}
	}

	@Override
	public String getPowerRailDescription(@NonNull String id) {
		synchronized (registersConfigurations) {
			IPinPowerGroupType pinPowerGroup = powerRails.getPinPowerGroup(id);
			// An unknown id yields an empty string rather than null.
			return pinPowerGroup == null ? "" : UtilsText.safeString(pinPowerGroup.getDescription());
		}
	}

	@Override
	public boolean isPowerRailSupported() {
		synchronized (registersConfigurations) {
			return powerRails.isSupported();
		}
	}

	@Override
	public void resetPowerRails() {
		synchronized (registersConfigurations) {
			powerRails.resetPowerRails();
		}
	}

	public PowerRails getPowerRails() {
		synchronized (registersConfigurations) {
			return powerRails;
		}
	}

	public IPeripheralConnection getPeripheralConnection(String pinSigId, String peripheral, @NonNull String signal, String channel, List<String> features) {
		ConfiguredRoute pinSig = getPinSig(pinSigId);
		// The result is null when the pin signal id does not resolve to a route, as well as
		// whenever the route has no matching connection.
		if (pinSig != null) {
			return pinSig.getPossiblePeripheralConnection(peripheral, signal, channel, features);
		}
		return null;
	}

	public static @Nullable IPinType getPin(IPeripheralConnection connection) {
		try {
			return Utils.getParent(connection, IPinType.class);
		} catch (ModelException e) {
			Utils_Console.logConsoleError_Internal(e.getLocalizedMessage());
			return null;
		}
	}

	/**
	 *
	 * @param connection the peripheral connection
	 * @return A collection of routing requirements. If no routing requirements,
	 *         an empty collection will be returned.
	 */
	public @NonNull Collection<RoutingRequirement> getRoutingRequirements(IPeripheralConnection connection) {
		Collection<RoutingRequirement> reqs = routingRequirementsContainer.get(connection);
		if (reqs == null) {
			reqs = CollectionsUtils.emptyList();
		}
		// An empty list stands in for a connection without requirements. Callers always get an
		// unmodifiable collection and cannot add to the container through it.
		return CollectionsUtils.unmodifiableCollection(reqs);
	}

	/**
	 * Adds to update list the routing requirements' owners configurations that
	 * this connection affects
	 *
	 * @param peripheralConnection the peripheral connection
	 */
	public void refreshConnectionRequirementsOwners(PeripheralConnectionImpl peripheralConnection) {
		Collection<RoutingRequirement> requirementsToRefresh = routingRequirementsContainer.get(peripheralConnection);
		// Connections without routing requirements have no owners to refresh.
		if (requirementsToRefresh == null) {
			return;
		}

		/* Refresh all requirement's owners. */
		for (RoutingRequirement requirement : requirementsToRefresh) {
			registersConfigurations.getOwnersRefresher().addOwnerToRefresh(requirement.getOwner());
		}
	}

	public @NonNull Collection<FunctionalPropertyRequirement> getFunctionalPropertyRequirements(@NonNull IFunctionalPropertyType functionalProperty) {
		return functionalPropertyRequirements.get(functionalProperty);
	}

	public @NonNull Collection<FunctionalPropertyRequirement> getFunctionalPropertyRequirements(@NonNull IConnectionSpecificExceptionType connectionSpecificFunctionalProperty) {
		return functionalPropertyRequirements.get(connectionSpecificFunctionalProperty);
	}

	/**
	 * Adds to update list the FunctionalProperty requirements' owners
	 * configurations that this functional property affects
	 *
	 * @param functionalProperty the functional property
	 */
	public void refreshFunctionalPropertyRequirementsOwners(@NonNull IFunctionalPropertyType functionalProperty) {
		// This relies on the container returning a non-null collection for any property, because
		// there is no null check here, unlike the routing variant.
		Collection<FunctionalPropertyRequirement> requirementsToRefresh = functionalPropertyRequirements.get(functionalProperty);
		for (FunctionalPropertyRequirement requirement : requirementsToRefresh) {
			registersConfigurations.getOwnersRefresher().addOwnerToRefresh(requirement.getOwner());
		}
	}

	/**
	 * Adds to update list the FunctionalProperty requirements' owners
	 * configurations that this connection specific exception affects
	 *
	 * @param connectionSpecificException the connection specific exception
	 */
	public void refreshFunctionalPropertyRequirementsOwners(@NonNull IConnectionSpecificExceptionType connectionSpecificException) {
		Collection<FunctionalPropertyRequirement> requirementsToRefresh = functionalPropertyRequirements.get(connectionSpecificException);
		for (FunctionalPropertyRequirement requirement : requirementsToRefresh) {
			registersConfigurations.getOwnersRefresher().addOwnerToRefresh(requirement.getOwner());
		}
	}

	@Override
	public Collection<@NonNull IPeripheralConnection> getPeripheralConnections(@NonNull IRoutingVector routingVector) {
		Collection<@NonNull IPeripheralConnection> result = new ArrayList<IPeripheralConnection>();

		// Specific vectors with no connection in routingVectorToConnectionMap are skipped
		// silently, so the result can be smaller than the set of matched vectors.
		Collection<RoutingVector> specificRoutingVectors = getSpecificRoutingVectors(routingVector);
		for (RoutingVector specificRoutingVector : specificRoutingVectors) {
			IPeripheralConnection peripheralConnection = routingVectorToConnectionMap.get(specificRoutingVector);
			if (peripheralConnection != null) {
				result.add(peripheralConnection);
			}
		}

		return result;
	}

	/**
	 * Finds the specific routing vectors of the model that match the provided
	 * routing vector.
	 *
	 * @param routingVector the routing vector to match
	 * @return An unmodifiable collection of the matching specific routing
	 *         vectors, empty if none match.
	 */
	@NonNull
	Collection<RoutingVector> getSpecificRoutingVectors(@NonNull IRoutingVector routingVector) {
		IPinSignal pinSignal = null;

		Collection<String> features = null;
		// The pin signal and the features are extracted independently, so one vector can add both
		// filters. The lookup key is always rebuilt as a plain RoutingVector, so subtype fields
		// never take part in map equality.
		if (routingVector instanceof PinSigAndRoutingVector) {
			PinSigAndRoutingVector pinSigAndRoutingVector = (PinSigAndRoutingVector) routingVector;
			pinSignal = pinSigAndRoutingVector.getPinSignal();
		}
		if (routingVector instanceof RoutingVectorWithFeatures) {
			RoutingVectorWithFeatures routingVectorWithFeatures = (RoutingVectorWithFeatures) routingVector;
			features = routingVectorWithFeatures.getFeatures();
		} else if (routingVector instanceof PinSigAndRoutingVectorWithFeatures) {
			PinSigAndRoutingVectorWithFeatures pinSigAndRoutingVectorWithFeatures = (PinSigAndRoutingVectorWithFeatures) routingVector;
			features = pinSigAndRoutingVectorWithFeatures.getFeatures();
		}

		Collection<RoutingVector> tempResult = null;

		// plain routing vector copy used as the map key
		final RoutingVector basicRoutingVector = new RoutingVector(routingVector);

		if (pinSignal != null) {
			PinSigAndRoutingVector basicPinSigAndRoutingVector = new PinSigAndRoutingVector(basicRoutingVector, pinSignal);
			// An empty channel id is a wildcard. It expands through the no-channel map to every
			// general vector it stands for, and the result is the union of their specific vectors.
			// For example, two general vectors with 2 and 3 specific vectors give 5 results.
			if (UtilsText.isEmpty(routingVector.getChannelId())) {
				Collection<PinSigAndRoutingVector> generalRoutingVectors = pinSigAndNoChannelToGeneralRoutingVectorsMap.get(basicPinSigAndRoutingVector);
				if (generalRoutingVectors != null) {
					tempResult = new ArrayList<RoutingVector>();
					for (PinSigAndRoutingVector generalRoutingVector : generalRoutingVectors) {
						// Every general vector listed in the no-channel map must also be a key of
						// the general-to-specific map, because addAll of a null collection throws
						// a NullPointerException.
						tempResult.addAll(pinSigAndGeneralToSpecificRoutingVectorsMap.get(generalRoutingVector));
					}
				}
			} else {
				tempResult = pinSigAndGeneralToSpecificRoutingVectorsMap.get(basicPinSigAndRoutingVector);
			}
		} else {
			if (UtilsText.isEmpty(routingVector.getChannelId())) {
				Collection<RoutingVector> generalRoutingVectors = noChannelToGeneralRoutingVectorsMap.get(basicRoutingVector);
				if (generalRoutingVectors != null) {
					tempResult = new ArrayList<RoutingVector>();
					for (RoutingVector generalRoutingVector : generalRoutingVectors) {
						tempResult.addAll(generalToSpecificRoutingVectorsMap.get(generalRoutingVector));
					}
				}
			} else {
				tempResult = generalToSpecificRoutingVectorsMap.get(basicRoutingVector);
			}
		}

		Collection<RoutingVector> result = null;

		if (tempResult != null) {
			// Only specific vectors that are PinSigAndRoutingVectorWithFeatures and hold every
			// requested feature survive. With an empty feature list, containsAll is always true,
			// so all such vectors are kept, but plain vectors are still dropped.
			if (features != null) {
				result = new ArrayList<RoutingVector>();
				for (RoutingVector specificRoutingVector : tempResult) {
					if ((specificRoutingVector instanceof PinSigAndRoutingVectorWithFeatures)) {
						PinSigAndRoutingVectorWithFeatures specificRoutingVectorWithFeatures = (PinSigAndRoutingVectorWithFeatures) specificRoutingVector;
						if (specificRoutingVectorWithFeatures.getFeatures().containsAll(features)) {
							result.add(specificRoutingVectorWithFeatures);
						}
					}
				}
			} else {
				// In the channel branch, tempResult is the collection stored in the map itself,
				// not a copy, so it must never be modified here.
				result = tempResult;
			}
		} else {
			result = CollectionsUtils.emptyList();
		}
		return CollectionsUtils.unmodifiableCollection(result);
	}

	@NonNull
	public Collection<IValidationType> getOneItemPerRoutingVectorValidation(@NonNull RoutingVector routingVector) {
		// A HashSet is used because one validation can match through several reference kinds and
		// must be reported once.
		Collection<IValidationType> result = new HashSet<IValidationType>();

		IGlobalConstraintsType globalConstraints = getModel().getGlobalConstraints();

		// A model without global constraints, or without this validation block, has no
		// validations, so the result is empty rather than null.
		if (globalConstraints == null) {
			return result;
		}

		IOneItemPerRoutingVectorValidation oneItemPerRoutingVectorValidation = globalConstraints.getOneItemPerRoutingVectorValidation();

		if (oneItemPerRoutingVectorValidation == null) {
			return result;
		}

		for (IValidationType validation : oneItemPerRoutingVectorValidation.getValidation()) {
			for (IPeripheralSignalRefType peripheralSignalRef : validation.getPeripheralSignalRef()) {
				if (peripheralSignalRef.isSamePeripheralSignal(routingVector)) {
					result.add(validation);
				}
			}
			for (IAllPeripheralSignalRefsType allPeripheralSignalRef : validation.getAllPeripheralSignalRefs()) {
				if (allPeripheralSignalRef.isSamePeripheralSignal(routingVector)) {
					result.add(validation);
				}
			}
			for (IPeripheralTypeSignalRefType peripheralTypeSignalRef : validation.getPeripheralTypeSignalRef()) {
				if (peripheralTypeSignalRef.isSamePeripheralSignal(routingVector)) {
					result.add(validation);
				}
			}
			for (IAllPeripheralTypeSignalRefsType allPeripheralTypeSignalRef : validation.getAllPeripheralTypeSignalRefs()) {
				if (allPeripheralTypeSignalRef.isSamePeripheralSignal(routingVector)) {
					result.add(validation);
				}
			}
			for (INonPeripheralPinFunctionRefType nonPeripheralPinFunctionRef : validation.getNonPeripheralPinFunctionRef()) {
				if (nonPeripheralPinFunctionRef.isSameNonPeripheralPinFunction(routingVector)) {
					result.add(validation);
				}
			}
		}

		return result;
	}

	/**
	 * Get potential exclusivity MCC validations associated with a given routing
	 * vector.
	 *
	 * @param routingVector the routing vector, or null to get all validations
	 * @return A collection of validations. Empty if routingVector cannot
	 *         have exclusivity MCC validation. Never null.
	 */
	public @NonNull Collection<@NonNull IExclusivityValidationType> getConnectionsExclusiveForDirectionsValidation(@Nullable RoutingVector routingVector) {

		Collection<@NonNull IExclusivityValidationType> result = new HashSet<@NonNull IExclusivityValidationType>();

		IGlobalConstraintsType globalConstraints = getModel().getGlobalConstraints();

		if (globalConstraints == null) {
			return result;
		}

		IConnectionsExclusiveForDirectionsValidation connectionsExclusiveForDirectionsValidation = globalConstraints.getConnectionsExclusiveForDirectionsValidation();

		if (connectionsExclusiveForDirectionsValidation == null) {
			return result;
		}

		for (IExclusivityValidationType validation : connectionsExclusiveForDirectionsValidation.getExclusivityValidation()) {

			if (validation == null) {
				continue;
			}

			// A null routing vector matches every non-null validation, without checking any
			// references.
			if (routingVector == null) {
				result.add(validation);
				continue;
			}

			for (IPeripheralSignalRefType peripheralSignalRef : validation.getPeripheralSignalRef()) {
				if (peripheralSignalRef.isSamePeripheralSignal(routingVector)) {
					result.add(validation);
				}
			}
			for (IAllPeripheralSignalRefsType allPeripheralSignalRef : validation.getAllPeripheralSignalRefs()) {
				if (allPeripheralSignalRef.isSamePeripheralSignal(routingVector)) {
					result.add(validation);
				}
			}
			for (IPeripheralTypeSignalRefType peripheralTypeSignalRef : validation.getPeripheralTypeSignalRef()) {
				if (peripheralTypeSignalRef.isSamePeripheralSignal(routingVector)) {
					result.add(validation);
				}
			}
			for (IAllPeripheralTypeSignalRefsType allPeripheralTypeSignalRef : validation.getAllPeripheralTypeSignalRefs()) {
				if (allPeripheralTypeSignalRef.isSamePeripheralSignal(routingVector)) {
					result.add(validation);
				}
			}
			for (INonPeripheralPinFunctionRefType nonPeripheralPinFunctionRef : validation.getNonPeripheralPinFunctionRef()) {
				if (nonPeripheralPinFunctionRef.isSameNonPeripheralPinFunction(routingVector)) {
					result.add(validation);
				}
			}
		}

		return result;
	}

	/**
	 * Builds a collection of OneItemPerRoutingVectorConflict corresponding to
	 * the given routingVector. Each OneItemPerRoutingVectorConflict wraps only
	 * one validation instance. If there is no conflicts for this routing vector,
	 * returned collection is empty.
	 *
	 * @param routingVector The routing vector to check for conflicts.
	 * 					 		Should not be null.
	 *
	 * @return A collection of OneItemPerRoutingVectorConflict. Never returns
	 *         null, but might return an empty collection.
	 */
	public Collection<OneItemPerRoutingVectorConflict> getOneItemPerRoutingVectorConflict(@NonNull RoutingVector routingVector) {
		Collection<OneItemPerRoutingVectorConflict> result = new HashSet<OneItemPerRoutingVectorConflict>();

		// Find validations instances matching the given routing vector.
		Collection<IValidationType> validationInstances = getOneItemPerRoutingVectorValidation(routingVector);

		// Early out if routing vector cannot generate any conflict.
		if (validationInstances.isEmpty()) {
			return result;
		}

		// Map validation instances to the routes involved in that instance.
		Map<IValidationType, Map<ConfiguredRoute, Map<IReqOwner, RoutingRequirement>>> routesToValidate = new HashMap<IValidationType, Map<ConfiguredRoute, Map<IReqOwner, RoutingRequirement>>>();
		for (IValidationType validation : validationInstances) {
			// For any connection matching the given routing vector.
			for (IPeripheralConnection peripheralConnection : getPeripheralConnections(routingVector)) {
				// Inactive connections never contribute routes, so they cannot cause a conflict.
				if (peripheralConnection.isActive()) {
					ConfiguredRoute pinSig = peripheralConnection.getParentConfiguredRoute();

					// For any routing requirement coming from that connection.
					for (RoutingRequirement routingRequirement : peripheralConnection.getRoutingRequirements()) {

						// Filter-out routing requirements that does not match
						// the validation direction.
						switch (validation.getDirection()) {
						// A continue inside this switch applies to the enclosing requirement loop,
						// so a requirement whose direction differs from an INPUT or OUTPUT
						// validation is skipped. Any other validation direction keeps requirements
						// of every direction.
						case INPUT:
							if (!routingRequirement.getDirection().equals(SignalDirection.INPUT)) {
								continue;
							}
							break;
						case OUTPUT:
							if (!routingRequirement.getDirection().equals(SignalDirection.OUTPUT)) {
								continue;
							}
							break;
						default:
							break;
						}

						// Find/Allocate intermediary map between the validation
						// and the PinSig/Owner pairs.
						Map<ConfiguredRoute, Map<IReqOwner, RoutingRequirement>> pinSigToOwners = routesToValidate.get(validation);
						if (pinSigToOwners == null) {
							pinSigToOwners = new HashMap<ConfiguredRoute, Map<IReqOwner, RoutingRequirement>>();
							routesToValidate.put(validation, pinSigToOwners);
						}

						// Find/Allocate intermediary map between the PinSig and
						// the owners.
						Map<IReqOwner, RoutingRequirement> owners = pinSigToOwners.get(pinSig);
						if (owners == null) {
							owners = new HashMap<IReqOwner, RoutingRequirement>();
							pinSigToOwners.put(pinSig, owners);
						}

						// Store the owner and routing requirement pair.
						owners.put(routingRequirement.getOwner(), routingRequirement);
					}
				}
			}
		}

		// From intermediary maps, build the test results.
		for (Map.Entry<IValidationType, Map<ConfiguredRoute, Map<IReqOwner, RoutingRequirement>>> validationAndPinSigToOwners : routesToValidate.entrySet()) {
			Map<ConfiguredRoute, Map<IReqOwner, RoutingRequirement>> pinSigToOwners = validationAndPinSigToOwners.getValue();
			// Do nothing if only one PinSig is involved in one validation instance.
			if (pinSigToOwners.keySet().size() > 1) {
				// A conflict needs at least two distinct ConfiguredRoute keys for one validation.
				// For example, two active connections on different routes that both match the
				// validation give one conflict that holds both routes and their owners.
				result.add(new OneItemPerRoutingVectorConflict(routingVector, pinSigToOwners, validationAndPinSigToOwners.getKey()));
			}
		}

		return result;
	}

}
