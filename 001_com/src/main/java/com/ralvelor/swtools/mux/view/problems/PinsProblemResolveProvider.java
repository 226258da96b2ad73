package com.ralvelor.swtools.mux.view.problems;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupItem;
import com.ralvelor.swtools.core.db.ICPUPeripheral;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.db.ICpuSignalRoute;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsConfiguration;
import com.ralvelor.swtools.core.service.inspector.items.TPinNumItem;
import com.ralvelor.swtools.core.service.inspector.items.TPinRouteDirectionItem;
import com.ralvelor.swtools.core.service.inspector.items.TPinRoutingParamItem;
import com.ralvelor.swtools.mux.Messages;
import com.ralvelor.swtools.provider.configuration.dependencies.IFeatureData;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IProblemResolveHandler;
import com.ralvelor.swtools.validation.engine.IProblemResolveProvider;
import com.ralvelor.swtools.validation.engine.IValidationProblem;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implementation of {@link IProblemResolveProvider} that provides handlers for each validation problem indicating the
 * supported resolve actions.
 */
public class PinsProblemResolveProvider implements IProblemResolveProvider {
	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(PinsProblemResolveProvider.class);

	/**
	 * Maximum number of direct resolve commands ("route to pin ..." etc) indicated as context menu entries.
	 */
	private static final int MAX_NUM_ROUTE_TO_PIN_COMMANDS = 5;

	@Override
	public @NonNull Collection<@NonNull IProblemResolveHandler> getResolveHandlers(
			@NonNull IBaseProblem problem) {
		ArrayList<@NonNull IProblemResolveHandler> result = new ArrayList<>();
		// Problems that are not IValidationProblem get no resolve actions.
		if (!(problem instanceof IValidationProblem)) {
			return result;
		}
		IValidationProblem validationProblem = (IValidationProblem) problem;
		String resourceType = validationProblem.getDependency().getResourceType();
		String featureName = validationProblem.getFeature().getName();
		// Resource types match case-sensitively and feature names case-insensitively. Peripheral,
		// PinName, PinNumber and unknown types yield an empty list.
		switch (resourceType) {
			case "PeripheralUnifiedSignal": // fall-through
			case "PinSignal":
				if ("routed".equalsIgnoreCase(featureName)) {
					result.addAll(getPinSignalRoutedHandlers(validationProblem));
				}
				else if ("routedToPinNr".equalsIgnoreCase(featureName)) {
					result.addAll(getPinSignalRoutedToPinNrHandlers(validationProblem));
				}
				else if ("direction".equalsIgnoreCase(featureName)) {
					result.addAll(getPinSignalDirectionHandlers(validationProblem));
				}
				break;
			case "Peripheral":
				//	nothing
				break;
			case "PinName":
			case "PinNumber":
				//	nothing
				break;
			default:
		}
		return result;
	}


