package com.ralvelor.swtools.mux.autorouting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.ICpuHWProxy;
import com.ralvelor.swtools.core.service.autorouting.AutoRoutingEngine;
import com.ralvelor.swtools.core.service.autorouting.RoutingGraph;
import com.ralvelor.swtools.core.service.client.PeripheralSignal;
import com.ralvelor.swtools.mux.Messages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Calling the signal routing algorithm
 */

public class AutoRoutingImpl extends AutoRoutingEngine{

	/**
	 * The best signal-to-pin mapping found by the solver until now
	 */
	private HashMap<String, String> bestSignalToPinMapping = new HashMap<String, String>();
	
	/**
	 * The minimum number of conflicts found by the algorithms
	 */
	private int minimumConflictsFound = 0;
	
	/**
	 * The minimum possible number of conflicts that can be achieved
	 */
	private int minimumPossibleConflicts = 0;

	/**
	 * The number of BKT recursive calls which don't reduce the number of conflicts
	 */
	private int nrOfBktCalls = 0;

	/**
	 * Set the maximum nr of calls which do not lead to a decrease of the nr of conflicts
	 */
	private static final int ALLOWED_BKT_CALLS = 1000;
	
	public AutoRoutingImpl(IComponent selectedComp) {
		super(selectedComp);
	}

