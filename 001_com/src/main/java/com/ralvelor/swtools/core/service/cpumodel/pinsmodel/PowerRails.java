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
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/** Utility class used for checking the Power Rails consistency and identify conflicts. */
public class PowerRails {
	@NonNull
	private Map<String, IPinPowerGroupType> pinPowerGroups = new HashMap<>();
	@NonNull
	private Map<String, ISignalValidationPowerGroupType> signalValidationPowerGroups = new HashMap<>();

	@NonNull
	private Map<IPeripheralConnection, Set<ISignalValidationPowerGroupType>> connectionsValidationGroups = new HashMap<>();
	@NonNull
	private Map<ISignalValidationPowerGroupType, Set<IPeripheralConnection>> validationGroupsConnections = new HashMap<>();
	@NonNull
	private PinsModelQuery pinsModel;
	private boolean supported = true;

	private volatile boolean initialized = false;

	public PowerRails(@NonNull PinsModelQuery aPinsModel) {
		this.pinsModel = aPinsModel;
	}

	/**
	 * Runs once, on the first query. The flag is set only after the work completes, so a failure
	 * part way through is retried on the next query.
	 */
	private synchronized void init() {
		if (!initialized) {

			ISignalConfigurationType model = pinsModel.getModel();
			IPowerGroupsType powerGroups = model.getPowerGroups();
			if (powerGroups == null) {
				// With no power_groups section every query returns null, and isSupported() returns
				// false.
				supported = false;
				initialized = true;
				return;
			}

			IPinPowerGroupsType pinsPowerGroup = powerGroups.getPinPowerGroups();
			if (pinsPowerGroup != null) {
				for (IPinPowerGroupType pinPower : pinsPowerGroup.getPinPowerGroup()) {
					// If two groups share an id, the later one replaces the earlier.
					this.pinPowerGroups.put(pinPower.getId(), pinPower);
				}
			}
			ISignalValidationPowerGroupsType signalValidationPowerGroups = powerGroups.getSignalValidationPowerGroups();
			if (signalValidationPowerGroups != null) {
				for (ISignalValidationPowerGroupType signalPowerGroup : signalValidationPowerGroups
						.getSignalValidationPowerGroup()) {
					this.signalValidationPowerGroups.put(signalPowerGroup.getId(), signalPowerGroup);
				}
			}
			// Compute connections and validations groups
			for (IPinType pin : model.getPins().getPin()) {
				for (IPinConnection connection : pin.getConnections()) {
					for (IPeripheralConnection perConnection : connection.getConnections()) {
						Set<ISignalValidationPowerGroupType> connVal = new HashSet<>();
						// Every peripheral connection gets an entry, even with no matching group.
						// A known connection then maps to an empty set, and an unknown one maps to
						// null.
						this.connectionsValidationGroups.put(perConnection, connVal);
						// Every validation group is tested against every connection. A group
						// enters connVal at most once, however many of its references match.
						for (ISignalValidationPowerGroupType signValGrp : this.signalValidationPowerGroups.values()) {
							// Add validation groups through pin function
							INonPeripheralPinFunctionRefType nonPeripheral = perConnection
									.getNonPeripheralPinFunctionRef();
							if (nonPeripheral != null) {
								for (INonPeripheralPinFunctionRefType nonPerPinFunc : signValGrp
										.getNonPeripheralPinFunctionRef()) {
									// add if function found in validation group
									if (nonPerPinFunc.getId().equals(nonPeripheral.getId())) {
										connVal.add(signValGrp);
										break;
									}
								}
							}
							// Add validation groups through unrouted function
							IUnroutedPinFunctionRefType unroutedFunction = perConnection.getUnroutedPinFunctionRef();
							if (unroutedFunction != null) {
								for (IUnroutedPinFunctionRefType unroutedFuncRef : signValGrp
										.getUnroutedPinFunctionRef()) {
									// add if function found in validation group
									if (unroutedFuncRef.getId().equals(unroutedFunction.getId())) {
										connVal.add(signValGrp);
										break;
									}
								}
							}
							// Add validation groups through peripheral signal
							IPeripheralSignalRefType perConnSignal = perConnection.getPeripheralSignalRef();
							if (perConnSignal != null) {
								// No filtering based on signal.
								// add if one filter match the peripheral signal and all its features
								// If features are missing from filter all features are included
								for (IAllPeripheralSignalRefsType perAllSignRef : signValGrp
										.getAllPeripheralSignalRefs()) {
									boolean match = true;
									// all signals from the same peripheral
									if (!perConnSignal.getPeripheral().equals(perAllSignRef.getPeripheral())) {
										match = false;
									}
									// channel must be the same, if present
									if (match && !UtilsText.isEmpty(perAllSignRef.getChannel())
											&& !perAllSignRef.getChannel().equals(perConnSignal.getChannel())) {
										match = false;
									}
									// peripheral signal features must be the same, if present
									if (match && perConnSignal.getFeatures() != null && !perConnSignal.getFeatures().isEmpty()) {
										if (perAllSignRef.getFeatures() == null
												|| !perConnSignal.getFeatures().containsAll(perAllSignRef.getFeatures())) {
											match = false;
										}
									}
									if (match) {
										connVal.add(signValGrp);
										break;
									}
								}
								// Add if all signals from the same peripheral type match the peripheral signal
								for (IAllPeripheralTypeSignalRefsType perTypeAllSignRef : signValGrp
										.getAllPeripheralTypeSignalRefs()) {
									boolean match = true;
									// all signals from the same peripheral type
									String connPer = UtilsText.safeString(perConnSignal.getPeripheral());
									// Matching here is by the type of the connection's peripheral,
									// so one filter covers every peripheral of that type.
									String perType = pinsModel.getPeripheral(connPer).getPeripheralType();
									if (!perType.equals(perTypeAllSignRef.getPeripheralType())) {
										match = false;
									}
									// channel must be the same, if present
									if (match && !UtilsText.isEmpty(perTypeAllSignRef.getChannel())
											&& !perTypeAllSignRef.getChannel().equals(perConnSignal.getChannel())) {
										match = false;
									}
									// peripheral signal features must be the same, if present
									if (match && perConnSignal.getFeatures() != null && !perConnSignal.getFeatures().isEmpty()) {
										if (perTypeAllSignRef.getFeatures() == null
												|| !perConnSignal.getFeatures().containsAll(perTypeAllSignRef.getFeatures())) {
											match = false;
										}
									}
									if (match) {
										connVal.add(signValGrp);
										break;
									}
								}
								// Add if one signal match the peripheral signal
								for (IPeripheralSignalRefType perSignRef : signValGrp.getPeripheralSignalRef()) {
									boolean match = true;
									// all signals from the same peripheral
									if (!perConnSignal.getPeripheral().equals(perSignRef.getPeripheral())) {
										match = false;
									}
									// signals must match
									if (match && !perConnSignal.getSignal().equals(perSignRef.getSignal())) {
										match = false;
									}
									// channel must be the same, if present
									if (match && !UtilsText.isEmpty(perSignRef.getChannel())
											&& !perSignRef.getChannel().equals(perConnSignal.getChannel())) {
										match = false;
									}
									// peripheral signal features must be the same, if present
									if (match && perConnSignal.getFeatures() != null && !perConnSignal.getFeatures().isEmpty()) {
										if (perSignRef.getFeatures() == null
												|| !perConnSignal.getFeatures().containsAll(perSignRef.getFeatures())) {
											match = false;
										}
									}
									if (match) {
										connVal.add(signValGrp);
										break;
									}
								}
								// Add if one peripheral type signal match the peripheral signal
								for (IPeripheralTypeSignalRefType perTypeSignRef : signValGrp
										.getPeripheralTypeSignalRef()) {
									boolean match = true;
									// all signals from the same peripheral type
									String connPer = UtilsText.safeString(perConnSignal.getPeripheral());
									String perType = pinsModel.getPeripheral(connPer).getPeripheralType();
									if (!perType.equals(perTypeSignRef.getPeripheralType())) {
										match = false;
									}
									// signals must match
									if (match && !perConnSignal.getSignal().equals(perTypeSignRef.getSignal())) {
										match = false;
									}
									// channel must be the same, if present
									if (match && !UtilsText.isEmpty(perTypeSignRef.getChannel())
											&& !perTypeSignRef.getChannel().equals(perConnSignal.getChannel())) {
										match = false;
									}
									// peripheral signal features must be the same, if present
									if (match && perConnSignal.getFeatures() != null && !perConnSignal.getFeatures().isEmpty()) {
										if (perTypeSignRef.getFeatures() == null
												|| !perConnSignal.getFeatures().containsAll(perTypeSignRef.getFeatures())) {
											match = false;
										}
									}
									if (match) {
										connVal.add(signValGrp);
										break;
									}
								}
							}
						}
						// add the connection to the validations groups
						for (ISignalValidationPowerGroupType validationGrp : connVal) {
							Set<IPeripheralConnection> set = this.validationGroupsConnections.get(validationGrp);
							if (set == null) {
								set = new HashSet<>();
								this.validationGroupsConnections.put(validationGrp, set);
							}
							set.add(perConnection);
						}
					}
				}
			}
			initialized = true;
		}
	}

