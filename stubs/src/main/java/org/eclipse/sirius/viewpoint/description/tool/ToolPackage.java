// Stand-in for the Sirius tool model's package (no registry serves Sirius): the EMF metadata of
// the initial operation and of the set-value operation, registered under the namespace URI that
// the parts look it up by.
package org.eclipse.sirius.viewpoint.description.tool;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.sirius.viewpoint.description.tool.impl.ToolPackageImpl;

public interface ToolPackage extends EPackage {

	String eNS_URI = "http://www.eclipse.org/sirius/description/tool/1.1.0";

	ToolPackage eINSTANCE = ToolPackageImpl.init();

	int INITIAL_OPERATION = 0;

	int MODEL_OPERATION = 1;

	int SET_VALUE = 2;

	EClass getInitialOperation();

	EReference getInitialOperation_FirstModelOperations();

	EClass getModelOperation();

	EClass getSetValue();

	EAttribute getSetValue_FeatureName();

	EAttribute getSetValue_ValueExpression();
}
