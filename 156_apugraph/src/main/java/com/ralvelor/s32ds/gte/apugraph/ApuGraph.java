/*
 * Model interface for a graph that works as a definition and a container, holding a name, a
 * version, and containment lists of kernels, sources and sinks.
 */
package com.ralvelor.s32ds.gte.apugraph;

import com.ralvelor.s32ds.gte.apuflow.ApuContainer;
import com.ralvelor.s32ds.gte.apuflow.ApuDefinition;

import org.eclipse.emf.common.util.EList;

public interface ApuGraph extends ApuDefinition, ApuContainer {
	String getName();

	void setName(String name);

	EList<ApuKernel> getKernels();

	EList<ApuGraphSource> getGraphSources();

	EList<ApuGraphSink> getGraphSinks();

	String getVersion();

	void setVersion(String value);
}
