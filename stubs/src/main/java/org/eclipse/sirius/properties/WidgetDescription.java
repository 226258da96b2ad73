// Stand-in for the Sirius properties model's WidgetDescription (no registry serves Sirius).
package org.eclipse.sirius.properties;

public interface WidgetDescription extends ControlDescription {
}
