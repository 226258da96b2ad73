// Stand-in for the Sirius description model's package (no registry serves Sirius): the EMF
// metadata of the identified and documented elements and of the interpreted expression type,
// registered under the namespace URI that the parts look it up by.
package org.eclipse.sirius.viewpoint.description;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.sirius.viewpoint.description.impl.DescriptionPackageImpl;

public interface DescriptionPackage extends EPackage {

	String eNS_URI = "http://www.eclipse.org/sirius/description/1.1.0";

	DescriptionPackage eINSTANCE = DescriptionPackageImpl.init();

	/** Feature IDs of IdentifiedElement. */
	int IDENTIFIED_ELEMENT__NAME = 0;

	int IDENTIFIED_ELEMENT__LABEL = 1;

	/** Feature ID of DocumentedElement. */
	int DOCUMENTED_ELEMENT__DOCUMENTATION = 0;

	EClass getIdentifiedElement();

	EClass getDocumentedElement();

	/**
	 * The type of the expression attributes: a String that the host's interpreter evaluates.
	 */
	EDataType getInterpretedExpression();
}
