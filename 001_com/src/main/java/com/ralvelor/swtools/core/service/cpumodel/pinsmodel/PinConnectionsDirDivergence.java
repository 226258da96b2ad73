package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.service.Messages;
import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.util.OwnerReference;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISetClearMask;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.AbstractConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfig;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfigurable;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.Utils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Represents a conflict when at least one of the pin connections required by another resource
 * has the explicit direction requirement in divergence with the decision made and assigned to
 * the pin.
 * This conflict is fixed when property requirement is aligned to divergence decision.
 * This conflict can be solved automatically when auto direction decision is applied to the
 * requirement.
 * If any other direction assignments is applied the conflict changes to divergence between
 * explicitly configured requirements of different owners.
 *
 */
public class PinConnectionsDirDivergence extends AbstractConflict {
	/**
	 * Types of divergence which cannot be solved by the configuration managers in the model, but
	 * must be solved by the user.
	 */
	private enum DivergenceType { PIN_CONNECTIONS, PIN_PERIPHERAL };

	/** The route for which the conflict is resolved. */
	@NonNull
	private ConfiguredRoute configuredRoute;

	/** The peripheral where there is a conflict. */
	@NonNull
	private IPeripheralConnection peripheral;

	/** Divergence type */
	private DivergenceType divergence;

