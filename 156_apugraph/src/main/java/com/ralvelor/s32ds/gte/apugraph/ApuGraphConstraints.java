/*
 * Fixed upper limits, each set to 100, for a graph's inputs, outputs and kernels, and for the
 * connections per source.
 */
package com.ralvelor.s32ds.gte.apugraph;

public class ApuGraphConstraints {
	public static final int MAX_INPUTS_ON_GRAPH = 100;
	public static final int MAX_OUTPUTS_ON_GRAPH = 100;
	public static final int MAX_KERNELS_ON_GRAPH = 100;
	public static final int MAX_CONNECTIONS_PER_SOURCE = 100;
}