	/**
	 * Does not trigger init, so before the first query the map is empty and nothing is reset.
	 */
	void resetPowerRails() {
		for (IPinPowerGroupType group : this.pinPowerGroups.values()) {
			// After a reset all groups read 0 V, so getConnectionsInConflict finds no voltage
			// conflict until voltages are set again.
			group.setVoltage(0);
		}
	}

	/** Retrieves a power group identified by the given id. If the id is unknown null is returned */
	public IPinPowerGroupType getPinPowerGroup(String id) {
		if (!initialized) {
			init();
		}
		// An unknown id is logged to the console. A null id, or a model without power groups,
		// returns null silently.
		if (supported && id != null) {
			IPinPowerGroupType result = this.pinPowerGroups.get(id);
			if (result != null) {
				return result;
			}
			Utils_Console.logConsoleError(
					MessageFormat.format("Unknown power group id={0}: Verify the signal_configuration.xml file for definitions within <power_groups> section.", id));
		}
		return null;
	}

	/** return true if power is supported for the current processor implementation */
	public boolean isSupported() {
		if (!initialized) {
			init();
		}
		return supported;
	}

	/** Retrieves the list of validation power groups associated to the specified peripheral connection */
	public Set<ISignalValidationPowerGroupType> getSignalValidationGroups(IPeripheralConnection peripheralConnection) {
		if (!initialized) {
			init();
		}
		if (supported) {
			// Returns the same set init filled, not a copy.
			return this.connectionsValidationGroups.get(peripheralConnection);
		}
		return null;
	}

