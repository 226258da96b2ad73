package com.ralvelor.swtools.clocks.data.dependencies;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * It is a {@link IEditableDirectedGraph} based on a Map of sets.
 */
public class DirectedGraph implements IEditableDirectedGraph {

    //the keys are the nodes, the successorsMap sets are the values
    @NonNull
    protected final Map<@NonNull String, @Nullable Collection<@NonNull String>> successorsMap;

    //the keys are the nodes, the predecessorsMap sets are the values
    @NonNull
    protected final Map<@NonNull String, Collection<@NonNull String>> predecessorsMap;

    /**
     * Not kept in step with edits: edge and node changes leave it alone until refreshRoots or
     * addRoot/removeRoot is called.
     */
    @NonNull
    protected final Collection<@NonNull String> roots;

    /**
     * An advanced constructor for the directed graph. It is assumed all the mappings coincides.
     * @param roots a {@link Collection} of roots
     * @param successors a {@link Map} of the successors of each node
     */
    private DirectedGraph(@NonNull Collection<@NonNull String> roots, @NonNull Map<@NonNull String, @Nullable Collection<@NonNull String>> successors) {
        // The roots are taken as given rather than recomputed, so a copy keeps any roots set by
        // hand.
        successorsMap = successors;
        predecessorsMap = new HashMap<>();
        fillPredecessorsFromSuccessors();
        this.roots = roots;
    }

    /**
     * A constructor for the directed graph. The predecessors and roots are computed from the successors {@link Map}.
     * @param successors a {@link Map} of the successors of each node
     */
    public DirectedGraph(@NonNull Map<@NonNull String, @Nullable Collection<@NonNull String>> successors) {
        // The map is kept, not copied, so later edits to this graph change the caller's map too.
        successorsMap = successors;
        predecessorsMap = new HashMap<>();
        fillPredecessorsFromSuccessors();
        roots = new HashSet<>();
        refreshRoots();
    }

    /**
     * Fills the predecessor map from the successors map.
     */
    protected void fillPredecessorsFromSuccessors() {
        predecessorsMap.clear();
        successorsMap.forEach((pred, successors) -> {
            if (successors != null) {
                successors.forEach(succ -> {
                    // One set per target node; edges from several sources to the same target all
                    // join it.
                    if (predecessorsMap.containsKey(succ)) {
                        predecessorsMap.get(succ).add(pred);
                    } else {
                        Set<@NonNull String> predcessors = new HashSet<>();
                        predcessors.add(pred);
                        predecessorsMap.put(succ, predcessors);
                    }
                });
            }
        });
    }

    /**
     * Default empty constructor
     */
    public DirectedGraph() {
        successorsMap = new HashMap<>();
        predecessorsMap= new HashMap<>();
        roots = new HashSet<>();
    }

    @Override
    public @NonNull Collection<@NonNull String> getRoots() {
        return CollectionsUtils.unmodifiableCollection(roots);
    }

    @Override
    public @NonNull Collection<@NonNull String> getPredecessors(@NonNull String node) {
        // Unlike getSuccessors, the stored set is returned without a read-only wrapper.
        Collection<@NonNull String> predecessors = predecessorsMap.get(node);
        return predecessors != null ?
                        predecessors : CollectionsUtils.emptyUnmodifiableList();
    }

    @Override
    public @NonNull Collection<@NonNull String> getSuccessors(@NonNull String node) {
        Collection<@NonNull String> successors = successorsMap.get(node);
        return successors == null ?
                        CollectionsUtils.emptyUnmodifiableList()
                        : CollectionsUtils.unmodifiableCollection(successors);
    }

    @Override
    public boolean removeNode(@NonNull String node) {
        boolean change = roots.remove(node);
        change = successorsMap.remove(node) != null ? true : change;
        for (@Nullable Collection<@NonNull String> successors : successorsMap.values()) {
            if (successors != null) {
                // Sets emptied here stay as empty sets rather than null, unlike removeEdge.
                change = successors.remove(node) ? true : change;
            }
        }
        change = !Objects.isNull(predecessorsMap.remove(node)) ? true : change;
        for (@Nullable Collection<@NonNull String> predecessors : predecessorsMap.values()) {
            if (predecessors != null) {
                change = predecessors.remove(node) ? true : change;
            }
        }
        return change;
    }

