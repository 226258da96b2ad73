package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.defs.RoutingVector;
import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IApplicableModeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IApplicableModesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyDeclarationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IGuiType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalFunctionalProperty;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalRelatedFunctionalPropertiesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IModeledProperty;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssign;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.OwnersRefresher;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegistersSettings;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.eclipse.swt.graphics.RGB;

@SuppressWarnings("nls")
public class PinsModelQuery implements IPinsModel {

	
	/**
	 * True when assertions are disabled for this class, so the null check in getPeripheralGui runs
	 * only when the JVM is started with assertions enabled for it.
	 */
	private static final boolean $assertionsOff = !PinsModelQuery.class
			.desiredAssertionStatus();

	// XML root model object
	@NonNull
	private final ISignalConfigurationType model;

	private RegistersSettings registersSettings;
	
	// This flag is used to used for determining whether the
	// allPinsRegistersConfiguration has changed.
	// When true the local version is updated, otherwise the cache is used
	// (cheaper).
	private volatile boolean configurationChanged = true;
	// Registry to manage functional property settings
	@NonNull
	private FunctionalPropertyRequirementsContainer functionalPropertyRequirements = new FunctionalPropertyRequirementsContainer();

	// Configuration for the registers - a full image of all register
	// configurations.
	private RegisterConfigurations registersConfigurations;
	
	// Cache of the signal directions of the routings
	protected Map<@NonNull ExtendedRoutingVector, @Nullable SignalDirection> pinSigRoutingDirectionCache = new HashMap<>();

	// Cache structure containing the pin signal connections configured in the Pin model
	// and the peripheral signal connections retrieved from Peripheral model
	protected Map<ExtendedRoutingVector, RouteConfig> connectionToPeriphAndNonPeriphCache = new HashMap<>();

	// Cache structure holding the cores that configure each peripheral
	@NonNull
	private Map<@NonNull String, @NonNull Set<@NonNull String>> peripheralsConfiguredByCores = new HashMap<>();



	/**
	 * Rebuilds the map of peripheral ids to the cores that configure them.
	 */
	private void initializePeripheralsConfiguredByCoreMap() {
		// The map is built locally and assigned only at the end, so readers see either the old map
		// or the complete new one. Peripherals with a null id or a null core list are left out,
		// and duplicate core names collapse into one.
		Map<@NonNull String, @NonNull Set<@NonNull String>> map = new HashMap<>();

		// Extract list of all cores and their associated peripherals from the
		// model
		IPeripheralsType peripheralsType = model
				.getPeripherals();
		if (peripheralsType != null) {

			// Check all peripherals
			Iterator<IPeripheralType> peripheralsIterator = peripheralsType
					.getPeripheral().iterator();
			while (peripheralsIterator.hasNext()) {
				IPeripheralType peripheral = peripheralsIterator.next();
				List<String> configuredByCore = peripheral
						.getConfiguredByCore();

				String id = peripheral.getId();
				if (configuredByCore != null && id != null) {
					map.put(id, new HashSet<>(configuredByCore));
				}
			}
		}

		peripheralsConfiguredByCores = map;
	}


