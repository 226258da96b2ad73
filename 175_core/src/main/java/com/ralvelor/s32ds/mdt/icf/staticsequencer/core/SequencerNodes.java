/*
 * Gives an abstract view of a built graph in which subclass-chosen nodes are hidden. Hidden nodes
 * are bypassed by linking their visible ancestors directly, and visible nodes are ordered by start
 * value, then by id. In that order it gathers the start variables, the variables they depend on,
 * and the beat dividers to emit. Subclasses decide what is hidden and whether the root is emitted.
 */
package com.ralvelor.s32ds.mdt.icf.staticsequencer.core;

import com.ralvelor.s32ds.mdt.icf.staticsequencer.core.ast.AstVariable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public abstract class SequencerNodes {

	public List<GraphNode> getChildren(RootGraphNode rootNode, GraphNode parent) {
		// Children are found by scanning all nodes and matching resolved parents, so each call is
		// linear in graph size.
		List<GraphNode> children = new ArrayList<>();
		Collection<GraphNode> nodes = rootNode.getNodes();
		for (GraphNode graphNode : nodes) {
			if (isHidden(graphNode)) {
				continue;
			}
			List<GraphNode> parentNodes = getParents(graphNode);
			if (parentNodes.contains(parent)) {
				children.add(graphNode);
			}
		}
		return children;
	}
	
	/**
	 * replace hidden parent with its parents
	 */
	public List<GraphNode> getParents(GraphNode graphNode) {
		// Recursively replaces each hidden parent with its own parents. For example, A→H(hidden)→B
		// gives B the parents [A]; a parent reachable by two paths appears twice.
		List<GraphNode> parents = new ArrayList<>();
		List<GraphNode> allParents = graphNode.getParents();
		for (GraphNode parentNode : allParents) {
			if (isHidden(parentNode)) {
				parents.addAll(getParents(parentNode));
			} else {
				parents.add(parentNode);
			}
		}
		return parents;
	}
	
	public Collection<GraphNode> getOrderedNodes(RootGraphNode rootNode) {
		Predicate<GraphNode> filter;
		if (needInitialization(rootNode)) {
			filter = (node) -> true;
		} else {
			// When the root needs no initialization, it is dropped from the emitted nodes.
			filter = (node) -> node != rootNode;
		}
		return getAllOrderedNodes(rootNode).stream().filter(filter).collect(Collectors.toList());
	}
	
	private Collection<GraphNode> getAllOrderedNodes(RootGraphNode rootNode) {
		List<GraphNode> nodes = rootNode.getNodes().stream().filter((node) -> !isHidden(node)).collect(Collectors.toList());
		Collections.sort(nodes, (n1, n2) -> {
			// Requires every visible node to have a start. Nodes are ordered by start value
			// ascending, then by id; for example, equal starts with ids 5 and 2 put id 2 first.
			int diff = n1.getStart().getExpression().getValue() - n2.getStart().getExpression().getValue();
			if (diff != 0) {
				return diff;
			}
			return n1.id - n2.id;
		});
		return nodes;
	}
	
	public Collection<AstVariable> getBeatDivs(RootGraphNode rootNode) {
		Collection<AstVariable> starts = getStarts(rootNode);
		// Collects every variable that the starts reference transitively, minus the starts
		// themselves. The resolved beat dividers of emitted nodes are then appended, and
		// duplicates keep their first position.
		Set<AstVariable> beatDivs = new LinkedHashSet<>(getReferencedVariables(starts));
		beatDivs.removeAll(starts);
		LinkedHashSet<AstVariable> nodesBeatDivs = getOrderedNodes(rootNode).stream().map((node) -> node.getBeatDiv().resolve()).collect(Collectors.toCollection(LinkedHashSet::new));
		beatDivs.addAll(nodesBeatDivs);
		return beatDivs;
	}
	
	private Set<AstVariable> getReferencedVariables(Collection<AstVariable> starts) {
		Set<AstVariable> referencedVariables = new LinkedHashSet<>();
		for (AstVariable start : starts) {
			Set<AstVariable> allVars = start.getExpression().getReferencedVariables().stream().map((v) -> v.resolve()).collect(Collectors.toCollection(LinkedHashSet::new));
			// Adds deeper dependencies before the variables that reference them, so each variable
			// follows what it depends on.
			referencedVariables.addAll(getReferencedVariables(allVars));
			referencedVariables.addAll(allVars);
		}
		return referencedVariables;
	}

	public Collection<AstVariable> getStarts(RootGraphNode rootNode) {
		// Uses the full ordering, so the root's start is included even when getOrderedNodes drops
		// the root.
		return getAllOrderedNodes(rootNode).stream().map((node) -> node.getStart().resolve()).collect(Collectors.toCollection(LinkedHashSet::new));
	}
	
	
	protected abstract boolean isHidden(GraphNode graphNode);
 	protected abstract boolean needInitialization(GraphNode rootNode);
}
