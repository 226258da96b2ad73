/*
 * Finds successor kernels. A kernel's successors are found by following each of its producers to
 * the node of every consumer. A graph's successors are collected from its kernels. getOutputs
 * dispatches by type through the shared instance, and caseApuGraph calls getOutputs again for each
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
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;

/**
 * Provides successor elements according to {@link ApuGraph} hierarchy
 */
public class ApuGraphOutputSwitch extends ApuGraphSwitch<List<EObject>> {

    /**
     * The switch keeps no state, so one instance answers every call.
     */
    private static final ApuGraphOutputSwitch INSTANCE = new ApuGraphOutputSwitch();

    // prevents instantiation
    private ApuGraphOutputSwitch() {
    }

    /**
     * Returns successors for the given element.
     *
     * @param eObject the object to resolve
     * @return the successors
     */
    public static List<EObject> getOutputs(EObject eObject) {
        return INSTANCE.doSwitch(eObject);
    }

    @Override
    public List<EObject> caseApuGraph(ApuGraph graph) {

        List<EObject> list = new ArrayList<>();

        TreeIterator<EObject> treeIterator = graph.eAllContents();
        while (treeIterator.hasNext()) {
            EObject eObject = treeIterator.next();
            if (eObject instanceof ApuKernel) {
                List<EObject> eObjectList = getOutputs(eObject);
                // A kernel without kernel successors is added as itself, with no check for an
                // earlier entry.
                if (eObjectList.isEmpty()) {
                    list.add(eObject);
                } else {
                    // Only successors not already collected from earlier kernels are added. For
                    // example, if kernel A yielded [B] and kernel C yields [B, D], only D is
                    // added. The filter runs before addAll, so duplicates within one kernel's list
                    // are kept.
                    list.addAll(eObjectList.stream().filter(o -> !list.contains(o)).collect(Collectors.toList()));
                }
            }
            // Pruning right after next() keeps the walk to the graph's direct children.
            treeIterator.prune();
        }
        return list;
    }

    @Override
    public List<EObject> caseApuKernel(ApuKernel kernel) {

        List<EObject> list = new ArrayList<>();

        EList<ApuProducer> outputs = kernel.getOutputs();
        for (ApuProducer output : outputs) {
            // A producer may feed several consumers, and each consumer's kernel node is added, so
            // a kernel reached twice appears twice.
            for (ApuConsumer consumer : output.getConsumers()) {
                ApuNode node = consumer.getNode();
                if (node != null && node instanceof ApuKernel) {
                    list.add(node);
                }
            }
        }
        return list;
    }

    @Override
    public List<EObject> defaultCase(EObject object) {
        // Objects other than graphs and kernels have no outputs, and the returned list is
        // immutable.
        return Collections.emptyList();
    }
}