	/**
	 * Gets the handlers for the pin signal routed dependency type.
	 * 
	 * @param validationProblem problem
	 * @return resolve handlers
	 */
	private static @NonNull Collection<@NonNull IProblemResolveHandler> getPinSignalRoutedHandlers(
			@NonNull IValidationProblem validationProblem) {
		ArrayList<@NonNull IProblemResolveHandler> result = new ArrayList<>();
		IComponent component = getComponent(validationProblem);
		IProcessorRoutableDevice prphSignal = getPeripheralSignal(validationProblem);
		if (prphSignal != null && component != null) {
			List<@NonNull String> pinSigIdsWithPotentialConflicts = new ArrayList<>();// collect the direct route commands with potential conflicts
			// Pins come before signal routes, and this order decides which candidates fill the
			// limited slots.
			List<@NonNull String> pinSigIds = new ArrayList<>(prphSignal.getApplicablePins());
			pinSigIds.addAll(prphSignal.getApplicableSignalRoutes());
			final int numPinSig = pinSigIds.size();
			// numCmds counts candidates, including ids that later fail to resolve, so fewer
			// handlers than numCmds may be added.
			final int numCmds = Math.min(MAX_NUM_ROUTE_TO_PIN_COMMANDS, numPinSig);
			int numCmdsToAdd = numCmds;
			for (final String pinSigId : pinSigIds) {
				final ICpuSignalRoute pinSig = getPinSigById(pinSigId);
				if (pinSig == null) {
					continue;
				}
				// Candidates that may conflict are deferred. Conflict-free targets take the slots
				// first.
				if (pinSig.isPotentialRoutingConflict(component, prphSignal)) {
					pinSigIdsWithPotentialConflicts.add(pinSigId);
					continue;
				}
				PinSignalResolveHandler handler =
						new PinSignalResolveHandler(component, prphSignal, pinSigId);
				result.add(handler);
				// numCmdsToAdd is at least 1 whenever the loop runs, so the pre-decrement reaches
				// 0 exactly at the limit.
				if (--numCmdsToAdd == 0) {
					break;
				}
			}
			// Add direct commands with potential conflicts only if the limit of commands was not reached yet
			if (numCmdsToAdd > 0 && !pinSigIdsWithPotentialConflicts.isEmpty()) {
				for (final String pinSigId : pinSigIdsWithPotentialConflicts) {
					PinSignalResolveHandler handler =
							new PinSignalResolveHandler(component, prphSignal, pinSigId);
					result.add(handler);
					if (--numCmdsToAdd == 0) {
						break;
					}
				}
			}
			// With 8 candidates and limit 5, this adds an entry reporting 3 others. The count
			// comes from list sizes, not from handlers actually added.
			if (numCmds < numPinSig) {
				// This entry is informational only. It changes nothing and reports failure if
				// invoked.
				IProblemResolveHandler handler = new IProblemResolveHandler() {
					@Override
					public boolean resolveProblem(@NonNull IBaseProblem problem) {
						// Not a resolve handler
						return false;
					}

					@Override
					public @NonNull String getResolveProblemLabel(@NonNull IBaseProblem problem) {
						return MessageFormat.format(Messages.get().PinsProblemResolveProvider_OtherPinsAvailable,
								(numPinSig - numCmds) + "");
					}

				};
				result.add(handler);
			}
		}
		return result;
	}


	/**
	 * Gets the handlers for the pin signal routed to pin number dependency type.
	 * 
	 * @param validationProblem problem
	 * @return resolve handlers
	 */
	private static @NonNull Collection<@NonNull IProblemResolveHandler> getPinSignalRoutedToPinNrHandlers(
			@NonNull IValidationProblem validationProblem) {
		ArrayList<@NonNull IProblemResolveHandler> result = new ArrayList<>();
		IComponent component = getComponent(validationProblem);
		IProcessorRoutableDevice prphSignal = getPeripheralSignal(validationProblem);
		// The first feature data value is taken as the pin number or coords. Without it, no
		// handler is offered.
		String pinNumber = getFeatureValue(validationProblem);
		if (pinNumber == null) {
			return result;
		}
		ICpuPin cpuPin = getPinByNumber(pinNumber);
		if (prphSignal != null && component != null && cpuPin != null) {
			final PinSignalResolveHandler handler =
					new PinSignalResolveHandler(component, prphSignal, cpuPin.getId());
			result.add(handler);
		}
		return result;
	}


	/**
	 * Gets the handlers for the pin signal direction dependency type.
	 * 
	 * @param validationProblem problem
	 * @return resolve handlers
	 */
	private static @NonNull Collection<@NonNull IProblemResolveHandler> getPinSignalDirectionHandlers(
			@NonNull IValidationProblem validationProblem) {
		ArrayList<@NonNull IProblemResolveHandler> result = new ArrayList<>();
		IComponent component = getComponent(validationProblem);
		IProcessorRoutableDevice prphSignal = getPeripheralSignal(validationProblem);
		String directionId = getFeatureValue(validationProblem);
		if (directionId == null) {
			return result;
		}
		if (prphSignal != null && component != null) {
			@NonNull
			List<@NonNull TPinRouteDirectionItem> dirItems = getDirectionItems(prphSignal, component, directionId);
			if (!dirItems.isEmpty()) {
				// The label uses the first item's text for the direction. A null conversion yields
				// no handler.
				String dirText = dirItems.get(0).convertStateToText(directionId);
				if (dirText != null) {
					final PinSignalDirectionResolveHandler handler =
							new PinSignalDirectionResolveHandler(dirItems, dirText);
					result.add(handler);
				}
			}
		}
		return result;
	}


