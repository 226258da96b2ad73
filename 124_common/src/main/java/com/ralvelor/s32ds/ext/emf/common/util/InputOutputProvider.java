/*
 * Gives the direct inputs and outputs of a model element; LoopChecker walks these edges.
 */
package com.ralvelor.s32ds.ext.emf.common.util;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public interface InputOutputProvider {
	public List<EObject> getOutputs(EObject element);
	public List<EObject> getInputs(EObject element);
}
