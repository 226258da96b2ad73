/*
 * A kernel's producer port, feeding lists of kernel inputs and graph sinks.
 */
package com.ralvelor.s32ds.gte.apugraph;

import com.ralvelor.s32ds.gte.apuflow.ApuProducer;

import org.eclipse.emf.common.util.EList;

public interface ApuKernelOutput extends ApuKernelPort, ApuProducer {
	@Override
	ApuKernel getKernel();

	void setKernel(ApuKernel kernel);

	EList<ApuKernelInput> getKernelInputs();

	EList<ApuGraphSink> getGraphSinks();
}
