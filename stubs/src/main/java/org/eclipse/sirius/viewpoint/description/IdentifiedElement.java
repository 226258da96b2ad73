// Stand-in for the Sirius description model's IdentifiedElement (no registry serves Sirius): a
// model element with a name and a label.
package org.eclipse.sirius.viewpoint.description;

import org.eclipse.emf.ecore.EObject;

public interface IdentifiedElement extends EObject {

	String getName();

	void setName(String value);

	String getLabel();

	void setLabel(String value);
}
