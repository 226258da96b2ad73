/*
 * A graph port that consumes data and is fed from a single kernel output.
 */
package com.ralvelor.s32ds.gte.apugraph;

import com.ralvelor.s32ds.gte.apuflow.ApuConsumer;

public interface ApuGraphSink extends ApuGraphPort, ApuConsumer {
	@Override
	ApuGraph getGraph();

	void setGraph(ApuGraph graph);

	ApuKernelOutput getKernelOutput();

	void setKernelOutput(ApuKernelOutput value);
}