	private void deleteFunctionalPropertySetting(
			@NonNull FunctionalPropertyRequirement requirementToDelete) {
		ConfiguredPin configuredPin = requirementToDelete.getPin();
		IFunctionalPropertyType functionalProperty = requirementToDelete
				.getFunctionalProperty();
		IRoutingVector routingSpecific = requirementToDelete
				.getRoutingSpecific();

		try {
			IReqOwner ownerItem = requirementToDelete.getOwner();
			Collection<IConflict> registerConflicts = configuredPin
					.removeElectricalRequirements(ownerItem,
							functionalProperty.getId(), routingSpecific);
			refreshOwnerProperties(ownerItem, registerConflicts);
		} catch (PinsModelException e) {
			// PinsModelException is logged only in debug mode, and ModelException is only printed
			// for debug. The automatic refresh below still runs after either one.
			if (PEDebug.isFSLdebug()) {
				ServiceActivator.logError(e);
			}
		} catch (ModelException e) {
			PEDebug.printStackTraceForDebug(e);
		}

		// Properties removed from an owner that are not automatic:
		// refresh the automatic properties when the operation is completed
		if (!requirementToDelete.isAutomatic()) {
			// Outside a transaction the automatic-property refresh is queued to run after the
			// operation. Inside one, nothing is queued, but pending auto configurations and the
			// register update still run.
			if (!isInsideTransaction()) {
				getRegistersConfigurations()
						.scheduleAfterOperation(new Runnable() {
							@Override
							public void run() {
								getRegistersConfigurations()
										.fireAutomaticPropRefresh();
							}
						});
			}
			registersConfigurations.runPendingAutoConfigurations();
			registersConfigurations.updateRegisters();
		}
	}

	@Override
	public void delPinSigFunctionalPropertyStates(IReqOwner ownerItem) {
		// registersConfigurations is the monitor shared by the query methods, so this removal does
		// not interleave with reads of routes or sequences.
		synchronized (registersConfigurations) {
			OwnersRefresher ownersRefresher = registersConfigurations
					.getOwnersRefresher();
			// The owner is removed from the refresh list inside its own transaction, so the later
			// register updates do not refresh it again.
			ownersRefresher.beginTransaction(ownerItem);
			ownersRefresher.removeOwnerToRefresh(ownerItem);

			registersConfigurations.startOperation();
			FunctionalPropertyRequirement removedRequirement = null;
			try {
				removedRequirement = functionalPropertyRequirements
						.remove(ownerItem);
				if (removedRequirement != null) {
					deleteFunctionalPropertySetting(removedRequirement);
				}
			} finally {
				// Runs in finally, so the operation is closed even when removing the requirement
				// throws. Conflicts are read and their owners locked only after the operation has
				// ended.
				registersConfigurations.endOperation();

				// retrieve information about conflicts and lock the owners
				ConfiguredRoute pin = removedRequirement != null
						? removedRequirement.getPin() : null;
						Collection<RegisterConflict> conflicts = pin != null
								? pin.getRegisterConflicts() : null;
								if (conflicts != null) {
									conflicts.forEach(
											c -> c.setOwnersLocked());
								}

								// The transaction closes last, after the conflicting owners are
								// locked.
								ownersRefresher.endTransaction();
			}
		}
	}

	@Override
	public RGB getPeripheralColor(String prphId) {
		// Always null, so callers must cope with having no color.
		return null;
	}

	public IGuiType getPeripheralGui(@NonNull String prphId) {
		IPeripheralType peripheral = getPeripheral(prphId);
		if (peripheral != null) {
			String peripheralType = peripheral.getPeripheralType();
	
			// A peripheral found here must declare its type, and this is checked only with
			// assertions on.
			if (!$assertionsOff && (peripheralType == null)) {
				throw new AssertionError();
			}
			return getPeripheralTypeGui(peripheralType);
		}
		return null;
	}

	public @Nullable IGuiType getNonPeripheralPinFunctionGui(String id) {
		INonPeripheralPinFunctionType nonPeriph = getNonPeripheralPinFunction(id);
		if (nonPeriph != null) {
			return nonPeriph.getGui();
		}
		return null;
	}


