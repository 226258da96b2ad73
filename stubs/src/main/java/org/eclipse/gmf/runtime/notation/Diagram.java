// Stand-in for GMF notation's Diagram (no registry serves GMF): the root of the notation model
// that a diagram editor shows, held in the diagram's resource.
package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.ecore.EObject;

public interface Diagram extends EObject {
}
