package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.defs.RoutingVector;
import com.ralvelor.swtools.core.service.Messages;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.util.OwnerReference;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ConflictLevel;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExclusivityValidationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISetClearMask;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.AbstractConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfig;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.shared.Utils_Console;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reports conflicts among the routes connected to one configured route when a route's direction
 * requires exclusive use. It reports errors only and has no automatic resolution.
 */
public class DirectionExclusivityConflict extends AbstractConflict {
	@NonNull
	private ConfiguredRoute configuredRoute;
	@NonNull
	ArrayList<@NonNull RouteConfig> exclusiveRoutes = new ArrayList<>();
	@NonNull
	ArrayList<@NonNull RouteConfig> notExclusiveRoutes = new ArrayList<>();
	@NonNull
	private Map<IReqOwner, RouteConfig> ownerToRouteConfigMap = new HashMap<>();
	@NonNull
	private Map<RouteConfig, IExclusivityValidationType> routeConfigToValidationMap = new HashMap<>();
	private boolean isFixed = false; // no exclusivity validations are defined
	
	public DirectionExclusivityConflict(@NonNull ConfiguredRoute configRoute) {
		configuredRoute = configRoute;
		// Computed once. When it is true, isFixed() returns true straight away and no message,
		// owner or error code is ever produced.
		isFixed = configRoute.getPinsModel().getConnectionsExclusiveForDirectionsValidation(null).isEmpty();
	}
	
	@Override
	public String[] getErrors() {
		return getConflictMessages();
	}
	
	@Override
	public String[] getWarnings() {
		return new String[0];
	}
	
	/**
	 * Returns at most one message. It returns none when there is no conflict, no property owner,
	 * or no related route in conflict.
	 */
	public String[] getConflictMessages() {
		StringBuilder result = new StringBuilder();
		ArrayList<@NonNull RouteConfig> relatedRoutes = new ArrayList<>();
		ArrayList<@NonNull RouteConfig> exclusiveRelatedRoutes = new ArrayList<>();
		IReqOwner propertyOwner = getPropertyOwner();
		if (!isFixed() && propertyOwner != null) {
			for (RouteConfig routeInConflict : getRoutesInConflict(propertyOwner)) {
				// An automatic owner is treated like a missing owner, which counts as related.
				IReqOwner routeOwner = routeInConflict.getOwner() != IConfig.AUTO_OWNER ? routeInConflict.getOwner() : null;
				if (routeOwner == null || propertyOwner.isOwnerRelated(routeOwner)) {
					relatedRoutes.add(routeInConflict);
					if (exclusiveRoutes.contains(routeInConflict)) {
						exclusiveRelatedRoutes.add(routeInConflict);
					}
				}
			}
			if (relatedRoutes.isEmpty()) {
				return new String[0];
			}
			String ownersReference = getOwnersReference(propertyOwner, relatedRoutes, ", ");
			result.append(MessageFormat.format(Messages.get().DirectionExclusivityConflict_ExclusiveConflictWith, ownersReference));
			result.append(" ");
			RouteConfig propertyRoute = ownerToRouteConfigMap.get(propertyOwner);
			// When the owner's own route is exclusive, the validation's message is used, or the
			// generic text if that message is empty. Otherwise only the related exclusive routes
			// are named. If neither case applies, the message ends after the first sentence.
			if (exclusiveRoutes.contains(propertyRoute)) {
				// getType() == 1 selects the pin wording; any other value selects the signal-route
				// wording.
				String routeType = configuredRoute.getType() == 1 ? propertyOwner.getMessages().Dictionary_pin : propertyOwner.getMessages().Dictionary_signalRoute;
				IExclusivityValidationType validation = routeConfigToValidationMap.get(propertyRoute);
				String validationMessage = validation != null ? validation.getConflictMessage() : null;
				if (!UtilsText.isEmpty(validationMessage)) {
					result.append(validationMessage);
				} else {
					result.append(MessageFormat.format(Messages.get().DirectionExclusivityConflict_DirectionRequiresExclusiveUsage, routeType));
				}
			} else if (!exclusiveRelatedRoutes.isEmpty()) {
				// Other related routes require exclusive usage
				ownersReference = getOwnersReference(propertyOwner, exclusiveRelatedRoutes, UtilsText.safeString(propertyOwner.getMessages().ExclusivityConflict_SpaceOrSpace));
				result.append(MessageFormat.format(Messages.get().DirectionExclusivityConflict_ExclusiveConnectionRequiredDueToDirection, ownersReference));
			}
			return new String[] { result.toString() };
		}
		return new String[0];
	}
	
	/**
	 * Routes without an owner are skipped. With no owners at all the result is an empty string.
	 */
	private static @NonNull String getOwnersReference(@NonNull IReqOwner refOwner, @NonNull Collection<@NonNull RouteConfig> routes, @NonNull String delimiter) {
		List<String> owners = new ArrayList<>();
		for (RouteConfig route : routes) {
			IReqOwner owner = route.getOwner();
			if (owner != null) {
				owners.add(OwnerReference.getOwnerTableReference(refOwner, owner));
			}
		}
		return String.join(delimiter, owners);
	}

