// Stand-in for the Sirius diagram model's package (no registry serves Sirius): the EMF metadata
// of diagrams, nodes and edges and of the semantic target they show.
package org.eclipse.sirius.diagram;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.sirius.diagram.impl.DiagramPackageImpl;

public interface DiagramPackage extends EPackage {

	String eNS_URI = "http://www.eclipse.org/sirius/diagram/1.1.0";

	DiagramPackage eINSTANCE = DiagramPackageImpl.init();

	int DSEMANTIC_DECORATOR = 0;

	int EDGE_TARGET = 1;

	int DDIAGRAM_ELEMENT = 2;

	int DDIAGRAM = 3;

	int DNODE = 4;

	int DEDGE = 5;

	EClass getDSemanticDecorator();

	EReference getDSemanticDecorator_Target();

	EClass getEdgeTarget();

	EClass getDDiagramElement();

	EClass getDDiagram();


	EClass getDNode();

	EAttribute getDNode_Width();

	EAttribute getDNode_Height();

	EClass getDEdge();

	EReference getDEdge_SourceNode();

	EReference getDEdge_TargetNode();
}