	/** Retrieves the list of peripheral connections associated to the specified validation power group. */
	public Set<IPeripheralConnection> getPeripheralConnections(ISignalValidationPowerGroupType signalValidationGroup) {
		if (!initialized) {
			init();
		}
		if (supported) {
			// Null for a group no connection matched, as well as when unsupported.
			return this.validationGroupsConnections.get(signalValidationGroup);
		}
		return null;
	}

	/**
	 * Retrieve the connections that are in conflict with the provided connection. For each SignalValidationGroup the
	 * conflicted peripheral connections are retrieved
	 */
	public Map<ISignalValidationPowerGroupType, Set<IPeripheralConnection>>
			getConnectionsInConflict(IPeripheralConnection peripheralConnection) {
		if (!initialized) {
			init();
		}
		if (supported) {
			Map<ISignalValidationPowerGroupType, Set<IPeripheralConnection>> result = new HashMap<>();
			// search in which pin group power is the current connection
			IPinType pin = PinsModelQuery.getPin(peripheralConnection);
			if (pin == null) {
				Utils_Console.logConsoleError_Internal("Specified peripheral connection is not related to any pin.");
				return result;
			}
			// look in current validation power groups for possible conflict if the pin is marked as muxed (it is driven
			// by another peripheral)
			if (pin.getConnections().size() <= 1) {
				return result;
			}
			String pG = pin.getPowerGroup();
			if (pG == null || getPinPowerGroup(pG) == null) {
				// no power group or power group unknown, exit
				return result;
			}
			// Voltage of the pin's power group; other connections are compared against it.
			double v = getPinPowerGroup(pG).getVoltage();
			Set<ISignalValidationPowerGroupType> signalValidationGroups = this.connectionsValidationGroups
					.get(peripheralConnection);
			if (signalValidationGroups != null) {
				// look in all signal validation groups...
				for (ISignalValidationPowerGroupType valGroup : signalValidationGroups) {
					// ...for connections that have power group different than the current one.
					for (IPeripheralConnection connection : Objects.requireNonNull(validationGroupsConnections.get(valGroup))) {
						if (connection == peripheralConnection) {
							// if it is the same connection skip it
							continue;
						}
						// consider only active connections (function/peripheral selected)
						if (connection.isActive()) {
							// only muxed pins are considered
							IPinType pinToCheck = PinsModelQuery.getPin(connection);
							// Connections on non-muxed pins, or not on any pin, are skipped.
							if (pinToCheck != null && pinToCheck.getConnections().size() > 1) {
								String pgToCheck = pinToCheck.getPowerGroup();
								// if no power group skip it
								if (pgToCheck != null && getPinPowerGroup(pgToCheck) != null) {
									// Exact double comparison, so only identical voltages count as
									// compatible. For example, 3.3 against 1.8 is a conflict, and
									// 3.3 against 3.3 is not.
									if (getPinPowerGroup(pgToCheck).getVoltage() != v) {
										// detected a conflict
										Set<IPeripheralConnection> list = result.get(valGroup);
										if (list == null) {
											list = new HashSet<>();
											result.put(valGroup, list);
										}
										list.add(connection);
									}
								}
							}
						}
					}
				}
			}
			// Groups with no conflicting connection do not appear as keys, so an empty map means
			// no conflict.
			return result;
		}
		// Null, not an empty map, when power groups are unsupported.
		return null;
	}

	/** Returns a PowerRailsConflict instance containing all detected conflict by the specified peripheral connection. */
	public @Nullable PowerRailsConflict getConflict(IPeripheralConnection peripheralConnection) {
		if (!initialized) {
			init();
		}
		// An inactive connection never reports a conflict. getConnectionsInConflict is only called
		// when supported, so its result is non-null here.
		if (supported && peripheralConnection.isActive()) {
			Map<ISignalValidationPowerGroupType, Set<IPeripheralConnection>> conflicts = getConnectionsInConflict(peripheralConnection);
			if (!conflicts.isEmpty()) {
				return new PowerRailsConflict(peripheralConnection, conflicts);
			}
		}
		// Null both when there is nothing to report and when power rails are unsupported.
		return null;
	}
}
