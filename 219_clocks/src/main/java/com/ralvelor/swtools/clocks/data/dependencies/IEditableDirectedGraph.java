package com.ralvelor.swtools.clocks.data.dependencies;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Directed graph that can be modified; modifying methods return whether the graph changed
 */
public interface IEditableDirectedGraph extends IDirectedGraph {

  /**
   * Each method returns true only when the graph changed.
   */
  boolean removeNode(final @NonNull String node);

  boolean removeEdge(final @NonNull String from, final @NonNull String to);

  /**
   * Also adds either end that is not yet a node.
   */
  boolean addEdge(final @NonNull String from, final @NonNull String to);

  /**
   * Also adds the node if absent.
   */
  boolean addRoot(@NonNull String node);
  boolean removeRoot(final @NonNull String node);
  boolean addNode(@NonNull String node);

  void clear();
}