	/**
	 * Runs two stages. First the graph algorithm maps signals to pins, then backtracking reassigns
	 * the signals it left unmapped. The mapping with the fewest conflicts is kept, and the results
	 * dialog is always shown at the end.
	 */
	@Override
	public void resolveRoutingErrors() {
		List<@NonNull PeripheralSignal> routedSignals  = getRoutedSignalsInFunction(selectedComponent.getIDInt());
		
		// A conflict count is the number of signals in status USED_WITH_ERROR, not the number of
		// pins. Two signals sharing one pin count as 2.
		int initialNrOfConflicts = getNumberOfConflictsInFunction(selectedComponent.getIDInt());
		
		// skip routing algorithm and show results if no conflicts have been found in the component
		if (initialNrOfConflicts == 0) {
			createResultsDialog(initialNrOfConflicts, selectedComponent.getIDInt(), null);
			return;
		}
		
		// connection edges are formatted as "signalName - pinId"
		List<CollectionsUtils.Pair<String, String>> connectionEdges = new ArrayList<CollectionsUtils.Pair<String, String>>();
		
		// One edge for each candidate pin of each signal. A signal with 3 applicable pins adds 3
		// edges.
		for (PeripheralSignal sig : routedSignals) {
			for (String pin : sig.getApplicablePins(Collections.emptySet())) {
				connectionEdges.add(
						new CollectionsUtils.Pair<String, String>(sig.getNameWithPeripheralId(), pin));
			}
				
		}
		
		// gets all possible register settings for all signals
		analyzeConfigAndPopulateRegisterSettings();
		
		// count conflicts between signals that can only be routed to 1 pin
		int unresolvableConflicts = countUnresolvableConflicts(
				routedSignals.stream()
				.filter(s -> s.getApplicablePins(Collections.emptySet()).size() == 1)
				.collect(Collectors.toList()));
		
		// skip routing calculation if all conflicts are unresolvable
		if (unresolvableConflicts == initialNrOfConflicts) {
			// Single-pin signals cannot move, so their conflicts cannot be removed. For example,
			// two single-pin signals on the same pin count 2 here, matching 2 erroneous signals.
			// If every conflict is of this kind, routing is skipped.
			createResultsDialog(initialNrOfConflicts, selectedComponent.getIDInt(), null);
			return;
		}

		
		// This must follow analyzeConfigAndPopulateRegisterSettings, because the graph is built
		// from allRegisterSettings.
		RoutingGraph graph = new RoutingGraph(connectionEdges, allRegisterSettings);
		
		// Algorithm 1 - compute the signal-to-pin mapping on the graph
		graph.computeRouting();
		
		// Keep a copy of the initial signal-pin mapping
		HashMap<String, String> initialSignalRouting = getSignalToPinMappingInFunction(routedSignals, selectedComponent.getIDInt());
		// Captured before applySignalMapping changes the routing. It serves as the fallback best
		// mapping and as the baseline for the changed-position report.
		bestSignalToPinMapping.putAll(initialSignalRouting);

		// Signals missing from the graph's mapping are returned here and keep their current pins.
		List<PeripheralSignal> unroutedSignals = applySignalMapping(graph.getSignalMapping(), routedSignals, selectedComponent);
		
		int nrOfConflictsAfterGraphAlgorithm = getNumberOfConflictsInFunction(selectedComponent.getIDInt());
		minimumPossibleConflicts = unresolvableConflicts;
		// The minimum of both counts, so backtracking saves a mapping only when it beats both the
		// initial routing and the graph result.
		minimumConflictsFound = Math.min(nrOfConflictsAfterGraphAlgorithm, initialNrOfConflicts);
		
		//if the final number of conflicts reached is less than the initial number, then store the result in bestSignalToPinMapping
		if (nrOfConflictsAfterGraphAlgorithm < initialNrOfConflicts) {
			bestSignalToPinMapping.clear();
			bestSignalToPinMapping.putAll(getSignalToPinMappingInFunction(routedSignals, selectedComponent.getIDInt()));
		}
		

		// If there are any unrouted signals after the graph algorithm
		if (unroutedSignals.size() > 0) {
			// Algorithm 2 attempts to resolve all conflicts in function
			if(nrOfConflictsAfterGraphAlgorithm > 0 && nrOfConflictsAfterGraphAlgorithm > unresolvableConflicts)
			{
				// Called again after the graph mapping was applied, before backtracking reads the
				// current mappings.
				analyzeConfigAndPopulateRegisterSettings();
				// Only signals with more than one applicable pin are passed, because a single-pin
				// signal has no alternative to try.
				computeBktRouting(unroutedSignals.stream()
						.filter(s -> s.getApplicablePins(Collections.emptySet()).size() > 1)
						.collect(Collectors.toList()));
			}
			
		}
		
		//come back to the best possible signal-to-pin mapping found
		applySignalMapping(bestSignalToPinMapping, routedSignals, selectedComponent);
		
		// compute signals with changed position for Results dialog
		HashMap<String, String> finalSignalRouting = getSignalToPinMappingInFunction(routedSignals, selectedComponent.getIDInt());
		// Null when no signal changed its pin.
		HashMap<String, CollectionsUtils.Pair<String, String>> signalsWithChangedPosition = computeSignalsWithChangedPosition(initialSignalRouting, finalSignalRouting);
		createResultsDialog(initialNrOfConflicts, selectedComponent.getIDInt(), signalsWithChangedPosition);
	}

	
	/**
	 * Shows the dialog only when called on the SWT UI thread with an active shell. Otherwise the
	 * results are dropped without notice.
	 */
	protected void createResultsDialog(int initialNrOfConflicts, int functionId, @Nullable HashMap<String, CollectionsUtils.Pair<String, String>> signalsWithChangedPosition) {
		Display activeDisplay = Display.getCurrent();
		if (activeDisplay != null) {
			Shell activeShell = activeDisplay.getActiveShell();
			if (activeShell != null) {
				AutoRoutingResultDialog dialog = new AutoRoutingResultDialog(
						activeShell, 
						initialNrOfConflicts,
						getPeripheralSignalsRoutedWithError(functionId),
						signalsWithChangedPosition);
				dialog.create();
				dialog.open();
			}
		}
	}


