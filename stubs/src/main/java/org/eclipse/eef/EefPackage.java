// Stand-in for the EEF model's package (no registry serves EEF): the EMF metadata of the widget
// description, registered under the namespace URI that the parts look it up by.
package org.eclipse.eef;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.eef.impl.EefPackageImpl;

public interface EefPackage extends EPackage {

	String eNS_URI = "http://www.eclipse.org/eef";

	EefPackage eINSTANCE = EefPackageImpl.init();

	int EEF_WIDGET_DESCRIPTION = 0;

	/** Feature IDs of EEFWidgetDescription; widgets extending it number theirs from 5. */
	int EEF_WIDGET_DESCRIPTION__IDENTIFIER = 0;

	int EEF_WIDGET_DESCRIPTION__LABEL_EXPRESSION = 1;

	int EEF_WIDGET_DESCRIPTION__HELP_EXPRESSION = 2;

	int EEF_WIDGET_DESCRIPTION__IS_ENABLED_EXPRESSION = 3;

	int EEF_WIDGET_DESCRIPTION__VALIDATION_EXPRESSION = 4;

	EClass getEEFWidgetDescription();

	EAttribute getEEFWidgetDescription_Identifier();

	EAttribute getEEFWidgetDescription_LabelExpression();

	EAttribute getEEFWidgetDescription_HelpExpression();

	EAttribute getEEFWidgetDescription_IsEnabledExpression();

	EAttribute getEEFWidgetDescription_ValidationExpression();
}
