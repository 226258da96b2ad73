/*
 * Builds lookup tables from the CPU pin model's power group section and uses them to find voltage
 * conflicts between peripheral connections. The first call to any public query runs init. It
 * indexes the pin power groups and the signal validation power groups, then matches every
 * peripheral connection on every pin against each group's reference lists. The matches go into two
 * inverse maps, connection to groups and group to connections. Conflict queries walk those maps
 * and compare the voltages of the pin power groups that the involved pins belong to. If the model
 * has no power groups section, supported becomes false and most queries return null.
 */
package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralTypeSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralTypeSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinPowerGroupType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinPowerGroupsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPowerGroupsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalValidationPowerGroupType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalValidationPowerGroupsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRefType;
import com.ralvelor.swtools.core.service.shared.Utils_Console;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Pin power rails build up and management is done here.
 */
public class PowerRails {

	/**
	 * Pin power groups keyed by their id after UtilsText.safeString; a later group with the same
	 * id replaces the earlier one.
	 */
	@NonNull
	private Map<@NonNull String, IPinPowerGroupType> pinPowerGroups = new HashMap<>();
	/**
	 * Validation groups keyed by id; init iterates its values to match non-peripheral and unrouted
	 * pin functions, so a group whose id is repeated only takes part in that matching through the
	 * last one put.
	 */
	@NonNull
	private Map<String, ISignalValidationPowerGroupType> signalValidationPowerGroups = new HashMap<>();
	/**
	 * Every connection scanned by init gets an entry here, even when no group matched (the set is
	 * then empty).
	 */
	@NonNull
	private Map<IPeripheralConnection, Set<ISignalValidationPowerGroupType>> connectionsValidationGroups = new HashMap<>();
	/**
	 * Inverse of connectionsValidationGroups; a group gets an entry only once at least one
	 * connection matched it, so lookups for unmatched groups give null.
	 */
	@NonNull
	private Map<ISignalValidationPowerGroupType, Set<IPeripheralConnection>> validationGroupsConnections = new HashMap<>();

	/**
	 * This map and the three below are keyed by group object and hold only non-empty reference
	 * lists, so the matching loops in init skip groups that have no references of a given kind.
	 */
	@NonNull
	private Map<ISignalValidationPowerGroupType, Collection<IAllPeripheralSignalRefsType>> validationGroupsAllPrphs = new HashMap<>();
	@NonNull
	private Map<ISignalValidationPowerGroupType, Collection<IAllPeripheralTypeSignalRefsType>> validationGroupsAllPrphTypes = new HashMap<>();
	@NonNull
	private Map<ISignalValidationPowerGroupType, Collection<IPeripheralSignalRefType>> validationGroupsPrphSigs = new HashMap<>();
	@NonNull
	private Map<ISignalValidationPowerGroupType, Collection<IPeripheralTypeSignalRefType>> validationGroupsPrphTypeSigs = new HashMap<>();

	@NonNull
	private PinsModelQuery pinsModel;
	/**
	 * Stays true unless init finds no power groups section in the model.
	 */
	private boolean supported = true;

	/**
	 * Set when init completes, so the model is scanned at most once per instance.
	 */
	private volatile boolean initialized = false;

	/**
	 * Only stores the query; the model is not scanned until a query triggers init.
	 */
	public PowerRails(@NonNull PinsModelQuery pinsModelQuery) {
		this.pinsModel = pinsModelQuery;
	}

