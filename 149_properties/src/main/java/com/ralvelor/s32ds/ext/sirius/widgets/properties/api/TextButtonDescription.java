/*
 * Defines the model interface for a widget that pairs a text value with a button. Its string
 * properties carry expressions, and an InitialOperation holds the operation linked to the widget.
 */
package com.ralvelor.s32ds.ext.sirius.widgets.properties.api;

import org.eclipse.sirius.properties.AbstractWidgetDescription;
import org.eclipse.sirius.properties.WidgetDescription;
import org.eclipse.sirius.viewpoint.description.tool.InitialOperation;

public abstract interface TextButtonDescription extends WidgetDescription, AbstractWidgetDescription {
	public abstract String getValueExpression();

	public abstract void setValueExpression(String ValueExpression);

	public abstract String getOnClickExpression();

	public abstract void setOnClickExpression(String OnClickExpression);

	public abstract String getTextEditableExpression();

	public abstract void setTextEditableExpression(String TextEditableExpression);

	public abstract String getButtonTextExpression();

	public abstract void setButtonTextExpression(String ButtonTextExpression);

	/**
	 * The only non-string property; the package metadata declares it as a required, single-valued
	 * containment reference, so the description owns its InitialOperation.
	 */
	public abstract InitialOperation getInitialOperation();

	public abstract void setInitialOperation(InitialOperation initialOperation);
}