	@Override
	public Collection<IReqOwner> getOwners() throws PinsModelException {
		ArrayList<IReqOwner> owners = new ArrayList<>();
		if (isFixed()) {
			return owners;
		}
		ArrayList<RouteConfig> routes = new ArrayList<>(exclusiveRoutes);
		routes.addAll(notExclusiveRoutes);
		for (RouteConfig route : routes) {
			if (route.getOwner() != null) {
				owners.add(route.getOwner());
			}
		}
		return owners;
	}
	
	@Override
	public List<ISetClearMask> resolveAutomatic() throws ModelException {
		// There is no automatic resolution; callers receive null, not an empty list.
		return null;
	}

	/**
	 * Never returns null. The fallback applies only when the connection supports exactly one
	 * direction. A lookup failure is logged and the result is UNSPECIFIED.
	 */
	private static @NonNull Direction getDirection(@NonNull RouteConfig route) {
		Direction direction = route.getDirection();
		// fall back to the directions supported by the peripheral connection when RouteConfig property direction is not set
		if ((direction == null) || (direction.equals(Direction.UNSPECIFIED))) {
			List<Direction> supportedDir = null;
			try {
				supportedDir = route.getPeripheralConnection().getSupportedDirections();
			} catch (PinsModelException e) {
				// log error when getSupportedDirections are not found
				Utils_Console.logConsoleError_Internal(e.getLocalizedMessage());
			}
			// set determined direction to the one defined for the peripheral connection
			if (supportedDir != null && supportedDir.size() == 1) {
				direction = supportedDir.get(0);
			}
		}
		return direction != null ? direction : Direction.UNSPECIFIED;
	}
	
	/**
	 * Finds exclusivity requirement for given route according to its current direction
	 * @param route current route
	 * @return exclusivity requirement if the current direction requires route's exclusive use, null otherwise
	 */
	private @Nullable IExclusivityValidationType getExclusiveValidation(@NonNull RouteConfig route) {
		Direction routeDir = DirectionExclusivityConflict.getDirection(route);
		RoutingVector routingVector = route.getPeripheralConnection().getRoutingVector();
		// An unspecified direction never requires exclusive use.
		if (!Direction.UNSPECIFIED.equals(routeDir) && routingVector != null) {
			// get exclusivity validations specified for current routing vector
			Collection<@NonNull IExclusivityValidationType> exclusivityValidations = configuredRoute.getPinsModel().getConnectionsExclusiveForDirectionsValidation(routingVector);
			for (@NonNull IExclusivityValidationType exclusivityValidation : exclusivityValidations) {
				List<Direction> exclusiveDirs = exclusivityValidation.getDirections();
				if ((exclusiveDirs != null) && (exclusiveDirs.contains(routeDir))) {
					// current route direction requires exclusivity, return the first matching validation
					return exclusivityValidation;
				}
			}
		}
		// current direction doesn't require exclusive function use
		return null;
	}
	
	/**
	 * Checks whether there is no exclusivity conflict
	 * @return true if no route requires exclusive use, or the only route requiring it is the sole route, otherwise false
	 */
	public boolean isFixed() {
		// Calling this also refreshes the route lists and maps that the other methods read.
		if (isFixed) {
			return true;
		}
		ArrayList<@NonNull RouteConfig> routes = getRoutes();
		ArrayList<@NonNull RouteConfig> exclusiveDirRoutes = new ArrayList<>();
		ArrayList<@NonNull RouteConfig> notExclusiveDirRoutes = new ArrayList<>();
		Map<IReqOwner, RouteConfig> ownerToRouteMap = new HashMap<>();
		Map<RouteConfig, IExclusivityValidationType> routeToValidationMap = new HashMap<>();
		for (RouteConfig route : routes) {
			IExclusivityValidationType validation = getExclusiveValidation(route);
			if (validation != null) {
				exclusiveDirRoutes.add(route);
				routeToValidationMap.put(route, validation);
			} else {
				notExclusiveDirRoutes.add(route);
			}
			IReqOwner owner = route.getOwner();
			if (owner != null) {
				// If an owner has several routes, the last one seen is kept.
				ownerToRouteMap.put(owner, route);
			}
		}
		// Example: one exclusive route alone is fixed. One exclusive route plus one other route is
		// a conflict. Two exclusive routes are a conflict. Any number of non-exclusive routes is
		// fixed.
		if ((exclusiveDirRoutes.size() > 1) || (exclusiveDirRoutes.size() > 0 && notExclusiveDirRoutes.size() > 0)) {
			// Update objects that are used to warn about conflict
			exclusiveRoutes = exclusiveDirRoutes;
			notExclusiveRoutes = notExclusiveDirRoutes;
			ownerToRouteConfigMap = ownerToRouteMap;
			routeConfigToValidationMap = routeToValidationMap;
			return false;
		}
		// Clearing stops results from an earlier call from leaking into messages and error codes.
		exclusiveRoutes.clear();
		notExclusiveRoutes.clear();
		ownerToRouteConfigMap.clear();
		routeConfigToValidationMap.clear();
		return true;
	}