	/**
	 * Synchronized with a second check of the volatile flag, so concurrent first callers run the
	 * scan once. The group maps must be filled before the pin loop because the matching reads the
	 * four reference maps.
	 */
	private synchronized void init() {
		if (!initialized) {
			ISignalConfigurationType model = pinsModel.getModel();
			IPowerGroupsType powerGroups = model.getPowerGroups();
			if (powerGroups != null) {
				IPinPowerGroupsType pinPowerGroupsType = powerGroups.getPinPowerGroups();
				if (pinPowerGroupsType != null) {
					for (IPinPowerGroupType pinPowerGroup : pinPowerGroupsType.getPinPowerGroup()) {
						pinPowerGroups.put(UtilsText.safeString(pinPowerGroup.getId()), pinPowerGroup);
					}
				}

				ISignalValidationPowerGroupsType signalValidationPowerGroupsType = powerGroups
						.getSignalValidationPowerGroups();
				if (signalValidationPowerGroupsType != null) {
					for (ISignalValidationPowerGroupType signalValidationPowerGroup : signalValidationPowerGroupsType
							.getSignalValidationPowerGroup()) {
						signalValidationPowerGroups.put(signalValidationPowerGroup.getId(),
								signalValidationPowerGroup);

						// Copied into a list so each group's references can be iterated once per
						// connection; empty lists are not stored.
						ArrayList<IAllPeripheralSignalRefsType> allPrphs = new ArrayList<>();
						signalValidationPowerGroup.getAllPeripheralSignalRefs().forEach(allPrphs::add);
						if (!allPrphs.isEmpty()) {
							validationGroupsAllPrphs.put(signalValidationPowerGroup, allPrphs);
						}

						ArrayList<IAllPeripheralTypeSignalRefsType> allPrphTypes = new ArrayList<>();
						signalValidationPowerGroup.getAllPeripheralTypeSignalRefs().forEach(allPrphTypes::add);
						if (!allPrphTypes.isEmpty()) {
							validationGroupsAllPrphTypes.put(signalValidationPowerGroup, allPrphTypes);
						}

						ArrayList<IPeripheralSignalRefType> prphSigs = new ArrayList<>();
						signalValidationPowerGroup.getPeripheralSignalRef().forEach(prphSigs::add);
						if (!prphSigs.isEmpty()) {
							validationGroupsPrphSigs.put(signalValidationPowerGroup, prphSigs);
						}

						ArrayList<IPeripheralTypeSignalRefType> prphTypeSigs = new ArrayList<>();
						signalValidationPowerGroup.getPeripheralTypeSignalRef().forEach(prphTypeSigs::add);
						if (!prphTypeSigs.isEmpty()) {
							validationGroupsPrphTypeSigs.put(signalValidationPowerGroup, prphTypeSigs);
						}
					}
				}

				// Runs only when a power groups section exists, so without it both connection maps
				// stay empty.
				for (IPinType pin : model.getPins().getPin()) {
					for (IPinConnection pinConnection : pin.getConnections()) {
						for (IPeripheralConnection peripheralConnection : pinConnection.getConnections()) {
							// The set is registered before matching, so the matches added below
							// are visible through the map without a second put.
							Set<ISignalValidationPowerGroupType> validationGroups = new HashSet<>();
							connectionsValidationGroups.put(peripheralConnection, validationGroups);
							boolean equals;
							IPeripheralSignalRefType peripheralSignal = peripheralConnection.getPeripheralSignalRef();
							if (peripheralSignal != null) {
								List<String> features = peripheralSignal.getFeatures();

								// A peripheral-wide reference matches when the peripheral names
								// are equal, the channel agrees if the reference names one, and
								// the signal's features contain all features the reference lists.
								// For example, reference features [a, b] match signal features [a,
								// b, c] but not [a] or a null list. The first matching reference
								// adds the group and breaks out of that group's list.
								for (Map.Entry<ISignalValidationPowerGroupType, Collection<IAllPeripheralSignalRefsType>> entry : validationGroupsAllPrphs
										.entrySet()) {
									for (IAllPeripheralSignalRefsType allPeripheralSignalRef : entry.getValue()) {
										equals = true;

										if (!peripheralSignal.getPeripheral()
												.equals(allPeripheralSignalRef.getPeripheral())) {
											equals = false;
										}
										if (equals && !UtilsText.isEmpty(allPeripheralSignalRef.getChannel())
												&& !allPeripheralSignalRef.getChannel()
														.equals(peripheralSignal.getChannel())) {
											equals = false;
										}

										List<String> validationFeatures = allPeripheralSignalRef.getFeatures();
										if (equals && validationFeatures != null && !validationFeatures.isEmpty()) {
											if (features == null || !features.containsAll(validationFeatures)) {
												equals = false;
											}
										}

										if (equals) {
											validationGroups.add(entry.getKey());
											break;
										}
									}
								}

								// Same rules as above, except the reference names a peripheral
								// type, which is looked up through pinsModel from the signal's
								// peripheral name for each reference checked.
								for (Map.Entry<ISignalValidationPowerGroupType, Collection<IAllPeripheralTypeSignalRefsType>> entry : validationGroupsAllPrphTypes
										.entrySet()) {
									for (IAllPeripheralTypeSignalRefsType allPeripheralTypeSignalRef : entry
											.getValue()) {
										equals = true;

										String signalPeripheral = UtilsText.safeString(peripheralSignal.getPeripheral());
										String peripheralType = pinsModel.getPeripheral(signalPeripheral)
												.getPeripheralType();
										if (!peripheralType.equals(allPeripheralTypeSignalRef.getPeripheralType())) {
											equals = false;
										}
										if (equals && !UtilsText.isEmpty(allPeripheralTypeSignalRef.getChannel())
												&& !allPeripheralTypeSignalRef.getChannel()
														.equals(peripheralSignal.getChannel())) {
											equals = false;
										}

										List<String> validationFeatures = allPeripheralTypeSignalRef.getFeatures();
										if (equals && validationFeatures != null && !validationFeatures.isEmpty()) {
											if (features == null || !features.containsAll(validationFeatures)) {
												equals = false;
											}
										}

										if (equals) {
											validationGroups.add(entry.getKey());
											break;
										}
									}
								}

								// Signal-specific references also require the signal names to be
								// equal, on top of the peripheral, channel and feature rules.
								for (Map.Entry<ISignalValidationPowerGroupType, Collection<IPeripheralSignalRefType>> entry : validationGroupsPrphSigs
										.entrySet()) {
									for (IPeripheralSignalRefType peripheralSignalRef : entry.getValue()) {
										equals = true;

										if (!peripheralSignal.getPeripheral()
												.equals(peripheralSignalRef.getPeripheral())) {
											equals = false;
										}
										if (equals && !peripheralSignal.getSignal()
												.equals(peripheralSignalRef.getSignal())) {
											equals = false;
										}
										if (equals && !UtilsText.isEmpty(peripheralSignalRef.getChannel())
												&& !peripheralSignalRef.getChannel()
														.equals(peripheralSignal.getChannel())) {
											equals = false;
										}

										List<String> validationFeatures = peripheralSignalRef.getFeatures();
										if (equals && validationFeatures != null && !validationFeatures.isEmpty()) {
											if (features == null || !features.containsAll(validationFeatures)) {
												equals = false;
											}
										}

										if (equals) {
											validationGroups.add(entry.getKey());
											break;
										}
									}
								}

								// Combines the type lookup with the signal name check; both must
								// agree before channel and features are tested.
								for (Map.Entry<ISignalValidationPowerGroupType, Collection<IPeripheralTypeSignalRefType>> entry : validationGroupsPrphTypeSigs
										.entrySet()) {
									for (IPeripheralTypeSignalRefType peripheralTypeSignalRef : entry.getValue()) {
										equals = true;

										String signalPeripheral = UtilsText.safeString(peripheralSignal.getPeripheral());
										String peripheralType = pinsModel.getPeripheral(signalPeripheral)
												.getPeripheralType();
										if (!peripheralType.equals(peripheralTypeSignalRef.getPeripheralType())) {
											equals = false;
										}
										if (equals && !peripheralSignal.getSignal()
												.equals(peripheralTypeSignalRef.getSignal())) {
											equals = false;
										}
										if (equals && !UtilsText.isEmpty(peripheralTypeSignalRef.getChannel())
												&& !peripheralTypeSignalRef.getChannel()
														.equals(peripheralSignal.getChannel())) {
											equals = false;
										}

										List<String> validationFeatures = peripheralTypeSignalRef.getFeatures();
										if (equals && validationFeatures != null && !validationFeatures.isEmpty()) {
											if (features == null || !features.containsAll(validationFeatures)) {
												equals = false;
											}
										}

										if (equals) {
											validationGroups.add(entry.getKey());
											break;
										}
									}
								}
							}

							// These id matches run whether or not the connection has a peripheral
							// signal reference; a group already added above is not duplicated
							// because validationGroups is a set.
							for (ISignalValidationPowerGroupType signalValidationGroup : signalValidationPowerGroups
									.values()) {
								INonPeripheralPinFunctionRefType nonPeripheralPinFunction = peripheralConnection
										.getNonPeripheralPinFunctionRef();
								if (nonPeripheralPinFunction != null) {
									for (INonPeripheralPinFunctionRefType groupNonPeriphPinFunc : signalValidationGroup
											.getNonPeripheralPinFunctionRef()) {
										if (groupNonPeriphPinFunc.getId().equals(nonPeripheralPinFunction.getId())) {
											validationGroups.add(signalValidationGroup);
											break;
										}
									}
								}

								IUnroutedPinFunctionRefType unroutedPinFunction = peripheralConnection
										.getUnroutedPinFunctionRef();
								if (unroutedPinFunction != null) {
									for (IUnroutedPinFunctionRefType groupUnroutedPinFunc : signalValidationGroup
											.getUnroutedPinFunctionRef()) {
										if (groupUnroutedPinFunc.getId().equals(unroutedPinFunction.getId())) {
											validationGroups.add(signalValidationGroup);
											break;
										}
									}
								}
							}

							// Fills the inverse index, creating a group's set on its first
							// matching connection.
							for (ISignalValidationPowerGroupType validationGroup : validationGroups) {
								Set<IPeripheralConnection> groupsConnections = validationGroupsConnections
										.get(validationGroup);
								if (groupsConnections == null) {
									groupsConnections = new HashSet<>();
									validationGroupsConnections.put(validationGroup, groupsConnections);
								}
								groupsConnections.add(peripheralConnection);
							}
						}
					}
				}
			} else {
				// Marks the model as unsupported; no pin scan happens, so later queries return
				// null or empty results.
				supported = false;
			}
			// Set only after every map is filled, so a caller that reads the volatile flag as true
			// sees the finished tables.
			initialized = true;
		}
	}

