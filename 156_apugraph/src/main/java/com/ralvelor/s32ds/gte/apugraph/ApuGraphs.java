/*
 * Static helpers that build graphs and their ports through the model factory. New sources, sinks
 * and kernels get unique default names derived from the names already present in the graph. Other
 * helpers read back a graph's distinct kernel infos and the data type at a source or sink, falling
 * back to D08S.
 */
package com.ralvelor.s32ds.gte.apugraph;

import com.ralvelor.s32ds.gte.apuflow.ApuDefinitions;
import com.ralvelor.s32ds.gte.apuflow.ApuUsages;
import com.ralvelor.s32ds.gte.apukernel.ApuDataType;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

@SuppressWarnings("nls")
public class ApuGraphs {

	private final static String SOURCE_BASE = "Input";

	private final static String SINK_BASE = "Output";

	public static ApuGraph createGraph(String identifier) {
		ApuGraph graph = ApuGraphFactory.eINSTANCE.createApuGraph();
		graph.setName(identifier);
		return graph;
	}

	/**
	 * Proposes a name based on "Input" that does not clash with the graph's existing sources, then
	 * creates and attaches the source.
	 */
	public static ApuGraphSource createGraphSource(ApuGraph graph) {
		String identifier = proposeGraphSourceName(graph);
		return createGraphSource(graph, identifier);
	}

	/**
	 * If the identifier is null, the name is left at its default; setting the graph attaches the
	 * new source to that graph.
	 */
	public static ApuGraphSource createGraphSource(ApuGraph graph, String identifier) {
		ApuGraphSource graphSource = ApuGraphFactory.eINSTANCE.createApuGraphSource();
		graphSource.setGraph(graph);
		if (identifier != null)
			graphSource.setName(identifier);
		return graphSource;
	}

	public static ApuGraphSink createGraphSink(ApuGraph graph) {
		String identifier = proposeGraphSinkName(graph);
		return createGraphSink(graph, identifier);
	}

	public static ApuGraphSink createGraphSink(ApuGraph graph, String identifier) {
		ApuGraphSink graphSink = ApuGraphFactory.eINSTANCE.createApuGraphSink();
		graphSink.setGraph(graph);
		if (identifier != null)
			graphSink.setName(identifier);
		return graphSink;
	}

	/**
	 * Names are collected before the new kernel is added, so it never clashes with itself. For
	 * example, a kernel info with identifier "fir" gives the pattern "fir{0}", and composeNextName
	 * fills the placeholder so the name is not taken by an existing kernel.
	 */
	public static void addKernel(ApuGraph graph, ApuKernelInfo kernelInfo) {
		if (graph == null)
			throw new IllegalArgumentException("graph argument is null");

		if (kernelInfo == null)
			throw new IllegalArgumentException("kernelInfo argument is null");

		String identifier = kernelInfo.getIdentifier();
		List<String> list = graph.getKernels().stream().//
				map(ApuKernel::getName).//
				collect(Collectors.toList());

		String pattern = identifier + "{0}";
		String name = ApuUsages.composeNextName(list, pattern);

		ApuKernel kernel = ApuKernels.createKernel(kernelInfo, name);
		kernel.setGraph(graph);
	}

	/**
	 * Returns a new list, so changing it does not change the graph. Kernels with no info are
	 * skipped, and duplicates are dropped by identifier, keeping the first in kernel order. For
	 * example, kernels with infos x("k"), y("k") and null give [x].
	 */
	public static EList<ApuKernelInfo> getKernelInfos(ApuGraph graph) {
		EList<ApuKernelInfo> list = new BasicEList<>();
		if (graph == null)
			return list;

		Set<String> keys = new HashSet<>();
		EList<ApuKernel> apuKernels = graph.getKernels();
		for (ApuKernel apuKernel : apuKernels) {
			ApuKernelInfo kernelInfo = apuKernel.getKernelInfo();
			if (kernelInfo == null)
				continue;

			String identifier = kernelInfo.getIdentifier();
			if (keys.contains(identifier))
				continue;

			keys.add(identifier);

			list.add(kernelInfo);
		}

		return list;
	}

	/**
	 * Matches by object identity rather than by identifier. The graph must not be null, and the
	 * result is null when no kernel uses the info.
	 */
	public static ApuKernel getKernel(ApuGraph graph, ApuKernelInfo info) {
		return graph.getKernels().stream().//
				filter(k -> k.getKernelInfo() == info).//
				findAny().//
				orElse(null);
	}

	/**
	 * A null graph proposes a name against an empty set of existing sources.
	 */
	public static String proposeGraphSourceName(ApuGraph graph) {
		if (graph == null)
			return ApuDefinitions.proposeName(SOURCE_BASE, Collections.emptySet());

		return ApuDefinitions.proposeName(SOURCE_BASE, graph.getGraphSources());
	}

	public static String proposeGraphSinkName(ApuGraph graph) {
		if (graph == null)
			return ApuDefinitions.proposeName(SINK_BASE, Collections.emptySet());

		return ApuDefinitions.proposeName(SINK_BASE, graph.getGraphSinks());
	}

	// Data type of the first connected kernel input; D08S when there is none
	public static ApuDataType getApuDataTypeOfSource(ApuGraphSource graphSource) {
		// A null source, port info or element info raises a NullPointerException, which is caught
		// and answered with D08S.
		try {
			EList<ApuKernelInput> kernelInputs = graphSource.getKernelInputs();
			if (kernelInputs.isEmpty()) {
				return ApuDataType.D08S;
			}

			return kernelInputs.get(0).getPortInfo().getPortElementsInfo().getE0DataType();
		} catch (NullPointerException e) {
			return ApuDataType.D08S;
		}
	}

	/**
	 * The sink reads the type from its single kernel output; if any link is missing, it returns
	 * D08S.
	 */
	public static ApuDataType getApuDataTypeOfSink(ApuGraphSink graphSink) {
		try {
			return graphSink.getKernelOutput().getPortInfo().getPortElementsInfo().getE0DataType();
		} catch (NullPointerException e) {
			return ApuDataType.D08S;
		}
	}

	/**
	 * Setting the name to a temporary value and then back produces two changes but leaves the name
	 * unchanged. The name must not be null, or concat throws.
	 */
	public static void update(ApuGraph graph) {
		String name = graph.getName();
		graph.setName(name.concat("_temp"));
		graph.setName(name);
	}
}
