/*
 * A graph port that produces data and feeds a list of kernel inputs.
 */
package com.ralvelor.s32ds.gte.apugraph;

import com.ralvelor.s32ds.gte.apuflow.ApuProducer;

import org.eclipse.emf.common.util.EList;

public interface ApuGraphSource extends ApuGraphPort, ApuProducer {
	@Override
	ApuGraph getGraph();

	void setGraph(ApuGraph graph);

	EList<ApuKernelInput> getKernelInputs();
}