	/**
	 * Sets every pin power group to 0.0 volts. It does not call init, so before the first query
	 * the map is empty and nothing is changed. After a reset all groups share the same voltage, so
	 * getConnectionsInConflict reports nothing until voltages are set again.
	 */
	void resetPowerRails() {
		for (IPinPowerGroupType pinPowerGroup : pinPowerGroups.values()) {
			pinPowerGroup.setVoltage(0.0);
		}
	}

	/**
	 * @param id pin power group id
	 * @return IPinPowerGroupType associated to the specified identifier. returns
	 *         null if not found.
	 */
	public IPinPowerGroupType getPinPowerGroup(String id) {
		// Unlike the conflict queries, a null id or an unsupported model returns null without
		// logging; only an id missing from the map is reported to the console.
		if (!initialized) {
			init();
		}
		if (supported && id != null) {
			IPinPowerGroupType result = pinPowerGroups.get(id);
			if (result != null) {
				return result;
			} else {
				Utils_Console.logConsoleError(MessageFormat.format(
						"Unknown power group id={0}: Verify the signal_configuration.xml file for definitions within <power_groups> section.", //$NON-NLS-1$
						id));
			}
		}
		return null;
	}

	/**
	 * @return true if the CPU model defines power groups, false otherwise.
	 */
	public boolean isSupported() {
		if (!initialized) {
			init();
		}
		return supported;
	}

