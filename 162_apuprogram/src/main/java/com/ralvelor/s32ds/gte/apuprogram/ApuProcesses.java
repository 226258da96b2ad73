package com.ralvelor.s32ds.gte.apuprogram;

import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphSink;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * Helpers for processes: creation from a graph and reconciliation of the process inputs and
 * outputs with the graph's sources and sinks.
 */
public class ApuProcesses {

	/**
	 * @param graph the kernel graph the process runs
	 * @param name the process name
	 * @return a new process with one input per graph source and one output per graph sink
	 */
	public static ApuProcess createProcess(ApuGraph graph, String name) {
		ApuProcess process = ApuProgramFactory.eINSTANCE.createApuProcess();
		process.setName(name);
		if (graph != null) {
			process.setGraph(graph);
			reconcileInputs(process, graph.getGraphSources(), false);
			reconcileOutputs(process, graph.getGraphSinks(), false);
		}
		return process;
	}

	/**
	 * @param program the Apu program
	 * @return the graphs the program's processes run, one per graph identifier, in process order
	 */
	public static EList<ApuGraph> getGraphs(ApuProgram program) {
		EList<ApuGraph> result = new BasicEList<>();
		for (ApuProcess process : getProcessTypes(program)) {
			ApuGraph graph = process.getGraph();
			if (graph != null && !result.contains(graph)) {
				result.add(graph);
			}
		}
		return result;
	}

	/**
	 * @param program the Apu program
	 * @return the first process of each graph type, in process order
	 */
	public static List<ApuProcess> getProcessTypes(ApuProgram program) {
		return new ArrayList<>(ApuPrograms.getProcesses(program));
	}

	public static void reconcileInputs(ApuProcess process, EList<ApuGraphSource> sources, boolean withReplace) {
		// Build old instances map
		EList<ApuProcessInput> processInputs = process.getProcessInputs();
		Map<ApuGraphSource, ApuProcessInput> inputs = new LinkedHashMap<>();
		for (ApuProcessInput input : processInputs) {
			if (input.getGraphSource() != null) {
				inputs.put(input.getGraphSource(), input);
			}
		}

		for (ApuGraphSource source : sources) {
			// Reuse existing input or create a new one
			ApuProcessInput existing = inputs.remove(source);
			if (existing == null) {
				existing = ApuProgramFactory.eINSTANCE.createApuProcessInput();
				if (withReplace) {
					// An unmatched input of the same name hands its producer over to the new one.
					Optional<ApuGraphSource> same = inputs.keySet().stream()
							.filter(s -> Objects.equals(s.getIdentifier(), source.getIdentifier()))
							.findFirst();
					if (same.isPresent()) {
						ApuProcessInput old = inputs.remove(same.get());
						ApuProgramInlet inlet = old.getProgramInlet();
						ApuProcessOutput output = old.getProcessOutput();
						processInputs.remove(old);
						if (inlet != null) {
							existing.setProgramInlet(inlet);
						} else if (output != null) {
							existing.setProcessOutput(output);
						}
					}
				}
			}

			// Reconcile existing input
			existing.setName(source.getIdentifier());
			existing.setGraphSource(source);
			existing.setProcess(process);
		}

		// Remove the rest
		Collection<ApuProcessInput> remains = inputs.values();
		for (ApuProcessInput remained : remains) {
			remained.setProgramInlet(null);
			remained.setProcessOutput(null);
			processInputs.remove(remained);
		}
	}

	public static void reconcileOutputs(ApuProcess process, EList<ApuGraphSink> sinks, boolean withReplace) {
		// Build old instances map
		EList<ApuProcessOutput> processOutputs = process.getProcessOutputs();
		Map<ApuGraphSink, ApuProcessOutput> outputs = new LinkedHashMap<>();
		for (ApuProcessOutput output : processOutputs) {
			if (output.getGraphSink() != null) {
				outputs.put(output.getGraphSink(), output);
			}
		}

		for (ApuGraphSink sink : sinks) {
			// Reuse existing output or create a new one
			ApuProcessOutput existing = outputs.remove(sink);
			if (existing == null) {
				existing = ApuProgramFactory.eINSTANCE.createApuProcessOutput();
				if (withReplace) {
					// An unmatched output of the same name hands its consumers over to the new one.
					Optional<ApuGraphSink> same = outputs.keySet().stream()
							.filter(s -> Objects.equals(s.getIdentifier(), sink.getIdentifier()))
							.findFirst();
					if (same.isPresent()) {
						ApuProcessOutput old = outputs.remove(same.get());
						List<ApuProcessInput> consumers = new ArrayList<>(old.getProcessInputs());
						List<ApuProgramOutlet> outlets = new ArrayList<>(old.getProgramOutlets());
						processOutputs.remove(old);
						for (ApuProcessInput input : consumers) {
							input.setProcessOutput(existing);
						}
						for (ApuProgramOutlet outlet : outlets) {
							outlet.setProcessOutput(existing);
						}
					}
				}
			}

			// Reconcile existing output
			existing.setName(sink.getIdentifier());
			existing.setGraphSink(sink);
			existing.setProcess(process);
		}

		// Remove the rest
		Collection<ApuProcessOutput> remains = outputs.values();
		for (ApuProcessOutput remained : remains) {
			remained.getProcessInputs().clear();
			remained.getProgramOutlets().clear();
			processOutputs.remove(remained);
		}
	}
}
