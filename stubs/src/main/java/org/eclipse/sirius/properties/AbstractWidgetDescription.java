// Stand-in for the Sirius properties model's AbstractWidgetDescription (no registry serves
// Sirius): a control with the label, help and enablement expressions of a widget.
package org.eclipse.sirius.properties;

public interface AbstractWidgetDescription extends AbstractControlDescription {

	String getLabelExpression();

	void setLabelExpression(String value);

	String getHelpExpression();

	void setHelpExpression(String value);

	String getIsEnabledExpression();

	void setIsEnabledExpression(String value);
}