	/**
	 * @return A sorted collection of all power groups identifiers, even if some of
	 *         them are not used
	 */
	public @NonNull Collection<@NonNull String> getPowerRailIds() {
		if (!initialized) {
			init();
		}
		// Returns a new list sorted as strings, so "VDD10" comes before "VDD2". When the model is
		// unsupported, the map is empty and so is the list.
		List<@NonNull String> powerGroups = new ArrayList<>(pinPowerGroups.keySet());
		Collections.sort(powerGroups);
		return powerGroups;
	}

	/**
	 * For a given peripheral connection, return the signal validation groups
	 * applying to it.
	 *
	 * @param peripheralConnection peripheral connection
	 * @return signal validation groups applying to this signal connection.
	 */
	public Set<ISignalValidationPowerGroupType> getSignalValidationGroups(IPeripheralConnection peripheralConnection) {
		if (!initialized) {
			init();
		}
		if (supported) {
			// Returns the set held in the index itself, so changes made by a caller alter later
			// results; a connection init never scanned gives null.
			Map<IPeripheralConnection, Set<ISignalValidationPowerGroupType>> connectionsValidationGroupsLoc = connectionsValidationGroups;
			return connectionsValidationGroupsLoc.get(peripheralConnection);
		}
		return null;
	}

	/**
	 * For a given signal validation group, return the peripheral connections for
	 * which this power rail validation group applies.
	 *
	 * @param signalValidationGroup signal validation group
	 * @return Collection of peripheral connections which concerns the given signal
	 *         validation group.
	 */
	public Set<IPeripheralConnection> getPeripheralConnections(ISignalValidationPowerGroupType signalValidationGroup) {
		if (!initialized) {
			init();
		}
		if (supported) {
			// Returns null for a group that no scanned connection matched.
			return validationGroupsConnections.get(signalValidationGroup);
		}
		return null;
	}