	/**
	 * Algorithm 2 - Recursive BKT
	 * @param signals
	 * @return success
	 */
	private boolean computeBktRouting(List<PeripheralSignal> signals) {
		// nrOfBktCalls is shared by all recursion levels and reset only when the conflict count
		// improves. Search therefore stops after 1000 consecutive calls without improvement.
		int currentNumberOfConflicts = getConflictsInCurrentMapping();
		
		// if the current number of conflicts is less than the minimum conflicts found so far,
		// save the mapping, also when the algorithm stops below
		boolean improved = currentNumberOfConflicts < minimumConflictsFound;
		if (improved) {
			// Saves a copy of the mapping, not a reference, because later iterations keep
			// changing currentSignalToPinMapping.
			minimumConflictsFound = currentNumberOfConflicts;
			bestSignalToPinMapping.clear();
			bestSignalToPinMapping.putAll(currentSignalToPinMapping);
		}
		
		// stop algorithm if:
		// more than 'allowedBktCalls' iterations have passed without decreasing the number of conflicts 
		// OR
		// all signals have been remapped
		// OR
		// the minimum number of conflicts has been reached
		if (++nrOfBktCalls > ALLOWED_BKT_CALLS || signals.isEmpty() || currentNumberOfConflicts == minimumPossibleConflicts) {

			// Returns true only when the unresolvable minimum is reached. An exhausted list or the
			// call limit returns false.
			if (currentNumberOfConflicts == minimumPossibleConflicts) { // solution was found
				return true;
			}
			return false; // algorithm was stopped without reaching a solution
		} else {
			// an improvement resets the iteration counter
			if (improved) {
				nrOfBktCalls = 0;
			}
			// pick the first signal to start with
			PeripheralSignal currentSignal = (signals.get(0));
			List<@NonNull String> applicablePins = new ArrayList<>(currentSignal.getApplicablePins(Collections.emptySet()));
			String sigName = currentSignal.getNameWithPeripheralId();
			
			for (String pinId : applicablePins) {
				// replace previous signal-pin mapping
				String oldPin = currentSignalToPinMapping.replace(sigName, pinId);
				// Register settings are keyed by signal name concatenated with pin id, e.g. "SIG"
				// + "P1" gives "SIGP1".
				currentRegisterSettings.replace(sigName, allRegisterSettings.get(sigName + pinId)); // replace the signal - pin register values
				currentPinToSignalsMapping.get(oldPin).remove(sigName);
				if (currentPinToSignalsMapping.containsKey(pinId)) {
					currentPinToSignalsMapping.get(pinId).add(sigName); // add signal to currently mapped signals
				} else {
					List<String> values = new ArrayList<String>();
					values.add(sigName);
					currentPinToSignalsMapping.put(pinId, values);		// map new pin
				}
				// The list is copied so that each candidate pin recurses on the same remaining
				// signals.
				List<PeripheralSignal> signalsCopy = new ArrayList<PeripheralSignal>(signals);
				signalsCopy.remove(currentSignal);						// remove currentSignal from list
				if( computeBktRouting(signalsCopy) ) {					// recursive call
					signals.remove(currentSignal);
					return true;
				}
				
			}
			// After a failed loop the last tried pin stays in the current mappings. The caller
			// reapplies bestSignalToPinMapping afterwards.
			return false;
		}

	}


	/**
	 * Computes the signals for which the signal-pin mapping for this component was changed from the previous mapping
	 * @param initialMapping
	 * @param finalMapping
	 * @return null if there are no changes or formatted in a HashMap <signalName, <"oldPosition", "newPosition">> 
	 */
	@SuppressWarnings("null")
	private @Nullable static HashMap<String, CollectionsUtils.Pair<String, String>> computeSignalsWithChangedPosition(HashMap<String, String> initialMapping,
			HashMap<String, String> finalMapping) {
		HashMap<String, CollectionsUtils.Pair<String, String>> result = new HashMap<String, CollectionsUtils.Pair<String, String>>();
		for (Map.Entry<String, String> entry : initialMapping.entrySet()) {
			String signal = entry.getKey();
			String oldPin = entry.getValue();
			String newPin = finalMapping.get(signal);
			// Only signals present in initialMapping are compared. A signal missing from
			// finalMapping counts as changed, with a null new pin.
			if (!oldPin.equals(newPin)) {
				result.put(signal, new CollectionsUtils.Pair<String, String>(oldPin, newPin));
			}
		}
		return result.isEmpty() ? null : result;
	}
	