    @Override
    public boolean removeEdge(@NonNull String from, @NonNull String to) {
        boolean change = false;
        Collection<@NonNull String> successors = successorsMap.get(from);
        if (successors != null) {
            change = successors.remove(to) ? true : change;
            // Storing null instead of removing the key keeps the node in the graph after its last
            // edge goes.
            if (successors.isEmpty()) {
                successorsMap.put(from, null);
            }
        }
        Collection<@NonNull String> predecessors = predecessorsMap.get(to);
        if (!Objects.isNull(predecessors)) {
            change = predecessors.remove(from) ? true : change;
            if (predecessors.isEmpty()) {
                predecessorsMap.remove(to);
            }
        }
        return change;
    }

    @Override
    public boolean addEdge(@NonNull String from, @NonNull String to) {
        // Makes sure the target is a key in successorsMap; the source becomes a key below.
        boolean change = addNode(to);
        Collection<@NonNull String> successors = successorsMap.get(from);
        if (successors != null) {
            change = successors.add(to) ? true : change;
        } else {
            successors = new HashSet<>();
            successors.add(to);
            successorsMap.put(from, successors);
            change = true;
        }
        if (predecessorsMap.containsKey(to)) {
            change = predecessorsMap.get(to).add(from) ? true : change;
        } else {
            Set<@NonNull String> predecessors = new HashSet<>();
            predecessors.add(from);
            change = !Objects.isNull(predecessorsMap.put(to, predecessors)) ? true : change;
        }
        return change;
    }

    @Override
    public boolean addRoot(@NonNull String node) {
        boolean change = addNode(node);
        //the node added is an actual root
        if (roots.add(node) || change) {
            return true;
        }
        return false;
    }

    @Override
    public boolean removeRoot(@NonNull String node) {
        return roots.remove(node);
    }

    /**
     * Recomputes the roots so that every node is reachable from at least one root.
     */
    public void refreshRoots() {
        //early roots, will be heuristically expanded
        roots.clear();
        // Nodes with no incoming edge must be roots, since nothing else can reach them.
        Collection<@NonNull String> independentNodes = findIndependentNodes();
        roots.addAll(independentNodes);
        Set<@NonNull String> allNodes = new HashSet<>();
        allNodes.addAll(successorsMap.keySet());

        Set<@NonNull String> unvisitedNodes;
        do {
            //let's find the remaining nodes with common parental roots
            unvisitedNodes = new HashSet<>();
            unvisitedNodes.addAll(allNodes);
            for (String root : roots) {
                unvisitedNodes.remove(root);
                inspectSuccessors(root, unvisitedNodes);
            }
            if (!unvisitedNodes.isEmpty()) {
                // What is left is only reachable through cycles, such as B->C, C->B with no other
                // edges; any one of its nodes is made a root and the pass repeats until every node
                // is covered.
                roots.add(unvisitedNodes.iterator().next());
            }
        } while (!unvisitedNodes.isEmpty());

        //heuristics, sometimes a root aggregates multiple other roots
        //thus it is not the most upper element of the graph
        //let's test the hypothesis, if the removing the root
        //do not affect the other current roots then the root
        //second guess is right
        Collection<@NonNull String> newRoots = new HashSet<>(roots);
        for (String root: roots) {
            // A root already dropped is skipped, so for two roots that reach each other only the
            // one seen first stays.
            if (newRoots.contains(root)) {
                //we can speculate it is a root for multiple other other roots
                //we exclude temporarily the root and check, if we have enough roots
                unvisitedNodes = new HashSet<>();
                unvisitedNodes.addAll(allNodes);
                // The root is removed before the walk so it stays in unvisitedNodes only if it
                // lies on a cycle back to itself; the next lines drop it from newRoots and put it
                // back.
                unvisitedNodes.remove(root);
                inspectSuccessors(root, unvisitedNodes);
                //we keep only the common roots, we do not want the removed root
                newRoots.retainAll(unvisitedNodes);
                //we put the root back to the list
                newRoots.add(root);
            }
        }

        //lets accept the heuristics
        roots.clear();
        roots.addAll(newRoots);
    }

