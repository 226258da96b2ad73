/*
 * Builds the list of fix actions offered for Pins validation problems. Only validation problems
 * about a PeripheralUnifiedSignal or PinSignal resource get actions, chosen by feature name:
 * routing the signal to candidate pins, routing it to one pin number, or setting its direction.
 * Each builder first resolves the component from the problem's configuration name and the
 * peripheral signal from the dependency resource id, both against the selected project in the
 * shared PeripheralsPinsConfiguration. When either lookup fails, it logs a warning and returns no
 * actions. Pin lookups try the default pin name before the signal route id.
 */
package com.ralvelor.swtools.mux.view.problems;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupItem;
import com.ralvelor.swtools.core.db.ICPUPeripheral;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.db.ICpuSignalRoute;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsConfiguration;
import com.ralvelor.swtools.core.service.inspector.items.TPinNumItem;
import com.ralvelor.swtools.core.service.inspector.items.TPinRouteDirectionItem;
import com.ralvelor.swtools.core.service.inspector.items.TPinRoutingParamItem;
import com.ralvelor.swtools.mux.Messages;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyFeature;
import com.ralvelor.swtools.provider.configuration.dependencies.IFeatureData;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IProblemResolveHandler;
import com.ralvelor.swtools.validation.engine.IProblemResolveProvider;
import com.ralvelor.swtools.validation.engine.IValidationProblem;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class allows to Resolve Pins problems e.g. form validation problems, handle fixing problem.
 *
 */
public class PinsProblemResolveProvider implements IProblemResolveProvider {

	/* 
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.validation.engine.IProblemResolveProvider#getResolveHandlers(com.ralvelor.swtools.validation.engine.IBaseProblem)
	 */
	@Override
	public @NonNull Collection<@NonNull IProblemResolveHandler> getResolveHandlers(
			@NonNull IBaseProblem problem) {
		// Never returns null; an unsupported problem or resource type yields an empty list.
		ArrayList<@NonNull IProblemResolveHandler> result = new ArrayList<>();
		
		if (problem instanceof IValidationProblem) {
			IValidationProblem validationProblem = (IValidationProblem) problem;
			
			String resourceType = validationProblem.getDependency().getResourceType();
			String featureName = validationProblem.getFeature().getName();
			// Peripheral, PinName, PinNumber and unknown resource types fall through without
			// adding handlers.
			switch (resourceType) {
			case "Peripheral":
				break;
			case "PeripheralUnifiedSignal":
			case "PinSignal":
				// Feature names are matched ignoring case, and any other feature name for these
				// resource types adds nothing.
				if ("routed".equalsIgnoreCase(featureName)) {
					result.addAll(getPinSignalRoutedHandlers(validationProblem));
				} else if ("routedToPinNr".equalsIgnoreCase(featureName)) {
					result.addAll(getPinSignalRoutedToPinNrHandlers(validationProblem));
				} else if ("direction".equalsIgnoreCase(featureName)) {
					result.addAll(getPinSignalDirectionHandlers(validationProblem));
				}
				break;
			case "PinName":
				break;
			case "PinNumber":
				break;
			default:
				break;
			}
		}
		
		return result;
	}

