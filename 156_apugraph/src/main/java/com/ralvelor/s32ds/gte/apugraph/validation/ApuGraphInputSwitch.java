/*
 * Finds predecessor kernels. A kernel's predecessors are found by following each consumer back to
 * the node that produces it. A graph's predecessors are collected from its kernels. getInputs
 * dispatches by type through the shared instance, and caseApuGraph calls getInputs again for each
 * kernel.
 */
package com.ralvelor.s32ds.gte.apugraph.validation;

import com.ralvelor.s32ds.gte.apuflow.ApuConsumer;
import com.ralvelor.s32ds.gte.apuflow.ApuNode;
import com.ralvelor.s32ds.gte.apuflow.ApuProducer;
import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apugraph.ApuKernel;
import com.ralvelor.s32ds.gte.apugraph.util.ApuGraphSwitch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;

/**
 * Provides predecessor elements according to {@link ApuGraph} hierarchy
 */
public class ApuGraphInputSwitch extends ApuGraphSwitch<List<EObject>> {

    /**
     * The switch keeps no state of its own, so one instance serves every call, including the
     * nested calls from caseApuGraph.
     */
    private static final ApuGraphInputSwitch INSTANCE = new ApuGraphInputSwitch();

    // prevents instantiation
    private ApuGraphInputSwitch() {
    }

    /**
     * Returns inputs of given element
     *
     * @param eObject the object to resolve
     * @return the inputs
     */
    public static List<EObject> getInputs(EObject eObject) {
        return INSTANCE.doSwitch(eObject);
    }

    @Override
    public List<EObject> caseApuGraph(ApuGraph graph) {

        List<EObject> list = new ArrayList<>();

        TreeIterator<EObject> treeIterator = (graph.eAllContents());
        while (treeIterator.hasNext()) {
            EObject eObject = treeIterator.next();
            if (eObject instanceof ApuKernel) {
                List<EObject> eObjectList = getInputs(eObject);
                // A kernel with no kernel predecessors stands for itself. For example, if kernel A
                // has no inputs and feeds kernel B, the result is [A, A]: A for itself, then A
                // again as B's predecessor.
                if (eObjectList.isEmpty()) {
                    list.add(eObject);
                } else {
                    list.addAll(eObjectList);
                }
            }
            // Pruning right after next() skips the current element's contents, so only the graph's
            // direct children are checked.
            treeIterator.prune();
        }
        return list;
    }

    @Override
    public List<EObject> caseApuKernel(ApuKernel kernel) {

        List<EObject> list = new ArrayList<>();

        EList<ApuConsumer> inputs = kernel.getInputs();
        for (ApuConsumer input : inputs) {
            ApuProducer producer = input.getProducer();
            // Unconnected inputs are skipped, and producers whose node is not a kernel are left
            // out.
            if (producer == null) {
                continue;
            }
            ApuNode node = producer.getNode();
            if (node != null && node instanceof ApuKernel) {
                list.add(node);
            }
        }
        return list;
    }

    @Override
    public List<EObject> defaultCase(EObject object) {
        // Any object other than a graph or kernel has no inputs, and the returned list is
        // immutable.
        return Collections.emptyList();
    }
}
