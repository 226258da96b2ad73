package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.defs.RoutingVector;
import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertiesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPartNumberType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IStateType;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfig;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.OwnersRefresher;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConflict;
import com.ralvelor.swtools.core.service.shared.Utils_Console;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PinsModelQuery implements IPinsModel {
	@NonNull private final ISignalConfigurationType model; // owned model
	/**
	 * Volatile so that isInsideTransaction can read the level without taking the
	 * registersConfigurations lock.
	 */
	private volatile int transactionLevel = 0;
	private RoutingRequirementsContainer routingRequirementsContainer = new RoutingRequirementsContainer();
	@NonNull private FunctionalPropertyRequirementsContainer functionalPropertyRequirements = new FunctionalPropertyRequirementsContainer();
	private RegisterConfigurations registersConfigurations;
	@NonNull private Map<@NonNull String, @NonNull Set<@NonNull String>> peripheralsConfiguredByCores = new HashMap<>();
	/**
	 * A null or missing value means every core may configure the signal.
	 */
	@NonNull private Map<@NonNull RoutingVector, @Nullable Set<@NonNull String>> coresConfiguringPeripheralSignals = new HashMap<>();

	@Override
	public boolean delPinSigRouting(IReqOwner ownerItem) {
		// All reads and changes of routing and requirements serialize on the shared
		// registersConfigurations object.
		synchronized (registersConfigurations) {
			OwnersRefresher ownersRefresher = registersConfigurations.getOwnersRefresher();
			RoutingRequirement removedRequirement = null;
			try {
				ownersRefresher.beginTransaction(ownerItem);
				ownersRefresher.removeOwnerToRefresh(ownerItem);
				// The removal happens inside an operation. endOperation in finally closes it, also
				// on the early return when the owner had no requirement.
				getRegistersConfigurations().startOperation();
				removedRequirement = routingRequirementsContainer.remove(ownerItem);
				if (removedRequirement == null) {
					return false;
				}
				deleteRouting(removedRequirement);
			} finally {
				getRegistersConfigurations().endOperation();
				// Conflicts are locked only after the operation ends and only when a requirement
				// was actually removed.
				ConfiguredRoute pinSig = removedRequirement != null ? removedRequirement.getPinSig() : null;
				Collection<RegisterConflict> conflicts = pinSig != null ? pinSig.getRegisterConflicts() : null;
				if (conflicts != null) {
					conflicts.forEach(c-> c.setOwnersLocked());// from now on, no further hint will be displayed for these conflicts
				}
				ownersRefresher.endTransaction();
			}
			return true;
		}
	}

	@Override
	public void resetAllPinSigsRoutingAndFunctionalProperties() {
		synchronized (registersConfigurations) {
			OwnersRefresher ownersRefresher = registersConfigurations.getOwnersRefresher();
			// The transaction begins outside try, but finally ends it. Collecting owners is turned
			// off because every requirement is about to be dropped.
			ownersRefresher.beginTransaction();
			ownersRefresher.dontCollectOwnersToRefresh();
			ownersRefresher.clearOwnersToRefresh();

			try {
				registersConfigurations.clearPendingAutoConfigs();
				registersConfigurations.clearConflictsForConfigurables(getModel());

				Collection<ConfiguredPin> allConfiguredPins = getPinsMap().values();
				for (ConfiguredPin pin : allConfiguredPins) {
					pin.resetConnections();
					pin.resetElectricalFunctions();
					pin.resetConflicts();
				}
				Collection<ConfiguredSignalRoute> allConfiguredSignals = getPinSignalsMap().values();
				for (ConfiguredSignalRoute configuredSignalRoute : allConfiguredSignals) {
					configuredSignalRoute.resetConnections();
					configuredSignalRoute.resetConflicts();
				}
				routingRequirementsContainer.clear();
				functionalPropertyRequirements.clear();
				// Inside a nested transaction no automatic refresh is scheduled here.
				if (!isInsideTransaction()) {
					getRegistersConfigurations().scheduleAfterOperation(new Runnable() {
						@Override
						public void run() {
							getRegistersConfigurations().fireAutomaticPropRefresh();
						}
					});
				}

				// Caches are cleared only after all requirements and connections are reset.
				clearRoutingCaches();
			} finally {
				ownersRefresher.endTransaction();
			}
		}
	}

	/**
	 * Transactions nest through a counter, and only the outermost call opens the owners-refresher
	 * transaction. Example: begin, begin, end, end opens it once and closes it on the second end.
	 */
	@Override
	public void beginTransaction(boolean checkFirstTransaction) {
		synchronized (registersConfigurations) {
			// The check applies only when assertions are enabled.
			if (checkFirstTransaction)
				assert (transactionLevel == 0);
			if (transactionLevel == 0) {
				registersConfigurations.getOwnersRefresher().beginTransaction();
			}
			++transactionLevel;
		}
	}

	@Override
	public void endTransaction() {
		synchronized (registersConfigurations) {
			// An extra endTransaction at level 0 does nothing, so the counter never goes negative.
			if (transactionLevel == 0) // unbalanced calls are ignored
				return;
			// The owners-refresher transaction is closed only when the outermost level ends.
			if (--transactionLevel == 0) {
				registersConfigurations.getOwnersRefresher().endTransaction();
			}
		}
	}

	@Override
	public boolean isInsideTransaction() {
		if (transactionLevel > 0) {
			return true;
		}
		return false;
	}

	@Override
	public IPinSignal getRoutedPinSignal(IReqOwner ownerItem, String prphInst, String prphSignal, String channel,
			List<String> features) {
		// prphInst and prphSignal must not be null. An empty instance or signal gives null.
		if (ownerItem == null || prphInst.isEmpty() || prphSignal.isEmpty()) {
			return null;
		}

		PinSigAndRoutingVector routingVector = this.getRoutingVector(ownerItem, prphInst, prphSignal, channel, features);
		if (routingVector != null) {
			return routingVector.getPinSignal();
		} else {
			return null;
		}
	}

	@Override
	public PinSigAndRoutingVector getRoutingVector(IReqOwner ownerItem, String prphInst, String prphSignal,
			String channel, List<String> features) {
		assert (ownerItem != null);

		if (UtilsText.isEmpty(prphSignal)) {
			return null;
		}

		synchronized (registersConfigurations) {
			RoutingRequirement ownersRequirement = getRoutingRequirement(ownerItem);
			if (ownersRequirement == null) {
				return null;
			}

			// The owner has no pin assigned yet, so the pin is inferred from the active,
			// non-conflicting connections of the peripheral signal. The result is ambiguous and
			// null when more than one candidate remains.
			ConfiguredRoute confPinSig = ownersRequirement.getPinSig();
			if (confPinSig == null) {
				RoutingVector routingVectorToSearch = new RoutingVector(prphInst, prphSignal, channel);
				if (features != null && !features.isEmpty()) {
					routingVectorToSearch = new RoutingVectorWithFeatures(routingVectorToSearch, features);
				}
				Collection<IPeripheralConnection> connections = getPeripheralConnections(routingVectorToSearch);
				Map<ConfiguredRoute, RoutingVector> pinToRoutingVector = new HashMap<>();
				Map<ConfiguredRoute, RoutingVector> signalToRoutingVector = new HashMap<>();
				for (IPeripheralConnection connection : connections) {
					if (!connection.isActive()) {
						continue;
					}
					// the conflict is ignored if owner is observer (owner null) or is AUTO
					Collection<RouteConfig> routeConfigsInConflict = getExclusivityConflictRoutes(connection);
					boolean isExclusiveConflict = false;
					for (RouteConfig config : routeConfigsInConflict) {
						// An exclusive conflict exists only when a route holds init type 0 and has
						// a real owner. Null (observer) and AUTO owners do not block the
						// candidate.
						if (config.getInitType() == 0 && config.getOwner() != null
								&& config.getOwner() != IConfig.AUTO_OWNER) {
							isExclusiveConflict = true;
							break;
						}
					}

					if (isExclusiveConflict)
						continue;

					ConfiguredRoute pinSig = connection.getParentConfiguredRoute();
					// Routes of type 1 are collected as pins and type 4 as signals. Other types
					// are not candidates.
					if (pinSig.getType() == 1) {
						pinToRoutingVector.put(pinSig, connection.getRoutingVector());
					} else if (pinSig.getType() == 4) {
						signalToRoutingVector.put(pinSig, connection.getRoutingVector());
					}
				}

				// more than one pin, or no pin and more than one signal, linked to the given peripheral signal
				if (pinToRoutingVector.size() > 1
						|| (pinToRoutingVector.isEmpty() && signalToRoutingVector.size() > 1)) {
					Collection<ConfiguredRoute> pinList = CollectionsUtils.emptyList();
					if (pinToRoutingVector.size() > 1) {
						pinList = pinToRoutingVector.keySet();
					} else {
						pinList = signalToRoutingVector.keySet();
					}
					StringBuilder pinListStr = new StringBuilder();
					for (ConfiguredRoute pinItem : pinList) {
						if (pinListStr.length() > 0) {
							pinListStr.append(", ");
						}
						pinListStr.append(pinItem.getName());
					}
					Utils_Console.logConsole_CDE(String.format(
							"getRoutedPinSignals failed, more pins assigned to the peripheral signal %s: %s",
							routingVectorToSearch, pinListStr));
					return null;
				}

				Map.Entry<ConfiguredRoute, RoutingVector> onlyOneMatch = null;
				// A single pin match wins even when several signal routes match. Signals are used
				// only when no pin matched.
				if (pinToRoutingVector.size() == 1) {
					onlyOneMatch = CollectionsUtils.first(pinToRoutingVector.entrySet());
				} else if (signalToRoutingVector.size() == 1) {
					onlyOneMatch = CollectionsUtils.first(signalToRoutingVector.entrySet());
				}
				if (onlyOneMatch != null) {
					IPinSignal pinSignal = onlyOneMatch.getKey().getModel();
					RoutingVector routingVector = onlyOneMatch.getValue();
					return PinSigAndRoutingVector.getPinSigAndRoutingVector(routingVector, pinSignal);
				}

				return null;
			}

			RouteConfig route = null;
			// "special" and "n/a" select routes to non-peripheral and unrouted functions. The
			// returned vector then carries the function ref id as its signal and no channel.
			if ("special".equals(prphInst)) {
				route = confPinSig.getRouteToNonPeripheral(ownerItem, prphSignal);
				if (route != null) {
					return PinSigAndRoutingVector.valueOf(new PinSigAndRoutingVector(confPinSig.getModel(), prphInst,
							UtilsText.safeString(route.getPeripheralConnection().getNonPeripheralPinFunctionRef().getId()),
							null));
				}
			} else if ("n/a".equals(prphInst)) {
				route = confPinSig.getRouteToUnroutedFunction(ownerItem, prphSignal);
				if (route != null) {
					return PinSigAndRoutingVector.valueOf(new PinSigAndRoutingVector(confPinSig.getModel(), prphInst,
							UtilsText.safeString(route.getPeripheralConnection().getUnroutedPinFunctionRef().getId()), null));
				}
			} else {
				route = confPinSig.getRouteToPeripheral(ownerItem, prphInst, prphSignal, channel, features);
				if (route != null) {
					IPeripheralConnection periphConnection = route.getPeripheralConnection();
					IPeripheralSignalRefType periphSigRef = periphConnection.getPeripheralSignalRef();
					return PinSigAndRoutingVector.valueOf(new PinSigAndRoutingVector(confPinSig.getModel(),
							UtilsText.safeString(periphSigRef.getPeripheral()),
							UtilsText.safeString(periphSigRef.getSignal()), periphSigRef.getChannel()));
				}
			}
			return null;
		}

	}

	@Override
	public Map<IPinSignal, IPeripheralConnection> getRoutedPinSignals(String prphInst, String prphSignal,
			String channel, List<String> features) {
		synchronized (registersConfigurations) {
			// Pins are keyed by their model. When several active connections share a parent route,
			// the last one iterated wins. Connections without a parent are skipped.
			RoutingVector routingVector = new RoutingVector(prphInst, prphSignal, channel);
			if (features != null && !features.isEmpty()) {
				routingVector = new RoutingVectorWithFeatures(routingVector, features);
			}
			Collection<IPeripheralConnection> connections = getPeripheralConnections(routingVector);
			Map<IPinSignal, IPeripheralConnection> activeConnections = new HashMap<>();
			for (IPeripheralConnection connection : connections) {
				if (connection.isActive()) {
					ConfiguredRoute parentConfiguredRoute = connection.getParentConfiguredRoute();
					if (parentConfiguredRoute != null) {
						activeConnections.put(parentConfiguredRoute.getModel(), connection);
					}
				}
			}
			return activeConnections;
		}
	}

	@Override
	public String[] getPartNumbers() {
		// Part numbers keep the model's order.
		List<IPartNumberType> partNoType = model.getPartInformation().getPartNumber();
		String[] allparts = new String[partNoType.size()];
		for (int i = 0; i < allparts.length; i++) {
			allparts[i] = partNoType.get(i).getId();
		}
		return allparts;
	}

	/**
	 * Returns null on success, otherwise a localized message. ownerItem must not be null, because
	 * its messages are used.
	 */
	@Override
	public String setPinSigFunctionalPropertyState(String pinName, IReqOwner ownerItem, String elProperty,
			String stateId, int initType, String cfgStrategy, IRoutingVector routingSpecific,
			SignalDirection direction) {
		synchronized (registersConfigurations) {
			OwnersRefresher ownersRefresher = registersConfigurations.getOwnersRefresher();
			ownersRefresher.beginTransaction(ownerItem);
			ConfiguredPin pin = null;
			try {
				pin = getPin(pinName);
				if (pin == null) {
					return MessageFormat.format(ownerItem.getMessages().PinsModelQuery_UnsupportedPin, pinName);
				}
				IFunctionalPropertyType functionalProperty = pin.getFunctionalProperty(elProperty);
				if (functionalProperty == null) {
					return MessageFormat.format(ownerItem.getMessages().PinsModelQuery_UnknownFuncProperty, elProperty,
							pin.getName());
				}

				// A null direction is checked as UNSPECIFIED.
				Direction dir = direction != null ? convertToolToModelDirection(direction) : Direction.UNSPECIFIED;
				if (!functionalProperty.isApplicable(dir)) {
					return MessageFormat.format(
							ownerItem.getMessages().PinsModelQuery_DirectionIsNotApplicableForFuncProperty,
							dir.getUIText(), elProperty, pin.getName());
				}
				IStateType state = functionalProperty.getState(stateId, routingSpecific);
				if (state == null) {
					return MessageFormat.format(ownerItem.getMessages().PinsModelQuery_UnknownStateForFuncProperty,
							stateId, elProperty);
				}

				FunctionalPropertyRequirement requirement = new FunctionalPropertyRequirement(ownerItem, pin,
						functionalProperty, state, initType, cfgStrategy, routingSpecific);
				// The requirement is stored first. The owner's replaced requirement is then undone
				// inside the operation, before the new electrical function is applied.
				FunctionalPropertyRequirement formerRequirement = functionalPropertyRequirements.add(requirement);
				getRegistersConfigurations().startOperation();
				if (formerRequirement != null) {
					// remove owner's previous setting for the functional property
					deleteFunctionalPropertySetting(formerRequirement);
				}
				Set<IConflict> conflicts = pin.setElectricalFunction(ownerItem, elProperty, stateId, initType, true,
						cfgStrategy, routingSpecific);

				refreshOwnerProperties(ownerItem, conflicts);
				if (!isInsideTransaction()) {
					getRegistersConfigurations().scheduleAfterOperation(new Runnable() {
						@Override
						public void run() {
							getRegistersConfigurations().fireAutomaticPropRefresh();
						}
					});
				}
			} catch (ModelException e) {
				return e.getLocalizedMessage();
			} finally {
				getRegistersConfigurations().endOperation();
				// Locks conflicts even after a failure, as long as the pin was found.
				Collection<RegisterConflict> conflicts = pin != null ? pin.getRegisterConflicts() : null;
				if (conflicts != null) {
					conflicts.forEach(c-> c.setOwnersLocked());// from now on, no further hint will be displayed for these conflicts
				}
				ownersRefresher.endTransaction();
			}
		}
		return null;
	}

	/**
	 * Any lookup failure or model error gives false. Unlike setPinSigFunctionalPropertyState, no
	 * automatic refresh is scheduled here.
	 */
	@Override
	public boolean registerAutomaticPinSigFunctionalProperty(String pinName, IReqOwner ownerItem, String elProperty,
			String cfgStrategy, IRoutingVector routingSpecific, SignalDirection direction) {
		assert (ownerItem != null);
		synchronized (registersConfigurations) {
			OwnersRefresher ownersRefresher = registersConfigurations.getOwnersRefresher();
			ownersRefresher.beginTransaction(ownerItem);

			try {
				ConfiguredPin pin = getPin(pinName);
				if (pin == null) {
					return false;
				}

				IFunctionalPropertyType functionalProperty = pin.getFunctionalProperty(elProperty);
				if (functionalProperty == null) {
					return false;
				}
				// An automatic value needs at least one state to choose from.
				List<IStateType> allStates = functionalProperty.getState(routingSpecific);
				if (allStates == null || allStates.isEmpty()) {
					return false;
				}
				Direction dir = direction != null ? convertToolToModelDirection(direction) : Direction.UNSPECIFIED;
				if (!functionalProperty.isApplicable(dir)) {
					return false;
				}

				FunctionalPropertyRequirement requirement = new FunctionalPropertyRequirement(ownerItem, pin,
						functionalProperty, cfgStrategy, routingSpecific);
				FunctionalPropertyRequirement formerRequirement = functionalPropertyRequirements.add(requirement);
				getRegistersConfigurations().startOperation();
				if (formerRequirement != null) {
					// remove owner's previous setting for the functional property
					deleteFunctionalPropertySetting(formerRequirement);
				}
				functionalProperty.addAutomaticRequirement(ownerItem, routingSpecific);
				pin.setAutomaticFunctionalPropertyValue(functionalProperty, routingSpecific);

			} catch (IllegalArgumentException e) {
				Utils_Console.logConsoleError_Internal(e.getLocalizedMessage());
				return false;
			} catch (ModelException e) {
				ServiceActivator.logError(e);
				return false;
			} finally {
				getRegistersConfigurations().endOperation();
				ownersRefresher.endTransaction();
			}
			return true;
		}
	}

	/**
	 * Returns null for an unknown pin name.
	 */
	public ConfiguredPin getPin(String pinName) {
		HashMap<String, ConfiguredPin> pins = getPinsMap();
		return pins.get(pinName);
	}

	/**
	 * Returns the effective configured by core restriction (list) for a configuration.
	 * 
	 * @param parentRestrictions configured by core list affecting the configuration
	 * @param childRestrictions configured by core list for the configuration itself; narrowed in place
	 * @return maybe null (if neither the parent nor the child has a restriction)
	 */
	private static @Nullable List<@NonNull String> mergeConfiguredByCore(@Nullable Collection<@NonNull String> parentRestrictions,
			@Nullable List<@NonNull String> childRestrictions) {
		// A null list means no restriction. Example: parent [c0, c1] and child [c1, c2] narrow the
		// child to [c1]. A null child gets a copy of the parent. Both null give null. Parent [c0]
		// with child [c2] gives an empty list, meaning no core, which differs from null.
		if (childRestrictions == null) {
			// The parent list is copied so that a later in-place narrowing of the child's list
			// cannot change the parent's list.
			return parentRestrictions == null ? null : new ArrayList<>(parentRestrictions);
		}
		if (parentRestrictions != null) {
			childRestrictions.retainAll(parentRestrictions);
		}
		return childRestrictions;
	}

	/**
	 * @return the cores configuring the given peripheral, or null if there is no restriction
	 */
	@Override
	public @Nullable Set<@NonNull String> getPeripheralsConfiguredByCore(@NonNull String peripheralId) {
		Set<@NonNull String> cores = peripheralsConfiguredByCores.get(peripheralId);
		// The copy keeps callers from changing the stored set. Null means no restriction.
		return cores != null ? new HashSet<>(cores) : null;
	}

	/**
	 * @return whether the given peripheral configuration is supported by the given core
	 */
	@Override
	public boolean isPeripheralConfiguredByCore(@NonNull String peripheral, @NonNull String core) {
		Set<@NonNull String> cores = getPeripheralsConfiguredByCore(peripheral);
		// A peripheral without a restriction is allowed on every core.
		return cores == null || cores.contains(core);
	}

	/**
	 * @return whether the given signal configuration is supported by the given core
	 */
	@Override
	public boolean isConfiguredByCore(@NonNull RoutingVector routingVector, @NonNull String core) {
		Set<@NonNull String> cores = coresConfiguringPeripheralSignals.get(routingVector);
		return cores == null || cores.contains(core);
	}

	/**
	 * @return the cores configuring the given signal-signal mapping, or null if there is no restriction
	 * 			<br> Note: do not modify the returned set
	 */
	@Override
	public Set<@NonNull String> getConfiguredByCore(@NonNull IRoutingVector routingVector) {
		// Returns the stored set itself, not a copy.
		return coresConfiguringPeripheralSignals.get(routingVector);
	}

	private static void updateConfiguredByCoreForConfigurations(@NonNull IPeripheralConnection connection) {
		// retrieve once for the whole method
		List<String> connectionRestrictions = connection.getConfiguredByCore();

		// Each configuration is narrowed to the cores allowed for its connection.
		for (IConfigurationType configuration : CollectionsUtils.safeCollection(connection.getConfiguration())) {
			configuration.setConfiguredByCore(
					mergeConfiguredByCore(connectionRestrictions, configuration.getConfiguredByCore()));
		}
	}

	private static void updateConfigiredByCoreForFunctionalProperties(@NonNull IPinType pin) {
		IFunctionalPropertiesType node = pin.getFunctionalProperties();
		if (node != null) {
			// retrieve once for the whole method
			List<String> propertiesRestriction = node.getConfiguredByCore();
			node.setConfiguredByCore(mergeConfiguredByCore(pin.getConfiguredByCore(), propertiesRestriction));

			for (IFunctionalPropertyType property : CollectionsUtils.safeCollection(node.getFunctionalProperty())) {
				property.setConfiguredByCore(
						mergeConfiguredByCore(propertiesRestriction, property.getConfiguredByCore()));

				for (IStateType state : CollectionsUtils.safeCollection(property.getState())) {
					for (IConfigurationType configuration : CollectionsUtils.safeCollection(state.getConfiguration())) {
						// This reads the property's list after its own merge, so configurations
						// inherit the property's narrowing.
						configuration.setConfiguredByCore(mergeConfiguredByCore(property.getConfiguredByCore(),
								configuration.getConfiguredByCore()));
					}
				}
			}
		}
	}
}