	/**
	 * This method constructs signal - pin link resolve problem handlers.
	 * 
	 * @param validationProblem Validation problem.
	 * @return Collection of problem resolve handlers.
	 */
	private static @NonNull Collection<@NonNull IProblemResolveHandler> getPinSignalRoutedHandlers(
			@NonNull IValidationProblem validationProblem) {
		ArrayList<@NonNull IProblemResolveHandler> result = new ArrayList<>();
		
		IComponent component = getComponent(validationProblem);
		IProcessorRoutableDevice prphSignal = getPeripheralSignal(validationProblem);
		
		// Both lookups have already logged their own warning when they returned null.
		if (prphSignal == null || component == null) {
			return result;
		}
		List<@NonNull String> pinSigIdsWithPotentialConflicts = new ArrayList<>();
		// Candidates are the applicable pins followed by the applicable signal routes, so pins
		// come first in the offered order.
		List<@NonNull String> pinSigIds = new ArrayList<>(prphSignal.getApplicablePins(Collections.emptySet()));
		pinSigIds.addAll(prphSignal.getApplicableSignalRoutes(Collections.emptySet()));
		int numPinSig = pinSigIds.size();
		// Caps the offered route commands at MAX_NUM_ROUTE_TO_PIN_COMMANDS. For example, 8
		// candidates give numCmds 5. If 3 of them are conflict-free, the first loop adds those 3,
		// the second adds 2 conflicting ones, and the extra handler below reports 8 - 5 = 3 other
		// pins.
		int numCmds = Math.min(MAX_NUM_ROUTE_TO_PIN_COMMANDS, numPinSig);
		int numCmdsToAdd = numCmds;
		for (String pinSigId : pinSigIds) {
			// Ids that resolve to no pin or route are skipped and add no handler, yet they still
			// count in numPinSig.
			ICpuSignalRoute pinSig = getPinSigById(pinSigId);
			if (pinSig != null) {
				if (!pinSig.isPotentialRoutingConflict(component, prphSignal)) {
					String direction = null;
					// The direction is the first value among all dependency features' data that
					// SignalDirection recognises as an id, and it stays null when none does. It is
					// the same for every candidate.
					featureLoop:
					for (@NonNull IDependencyFeature feature : validationProblem.getDependency().getFeatures()) {
						for (@NonNull IFeatureData data : feature.getData()) {
							SignalDirection signalDirectionId = SignalDirection.findById(data.getValue());
							if (signalDirectionId != null) {
								direction = signalDirectionId.toString();
								break featureLoop;
							}
						}
					}
					
					PinSignalResolveHandler handler = new PinSignalResolveHandler(component, prphSignal, pinSigId, direction);
					result.add(handler);
					// Stops once the cap is reached, so conflict-free candidates fill the quota
					// before any conflicting one.
					if (--numCmdsToAdd == 0) {
						break;
					}
				} else {
					// Potential conflict
					pinSigIdsWithPotentialConflicts.add(pinSigId);
				}
			}
		}
		
		// Conflicting candidates only fill places left over, keep their discovery order, and are
		// routed without a direction.
		if (numCmdsToAdd > 0 && !pinSigIdsWithPotentialConflicts.isEmpty()) {
			for (String pinSigId : pinSigIdsWithPotentialConflicts) {
				PinSignalResolveHandler handler = new PinSignalResolveHandler(component, prphSignal, pinSigId, null);
				result.add(handler);
				if (--numCmdsToAdd == 0) {
					break;
				}
			}
		}
		
		// When candidates were cut off, an extra handler only shows how many more exist; its
		// resolveProblem does nothing and returns false.
		if (numCmds < numPinSig) {
			IProblemResolveHandler handler = new IProblemResolveHandler() {

				@Override
				public boolean resolveProblem(@NonNull IBaseProblem problem) {
					// Do nothing
					return false;
				}

				@Override
				public @NonNull String getResolveProblemLabel(@NonNull IBaseProblem problem) {
					// The count is concatenated to a String so MessageFormat inserts the digits as
					// they are instead of applying number formatting.
					return MessageFormat.format(Messages.get().PinsProblemResolveProvider_OtherPinsAvailable, numPinSig - numCmds + "");
				}
			};
			
			result.add(handler);
		}
		
		return result;
	}

	/**
	 * This method constructs signal - pin number link resolve problem handlers.
	 * 
	 * @param validationProblem Validation problem.
	 * @return Collection of problem resolve handlers.
	 */
	private static @NonNull Collection<@NonNull IProblemResolveHandler> getPinSignalRoutedToPinNrHandlers(
			@NonNull IValidationProblem validationProblem) {
		ArrayList<@NonNull IProblemResolveHandler> result = new ArrayList<>();
		
		IComponent component = getComponent(validationProblem);
		IProcessorRoutableDevice prphSignal = getPeripheralSignal(validationProblem);
		// The first feature data value holds the pin number or coordinates; without it nothing is
		// looked up.
		String pinNumber = getFeatureValue(validationProblem);
		if (pinNumber == null) {
			return result;
		}
		// This lookup runs before the null checks below, so a missing component or signal still
		// triggers it and its own warning.
		ICpuPin cpuPin = getPinByNumber(pinNumber);
		
		if (prphSignal == null || component == null || cpuPin == null) {
			return result;
		}
		
		// Exactly one handler is added, keyed by the found pin's id and with no direction.
		PinSignalResolveHandler handler = new PinSignalResolveHandler(component, prphSignal, cpuPin.getId(), null);
		result.add(handler);
		
		return result;
	}

