// Stand-in for the EEF model's EEFWidgetDescription (no registry serves EEF): the description
// of a widget of a form: its identifier, its label, help and enablement expressions and its
// validation expression.
package org.eclipse.eef;

import org.eclipse.emf.ecore.EObject;

public interface EEFWidgetDescription extends EObject {

	String getIdentifier();

	void setIdentifier(String value);

	String getLabelExpression();

	void setLabelExpression(String value);

	String getHelpExpression();

	void setHelpExpression(String value);

	String getIsEnabledExpression();

	void setIsEnabledExpression(String value);

	String getValidationExpression();

	void setValidationExpression(String value);
}
