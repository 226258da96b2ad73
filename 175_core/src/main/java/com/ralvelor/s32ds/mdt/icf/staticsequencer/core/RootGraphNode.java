/*
 * Serves as the graph root and also gives access to every node through a map from model element to
 * node. An error-only form carries just a message and no map, so callers must check
 * getErrorMessage before calling getNode or getNodes.
 */
package com.ralvelor.s32ds.mdt.icf.staticsequencer.core;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.function.Function;

import org.eclipse.emf.ecore.EObject;

public class RootGraphNode extends GraphNode {
	private final Map<EObject, GraphNode> map;
	private final String errorMessage;
	public RootGraphNode(int id, EObject element, Map<EObject, GraphNode> map, Function<EObject, String> nameFunction) {
		super(id, element, nameFunction);
		// The map is kept by reference, so nodes that the builder adds after construction are
		// visible through getNode and getNodes.
		this.map = map;
		errorMessage = null;
	}
	
	public RootGraphNode(String errorMessage) {
		// The name function ignores its argument and returns the error message, so getName reports
		// the error.
		super(0, null, (o) -> errorMessage);
		this.map = null;
		this.errorMessage = errorMessage;
	}
	
	public String getErrorMessage() {
		return errorMessage;
	}
	
	public GraphNode getNode(EObject element) {
		return map.get(element);
	}
	
	public Collection<GraphNode> getNodes() {
		return Collections.unmodifiableCollection(map.values());
	}

}
