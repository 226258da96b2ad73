/*
 * Read-only view of a directed graph of string nodes: roots, neighbours in each direction, all
 * nodes, and an editable copy.
 */
package com.ralvelor.swtools.common.utils.graphs;

import java.util.Collection;

public interface IDirectedGraph {
	
	Collection<String> getRoots();

	Collection<String> getPredecessors(String node);

	Collection<String> getSuccessors(String node);
	
	Collection<String> getAllNodes();
	
	/**
	 * Creates copy which is of type IEditableDirectedGraph.
	 */
	IEditableDirectedGraph createEditableCopy();
	
}