	/**
	 * Constructor.
	 * @param configRoute the route requirement and direction decision.
	 * @param peripheralConnection the peripheral where there is a conflict.
	 */
	public PinConnectionsDirDivergence(@NonNull ConfiguredRoute configRoute, @NonNull IPeripheralConnection peripheralConnection) {
		this.configuredRoute = configRoute;
		this.peripheral = peripheralConnection;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.AbstractConflict#getErrors()
	 */
	@Override
	public String[] getErrors() {
		// Stays "unknown" unless a route of the property owner, or its peripheral requirement
		// under PIN_PERIPHERAL, supplies a direction.
		String directionPropertyOwner = "unknown";
		// Keyed by owner text, so two owners with the same reference text collapse into one entry
		// and the last one written wins. HashMap order leaves the listed order unspecified.
		Map<String, String> requirementsInConflict = new HashMap<>();
		ArrayList<RouteConfig> routes = getRoutes();

		IReqOwner localPropertyOwner = getPropertyOwner();
		/* build the log of other resources (not the current requirement) which have explicit diverging requirements */
		for (RouteConfig route : routes) {
			IReqOwner routeOwner = route.getOwner();
			// getRoutes never returns a null or AUTO owner, so this branch is reached only when
			// there is no property owner. Outside DEBUG it adds nothing to the log.
			if ((localPropertyOwner == null) || (routeOwner == null) || (IConfig.AUTO_OWNER == routeOwner)) {
				/* debugging data */
				if (ServiceActivator.DEBUG) {
					/*
					 * log the owner requirements with direction AUTO requirements which match the explicit direction
					 * requirements.
					 */
					if ((localPropertyOwner != null) && (IConfig.AUTO_OWNER == routeOwner) && (route.getDirection() != Direction.UNSPECIFIED)) {
						Direction routeDir = route.getDirection();
						IReqOwner autoOwner = null;
						IPeripheralConnection periph = route.getPeripheralConnection();
						Map<IReqOwner, Direction> dirRequirements = periph.getDirectionRequirements();
						for (Entry<IReqOwner, Direction> mapEntry : dirRequirements.entrySet()) {
							if (routeDir.equals(mapEntry.getValue())) {
								autoOwner = mapEntry.getKey();
								break;
							}
						}
						if (autoOwner != null) {
							requirementsInConflict.put(OwnerReference.getOwnerTextReference(localPropertyOwner, autoOwner), routeDir.toString());
						}
					}
					/* log all other requirements (not the local ones) */
					else {
						requirementsInConflict.put("owner=\"" + routeOwner + "\"", route.toString());
					}
				}
			}
			/* build the log of other resources (not the current requirement) which have non AUTO requirements */
			else {
				// When the property owner has several routes, the direction of the last route
				// iterated is the one reported.
				if (localPropertyOwner.equals(routeOwner)) {
					/*
					 * the divergence between non AUTO requirements of the same owner is not resolved locally. The
					 * local property owner is used only to overwrite the direction logged for the resource.
					 */
					directionPropertyOwner = route.getDirection().toString();
				}
				else {
					requirementsInConflict.put(OwnerReference.getOwnerTextReference(localPropertyOwner, routeOwner), route.getDirection().toString());
				}
			}
		}

		/*
		 * when the explicit peripheral signal requirement diverges from the the pin assignment also log this as
		 * divergence
		 */
		if (divergence == DivergenceType.PIN_PERIPHERAL) {
			Map<IReqOwner, Direction> peripheralRequirements = peripheral.getDirectionRequirements();
			for (Entry<IReqOwner, Direction> requirement : peripheralRequirements.entrySet()) {
				IReqOwner owner = requirement.getKey();
				Direction dir = requirement.getValue();

				// With no property owner this comparison is false and the else branch is skipped,
				// so peripheral requirements are not logged.
				if (owner.equals(getPropertyOwner())) {
					/*
					 * the requirement of the property owner overwrites the direction logged for the resource; the
					 * peripheral signal requirements of other owners are added to the log.
					 */
					directionPropertyOwner = dir.toString();
				}
				else if (localPropertyOwner != null) {
					requirementsInConflict.put(OwnerReference.getOwnerTextReference(localPropertyOwner, owner), dir.toString());
				}
			}
		}

		// Falls back to the shared message bundle when there is no property owner.
		Messages messages = localPropertyOwner != null ? localPropertyOwner.getMessages() : Messages.get();
		StringBuilder sb = new StringBuilder();
		int counter = 0;
		for (Entry<String, String> conflictEntry : requirementsInConflict.entrySet()) {
			// Separator before every entry except the first, e.g. "A, B, C".
			if (counter++ > 0) {
				sb.append(", ");
			}
			sb.append(MessageFormat.format(messages.PinConnectionsDirDivergence_OwnerRequiresDir, conflictEntry.getKey(), conflictEntry.getValue()));
		}

		// With no conflicting entries, the second argument is an empty string and only the owner's
		// direction is filled in.
		return new String[] { MessageFormat.format(messages.PinConnectionsDirDivergence_DirInConflictWithOtherRequirements, directionPropertyOwner, sb.toString()) };
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.AbstractConflict#getWarnings()
	 */
	@Override
	public String[] getWarnings() {
		// This conflict is reported only as an error.
		return new String[0];
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.AbstractConflict#getOwners()
	 */
	@Override
	public Collection<IReqOwner> getOwners() throws PinsModelException {
		ArrayList<IReqOwner> owners = new ArrayList<>();
		ArrayList<RouteConfig> routes = getRoutes();
		for (RouteConfig route : routes) {
			// Owners are not deduplicated; one owner with several routes appears several times.
			owners.add(route.getOwner());
		}

		/*
		 * when the explicit peripheral signal requirement diverges from the the pin assignment also consider all
		 * peripheral signal requirement owners
		 */
		if ((routes.size() > 0) && (divergence == DivergenceType.PIN_PERIPHERAL)) {
			owners.addAll(routes.get(0).getPeripheralConnection().getDirectionRequirements().keySet());
		}

		return owners;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.AbstractConflict#resolveAutomatic()
	 */
	@Override
	public List<ISetClearMask> resolveAutomatic() throws ModelException {
		ArrayList<ISetClearMask> result = new ArrayList<>();
		// Unlike getRoutes, this covers the connecting routes of every peripheral connection, not
		// only peripheral.
		Set<RouteConfig> routes = configuredRoute.getAllConnectingRoutes(false);
		for (RouteConfig route : routes) {
			if (IConfig.AUTO_OWNER == route.getOwner()) {
				/* remove the AUTO route from the decision */
				try {
					/* get the Configurable for which the route is removed from the decision */
					IConfigurable configurable = Utils.getParent(route.getPeripheralConnection(), IConfigurable.class);
					if (configurable != null) {
						/* remove the route from the Configurable container */
						configurable.getConfigurations().remove(route);
						/* register the config to be automatically configured */
						configuredRoute.getPinsModel().getRegistersConfigurations().registerPendingAutoConfig(configurable, route.getConfigValue());
						/* obtain the deallocations from the route */
						result.addAll(route.getAssignments());
					}
					else {
						ServiceActivator.logAppend(2, "No Configurable found for " + route.getConfigValue());
					}
				}
				catch (ModelException e) {
					// A failure on one route is logged and the loop continues with the remaining
					// routes.
					ServiceActivator.logError(e);
				}
			}
		}
		// Returns null rather than an empty list when no AUTO route was removed.
		return result.isEmpty() ? null : result;
	}

	/**
	 * Checks whether the conflict is fixed; when not, the type of divergence is recorded.
	 *
	 * @return true if the routes and the peripheral have no diverging direction requirements
	 */
	public boolean isFixed() {
		// Every route here has an explicit owner and a specified direction, so any mismatch is a
		// true divergence between owners.
		ArrayList<RouteConfig> routesWithDirReq = getRoutes();

		if (routesWithDirReq.size() > 1) {
			Direction pinDir = routesWithDirReq.get(0).getDirection();

			// Each direction is compared with the first one; for OUT, OUT, IN the check fails at i
			// = 2.
			for (int i = 1; i < routesWithDirReq.size(); ++i) {
				RouteConfig route = routesWithDirReq.get(i);

				Direction currentDir = route.getDirection();
				assert currentDir != null && !currentDir.equals(Direction.UNSPECIFIED); // specified in the collection method
				if (!currentDir.equals(pinDir)) {
					// Different direction, conflict cannot be fixed
					this.divergence = DivergenceType.PIN_CONNECTIONS;
					return false;
				}
			}
		}

		// Reached only when all routes agree, so the first route's direction stands for all of
		// them.
		if (routesWithDirReq.size() > 0) {
			/*
			 * in case the peripheral has a direction requirement different than the pin assignment, the conflict
			 * cannot be fixed
			 */
			RouteConfig route = routesWithDirReq.get(0);
			Direction dir = route.getDirection();
			if ((dir != null) && !dir.equals(Direction.UNSPECIFIED)) {
				// Compares against the peripheral's requirement, looked up without a specific
				// owner.
				Direction peripheralReq = route.getPeripheralConnection().getDirectionRequired(null);
				if ((peripheralReq != null) && !peripheralReq.equals(Direction.UNSPECIFIED)
						&& !peripheralReq.equals(dir)) {
					this.divergence = DivergenceType.PIN_PERIPHERAL;
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Collects all the routes between the peripheral where the conflict exists and the pin which needs to be assigned.
	 * The result is independent on current direction decision. The RouteConfigs returned have a valid owner and a
	 * requirement different than Direction.UNSPECIFIED
	 *
	 * @return the routes with direction requirement for one or more pins
	 */
	private ArrayList<RouteConfig> getRoutes() {
		// Keeps only routes on peripheral that have a specified direction and an explicit non-AUTO
		// owner.
		ArrayList<RouteConfig> routesWithDirReq = new ArrayList<>();
		Set<RouteConfig> connectionRoutes = configuredRoute.getAllConnectingRoutes(false);
		for (RouteConfig route : connectionRoutes) {
			if (route.getPeripheralConnection().equals(peripheral)) {
				// Only concerned with the selected instance
				Direction dir = route.getDirection();
				if (dir != null && !dir.equals(Direction.UNSPECIFIED)) {
					if (route.getOwner() != null && route.getOwner() != IConfig.AUTO_OWNER) {
						// Routes with direction requirement are more selective
						routesWithDirReq.add(route);
					}
				}
			}
		}
		return routesWithDirReq;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.AbstractConflict#getErrorCode(com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner)
	 */
	@Override
	public int getErrorCode(@NonNull IReqOwner owner) {
		// Result: 0 when no route has a direction requirement, 128 for a divergence that involves
		// this owner, 8 otherwise.
		Set<Direction> dirs = new HashSet<>();
		ArrayList<RouteConfig> routesWithDirReq = getRoutes();
		ArrayList<RouteConfig> ownerRoutesWithDirReq = new ArrayList<>();

		if (routesWithDirReq.isEmpty()) {
			return 0;
		}
		else {
			// with a single route there is nothing to compare, but its owner route is still collected
			for (RouteConfig route : routesWithDirReq) {
				// getRoutes excludes AUTO owners, so routeOwner is never null here and unrelated
				// owners are always skipped.
				IReqOwner routeOwner = route.getOwner() != IConfig.AUTO_OWNER ? route.getOwner() : null;

				if (routeOwner != null && !owner.isOwnerRelated(routeOwner)) {
					continue;
				}

				Direction currentDir = route.getDirection();
				assert currentDir != null && !currentDir.equals(Direction.UNSPECIFIED); // specified in the collection method
				// Repeats the assert condition so that nothing is added when assertions are
				// disabled.
				if (currentDir != null && !Direction.UNSPECIFIED.equals(currentDir)) {
					dirs.add(currentDir);
				}
				ownerRoutesWithDirReq.add(route);
			}

			if (dirs.size() > 1) {
				return 128;
			}
		}

		// The list holds the routes related to the given owner; it stays empty when none is related.
		if (ownerRoutesWithDirReq.size() > 0) {
			/*
			 * in case the peripheral has a direction requirement different than the pin assignment, the conflict
			 * cannot be fixed
			 */
			RouteConfig route = ownerRoutesWithDirReq.get(0);
			Direction dir = route.getDirection();
			if ((dir != null) && !dir.equals(Direction.UNSPECIFIED)) {
				// Unlike isFixed, the peripheral requirement is looked up for the given owner.
				Direction peripheralReq = route.getPeripheralConnection().getDirectionRequired(owner);
				if ((peripheralReq != null) && !peripheralReq.equals(Direction.UNSPECIFIED) && !peripheralReq.equals(dir)) {
					return 128;
				}
			}
		}

		return 8;
	}

}
