// Stand-in for Sirius's DSemanticDecorator (no registry serves Sirius): a representation element
// that shows a semantic model element, its target.
package org.eclipse.sirius.viewpoint;

import org.eclipse.emf.ecore.EObject;

public interface DSemanticDecorator extends EObject {

	EObject getTarget();
}
