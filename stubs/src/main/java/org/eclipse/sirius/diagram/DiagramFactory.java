// Stand-in for the Sirius diagram model's factory (no registry serves Sirius).
package org.eclipse.sirius.diagram;

import org.eclipse.emf.ecore.EFactory;
import org.eclipse.sirius.diagram.impl.DiagramFactoryImpl;

public interface DiagramFactory extends EFactory {

	DiagramFactory eINSTANCE = DiagramFactoryImpl.init();

	DDiagram createDDiagram();

	DNode createDNode();

	DEdge createDEdge();
}
