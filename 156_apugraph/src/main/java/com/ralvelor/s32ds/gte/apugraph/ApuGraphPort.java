/*
 * A named port that belongs to a graph, seen both as a definition and as a flow port.
 */
package com.ralvelor.s32ds.gte.apugraph;

import com.ralvelor.s32ds.gte.apuflow.ApuDefinition;
import com.ralvelor.s32ds.gte.apuflow.ApuPort;

public interface ApuGraphPort extends ApuDefinition, ApuPort {
	String getName();

	void setName(String value);

	ApuGraph getGraph();
}
