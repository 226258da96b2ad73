// Stand-in for the Sirius diagram model's EdgeTarget (no registry serves Sirius): a diagram
// element that edges can start or end at.
package org.eclipse.sirius.diagram;

import org.eclipse.emf.ecore.EObject;

public interface EdgeTarget extends EObject {
}