	public @Nullable IGuiType getUnroutedPinFunctionGui(
			@NonNull String id) {
		IUnroutedPinFunctionType unroutedType = getUnroutedPinFunction(id);
		if (unroutedType != null) {
			return unroutedType.getGui();
		}
		return null;
	}
	
	
	/**
	 * Resets the conflicts of all pins and signal routes and validates the register configurations again.
	 */
	@Deprecated
	public void validateAllPinsRegisterConfigurations()
			throws ModelException {
		// Conflicts are reset before validation so that only conflicts found in this run remain.
		// Both steps run under one lock.
		synchronized (registersConfigurations) {
			resetAllConflicts();

			getRegistersConfigurations().validateRegisters();
		}
	}

	
	private void resetAllConflicts() {
		Collection<ConfiguredPin> pins = getPinsMap().values();
		for (ConfiguredPin configuredPin : pins) {
			configuredPin.resetConflicts();
		}
		
		Collection<ConfiguredSignalRoute> signals = getPinSignalsMap().values();
		for (ConfiguredSignalRoute signalRoute : signals) {
			signalRoute.resetConflicts();
		}
	}
	
	
	public RegistersSettings getAllPinsRegistersConfiguration() {
		return getRegistersConfigurations().getGlobalRegisterRequirements();
	}
	
	/**
	 * @return the
	 *         registers settings of the model including pins and pin signal connections.
	 * @throws PinsModelException
	 */
	public RegistersSettings getAllPinsModelRegistersConfiguration()
			throws PinsModelException {

		// Double-checked rebuild: the volatile flag is read without the lock, then read again
		// under the lock so that only one thread rebuilds. A fresh RegistersSettings is assigned
		// instead of clearing the old one, so a caller that already holds the previous instance
		// never sees it half filled.
		if (configurationChanged) {
			synchronized (registersConfigurations) {
				if (configurationChanged) {
					registersSettings = new RegistersSettings();

					Collection<ConfiguredPin> pins = getPinsMap().values();
					for (Iterator<ConfiguredPin> iterator = pins
							.iterator(); iterator.hasNext();) {
						ConfiguredPin configuredPin = iterator.next();
						registersSettings.add(configuredPin
								.getRegistersConfiguration());
					}
					
					Collection<ConfiguredSignalRoute> signals = getPinSignalsMap().values();
					for (ConfiguredSignalRoute signal : signals) {						
						registersSettings.add(signal.getConnectionsRegistersConfiguration());
					}
				}
			}
		}

		return registersSettings;
	}

	

	@Override
	public IRegisterConfigSequence getAllStepsForInitSequence(
			boolean excludeAutomatic, String cfgSequence) {
		synchronized (registersConfigurations) {
			return getRegistersConfigurations()
					.getAllStepsForInitSequence(excludeAutomatic, cfgSequence);
		}
	}

		
	/**
	 * Marks the cached register image as stale, so the next getAllPinsModelRegistersConfiguration
	 * rebuilds it.
	 */
	public void configurationChanged() {
		this.configurationChanged = true;
	}
	
	public RegisterConfigurations getRegistersConfigurations() {
		return registersConfigurations;
	}

	@Override
	public int getPotentialPinSigRoutingConflictType(IPinSignal pinSignal, IReqOwner ownerItem,
			String prphInst, String signal, String channel, List<String> features, int initType) {
		assert pinSignal != null;

		synchronized (registersConfigurations) {
			// The cast throws ClassCastException for any IPinSignal that is not a
			// SignalRouteQuery.
			SignalRouteQuery signalRouteQuery = (SignalRouteQuery) pinSignal;
			return signalRouteQuery.getPotentialPinSigRoutingConflictType(ownerItem, prphInst, signal, channel, features, initType);
		}
	}

	@Override
	public IRegisterConfigSequence getPinSigRoutingInitSequence(@NonNull IPinSignal pinSignal,
			 @NonNull String prphInst, @NonNull String prphSignal, @Nullable String channel,
			@Nullable SignalDirection direction) {

		// Pin signals that are not IPinModel give null instead of a sequence.
		if (pinSignal instanceof IPinModel) {
			IPinModel pin = (IPinModel) pinSignal;

			synchronized (registersConfigurations) {
				return pin.getPinSigRoutingInitSequence(prphInst, prphSignal, channel,
						direction);
			}
		}

		return null;
	}

