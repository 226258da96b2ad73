package com.ralvelor.s32ds.gte.apugraph.design;

import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apugraph.ApuKernel;
import com.ralvelor.s32ds.vgt.ide.core.VgtReconciler;

import org.eclipse.emf.ecore.EObject;

import java.util.ArrayList;

public class KernelReconciler implements VgtReconciler {

    /**
     * doUpdate casts without checking, so callers must test this first.
     */
    public boolean isApplicable(EObject semanticElement) {
        return semanticElement instanceof ApuGraph;
    }

    public void doUpdate(EObject semanticElement) {
        // One action instance is reused for every kernel of the graph.
        ReconcileKernelAction action = new ReconcileKernelAction();

        ApuGraph graph = (ApuGraph) semanticElement;
        // A copy is walked, as a reconcile can remove kernels from the graph; kernels removed by
        // an earlier one are skipped.
        for (ApuKernel kernel : new ArrayList<ApuKernel>(graph.getKernels())) {
            if (kernel.getGraph() == graph) {
                action.doUpdate(kernel);
            }
        }
    }
}