	/**
	 * Return the conflict (if it exists) related to the give peripheral connection.
	 * For a given signal validation group, a conflict happens if it applies to
	 * several connections (located on pins from different pin power groups).
	 *
	 * @param connection peripheral connection to check
	 * @return connections part of the same validation group as the specified
	 *         connection, but with a pin power group different from the specified
	 *         peripheral connection pin power group.
	 */
	public Map<ISignalValidationPowerGroupType, Set<IPeripheralConnection>> getConnectionsInConflict(
			IPeripheralConnection connection) {
		if (!initialized) {
			init();
		}
		// Result maps each validation group to the other active connections that share it but
		// whose pin's power group has a different voltage. Example: the given connection sits on a
		// pin in a 3.3 V group; another active connection in the same validation group on a 1.8 V
		// pin is listed, while one on a 3.3 V pin is not. Voltages are compared with exact
		// equality.
		if (supported) {
			Map<ISignalValidationPowerGroupType, Set<IPeripheralConnection>> result = new HashMap<>();
			IPinType pin = PinsModelQuery.getPin(connection);
			if (pin == null) {
				Utils_Console.logConsoleError_Internal("Specified peripheral connection is not related to any pin."); //$NON-NLS-1$
				return result;
			}
			// A pin with at most one possible connection is skipped, both for the given connection
			// and for each candidate below.
			if (pin.getConnections().size() <= 1) { // there must be at least two connections on this pin
				return result;
			}
			String powerGroupId = pin.getPowerGroup();
			// An unknown group id is logged by getPinPowerGroup and yields an empty result; the
			// lookup is repeated for the voltage read below, so it is logged again each time.
			if (powerGroupId == null || this.getPinPowerGroup(powerGroupId) == null) {
				return result;
			}
			double voltage = getPinPowerGroup(powerGroupId).getVoltage();
			Set<ISignalValidationPowerGroupType> validationGroups = connectionsValidationGroups.get(connection);
			if (validationGroups != null) {
				for (ISignalValidationPowerGroupType validationGroup : validationGroups) {
					Set<IPeripheralConnection> connections = validationGroupsConnections.get(validationGroup);
					if (connections != null) {
						for (IPeripheralConnection connectionToCheck : connections) {
							// Compared by identity, which excludes the given connection itself;
							// inactive candidates never count as conflicts.
							if (connectionToCheck == connection || !connectionToCheck.isActive()) {
								continue; // nothing to do with it
							}
							IPinType pinToCheck = PinsModelQuery.getPin(connectionToCheck);
							if (pinToCheck != null) {
								if (pinToCheck.getConnections().size() <= 1) {
									continue; // nothing to do with it
								}
								String powerGroupIdToCheck = pinToCheck.getPowerGroup();
								// Candidates on pins without a known power group are silently left
								// out of the result.
								if (powerGroupIdToCheck != null
										&& this.getPinPowerGroup(powerGroupIdToCheck) != null
										&& this.getPinPowerGroup(powerGroupIdToCheck).getVoltage() != voltage) {
									Set<IPeripheralConnection> peripheralsGroup = result.get(validationGroup);
									if (peripheralsGroup == null) {
										peripheralsGroup = new HashSet<>();
										result.put(validationGroup, peripheralsGroup);
									}
									peripheralsGroup.add(connectionToCheck);
								}
							}
						}
					}
				}
			}
			return result;
		}
		return null;
	}

	/**
	 * Return the conflict (if it exists) related to the give peripheral connection.
	 * For a given signal validation group, a conflict happens if it applies to
	 * several connections (located on pins from different pin power groups).
	 *
	 * @param peripheralConnection peripheral connection to check
	 * @return a PowerRailsConflict instance or null if no conflict exists.
	 */
	public @Nullable PowerRailsConflict getConflict(IPeripheralConnection peripheralConnection) {
		if (!initialized) {
			init();
		}
		// Only active connections are checked; when supported, getConnectionsInConflict never
		// returns null, so isEmpty can be called directly.
		if (supported && peripheralConnection.isActive()) {
			Map<ISignalValidationPowerGroupType, Set<IPeripheralConnection>> connectionsInConflict = getConnectionsInConflict(
					peripheralConnection);
			if (!connectionsInConflict.isEmpty()) {
				return new PowerRailsConflict(peripheralConnection, connectionsInConflict);
			}
		}
		return null;
	}
}
