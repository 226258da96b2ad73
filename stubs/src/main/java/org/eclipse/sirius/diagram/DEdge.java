// Stand-in for the Sirius diagram model's DEdge (no registry serves Sirius): an edge of a diagram
// from a source node to a target node.
package org.eclipse.sirius.diagram;

public interface DEdge extends DDiagramElement, EdgeTarget {

	EdgeTarget getSourceNode();

	EdgeTarget getTargetNode();
}
