/*
 * Builds an APU graph semantic model from a list of kernel descriptions, and falls back to the
 * parent's default model when the list is empty. Each kernel description is added to a graph named
 * after the descriptor's semantic model name. Each input of that kernel then gets its own new
 * graph source, and each output its own new graph sink.
 */
package com.ralvelor.s32ds.vgt.vpt.internal.graph.ui.representers;

import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphSink;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphSource;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphs;
import com.ralvelor.s32ds.gte.apugraph.ApuKernel;
import com.ralvelor.s32ds.gte.apugraph.ApuKernelInput;
import com.ralvelor.s32ds.gte.apugraph.ApuKernelOutput;
import com.ralvelor.s32ds.gte.apugraph.design.ApuGraphRepresenter;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.vgt.ide.core.VgtDescriptor;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class CreateGraphFromKernelRepresenter extends ApuGraphRepresenter {
	
	List<ApuKernelInfo> kernels;
	
	public CreateGraphFromKernelRepresenter(List<ApuKernelInfo> kernels) {
		this.kernels = kernels;
	}
	
  @Override
  public EObject createSemanticModel(VgtDescriptor descriptor) {
	// An empty list skips graph creation here entirely.
	if (kernels.isEmpty()) {
		return super.createSemanticModel(descriptor);
	}
	String modelName = descriptor.getSemanticModelName();
    ApuGraph graph = ApuGraphs.createGraph(modelName);
    for(ApuKernelInfo kInfo: kernels) {
    	ApuGraphs.addKernel(graph, kInfo);
    	// Ports are read from the kernel looked up in the graph after adding it, not from kInfo
    	// itself.
    	ApuKernel kernel = ApuGraphs.getKernel(graph, kInfo);
        processInputs(graph, kernel.getKernelInputs());
        processOutputs(graph, kernel.getKernelOutputs());
    }
    return graph;
  }

  private void processInputs(ApuGraph graph, List<ApuKernelInput> kernelInputs) {
    // One source per input: a kernel with two inputs adds two sources, each linked from its input.
    for (ApuKernelInput kInput : kernelInputs) {
      ApuGraphSource source = ApuGraphs.createGraphSource(graph);
      kInput.setGraphSource(source);
    }
  }

  private void processOutputs(ApuGraph graph, List<ApuKernelOutput> kernelOutputs) {
    for (ApuKernelOutput kOutput : kernelOutputs) {
      ApuGraphSink sink = ApuGraphs.createGraphSink(graph);
      sink.setKernelOutput(kOutput);
    }
  }
}
