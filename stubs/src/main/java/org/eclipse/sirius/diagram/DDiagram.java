// Stand-in for the Sirius diagram model's DDiagram (no registry serves Sirius): a diagram
// representation.
package org.eclipse.sirius.diagram;

import org.eclipse.sirius.viewpoint.DSemanticDecorator;

public interface DDiagram extends DSemanticDecorator {
}