	/**
	 * This method constructs pin signal direction resolve problem handlers.
	 * 
	 * @param validationProblem Validation problem.
	 * @return Collection of problem resolve handlers.
	 */
	private static @NonNull Collection<@NonNull IProblemResolveHandler> getPinSignalDirectionHandlers(
			@NonNull IValidationProblem validationProblem) {
		ArrayList<@NonNull IProblemResolveHandler> result = new ArrayList<>();
		
		IComponent component = getComponent(validationProblem);
		IProcessorRoutableDevice prphSignal = getPeripheralSignal(validationProblem);
		// The first feature data value is the wanted direction id.
		String directionId = getFeatureValue(validationProblem);
		if (directionId == null) {
			return result;
		}
		
		if (prphSignal != null && component != null) {
			List<@NonNull TPinRouteDirectionItem> dirItems = getDirectionItems(prphSignal, component, directionId);
			// Only items not yet at the wanted direction are returned, so an empty list means
			// nothing needs changing and no handler is offered.
			if (!dirItems.isEmpty()) {
				// Create signal direction handler
				String dirText = dirItems.get(0).convertStateToText(directionId);
				// The display text comes from the first item only and is applied to every item; if
				// that item cannot convert the id, no handler is offered.
				if (dirText != null) {
					PinSignalDirectionResolveHandler handler = new PinSignalDirectionResolveHandler(dirItems, dirText);
					result.add(handler);
				}
			}
		}
		
		return result;
	}
	
	/**
	 * This method gets direction items for specified processor signal and component.
	 * 
	 * @param signal Processor routable device signal.
	 * @param component Component associated with routed signal.
	 * @param directionId routing direction to be set.
	 * @return List of direction items for specified signal and component signal route involves into.
	 */
	static @NonNull List<@NonNull TPinRouteDirectionItem> getDirectionItems(
			@NonNull IProcessorRoutableDevice signal,
			@NonNull IComponent component,
			@NonNull String directionId) {
		List<@NonNull TPinRouteDirectionItem> result = new ArrayList<>();
		
		// Walks every pin setting group of the component. A group counts only when its pin_signal
		// child is a TPinNumItem with non-empty text.
		for (IPEInspectorGroupItem pinSetting : component.getPinSettings()) {
			InspItem pin = pinSetting.findChildByBaseSymbol("pin_signal");
			if (pin instanceof TPinNumItem && !UtilsText.isEmpty(pin.getText())) {
				TPinNumItem pinItem = (TPinNumItem) pin;
				TPinRouteDirectionItem directionItem = pinItem.getPinsModel_RouteDirectionLink();
				TPinRoutingParamItem signalItem = pinItem.getSignalLink();
				TPinRoutingParamItem peripheralItem = signalItem != null ? signalItem.getSecondParamLink() : null;
				// The group matches when the signal link's text equals the signal id and that
				// link's second parameter text equals the signal's peripheral id. All three linked
				// items must be present.
				if (directionItem != null && signalItem != null && peripheralItem != null &&
						signal.getPeripheralId().equals(peripheralItem.getText()) &&
						signal.getId().equals(signalItem.getText())) {
					// Proper signal in proper pins component, associate direction item with direction problem
					String direction = directionItem.getTextValue();
					// Items already holding directionId are left out, so the result may be empty
					// even when the signal is routed.
					if (!direction.equals(directionId)) {
						result.add(directionItem);
					}
				}
			}
		}
		
		return result;
	}

	/**
	 * Gets processor pin by pin number/coords.
	 * 
	 * @param pinNumber Pin number/coords.
	 * @return Processor pin.
	 */
	private static @Nullable ICpuPin getPinByNumber(@NonNull String pinNumber) {
		IPEProject prj = PeripheralsPinsConfiguration.getInstance().getSelectedProject();
		if (prj != null) {
			// Returns the first pin whose coordinates equal the given text exactly.
			Collection<ICpuPin> pins = prj.getHWProxy().getPins(5);
			if (pins != null) {
				for (ICpuPin pin : pins) {
					if (pin.getCoords().equals(pinNumber)) {
						return pin;
					}
				}
			}
		} 
		
		// Reached both when no project is selected and when no pin matches, so a warning is logged
		// in either case.
		LOGGER.log(Level.WARNING, MessageFormat.format(
				"Pin with number/coords ''{0}'' not found on the processor.",
				pinNumber));
		return null;
	}

	/**
	 * Gets processor pin or pin signal route (e.g. ADC_A) by id.
	 * 
	 * @param pinSigId Pin or pin signal route id.
	 * @return Pin sig route.
	 */
	private static @Nullable ICpuSignalRoute getPinSigById(@NonNull String pinSigId) {
		IPEProject prj = PeripheralsPinsConfiguration.getInstance().getSelectedProject();
		
		ICpuSignalRoute pinSig = null;
		if (prj != null) {
			// Same lookup order as the label in PinSignalResolveHandler: default pin name first,
			// then signal route id.
			pinSig = prj.getHWProxy().getPinFromDefaultName(pinSigId);
			if (pinSig == null) {
				pinSig = prj.getHWProxy().getSignalRoute(pinSigId);
			}
		}
		
		if (pinSig == null) {
			LOGGER.log(Level.WARNING, MessageFormat.format(
					"Pin/signal route with id ''{0}'' not found on the processor.",
					pinSigId));
		}
		return pinSig;
	}
	