	/**
	 * Returns null rather than an empty list when no signal is in error.
	 */
	protected @Nullable List<@NonNull PeripheralSignal> getPeripheralSignalsRoutedWithError(int functionId) {
		List<@NonNull PeripheralSignal> result = new ArrayList<@NonNull PeripheralSignal>();
		for( PeripheralSignal sig : getRoutedSignalsInFunction(functionId) ) {
			if(sig.getStatus(functionId) == ICPUDeviceWithImage.IStatusForPinsTool.USED_WITH_ERROR) {
				result.add(sig);
			}
		}
		return (result.isEmpty()) ? null : result;
	}
	
	protected int getNumberOfConflictsInFunction(int functionId) {
		List<@NonNull PeripheralSignal> signalsWithError = getPeripheralSignalsRoutedWithError(functionId);
		return (signalsWithError != null) ? signalsWithError.size() : 0;
	}
	
	/**
	 * Count the number of conflicts in the current signal-to-pin mapping
	 * @return currentNumberOfConflicts
	 */
	private int getConflictsInCurrentMapping() {
		int conflicts = 0;
		for (Map.Entry<String, String> pair: currentSignalToPinMapping.entrySet()) {
			// Counts every signal that has a conflict, so one shared pin with two signals adds 2.
			if (getSignalsInConflict(pair.getKey(), pair.getValue()) != null) {
				conflicts++;
			}
		}
			
		return conflicts;
	}
	

	/**
	 * count the number of conflicts between signals which only have one possible pin to be routed to
	 * @param onePinSignals
	 * @return result
	 */
	private int countUnresolvableConflicts(List<@NonNull PeripheralSignal> onePinSignals) {
		int result = 0;
		
		for (PeripheralSignal sig : onePinSignals) {
			List<String> applicablePins = new ArrayList<>(sig.getApplicablePins(Collections.emptySet()));
			// A single-pin signal can only be on its one pin, so that pin is the one checked.
			List<String> conflictingSignals = getSignalsInConflict(sig.getNameWithPeripheralId(), applicablePins.get(0)); // check signals routed to the same pin
			if (conflictingSignals != null) {
				for (String conflictingSig : conflictingSignals) {
					// count only if conflicting signal is also "1-pin" signal
					if ( !conflictingSig.equals(sig.getNameWithPeripheralId())
							&& !onePinSignals.stream().filter(signal -> signal.getNameWithPeripheralId().equals(conflictingSig)).collect(Collectors.toList()).isEmpty()  ) {
						result++;
						break;
					}
				}
			}
		}
		return result;
	}


	
	/**
	 * Applies the signal mapping by routing each mapped signal to its pin
	 * @param signalMapping - signal-to-pin mapping to apply
	 * @param routedSignals - signals to route
	 * @param selectedComponent - component the signals belong to
	 * @return List of signals which are not present in the mapping
	 */
	private static List<PeripheralSignal> applySignalMapping(HashMap<String, String> signalMapping, List<PeripheralSignal> routedSignals, IComponent selectedComponent) {
		List<PeripheralSignal> unroutedSignals = new ArrayList<>();
		Comp comp = (Comp) selectedComponent;
		// All reroutes share one transaction. The finally block completes it and invalidates the
		// hardware proxy even if routing throws midway.
		try {
			comp.transactionBegin(Messages.get().AutomaticRouting_ReRoutingSignal);
			for (PeripheralSignal sig : routedSignals) {
				if (signalMapping.containsKey(sig.getNameWithPeripheralId())) {
					routeSignalToPinById(sig, signalMapping.get(sig.getNameWithPeripheralId()), selectedComponent.getIDInt());
				} else  {
					unroutedSignals.add(sig);
				}
			}
			return unroutedSignals;
		} finally {
			comp.transactionCompleted();
			IPEProject selectedProject = selectedComponent.getProject();
			if (selectedProject != null) {
				ICpuHWProxy proxy = selectedProject.getHWProxy();
				proxy.invalidate();
			}
		}

	}

}