	@Override
	public IRegisterConfigSequence getPinPropertyInitSequence(@NonNull IPinSignal pinSignal,
			@NonNull IPeripheralSignal signal, SignalDirection direction,
			@NonNull String property, @NonNull String state) {

		if (pinSignal instanceof IPinModel) {
			IPinModel pin = (IPinModel) pinSignal;

			synchronized (registersConfigurations) {
				return pin.getPinPropertyInitSequence(signal, direction,
						property, state);
			}
		}

		return null;
	}

	@Override
	public IRegisterConfigSequence getPinConnectionSpecificPropertyInitSequence(
			@NonNull IPinSignal pinSignal, @NonNull IPeripheralSignal signal,
			SignalDirection direction, @NonNull String property,
			@NonNull String state, @Nullable String core) {

		if (pinSignal instanceof IPinModel) {
			IPinModel pin = (IPinModel) pinSignal;

			synchronized (registersConfigurations) {
				return pin
						.getPinConnectionSpecificPropertyInitSequence(signal,
								direction, property, state, core);
			}
		}

		return null;
	}

	@Override
	public boolean isPeripheralSignal(@NonNull IPeripheralSignal signal) {
		String peripheralId = signal.getPeripheralInstanceId();
		// The instance ids "special" and "n/a" mark signals that do not belong to a peripheral,
		// and everything else counts as peripheral. A null id throws.
		return !(peripheralId.equals("special") || peripheralId.equals("n/a"));
	}

	@Override
	public @NonNull CollectionMap<@NonNull String, CollectionsUtils.@NonNull Pair<@NonNull String, @NonNull String>> getConnectionSpecificPropertiesStates(
			@NonNull ICpuPin pin,
			@NonNull IRoutingVector routingVector,
			SignalDirection direction, @Nullable String core) {
		synchronized (registersConfigurations) {
			CollectionMap<@NonNull String, CollectionsUtils.@NonNull Pair<@NonNull String, @NonNull String>> result =
					pin.getConnectionSpecificPropertiesStates(routingVector, core);

			// Drops the properties whose declaration does not allow this direction, so the caller
			// gets only states that apply to it.
			result.entrySet().removeIf(entry -> !isDirectionApplicableToProperty(entry.getKey(), direction));
			return result;
		}
	}

	@Override
	public @NonNull CollectionMap<@NonNull String, CollectionsUtils.@NonNull Pair<@NonNull String, @NonNull String>> getConnectionSpecificPropertiesStates(
			@NonNull IPinSignal pin, @NonNull IRoutingVector routingVector,
			SignalDirection direction,  @Nullable String core) {
		if (pin instanceof IPinModel) {
			IPinModel pinModel = (IPinModel) pin;
			synchronized (registersConfigurations) {
				CollectionMap<@NonNull String, CollectionsUtils.@NonNull Pair<@NonNull String, @NonNull String>> result =
						pinModel.getConnectionSpecificPropertiesStates(routingVector, core);

				result.entrySet().removeIf(entry -> !isDirectionApplicableToProperty(entry.getKey(), direction));
				return result;
			}
		}

		// Signals that are not IPinModel give a new empty map, not null.
		return new CollectionMap<>();
	}

