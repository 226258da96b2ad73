// Stand-in for the Sirius description model's DocumentedElement (no registry serves Sirius): a
// model element with a documentation text.
package org.eclipse.sirius.viewpoint.description;

import org.eclipse.emf.ecore.EObject;

public interface DocumentedElement extends EObject {

	String getDocumentation();

	void setDocumentation(String value);
}