	/**
	 * Get pin signal direction items that can be modified to resolve the direction problem.
	 * 
	 * @param signal peripheral signal
	 * @param component component corresponding to the function
	 * @param directionId direction id that should be set
	 * @return direction items that can be modified to resolve the problem, never <code>null</code>.
	 */
	static @NonNull List<@NonNull TPinRouteDirectionItem> getDirectionItems(@NonNull IProcessorRoutableDevice signal,
			@NonNull IComponent component, @NonNull String directionId) {
		List<@NonNull TPinRouteDirectionItem> result = new ArrayList<>();
		// Keeps only direction items of pin settings that have a pin number set, are linked to
		// this signal and peripheral, and have a different current direction. An empty result
		// means nothing to change.
		for (IPEInspectorGroupItem pinSetting : component.getPinSettings()) {
			InspItem pin = pinSetting.findChildByBaseSymbol("pin_signal");
			if (pin instanceof TPinNumItem) {
				TPinNumItem pinItem = (TPinNumItem) pin;
				if (UtilsText.isEmpty(pinItem.getText())) {
					continue; // Pin number not set
				}
				TPinRouteDirectionItem directionItem = pinItem.getPinsModel_RouteDirectionLink();
				TPinRoutingParamItem signalItem = pinItem.getSignalLink();
				// The peripheral id is read from the second parameter linked to the signal item.
				TPinRoutingParamItem peripheralItem = (signalItem != null) ? signalItem.getSecondParamLink() : null;
				if (directionItem != null && signalItem != null && peripheralItem != null &&
						signal.getPeripheralId().equals(peripheralItem.getText()) &&
						signal.getId().equals(signalItem.getText())) {
					String direction = directionItem.getTextValue();
					if (!direction.equals(directionId)) {
						result.add(directionItem);
					}
				}
			}
		}
		return result;
	}


	/**
	 * Gets the {@link ICpuPin} with the given number/coords.
	 * 
	 * @param pinNumber pin number/coords
	 * @return CPU pin if found, <code>null</code> otherwise.
	 */
	private static @Nullable ICpuPin getPinByNumber(@NonNull String pinNumber) {
		IPEProject prj = PeripheralsPinsConfiguration.getInstance().getSelectedProject();
		if (prj != null) {
			Collection<ICpuPin> pins = prj.getHWProxy().getPins(0);
			if (pins != null) {
				// Linear scan over the pins. The first pin whose coords equal pinNumber exactly
				// wins.
				for (ICpuPin pin : pins) {
					if (pin.getCoords().equals(pinNumber)) {
						return pin;
					}
				}
			}
		}
		// Also reached when no project is selected. In MessageFormat, '' yields a single quote.
		LOGGER.log(Level.WARNING, MessageFormat.format("Pin with number/coords ''{0}'' not found on the processor.",
				pinNumber));
		return null;
	}


	/**
	 * Gets the {@link ICpuSignalRoute} (pin or signal route) with the given id.
	 * 
	 * @param pinSigId pin/signal id
	 * @return CPU pin/signal if found, <code>null</code> otherwise.
	 */
	private static @Nullable ICpuSignalRoute getPinSigById(@NonNull String pinSigId) {
		IPEProject prj = PeripheralsPinsConfiguration.getInstance().getSelectedProject();
		ICpuSignalRoute result = null;
		if (prj != null) {
			result = prj.getHWProxy().getPinFromDefaultName(pinSigId);
			if (result == null) {
				result = prj.getHWProxy().getSignalRoute(pinSigId);
			}
		}
		if (result == null) {
			LOGGER.log(Level.WARNING,
					MessageFormat.format("Pin/signal route with id ''{0}'' not found on the processor.", pinSigId));
		}
		return result;
	}


