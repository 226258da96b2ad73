// Stand-in for the Sirius diagram model's DNode (no registry serves Sirius): a node of a diagram,
// with its size in grid units; a null size is one not set yet.
package org.eclipse.sirius.diagram;

public interface DNode extends DDiagramElement, EdgeTarget {

	Integer getWidth();

	void setWidth(Integer value);

	Integer getHeight();

	void setHeight(Integer value);
}
