/*
 * Stores a directed graph over string node ids as a successor map, a predecessor map built from
 * it, and a set of roots. Nodes added through addNode, addEdge or addRoot become keys of the
 * successor map, so its key set serves as the node list. The edit methods update both maps
 * together, but roots change only through addRoot, removeRoot, removeNode and refreshRoots.
 * refreshRoots picks a small set of nodes from which every key can be reached. toString writes
 * Graphviz DOT text, and subclasses can override the protected style hooks.
 */
package com.ralvelor.swtools.common.utils.graphs;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class DirectedGraph implements IEditableDirectedGraph {
	
	/**
	 * One entry per node; the value is null rather than an empty set when the node has no outgoing
	 * edges.
	 */
	protected final Map<String, @Nullable Collection<String>> successorsMap;
	/**
	 * Holds only nodes with at least one incoming edge; getPredecessors treats a missing entry as
	 * empty.
	 */
	protected final Map<String, Collection<String>> predecessorsMap;
	protected final Collection<String> roots;

	private DirectedGraph(Collection<String> roots, Map<String, @Nullable Collection<String>> successors) {
		successorsMap = successors;
		predecessorsMap = new HashMap<>(); 
		// Roots are taken as given here instead of being recomputed, so createEditableCopy keeps
		// the source graph's roots.
		fillPredecessorsFromSuccessors();
		this.roots = roots;
	}
	
	public DirectedGraph(Map<String, @Nullable Collection<String>> successors) {
		successorsMap = successors;
		predecessorsMap = new HashMap<>();
		fillPredecessorsFromSuccessors();
		this.roots = new HashSet<>();
		refreshRoots();
	}

	/**
	 * Inverts the successor map: for each edge pred->succ, pred is added to succ's predecessor
	 * set, and that set is created the first time succ is seen.
	 */
	protected void fillPredecessorsFromSuccessors() {
		predecessorsMap.clear();
		successorsMap.forEach((pred, successors) -> {
			if (successors != null) {
				successors.forEach(succ -> {
					if (predecessorsMap.containsKey(succ)) {
						Objects.requireNonNull(predecessorsMap.get(succ)).add(pred);
					} else {
						Set<String> predcessors = new HashSet<String>();
						predcessors.add(pred);
						predecessorsMap.put(succ, predcessors);
					}
				});
			}
		});

	}
	
	public DirectedGraph() {
		successorsMap = new HashMap<>();
		predecessorsMap = new HashMap<>();
		this.roots = new HashSet<>();
	}

	@Override
	public Collection<String> getRoots() {
		return CollectionsUtils.unmodifiableCollection(roots);
	}

	@Override
	public Collection<String> getPredecessors(String node) {
		Collection<String> predecessors = predecessorsMap.get(node);
		return predecessors != null ? predecessors : CollectionsUtils.emptyUnmodifiableList();
	}

	@Override
	public Collection<String> getSuccessors(String node) {
		Collection<String> successors = successorsMap.get(node);
		return successors == null ? CollectionsUtils.emptyUnmodifiableList()
				: CollectionsUtils.unmodifiableCollection(successors);
	}

	@Override
	public boolean removeNode(String node) {
		// Each removal is evaluated before "|| change", so it runs even when an earlier step
		// already reported a change.
		boolean change = roots.remove(node);
		change = (successorsMap.remove(node) != null) || change;
		// Clears the node out of every other node's successor and predecessor sets, so no dangling
		// edge remains.
		for (@Nullable Collection<String> successors : successorsMap.values()) {
			if (successors != null) {
				change = successors.remove(node) || change;
			}
		}
		change = !Objects.isNull(predecessorsMap.remove(node)) || change;
		for (@Nullable Collection<String> predecessors : predecessorsMap.values()) {
			if (predecessors != null) {
				change = predecessors.remove(node) || change;
			}
		}
		return change;
	}

	@Override
	public boolean removeEdge(String from, String to) {
		boolean change = false;

		Collection<String> successors = successorsMap.get(from);
		if (successors != null) {
			change = successors.remove(to) || change;
			// An emptied successor set is replaced by null, so the node stays in the graph. An
			// emptied predecessor entry is instead removed outright.
			if (successors.isEmpty()) {
				successorsMap.put(from, null);
			}
		}

		Collection<String> predecessors = predecessorsMap.get(to);
		if (predecessors != null) {
			change = predecessors.remove(from) || change;
			if (predecessors.isEmpty()) {
				predecessorsMap.remove(to);
			}
		}

		return change;
	}

	@Override
	public boolean addEdge(String from, String to) {
		// Registers the target as a key so it is listed as a node; the source gets its key through
		// the successor put below.
		boolean change = addNode(to);
		Collection<String> successors = successorsMap.get(from);
		if (successors != null) {
			change = successors.add(to) || change;
		} else {
			successors = new HashSet<>();
			successors.add(to);
			successorsMap.put(from, successors);
			change = true;
		}
		if (predecessorsMap.containsKey(to)) {
			change = Objects.requireNonNull(predecessorsMap.get(to)).add(from) || change;
		} else {
			Set<String> predecessors = new HashSet<String>();
			predecessors.add(from);
			change = !Objects.isNull(predecessorsMap.put(to, predecessors)) || change;
		}

		return change;
	}

	@Override
	public boolean addRoot(String node) {
		// Returns true if the node was new to the graph or had not yet been a root.
		boolean change = addNode(node);
		if (roots.add(node) || change) {
			return true;
		}
		return false;
	}

	@Override
	public boolean removeRoot(String node) {
		return roots.remove(node);

	}

	/**
	 * Starts from nodes with no incoming edges. It then repeatedly marks everything reachable from
	 * the current roots and adds one arbitrary unreached node as a new root, which covers cycles
	 * with no entry. Finally it drops any root reachable from another root. With edges P<->Q,
	 * R<->S and R->P, if P is picked first the loop then adds R, and pruning drops P because R
	 * reaches it.
	 */
	public void refreshRoots() {
		roots.clear();
		roots.addAll(findIndependentNodes());

		Set<String> allNodes = new HashSet<>();
		allNodes.addAll(successorsMap.keySet());

		Set<String> unvisitedNodes;
		do {
			unvisitedNodes = new HashSet<>();
			unvisitedNodes.addAll(allNodes);
			for (String root : roots) {
				unvisitedNodes.remove(root);
				inspectSuccessors(root, unvisitedNodes);
			}

			if (!(unvisitedNodes.isEmpty())) {

				roots.add(unvisitedNodes.iterator().next());
			}
		} while ((!(unvisitedNodes.isEmpty())));

		Collection<String> newRoots = new HashSet<>(roots);

		for (String root : roots) {
			if (newRoots.contains(root)) {
				unvisitedNodes = new HashSet<>();
				unvisitedNodes.addAll(allNodes);
				unvisitedNodes.remove(root);
				inspectSuccessors(root, unvisitedNodes);

				// Keeps only roots not reachable from this root, then puts this root back, since a
				// cycle can lead back to it.
				newRoots.retainAll(unvisitedNodes);

				newRoots.add(root);

			}
		}

		roots.clear();
		roots.addAll(newRoots);
	}

	/**
	 * Depth-first walk that removes each reached node from the set before recursing, so cycles
	 * end. Recursion depth grows with path length.
	 */
	private void inspectSuccessors(String node, Set<String> unvisitedNodes) {
		Collection<String> successors = successorsMap.get(node);
		if (successors != null) {
			for (String successor : successors) {
				if (unvisitedNodes.contains(successor)) {
					unvisitedNodes.remove(successor);
					inspectSuccessors(successor, unvisitedNodes);
				}
			}
		} else {
			return;
		}
	}

	/**
	 * Keys minus the union of all successor collections, that is, nodes that no edge points to.
	 */
	protected Collection<String> findIndependentNodes() {
		Collection<String> settingsWithPredcessors = CollectionsUtils
				.safeCollection(CollectionsUtils.union(successorsMap.values()));

		Set<String> settingsWithoutPredcessors = new HashSet<>();

		settingsWithoutPredcessors.addAll(successorsMap.keySet());
		settingsWithoutPredcessors.removeAll(settingsWithPredcessors);

		return settingsWithoutPredcessors;
	}

	@Override
	public String toString() {
		// Output is "digraph {", one line per node with its style, then one "from"->"to" line per
		// edge. For example, edge a->b becomes "a"->"b".
		StringBuilder sb = new StringBuilder("digraph").append(" ").append("{").append("\n");
		for (String node : successorsMap.keySet()) {
			sb.append(escape(node));
			sb.append(roots.contains(node) ? getRootStyle(node) : getNonRootStyle(node));
			sb.append("\n");
		}

		for (Map.Entry<String, @Nullable Collection<String>> entry : successorsMap.entrySet()) {

			Collection<String> successorList = entry.getValue();
			if (successorList != null) {
				successorList.forEach(x -> {
					String xString = escape(x);
					String yString = escape(entry.getKey());
					sb.append(yString).append("->").append(xString);
					sb.append(getEdgeStyle(entry.getKey(), x));
					sb.append("\n");
				});
			}
		}

		sb.append("}");
		return sb.toString();
	}

	/**
	 * Only wraps the id in double quotes; the id itself is written unchanged.
	 */
	private static String escape(String id) {
		return new StringBuilder("\"").append(id).append("\"").toString();
	}

	protected String getRootStyle(String node) {
		return "[style=filled,fillcolor=grey]";
	}

	protected String getNonRootStyle(String node) {
		return "";
	}

	protected String getEdgeStyle(String from, String to) {
		return "";
	}
	
	@Override
	public IEditableDirectedGraph createEditableCopy() {
		// Each successor set is copied, so edits to the copy leave this graph untouched. The
		// copy's predecessor map is rebuilt from those sets.
		Map<String, @Nullable Collection<String>> successors = new HashMap<>();
		this.successorsMap.forEach((x, y) ->{
			if (y == null) {
				successors.put(x, y);
			} else {
				successors.put(x, new HashSet<>(y));
			}
		});
		return new DirectedGraph(new HashSet<>(roots), successors);
	}

	@Override
	public Collection<String> getAllNodes() {
		return new HashSet<>(successorsMap.keySet());
	}

	@Override
	public boolean addNode(String node) {
		if (!successorsMap.containsKey(node)) {
			successorsMap.put(node, null);
			return true;
		}
		return false;
	}

	@Override
	public void clear() {
		roots.clear();
		successorsMap.clear();
		predecessorsMap.clear();
	}
}
