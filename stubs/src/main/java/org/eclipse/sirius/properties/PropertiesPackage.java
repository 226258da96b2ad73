// Stand-in for the Sirius properties model's package (no registry serves Sirius): the EMF
// metadata of the control and widget descriptions, registered under the namespace URI that the
// parts look it up by.
package org.eclipse.sirius.properties;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.sirius.properties.impl.PropertiesPackageImpl;

public interface PropertiesPackage extends EPackage {

	String eNS_URI = "http://www.eclipse.org/sirius/properties/1.0.0";

	PropertiesPackage eINSTANCE = PropertiesPackageImpl.init();

	int ABSTRACT_CONTROL_DESCRIPTION = 0;

	int CONTROL_DESCRIPTION = 1;

	int ABSTRACT_WIDGET_DESCRIPTION = 2;

	int WIDGET_DESCRIPTION = 3;

	/** Feature IDs shared by every control: those of IdentifiedElement, then DocumentedElement. */
	int ABSTRACT_CONTROL_DESCRIPTION__NAME = 0;

	int ABSTRACT_CONTROL_DESCRIPTION__LABEL = 1;

	int ABSTRACT_CONTROL_DESCRIPTION__DOCUMENTATION = 2;

	/** Feature IDs of AbstractWidgetDescription's own expressions, after the control's. */
	int ABSTRACT_WIDGET_DESCRIPTION__LABEL_EXPRESSION = 3;

	int ABSTRACT_WIDGET_DESCRIPTION__HELP_EXPRESSION = 4;

	int ABSTRACT_WIDGET_DESCRIPTION__IS_ENABLED_EXPRESSION = 5;

	EClass getAbstractControlDescription();

	EClass getControlDescription();

	EClass getAbstractWidgetDescription();

	EAttribute getAbstractWidgetDescription_LabelExpression();

	EAttribute getAbstractWidgetDescription_HelpExpression();

	EAttribute getAbstractWidgetDescription_IsEnabledExpression();

	EClass getWidgetDescription();
}