	/**
	 * Upper bound on the route-to-pin handlers offered for one problem, not counting the extra
	 * 'other pins' entry.
	 */
	private static final int MAX_NUM_ROUTE_TO_PIN_COMMANDS = 5;
	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(PinsProblemResolveProvider.class);

	/**
	 * This method gets peripheral signal (e.g. PDB0.IN.0) from validation problem.
	 * 
	 * @param validationProblem Validation problem.
	 * @return Processor routable device signal.
	 */
	private static @Nullable IProcessorRoutableDevice getPeripheralSignal(
			@NonNull IValidationProblem validationProblem) {
		String resourceType = validationProblem.getDependency().getResourceType();
		String peripheralSignal = validationProblem.getDependency().getResourceId();
		// Splits at the first dot only. For example, "PDB0.IN.0" gives peripheral "PDB0" and
		// channel "IN.0", which becomes "IN, 0" after the replace below; that is the form compared
		// with signal ids.
		@NonNull String[] prph = peripheralSignal.split("\\.", 2);
		// A resource id without any dot cannot name a peripheral signal.
		if (prph.length < 2) {
			// Invalid peripheral signal format
			LOGGER.log(Level.WARNING, MessageFormat.format(
					"''{0}'' dependency resource id of ''{1}'' problem does not have a peripheral signal format.",
					peripheralSignal,
					validationProblem));
			return null;
		}
		
		String peripheralName = prph[0];
		String sigChannel = prph[1].replace(".", ", ");
		
		IProcessorRoutableDevice prphSignal = null;
		IPEProject prj = PeripheralsPinsConfiguration.getInstance().getSelectedProject();
		if (prj != null) {
			ICPUPeripheral peripheral = prj.getHWProxy().getPeriphery(peripheralName);
			Collection<IProcessorRoutableDevice> signals = peripheral == null ? null : peripheral.getRoutableSignals();
			if (signals != null) {
				for (IProcessorRoutableDevice signal : signals) {
					// For unified signals, the channel is matched against the signal's unified
					// ids, or its plain id when it has none; otherwise only the plain id is
					// compared. The first match wins.
					if ("PeripheralUnifiedSignal".equalsIgnoreCase(resourceType)) {
						Collection<@NonNull String> ids = signal.getUnifiedIds();
						if (ids == null) {
							ids = CollectionsUtils.asList(signal.getId());
						}
						if (ids.contains(sigChannel)) {
							prphSignal = signal;
							break;
						}
					} else {
						if (sigChannel.equals(signal.getId())) {
							prphSignal = signal;
							break;
						}
					}
				}
			}
		}
		
		// Covers no selected project, an unknown peripheral, no routable signals and no matching
		// channel alike.
		if (prphSignal == null) {
			// Peripheral signal not found
			LOGGER.log(Level.WARNING, MessageFormat.format(
					"''{0}'' peripheral signal not found on the processor.",
					peripheralSignal));
		}
		
		return prphSignal;
	}
	
	/**
	 * Gets component for specified validation problem. 
	 * Validation problem has configuration as one of it's properties.
	 * And we use this property to get component by function name.
	 * 
	 * @param validationProblem Validation problem.
	 * @return Component represented by specified validation problem.
	 */
	private static @Nullable IComponent getComponent(@NonNull IValidationProblem validationProblem) {
		String functionName = validationProblem.getConfiguration().getConfigurationName();
		Collection<IComponent> comps = PeripheralsPinsConfiguration.getInstance().getPinComponentList();
		// Returns the first pin component whose function name equals the configuration name
		// exactly; any later duplicates are ignored.
		for (IComponent comp : comps) {
			if (comp.getFunctionName().equals(functionName)) {
				return comp;
			}
		}
		
		// Component not found
		LOGGER.log(Level.WARNING, MessageFormat.format(
				"''{0}'' function not found in the project.",
				functionName));
		return null;
	}
	
	/**
	 * Gets feature value from validation problem.
	 * Only the first feature data is used.
	 * 
	 * @param validationProblem Validation problem.
	 * @return String value representation of IFeatureData.
	 */
	public static @Nullable String getFeatureValue(
			@NonNull IValidationProblem validationProblem) {
		List<@NonNull IFeatureData> data = validationProblem.getFeature().getData();
		// An empty data list logs a warning and yields null, which makes both callers return no
		// handlers.
		if (!data.isEmpty()) {
			return data.get(0).getValue();
		}
		
		LOGGER.log(Level.WARNING, MessageFormat.format(
				"''{0}'' validation problem does not have required feature data defined.",
				validationProblem));
		return null;
	}
}
