// Stand-in for the Sirius properties editor's DefaultWidgetDescription (no registry serves
// Sirius): a widget description offered by default for a feature, with the label it is offered
// under.
package org.eclipse.sirius.editor.properties.api;

import org.eclipse.sirius.properties.AbstractWidgetDescription;

public class DefaultWidgetDescription {

	private final String label;

	private final AbstractWidgetDescription widgetDescription;

	public DefaultWidgetDescription(String label, AbstractWidgetDescription widgetDescription) {
		this.label = label;
		this.widgetDescription = widgetDescription;
	}

	public String getLabel() {
		return label;
	}

	public AbstractWidgetDescription getWidgetDescription() {
		return widgetDescription;
	}
}