	/**
	 * Gets the peripheral signal corresponding to the dependency resource id of the problem.
	 * 
	 * @param validationProblem problem
	 * @return peripheral signal if found, or <code>null</code> otherwise.
	 */
	private static @Nullable IProcessorRoutableDevice getPeripheralSignal(
			@NonNull IValidationProblem validationProblem) {
		String resourceType = validationProblem.getDependency().getResourceType();
		@NonNull
		String peripheralSignal = validationProblem.getDependency().getResourceId();
		@NonNull
		String[] prph = peripheralSignal.split("\\.", 2); //$NON-NLS-1$
		if (prph.length < 2) {
			LOGGER.log(Level.WARNING,
					MessageFormat.format(
							"''{0}'' dependency resource id of ''{1}'' problem does not have a peripheral signal format.",
							peripheralSignal, validationProblem));
			return null;
		}
		String peripheralName = prph[0];
		String sigChannel = prph[1].replace(".", ", ");
		IProcessorRoutableDevice prphSignal = null;
		IPEProject prj = PeripheralsPinsConfiguration.getInstance().getSelectedProject();
		if (prj != null) {
			ICPUPeripheral peripheral = prj.getHWProxy().getPeriphery(peripheralName);
			Collection<IProcessorRoutableDevice> signals = peripheral != null ? peripheral.getRoutableSignals() : null;
			if (signals != null) {
				for (IProcessorRoutableDevice signal : signals) {
					// Unified signals match if any of their unified ids equals the channel. Other
					// signals must match their id exactly.
					if ("PeripheralUnifiedSignal".equalsIgnoreCase(resourceType)) {
						Collection<@NonNull String> ids = signal.getUnifiedIds();
						if (ids != null && ids.contains(sigChannel)) {
							prphSignal = signal;
							break;
						}
					}
					else {
						if (sigChannel.equals(signal.getId())) {
							prphSignal = signal;
							break;
						}
					}
				}
			}
		}
		if (prphSignal == null) {
			LOGGER.log(Level.WARNING,
					MessageFormat.format("''{0}'' peripheral signal not found on the processor.", peripheralSignal));
		}
		return prphSignal;
	}


	/**
	 * Gets the component corresponding to the given configuration.
	 * 
	 * @param validationProblem problem
	 * @return project component matching the configuration, or <code>null</code> otherwise.
	 */
	private static @Nullable IComponent getComponent(
			@NonNull IValidationProblem validationProblem) {
		String functionName = validationProblem.getConfiguration().getConfigurationName();
		Collection<IComponent> comps = PeripheralsPinsConfiguration.getInstance().getPinComponentList();
		for (IComponent comp : comps) {
			// The first component with the configuration's function name is returned.
			if (comp.getFunctionName().equals(functionName)) {
				return comp;
			}
		}
		LOGGER.log(Level.WARNING,
				MessageFormat.format("''{0}'' function not found in the project.", functionName));
		return null;
	}


	/**
	 * Gets the feature value of the validation problem.
	 * 
	 * @param validationProblem problem
	 * @return feature value if found, or <code>null</code> otherwise.
	 */
	public static @Nullable String getFeatureValue(
			@NonNull IValidationProblem validationProblem) {
		List<@NonNull IFeatureData> data = validationProblem.getFeature().getData();
		if (!data.isEmpty()) {
			return data.get(0).getValue();
		}
		LOGGER.log(Level.WARNING,
				MessageFormat.format("''{0}'' validation problem does not have required feature data defined.",
						validationProblem));
		return null;
	}

}
