/*
 * A use of a kernel inside a graph. It refers to an ApuKernelInfo and owns its input and output
 * ports as containment lists. The index can be read here but has no setter.
 */
package com.ralvelor.s32ds.gte.apugraph;

import com.ralvelor.s32ds.gte.apuflow.ApuContent;
import com.ralvelor.s32ds.gte.apuflow.ApuUsage;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;

import org.eclipse.emf.common.util.EList;

public interface ApuKernel extends ApuUsage, ApuContent {
	String getName();

	void setName(String value);

	ApuGraph getGraph();

	void setGraph(ApuGraph graph);

	ApuKernelInfo getKernelInfo();

	void setKernelInfo(ApuKernelInfo value);

	EList<ApuKernelInput> getKernelInputs();

	EList<ApuKernelOutput> getKernelOutputs();

	int getIndex();
}
