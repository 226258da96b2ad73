package com.ralvelor.swtools.clocks.data.dependencies;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Collection;

/**
 * A directed graph with {@link String} nodes.
 **/
public interface IDirectedGraph {

    /**
     * @return a {@link Collection} that contains all the roots
     */
    public @NonNull Collection<@NonNull String> getRoots();

    /**
     * @param node the {@link String} terminates the search
     * @return a {@link Collection} of {@link String} that represents the predecessors of the node.
     */
    public @NonNull Collection<@NonNull String> getPredecessors(@NonNull String node);

    /**
     * @param node the {@link String} starts the search
     * @return a {@link Collection} of {@link String} that represents the successors of the node.
     */
    public @NonNull Collection<@NonNull String> getSuccessors(@NonNull String node);

    /**
     * @return a {@link Collection} that contains all the elements of this graph
     */
    public @NonNull Collection<@NonNull String> getAllNodes();

    /**
     * Creates a copy of the object where the contained elements can be removed.
     * 
     * @return an editable copy of the this graph.
     */
    public @NonNull IEditableDirectedGraph createEditableCopy();
}
