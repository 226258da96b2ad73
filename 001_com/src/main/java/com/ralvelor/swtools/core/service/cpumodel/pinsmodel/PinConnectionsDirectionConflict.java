package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.util.OwnerReference;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ConflictLevel;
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
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Represents a conflict when at least one of the pin connections required by another resource
 * has the explicit direction requirement in conflict with the decision made and assigned to the
 * pin.
 * This conflict is fixed when property requirement is aligned to divergence decision.
 *<p>
 * There are two types of direction conflicts within this one:
 * <ul>
 *   <li>Requirement on owner divergence to shared direction decision</li>
 *   <li>Exclusive requirement on single owner feasibility conflict</li>
 * </ul>
 *
 */
public class PinConnectionsDirectionConflict extends AbstractConflict {
	/** The route for which the conflict is resolved. */
	@NonNull
	private ConfiguredRoute configuredRoute;

	/** Output directions required by the owners in conflict, or null when the conflict is fixed. */
	@Nullable
	private Map<@NonNull IReqOwner, Direction> conflictOwnersDirections = null;

	/**
	 * Constructor.
	 * @param configRoute the route requirement and direction decision.
	 */
	public PinConnectionsDirectionConflict(@NonNull ConfiguredRoute configRoute) {
		this.configuredRoute = configRoute;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.AbstractConflict#getErrors()
	 */
	@Override
	public String[] getErrors() {
		// Errors and warnings share one builder; each level gets the message only when the
		// computed level matches it.
		return getMessages(ConflictLevel.ERROR);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.AbstractConflict#getWarnings()
	 */
	@Override
	public String[] getWarnings() {
		return getMessages(ConflictLevel.WARNING);
	}

	private String[] getMessages(@NonNull ConflictLevel reqConflictLevel)
	{
		IReqOwner propertyOwner = getPropertyOwner();

		// isFixed runs first because it refreshes conflictOwnersDirections, which is read below.
		if (isFixed() || (propertyOwner == null)) {
			return new String[0];
		}

		Map<@NonNull IReqOwner, Direction> ownersDirs = this.conflictOwnersDirections;
		if (ownersDirs == null) {
			// must be fixed
			return new String[0];
		}

		Direction propertyOwnerDir = ownersDirs.get(propertyOwner);
		if (propertyOwnerDir == null) {
			// property owner does not have direction requirement
			return new String[0];
		}

		// IN_OUT can never reach error level, since only OUT raises the level to ERROR, so the
		// error pass can stop here.
		if (ConflictLevel.ERROR.equals(reqConflictLevel)
				&& Direction.IN_OUT.equals(propertyOwnerDir)) {
			return new String[0];
		}

		// Holds only owners related to the property owner, excluding the property owner itself.
		List<Entry<@NonNull IReqOwner, Direction>> otherRelatedOwnersDirs = ownersDirs.entrySet()
				. stream()
				. filter(e -> propertyOwner.isOwnerRelated(e.getKey()) && !propertyOwner.equals(e.getKey()))
				. collect(Collectors.toList());
		if (otherRelatedOwnersDirs.isEmpty()) {
			// no other related or no conflicting direct requirement
			return new String[0];
		}

		/* error level of the conflict for the requirement */
		ConflictLevel propertyOwnerErrorLevel = ConflictLevel.WARNING;

		// ERROR only when two related owners both require OUT. OUT with IN_OUT stays a warning,
		// and so does IN_OUT with OUT.
		if (Direction.OUT.equals(propertyOwnerDir)) {
			boolean anyOutDir = otherRelatedOwnersDirs.stream().anyMatch(e -> Direction.OUT.equals(e.getValue()));
			if (anyOutDir) {
				propertyOwnerErrorLevel = ConflictLevel.ERROR;
			}
		}

		if (propertyOwnerErrorLevel != reqConflictLevel) {
			// does not correspond to desired type of messages
			return new String[0];
		}

		String result = null;

		// Type 1 uses the pin wording; any other type uses the signal-route wording.
		String routeType = configuredRoute.getType() == 1 ?
				propertyOwner.getMessages().Dictionary_pin :
					propertyOwner.getMessages().Dictionary_signalRoute;
		if (ConflictLevel.WARNING.equals(propertyOwnerErrorLevel)) {
			// Shared direction divergence between resources
			Map<String, String> ownerRefsDirsMap = new HashMap<>();
			for (Entry<@NonNull IReqOwner, Direction> otherRelatedOwnerDir : otherRelatedOwnersDirs) {
				ownerRefsDirsMap.put(
						OwnerReference.getOwnerTableReference(propertyOwner, otherRelatedOwnerDir.getKey()),
						PinsModelQuery.convertModelToToolDirection(otherRelatedOwnerDir.getValue()).getUserText());
			}

			StringBuilder ownerRefsText = new StringBuilder();
			int counter = 0;
			for (Entry<String, String> conflictEntry : ownerRefsDirsMap.entrySet()) {
				if (counter++ > 0) {
					ownerRefsText.append(", ");
				}
				ownerRefsText.append(MessageFormat.format(propertyOwner.getMessages().PinConnectionsDirectionConflict_PinRequiresDir, conflictEntry.getKey(), conflictEntry.getValue()));
			}

			result = MessageFormat.format(propertyOwner.getMessages().PinConnectionsDirectionConflict_DirectionConflictMultipleInOutDirs,
					routeType,
					PinsModelQuery.convertModelToToolDirection(propertyOwnerDir).getUserText(),
					ownerRefsText);
		}
		else {
			// Direction infeasibility

			List<@NonNull String> otherOwnerRefsOutDirs
			= otherRelatedOwnersDirs
			. stream()
			. filter(e -> Direction.OUT.equals(e.getValue()))
			. map(e -> OwnerReference.getOwnerTableReference(propertyOwner, e.getKey()))
			. collect(Collectors.toList());

			String ownerRefsText = String.join(", ", otherOwnerRefsOutDirs);
			result = MessageFormat.format(propertyOwner.getMessages().PinConnectionsDirectionConflict_DirectionConflictMultipleOutDirs,
					routeType, ownerRefsText, SignalDirection.OUTPUT.getUserText());
		}

		return new String[] { result };
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.AbstractConflict#getOwners()
	 */
	@Override
	public Collection<IReqOwner> getOwners() throws PinsModelException {
		ArrayList<IReqOwner> owners = new ArrayList<>();

		if (isFixed()) {
			return owners;
		}

		Map<@NonNull IReqOwner, Direction> ownersDirs = this.conflictOwnersDirections;
		if (ownersDirs != null) {
			owners.addAll(ownersDirs.keySet());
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
		// This conflict has no automatic resolution.
		return null;
	}

	/**
	 * @param route - route
	 * @return direction (including that provided by supported directions of the peripheral connection)
	 */
	private static @NonNull Direction getDirection(@NonNull RouteConfig route) {
		// Never returns null. An unspecified direction is replaced only when the connection
		// supports exactly one direction; otherwise UNSPECIFIED is returned.
		Direction direction = route.getDirection();
		if ((direction == null) || direction.equals(Direction.UNSPECIFIED)) {
			List<Direction> supportedDir = null;
			try {
				supportedDir = route.getPeripheralConnection().getSupportedDirections();
			} catch (PinsModelException e) {
				// A failure to read the supported directions is logged and treated as no supported
				// direction.
				Utils_Console.logConsoleError_Internal(e.getLocalizedMessage());
			}

			if ((supportedDir != null) && (supportedDir.size() == 1)) {
				direction = supportedDir.get(0);
			}
		}
		return (direction != null) ? direction : Direction.UNSPECIFIED;
	}

	/**
	 * Checks whether the conflict is fixed; when not, the output directions of the owners in conflict are recorded.
	 *
	 * @return true if at most one owner requires an output direction
	 */
	public boolean isFixed() {
		Map<@NonNull IReqOwner, Direction> ownersDirs = new HashMap<>();

		ArrayList<@NonNull RouteConfig> routes = getRoutes();

		for (RouteConfig route : routes) {
			Direction routeDir = getDirection(route);
			// Only routes able to drive the pin count, so IN and unresolved directions are
			// ignored.
			if (!Direction.OUT.equals(routeDir) && !Direction.IN_OUT.equals(routeDir)) {
				continue;
			}
			IReqOwner owner = route.getOwner();
			if ((owner != null) && (owner != IConfig.AUTO_OWNER)) {
				// An owner with several routes keeps the direction of the last one iterated, and
				// set iteration order decides which one that is.
				ownersDirs.put(owner, routeDir);
			}
		}

		// Needs at least two distinct owners with OUT or IN_OUT, regardless of relatedness. A OUT
		// with B IN is fixed, while A OUT with B IN_OUT is not.
		if (ownersDirs.size() > 1) {
			this.conflictOwnersDirections = ownersDirs;
			return false;
		}

		this.conflictOwnersDirections = null;
		return true;
	}

	/**
	 * Collects all the connecting routes of the configured route which have a valid owner other than the AUTO owner.
	 *
	 * @return the routes with an explicit owner
	 */
	private @NonNull ArrayList<@NonNull RouteConfig> getRoutes() {
		ArrayList<@NonNull RouteConfig> routes = new ArrayList<>();
		Set<RouteConfig> connectingRoutes = configuredRoute.getAllConnectingRoutes(false);
		for (RouteConfig route : connectingRoutes) {
			// Null entries in the connecting route set are skipped.
			if (route == null) {
				continue;
			}
			IReqOwner owner = route.getOwner();

			if ((owner != null) && (owner != IConfig.AUTO_OWNER)) {
				routes.add(route);
			}
		}
		return routes;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.AbstractConflict#getErrorCode(com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner)
	 */
	@Override
	public int getErrorCode(@NonNull IReqOwner owner) {
		// Result: 128 when this owner and a related owner both require OUT, 2 for other related
		// combinations, 8 when no related owner is involved, and 0 when fixed or when the owner
		// drives nothing.
		if (isFixed()) {
			return 0;
		}

		Map<@NonNull IReqOwner, Direction> ownersDirs = this.conflictOwnersDirections;
		if (ownersDirs != null) {
			Direction ownerDir = ownersDirs.get(owner);

			if (ownerDir != null) {
				List<@NonNull Direction> otherRelatedOwnersDirs = ownersDirs
						. entrySet()
						. stream()
						. filter(e -> owner.isOwnerRelated(e.getKey()) && !owner.equals(e.getKey()))
						. map(e -> e.getValue())
						. collect(Collectors.toList());
				if (otherRelatedOwnersDirs.size() > 0) {
					// infeasibility
					boolean anyOutDir = otherRelatedOwnersDirs.stream().anyMatch(d -> Direction.OUT.equals(d));
					return Direction.OUT.equals(ownerDir) && anyOutDir ?
							128 : 2;
				}
				else {
					// divergence
					return 8;
				}
			}
		}

		return 0; // (must be fixed)
	}

}
