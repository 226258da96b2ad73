// Stand-in for the Sirius tool model's ModelOperation (no registry serves Sirius): an operation
// that a tool runs on the semantic model.
package org.eclipse.sirius.viewpoint.description.tool;

import org.eclipse.emf.ecore.EObject;

public interface ModelOperation extends EObject {
}