	private @NonNull ArrayList<@NonNull RouteConfig> getRoutes() {
		ArrayList<@NonNull RouteConfig> routes = new ArrayList<>();
		Set<RouteConfig> connectingRoutes = configuredRoute.getAllConnectingRoutes(false);
		for (RouteConfig route : connectingRoutes) {
			// Routes without an owner or with the automatic owner never take part in the check.
			if (route != null && route.getOwner() != null && route.getOwner() != IConfig.AUTO_OWNER) {
				routes.add(route);
			}
		}
		return routes;
	}
	
	/**
	 * Gets connections in conflict with given owner
	 * @param owner for which the connections in conflict are wanted
	 * @return list of RouteConfigs that belong to connections in conflict with the given owner
	 */
	private @NonNull List<@NonNull RouteConfig> getRoutesInConflict(@NonNull IReqOwner owner) {
		// If the owner has no route, the key is null: only the exclusive routes are returned, and
		// nothing is removed.
		RouteConfig ownersRoute = ownerToRouteConfigMap.get(owner);
		List<@NonNull RouteConfig> routesInConflict = new ArrayList<>(exclusiveRoutes);
		if (exclusiveRoutes.contains(ownersRoute)) {
			// If the owner's route is exclusive, it is in conflict with all other routes regardless of their direction
			routesInConflict.addAll(notExclusiveRoutes);
		}
		routesInConflict.remove(ownersRoute);
		return routesInConflict;
	}
	
	/**
	 * Gets conflict level of a particular route and the current routes (based on the defined validations)
	 * 
	 * @param route current route
	 * @return conflict level between current route and side routes
	 */
	private int getValidationConflictLevel(@NonNull RouteConfig route) {
		// Returns 0 for none, 2 for a warning and 128 for an error. A sole exclusive route uses
		// its own validation. Otherwise the highest level among the exclusive routes related to
		// this route's owner is used, and this includes the route itself when it is exclusive.
		int result = 0;
		if (exclusiveRoutes.contains(route) && (exclusiveRoutes.size() == 1)) {
			// Validation defines behaviour for this route only (see getExclusiveValidation(RouteConfig route)).
			IExclusivityValidationType validation = routeConfigToValidationMap.get(route);
			if (validation != null) {
				result = (validation.getConflictLevel() == ConflictLevel.ERROR) ? 128 : 2;
			}
		} else {
			IReqOwner routeOwner = route.getOwner();
			for (RouteConfig exclusiveRoute : exclusiveRoutes) {
				// Each exclusive route may have different validation.
				// Exclusive routes whose owner is not related to the route's owner are skipped.
				IReqOwner exclusiveOwner = exclusiveRoute.getOwner();
				if (routeOwner == null || exclusiveOwner == null || routeOwner.isOwnerRelated(exclusiveOwner)) {
					IExclusivityValidationType validation = routeConfigToValidationMap.get(exclusiveRoute);
					if (validation != null) {
						int valConflictLevel = (validation.getConflictLevel() == ConflictLevel.ERROR) ? 128 : 2;
						if (valConflictLevel > result) {
							result = valConflictLevel;
							// 128 is the highest possible level.
							if (result == 128) {
								// Stop validating if result is error, because it won't change 
								break;
							}
						}
					}
				}
			}
		}
		return result;
	}
	
	@Override
	public int getErrorCode(@NonNull IReqOwner owner) {
		int result = 0;
		if (isFixed()) {
			return 0;
		}
		RouteConfig ownerRoute = ownerToRouteConfigMap.get(owner);
		if (ownerRoute == null) {
			return 0;
		}
		// The set keeps each conflicting owner once.
		Collection<@NonNull IReqOwner> otherOwners = new HashSet<>();
		for (RouteConfig connectionInConflict : getRoutesInConflict(owner)) {
			IReqOwner routeOwner = connectionInConflict.getOwner();
			if (routeOwner != null) {
				otherOwners.add(routeOwner);
			}
		}
		if (!otherOwners.isEmpty()) {
			// marker meaning the level is taken from the validations
			final int conflictLevel = -1;
			if (owner.getPinsModelInitType() == 1) {
				// dynamic - check if involved owner is the same
				result = (owner.isOwnerRelated(otherOwners)) ? conflictLevel : 8;
			} else { // static - other route with another owner found
				// Only another owner that is not the automatic owner and has init type 0 brings in
				// the validation level; otherwise the result is 0.
				IReqOwner otherStaticOwner = CollectionsUtils.findAny(otherOwners, o -> (o != IConfig.AUTO_OWNER && !o.equals(owner) && o.getPinsModelInitType() == 0));
				result = (otherStaticOwner != null ? conflictLevel : 0);
			}
			if (result == conflictLevel) {
				result = getValidationConflictLevel(ownerRoute);
			}
		}
		return result;
	}
}
