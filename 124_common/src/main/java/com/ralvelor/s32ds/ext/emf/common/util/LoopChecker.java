/*
 * Analyses a directed graph of model objects whose edges come only from the injected provider's
 * getInputs and getOutputs. Two breadth-first helpers walk the edges backward or forward and
 * collect the dead ends they reach: nodes with no inputs or with no outputs. The public detectors
 * compare those dead-end sets to report nodes trapped in cycles, input nodes that miss some graph
 * outputs, and back-edges found from each input. The provider is the only state, and every
 * traversal builds its own visited set.
 */
package com.ralvelor.s32ds.ext.emf.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;

public class LoopChecker {
	private final InputOutputProvider provider;
	
	public LoopChecker(InputOutputProvider provider) {
		this.provider = provider;
	}	
	
	public List<EObject> detectGlobalCycles(EObject graph) {
		List<EObject> res = new ArrayList<EObject>();
		// Calling prune after every next keeps the iteration to the graph's direct children;
		// deeper contents are never visited.
		for (TreeIterator<EObject> i = graph.eAllContents(); i.hasNext();) {
			EObject eObject = i.next();
			if (eObject instanceof EObject) {
				EObject element = eObject;
				// Both lists are empty only when neither walk reaches a dead end, so every path in
				// both directions loops; a node that itself lacks inputs or outputs is its own
				// dead end and is never reported.
				if (getInputsInt(element).isEmpty()
					&& getOutputsInt(element).isEmpty())
				{
					res.add(element);
				}
			}
			i.prune();
		}
		return res;
	}
	
	public List<CycleUtil.LocalCycleInfo> detectLocalCycles(EObject graph) {
		List<CycleUtil.LocalCycleInfo> res = new ArrayList<CycleUtil.LocalCycleInfo>();
		List<EObject> inputs = provider.getInputs(graph);
		for (EObject nameElement : inputs) {
			res.addAll(detectLocalCyclesInt(nameElement));
		}
		return res;
	}
	
	private Collection<CycleUtil.LocalCycleInfo> detectLocalCyclesInt(EObject source) {
		List<CycleUtil.LocalCycleInfo> res = new ArrayList<CycleUtil.LocalCycleInfo>();
		Set<EObject> visited = new HashSet<EObject>();
		List<CycleUtil.LocalCyclesInternalInfo> forProcessing = new ArrayList<CycleUtil.LocalCyclesInternalInfo>();
		// The seed entry has no source, so the start node passes the check unconditionally and is
		// the first node marked visited.
		forProcessing.add(new CycleUtil.LocalCyclesInternalInfo(null, Collections.singletonList(source)));
		while (forProcessing.size() > 0) {
			List<CycleUtil.LocalCyclesInternalInfo> newForProcessing = new ArrayList<CycleUtil.LocalCyclesInternalInfo>();
			for (CycleUtil.LocalCyclesInternalInfo cyclesInternalInfo : forProcessing) {
				for (EObject nameElement : cyclesInternalInfo.outputs) {
					if (cyclesInternalInfo.source == null
							|| (!visited.contains(nameElement) && !nameElement.equals(cyclesInternalInfo.source)))
					{
						if (cyclesInternalInfo.source == null) {
							visited.add(cyclesInternalInfo.outputs.get(0));
						} else {
							visited.add(cyclesInternalInfo.source);
						}
						List<EObject> curOutputs = provider.getOutputs(nameElement);
						if (curOutputs.size() > 0) {
							newForProcessing.add(new CycleUtil.LocalCyclesInternalInfo(nameElement, curOutputs));
						}
					} else {
						res.add(new CycleUtil.LocalCycleInfo(cyclesInternalInfo.source, nameElement));
					}
				}
			}
			forProcessing = newForProcessing;
		}
		return res;
	}
	
	public static class DiscontinuityInfo {
		public final EObject input;
		public final List<EObject> unreachebleOtputs;
		public DiscontinuityInfo(EObject input, List<EObject> unreacheblePaths) {
			this.input = input;
			this.unreachebleOtputs = Collections.unmodifiableList(unreacheblePaths);
		}
	}
	
	public List<DiscontinuityInfo> detectDiscontinuity(EObject graph) {
		List<DiscontinuityInfo> res = new ArrayList<DiscontinuityInfo>();
		List<EObject> inputs = getInputsInt(graph);
		List<EObject> outputs = getOutputsInt(graph);
		for (EObject nameElement : inputs) {
			List<EObject> localOutputs = getOutputsInt(nameElement);
			// Example: the graph reaches sinks X and Y, and this input reaches only X, so X is
			// removed and (input, [Y]) is reported.
			List<EObject> lostOutputs = new ArrayList<EObject>(outputs);
			lostOutputs.removeAll(localOutputs);
			if (lostOutputs.size() > 0) {
				res.add(new DiscontinuityInfo(nameElement, lostOutputs));
			}
		}
		return res;
	}
	
	public List<EObject> detectInputCycles(EObject graph) {
		List<EObject> res = new ArrayList<EObject>();
		List<EObject> outputs = getOutputsInt(graph);
		for (EObject nameElement : outputs) {
			List<EObject> localInputs = getInputsInt(nameElement);
			// An empty list means walking backward from this sink never reaches a node without
			// inputs, so the sink is fed only through a cycle.
			if (localInputs.isEmpty()) {
				res.add(nameElement);
			}
		}
		return res;
	}
	
	private List<EObject> getOutputsInt(EObject source) {
		List<EObject> outputs = new ArrayList<EObject>();
		List<EObject> visited = new ArrayList<EObject>(); 
		List<EObject> forProcessing = new ArrayList<EObject>();
		forProcessing.add(source);
		while (forProcessing.size() > 0) {
			List<EObject> newForProcessing = new ArrayList<EObject>();
			for (EObject nameElement : forProcessing) {
				if (!visited.contains(nameElement)) {
					visited.add(nameElement);
					List<EObject> curOutputs = provider.getOutputs(nameElement);
					// A node with no outputs is a sink and ends its branch, so the start node
					// itself is returned when it has no outputs; the visited check stops shared or
					// looping nodes from being expanded twice.
					if (curOutputs.size() == 0) {
						outputs.add(nameElement);
					} else {
						newForProcessing.addAll(curOutputs);
					}
				}
			}
			forProcessing = newForProcessing;
		}
		return outputs;
	}
	
	private List<EObject> getInputsInt(EObject source) {
		List<EObject> inputs = new ArrayList<EObject>();
		List<EObject> visited = new ArrayList<EObject>(); 
		List<EObject> forProcessing = new ArrayList<EObject>();
		forProcessing.add(source);
		while (forProcessing.size() > 0) {
			List<EObject> newForProcessing = new ArrayList<EObject>();
			for (EObject nameElement : forProcessing) {
				if (!visited.contains(nameElement)) {
					visited.add(nameElement);
					List<EObject> curInputs = provider.getInputs(nameElement);
					// Mirror of the forward walk: nodes with no inputs are collected, and all
					// other inputs are queued for the next level.
					if (curInputs.size() == 0) {
						inputs.add(nameElement);
					} else {
						newForProcessing.addAll(curInputs);
					}
				}
			}
			forProcessing = newForProcessing;
		}
		return inputs;
	}
}
