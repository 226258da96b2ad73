// Stand-in for the Sirius diagram model's DDiagramElement (no registry serves Sirius): an element
// of a diagram, showing its semantic target.
package org.eclipse.sirius.diagram;

import org.eclipse.sirius.viewpoint.DSemanticDecorator;

public interface DDiagramElement extends DSemanticDecorator {
}
