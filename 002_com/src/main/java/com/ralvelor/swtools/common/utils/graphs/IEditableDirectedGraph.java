package com.ralvelor.swtools.common.utils.graphs;

/**
 * Mutating methods return true only when the graph or its root set changed.
 */
public interface IEditableDirectedGraph extends IDirectedGraph {

	/**
	 * Also removes every edge into or out of the node.
	 */
	boolean removeNode(String node);

	boolean removeEdge(String from, String to);

	/**
	 * Adds an edge/directed connection between two nodes.
	 * 
	 */
	boolean addEdge(String from, String to);

	/**
	 * Add a node to the roots set.
	 * 
	 * @param node
	 *            A node, without the need of previously adding the node to graph.
	 * @return true if the graph or its root set was modified.
	 */
	boolean addRoot(String node);

	/**
	 * Removes a node from the root set.
	 * 
	 * */
	boolean removeRoot(String node);

	boolean addNode(String node);
	
	void clear();
}