	/**
	 * Check 'direction' for specified property and test
	 * @param propertyId Identifier of the checked property
	 * @param direction Checked direction
	 * @return True of specified direction may contains specified property
	 */
	public boolean isDirectionApplicableToProperty(@NonNull String propertyId, SignalDirection direction) {
		// Find declaration
		for (IFunctionalPropertyDeclarationType declaration : model.getFunctionalPropertiesDeclarations().getFunctionalPropertyDeclaration()) {
			// An id with no declaration gives false. A matching declaration with no applicable
			// modes allows every direction. A declaration whose modes do not list the direction
			// does not end the search, so a later declaration with the same id can still match.
			if (declaration.getId().equals(propertyId)) {

				IApplicableModesType applicableModes = declaration.getApplicableModes();
				if (applicableModes == null) {
					return true;
				}

				// Browse for linked direction
				for (IApplicableModeType mode : applicableModes.getApplicableMode()) {
					for (Direction propertyDirection : mode.getDirections()) {
						if (convertModelToToolDirection(propertyDirection).equals(direction)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	@Override
	public @NonNull List<@NonNull IRegisterConfigSequence> getConnectionSpecificPropertyRegisterSequence(
			@NonNull IPinSignal pin,
			@NonNull String property,
			@NonNull String state,
			@NonNull IRoutingVector signal,
			SignalDirection direction) {

		// Non-PinSignalQuery pins and properties that do not apply to the direction both give an
		// empty list, never null.
		if (pin instanceof PinSignalQuery && isDirectionApplicableToProperty(property, direction)) {
			PinSignalQuery signalRoute = (PinSignalQuery) pin;
			synchronized (registersConfigurations) {
				return signalRoute.getConnectionSpecificPropertyRegisterSequence(property, state, signal);
			}
		} else {
			return Collections.emptyList();
		}
	}

	@Override
	public @NonNull Collection<@NonNull String> getFunctionalPropertyIds(
			@NonNull IPinSignal pinSignal) {
		if (pinSignal instanceof IPinModel) {
			IPinModel pin = (IPinModel) pinSignal;
			synchronized (registersConfigurations) {
				return CollectionsUtils
						.safeCollection(pin.getFunctionalPropertyIds());
			}
		}

		// Signals that are not IPinModel give an empty list.
		return Collections.emptyList();
	}

	@Override
	public @NonNull CollectionMap<@NonNull String, CollectionsUtils.@NonNull Pair<@NonNull String, @NonNull String>> getFunctionalProperties(
			@NonNull IPinSignal pinSignal, @Nullable String core) {
		if (pinSignal instanceof IPinModel) {
			IPinModel pin = (IPinModel) pinSignal;
			synchronized (registersConfigurations) {
				return pin.getAllPropertiesStates(core);
			}
		}

		return new CollectionMap<>();
	}

	@Override
	public @NonNull Collection<CollectionsUtils.@NonNull Pair<@NonNull String, @NonNull IRegisterConfigSequence>> getFunctionalPropertyStatesConfigSequences(
			@NonNull IPinSignal pinSignal, @NonNull String property) {
		if (pinSignal instanceof IPinModel) {
			IPinModel pin = (IPinModel) pinSignal;
			synchronized (registersConfigurations) {
				return CollectionsUtils.safeCollection(
						pin.getFunctionalPropertyStatesConfigSequences(property));
			}
		}

		return Collections.emptyList();
	}


	/**
	 * @param pinTypeMask mask of the route types to include
	 * @param features features corresponding to the pin signal
	 * @return A collection of pin signals that are routed by default to the
	 *         given peripheral signal
	 */
	@Override
	public @Nullable Collection<@NonNull String> getPinSignalsRoutedByDefault(
			@NonNull IReqOwner ownerItem, int pinTypeMask,
			@NonNull String prphInst, @NonNull String prphSignal,
			@Nullable String channel,
			@Nullable List<String> features) {
		synchronized (registersConfigurations) {
			Set<@NonNull String> result = new HashSet<>();

			boolean isDynamicIgnored = ownerItem
					.isPinRoutingDynamicConflictIgnored();

			RoutingVector routingVector = new RoutingVector(prphInst, prphSignal,
					channel);
			// The vector is wrapped only when features is non-empty, so null and an empty list
			// look up the same connections.
			if (features != null && !features.isEmpty()) {
				routingVector = new RoutingVectorWithFeatures(routingVector,
						features);
			}
			Collection<IPeripheralConnection> connections = getPeripheralConnections(
					routingVector);
			for (IPeripheralConnection connection : connections) {

				// Non-default connections are skipped, because only default routing is reported.
				if (!connection.isDefault()) {
					continue;
				}

				ConfiguredRoute parentConfiguredRoute = connection
						.getParentConfiguredRoute();
				// A route is kept only when its type shares at least one bit with pinTypeMask, so
				// a mask of 0 returns an empty set.
				if ((parentConfiguredRoute.getType() & pinTypeMask) != 0) {

					// The conflict is computed on the route's own model with an initType of 1,
					// whatever the caller's context.
					int conflictType = parentConfiguredRoute.getModel()
							.getPotentialPinSigRoutingConflictType(ownerItem, prphInst, prphSignal,
									channel, features, 
									1);
					//ignore dynamic conflicts
					if (isDynamicIgnored) {
						// Clears the bit with value 8 and keeps every other bit, so a conflict of
						// 0x0C becomes 0x04.
						conflictType = conflictType
								& ~8;
					}

					// Only bits 0x08 to 0x80 block the route. Values made only of the low three
					// bits (1, 2, 4) still count as free, so 0x04 is accepted and 0x0C is rejected
					// unless bit 8 was cleared above.
					if ((conflictType & 0xf8) == 0) {
						//add the signal that has no conflicts
						result.add(parentConfiguredRoute.getModel()
								.getId());
					}
				}
			}

			// The result is never null here, and several connections on the same pin add its id
			// only once.
			return result;
		}
	}

	@Override
	public Collection<IModeledProperty> getSignalFunctionalProperties(){
		ArrayList<IModeledProperty> enumProperties = new ArrayList<>();
		ISignalRelatedFunctionalPropertiesType signalFunctions = model.getSignalRelatedFunctionalProperties();
		if (signalFunctions != null) {
			List<ISignalFunctionalProperty> signalFunctionalProperties = signalFunctions.getFunctionalProperty();
			if (signalFunctionalProperties != null) {
				for (ISignalFunctionalProperty signalFunctionalProperty : signalFunctionalProperties) {
					enumProperties.add(signalFunctionalProperty.getEnumProperty());
				}
				// The list is always returned non-null, and it is empty when nothing is declared.
				return enumProperties;
			}
		}
		return enumProperties;
	}
	
	@Override
	public Collection<String> getSignalFunctionalPropertyIds() {
		Set<String> propertyIds = new HashSet<>();
		ISignalRelatedFunctionalPropertiesType signalFunctions = model
				.getSignalRelatedFunctionalProperties();

		if (signalFunctions != null) {
			List<ISignalFunctionalProperty> signalFunctionalProperties = signalFunctions
					.getFunctionalProperty();
			if (signalFunctionalProperties != null) {
				for (ISignalFunctionalProperty signalFunctionalProperty : signalFunctionalProperties) {
					propertyIds.add(signalFunctionalProperty.getId());
				}
			}
		}

		// With no signal-related properties this returns null rather than an empty collection.
		return !propertyIds.isEmpty() ? propertyIds : null;
	}	
	
	
	/**
	 * Return a map with all assignable registers
	 * @return A map of assignable registers
	 */
	@Override
	public Map<@NonNull String, String> getAssignableRegisters() {
		return getRegistersConfigurations().getAssignableRegisters();
	}
	
	/**
	 * Return a map of the registers affected by the functional property requirements
	 * @return Map of register assignments
	 */
	@Override
	public Map<String, Collection<IAssign>> getRegistersAssignmentsForTesting() {
		synchronized (registersConfigurations) {
			return registersConfigurations.getRegistersAssignmentsForTesting();
		}
	}
	
	/**
	 * Clear the caches used for optimizing computation of the routes
	 */
	public void clearRoutingCaches() {
				
		// Clear the cache of routing directions
		synchronized (pinSigRoutingDirectionCache) {
			// Each cache is guarded by its own monitor, not by registersConfigurations. The two
			// caches are cleared one after the other, not in a single atomic step.
			this.pinSigRoutingDirectionCache.clear();
		}
		
		synchronized (connectionToPeriphAndNonPeriphCache) {
			this.connectionToPeriphAndNonPeriphCache.clear();
		}
	}
}
