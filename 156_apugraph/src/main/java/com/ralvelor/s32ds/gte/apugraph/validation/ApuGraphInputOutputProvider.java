/*
 * Adapts the graph's predecessor and successor lookups to the InputOutputProvider interface by
 * delegating to the two switch singletons, keeping no state of its own.
 */
package com.ralvelor.s32ds.gte.apugraph.validation;

import com.ralvelor.s32ds.ext.emf.common.util.InputOutputProvider;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * Input/output provider for {@link ApuGraph} element and its elements
 */
public class ApuGraphInputOutputProvider implements InputOutputProvider {
    @Override
    public List<EObject> getInputs(EObject root) {
        // Dispatches on the runtime type of root, so any other element yields an empty list.
        return ApuGraphInputSwitch.getInputs(root);
    }

    @Override
    public List<EObject> getOutputs(EObject root) {
        return ApuGraphOutputSwitch.getOutputs(root);
    }
}
