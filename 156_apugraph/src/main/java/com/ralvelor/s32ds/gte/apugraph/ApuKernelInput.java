/*
 * A kernel's consumer port; it can refer to the graph source and to the other kernel's output that
 * feed it.
 */
package com.ralvelor.s32ds.gte.apugraph;

import com.ralvelor.s32ds.gte.apuflow.ApuConsumer;

public interface ApuKernelInput extends ApuKernelPort, ApuConsumer {
	@Override
	ApuKernel getKernel();

	void setKernel(ApuKernel kernel);

	ApuGraphSource getGraphSource();

	void setGraphSource(ApuGraphSource value);

	ApuKernelOutput getKernelOutput();

	void setKernelOutput(ApuKernelOutput kernelOutput);
}