    /**
     * Removes from unvisitedNodes every node reachable from the given node by a depth-first walk;
     * the recursion goes as deep as the longest path of unvisited nodes.
     */
    private void inspectSuccessors(@NonNull String node, @NonNull Set<@NonNull String> unvisitedNodes) {
        Collection<@NonNull String> successors;
        successors = successorsMap.get(node);
        if (successors != null) {
            for (String successor : successors) {
                if (unvisitedNodes.contains(successor)) {
                    unvisitedNodes.remove(successor);
                    inspectSuccessors(successor, unvisitedNodes);
                }
            }
        }
    }

    /**
     * Finds the nodes that are no successor of any node.
     * @return a {@link Collection} of the nodes found
     */
    @NonNull
    protected Collection<@NonNull String> findIndependentNodes() {
        //collect all nodes that are a successor of some node
        Collection<@NonNull String> settingsWithPredcessors = CollectionsUtils.safeCollection(CollectionsUtils.union(successorsMap.values()));
        //Now find the items that have no predecessors - they are at the roots of the graph
        Set<@NonNull String> settingsWithoutPredcessors = new HashSet<>();
        // Only keys count as nodes; a node that appears only as a successor is never returned.
        settingsWithoutPredcessors.addAll(successorsMap.keySet());
        settingsWithoutPredcessors.removeAll(settingsWithPredcessors);
        return settingsWithoutPredcessors;
    }

    @Override
    public String toString() {
        // Builds Graphviz DOT text; for example, the edge A->B with A as a root gives
        // "A"[style=filled,fillcolor=grey] and "A"->"B".
        StringBuilder sb = new StringBuilder("digraph").append(" ").append("{").append("\n");

        Set<@NonNull String> allNodes = new HashSet<>();
        allNodes.addAll(successorsMap.keySet());
        for (String node : successorsMap.keySet()) {
            sb.append(escape(node));
            sb.append(roots.contains(node) ? getRootStyle(node) : getNonRootStyle(node));
            sb.append("\n");
        }
        for (Map.Entry<@NonNull String, @Nullable Collection<@NonNull String>> entry : successorsMap.entrySet()) {
            Collection<@NonNull String> successorList = entry.getValue();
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
     * simply escape the name of a node by "
     * @param id the id of a node
     * @return the escaped id
     */
    @NonNull
    private static String escape(@NonNull String id) {
        return new StringBuilder("\"").append(id).append("\"").toString();
    }

    /**
     * Will add further graphic information of a root node to the dot file.
     * Filled grey by default.
     * @param node a (root) node
     * @return a modifier string
     */
    @NonNull
    protected String getRootStyle(@NonNull String node) {
        return "[style=filled,fillcolor=grey]";
    }

    /**
     * Will add further graphic information of a non-root node to the dot file.
     * Empty string by default.
     * @param node a (non-root) node
     * @return a modifier string
     */
    @NonNull
    protected String getNonRootStyle(@NonNull String node) {
        return "";
    }

    /**
     * Will add further graphic information of an edge to the dot file.
     * Empty string by default.
     * @param from the source node of the edge
     * @param to the target node of the edge
     * @return a modifier string
     */
    @NonNull
    protected String getEdgeStyle(@NonNull String from, @NonNull String to) {
        return "";
    }

    @Override
    public @NonNull IEditableDirectedGraph createEditableCopy() {
        Map<@NonNull String, @Nullable Collection<@NonNull String>> successors = new HashMap<>();
        successorsMap.forEach((x, y) -> {
            if (y == null) {
                successors.put(x, y);
            } else {
                // Each set is copied so edits to the copy leave this graph unchanged; null values
                // stay null.
                successors.put(x, new HashSet<>(y));
            }
        });
        return new DirectedGraph(new HashSet(roots), successors);
    }

    @Override
    public @NonNull Collection<@NonNull String> getAllNodes() {
        // A new set, so callers may change it without touching the graph.
        return new HashSet<>(successorsMap.keySet());
    }

    @Override
    public boolean addNode(@NonNull String node) {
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
