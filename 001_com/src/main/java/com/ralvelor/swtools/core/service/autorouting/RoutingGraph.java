/*
 * Assigns signals to pins with an augmenting-path search over a signal–pin graph built from
 * candidate edges, letting several signals share a pin when their register settings do not clash.
 * computeRouting repeatedly calls mapSignalToPin for unmapped signals until a whole pass maps
 * none. mapSignalToPin first looks for a pin with no clash, then tries to move the clashing
 * signals elsewhere, restoring both mappings when that fails. getConflicts decides a clash with
 * AutoRoutingEngine.validateRegisterSettings, using settings keyed by signal name followed by pin
 * ID.
 */
package com.ralvelor.swtools.core.service.autorouting;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegistersSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoutingGraph
{
	/**
	 * Signal to candidate pins, in edge order; duplicate edges are kept as duplicates.
	 */
	HashMap<String, List<String>> signalAdjList = new HashMap<>();
	HashMap<String, List<String>> pinsAdjList = new HashMap<>();
	HashMap<String, String> signalToPinsMapping = new HashMap<>();
	HashMap<String, List<String>> pinsToSignalsMapping = new HashMap<>();
	/**
	 * Per-signal flag that stops a signal from being revisited within one pass, which breaks
	 * cycles in the recursive relocation.
	 */
	HashMap<String, Boolean> visited = new HashMap<>();
	HashMap<String, RegistersSettings> registerSettings = new HashMap<>();

	/**
	 * Starts true so the first call to computeRouting runs; it stays false once the loop ends, so
	 * a second call does no work.
	 */
	boolean foundBetter = true;
	int matchingSize = 0;

	public RoutingGraph(List<CollectionsUtils.Pair<String, String>> edges, HashMap<String, RegistersSettings> regSettings)
	{
		registerSettings.putAll(regSettings);
		for (CollectionsUtils.Pair<String, String> edge : edges)
		{
			if (!signalAdjList.containsKey(edge.getFirst()))
			{
				ArrayList<String> values = new ArrayList<>();
				values.add(edge.getSecond());
				signalAdjList.put(edge.getFirst(), values);
			}
			else
			{
				signalAdjList.get(edge.getFirst()).add(edge.getSecond());
			}

			if (!pinsAdjList.containsKey(edge.getSecond()))
			{
				ArrayList<String> values = new ArrayList<>();
				values.add(edge.getFirst());
				pinsAdjList.put(edge.getSecond(), values);
			}
			else
			{
				pinsAdjList.get(edge.getSecond()).add(edge.getFirst());
			}
			// Only signals get visited entries; pins are never marked.
			visited.put(edge.getFirst(), Boolean.FALSE);
		}
	}

	public HashMap<String, String> getSignalMapping()
	{
		return signalToPinsMapping;
	}

	public void computeRouting()
	{
		while (foundBetter)
		{
			foundBetter = false;
			resetVisited();
			// Each pass starts with every signal unvisited, so a signal that failed earlier can
			// succeed after other signals have moved.
			for (String sig : signalAdjList.keySet())
			{
				if (!signalToPinsMapping.containsKey(sig))
				{
					if (mapSignalToPin(sig))
					{
						// matchingSize counts the signals mapped by computeRouting.
						matchingSize++;
						foundBetter = true;
					}
				}
			}
		}
	}

	boolean mapSignalToPin(String sig)
	{
		if (Boolean.TRUE.equals(visited.get(sig)))
		{
			return false;
		}
		visited.put(sig, Boolean.TRUE);
		List<String> list = signalAdjList.get(sig);
		for (String pin : list)
		{
			// A null result means the pin is either empty or holds only signals compatible with
			// this one.
			ArrayList<String> conflictingMapping = getConflicts(sig, pin);
			if (conflictingMapping == null)
			{
				signalToPinsMapping.put(sig, pin);
				// A new list is stored instead of changing the old one, so the shallow backups
				// made below still hold the earlier lists.
				ArrayList<String> values = new ArrayList<>(pinsToSignalsMapping.getOrDefault(pin, CollectionsUtils.emptyList()));
				values.add(sig);
				// The pin's signal list keeps its compatible signals and gains this one.
				pinsToSignalsMapping.put(pin, values);

				return true;

			}
		}
		// no conflict-free pin found - try relocating the conflicting signals

		for (String pin : signalAdjList.get(sig))
		{
			// The backups are shallow, which is enough because pin lists are always replaced,
			// never modified in place.
			HashMap<String, String> sigMappingBckp = new HashMap<>();
			HashMap<String, List<String>> pinMappingBckp = new HashMap<>();
			sigMappingBckp.putAll(signalToPinsMapping);
			pinMappingBckp.putAll(pinsToSignalsMapping);

			boolean canBeRelocated = true;
			// Not null, because the first loop found a conflict for every pin and any failed
			// attempt restores the maps to that state.
			ArrayList<String> conflictingMapping = getConflicts(sig, pin);
			assert conflictingMapping != null;
			// Every conflicting signal is tried even after one fails, and a failure in any of them
			// rolls back all their moves.
			for (String conflictingSig : conflictingMapping)
			{
				if (mapSignalToPin(conflictingSig) == false)
				{
					canBeRelocated = false;
				}
			}
			if (canBeRelocated)
			{
				signalToPinsMapping.put(sig, pin);
				ArrayList<String> values = new ArrayList<>(pinsToSignalsMapping.getOrDefault(pin, CollectionsUtils.emptyList()));
				// The moved signals are removed from this pin's list; the list is read after the
				// recursive moves, so it includes their changes.
				values.removeAll(conflictingMapping);
				values.add(sig);
				pinsToSignalsMapping.put(pin, values);
				return true;
			}
			else
			{
				// Failure restores the mappings as they were before this pin was tried, then the
				// next pin is attempted.
				signalToPinsMapping = sigMappingBckp;
				pinsToSignalsMapping = pinMappingBckp;
			}

		}
		return false;

	}

	void resetVisited()
	{
		for (Map.Entry<String, Boolean> e : visited.entrySet())
		{
			e.setValue(Boolean.FALSE);
		}
	}

	/**
	 * Same rules as AutoRoutingEngine.getSignalsInConflict, but read from this graph's own
	 * mapping; the signal itself is listed if it is already on the pin, and null means no clash or
	 * an empty pin.
	 */
	@Nullable ArrayList<String> getConflicts(String signalNameWithPeriphId, String pin)
	{

		ArrayList<String> result = new ArrayList<>();
		RegistersSettings newRequirements = registerSettings.get(new StringBuilder().append(signalNameWithPeriphId).append(pin).toString());
		if (pinsToSignalsMapping.containsKey(pin))
		{
			List<String> concurrentSignals = pinsToSignalsMapping.get(pin);

			for (String otherSignal : concurrentSignals)
			{
				// do not compare signal with itself
				if (otherSignal.equals(signalNameWithPeriphId))
				{
					result.add(signalNameWithPeriphId);
					continue;
				}
				RegistersSettings otherSignalRegSettings = registerSettings.get(new StringBuilder().append(otherSignal).append(pin).toString());
				if (!AutoRoutingEngine.validateRegisterSettings(newRequirements, otherSignalRegSettings))
				{
					result.add(otherSignal);
				}
			}
			return result.size() > 0 ? result : null;
		}
		return null;
	}
}
