/*
 * Represents one graph vertex for a model EObject. It holds an id, the list of parent links, and
 * the start and beat-divider AST variables that the builder assigns once the graph is complete.
 * Parents are only appended and are exposed read-only. isPredecessor walks the parent links
 * upward, and the builder relies on it to avoid closing cycles.
 */
package com.ralvelor.s32ds.mdt.icf.staticsequencer.core;

import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.ast.AstVariable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import org.eclipse.emf.ecore.EObject;

public class GraphNode {
	
	/**
	 * The builder hands out ids in discovery order, and SequencerNodes uses them as the ordering
	 * tiebreak.
	 */
	public final int id;
	public final EObject element;
	private final List<GraphNode> parents = new ArrayList<>();
	private AstVariable start;
	private AstVariable beatDiv;
	private final Function<EObject, String> nameFunction;
	
	public GraphNode(int id, EObject element, Function<EObject, String> nameFunction) {
		this.id = id;
		this.element = element;
		this.nameFunction = nameFunction;
	}
	
	public AstVariable getStart() {
		return start;
	}
	
	public void setStart(AstVariable start) {
		this.start = start;
	}
	
	public AstVariable getBeatDiv() {
		return beatDiv;
	}
	
	public void setBeatDiv(AstVariable beatDiv) {
		this.beatDiv = beatDiv;
	}
	
	/**
	 * The argument is appended to this node's parents without checking for duplicates.
	 */
	public void addParent(GraphNode child) {
		parents.add(child);
	}
	
	public List<GraphNode> getParents() {
		return Collections.unmodifiableList(parents);
	}
	
	/**
	 * recursion detected with this algorithm
	 *
	 */
	public boolean isPredecessor(GraphNode treeNode) {
		// Returns true when this node is treeNode or is reachable by climbing treeNode's parent
		// links. There is no visited set, so termination relies on the parent links never forming
		// a cycle.
		if (treeNode == this) {
			return true;
		}
		for (GraphNode parent : treeNode.parents) {
			if (isPredecessor(parent)) {
				return true;
			}
		}
		return false;
	}
	
	public String getName() {
		// The name is recomputed on every call through the supplied function.
		return nameFunction.apply(element);
	}

	@Override
	public String toString() {
		return "GraphNode [id=" + id + ", element=" + getName() + "]";
	}
	
	
	
	
}
