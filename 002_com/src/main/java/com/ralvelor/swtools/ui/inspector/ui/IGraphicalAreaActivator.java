package com.ralvelor.swtools.ui.inspector.ui;

import com.ralvelor.swtools.ui.inspector.IPropertyView;

/**
 *
 * Parts which description is cool to have interactable definition must implement
 * this interface.
 * 
 */

public interface IGraphicalAreaActivator {

    /**
     * 
     * @param property Input property with complex description which is hard to define.
     * @param propertyEditor Graphical component, so user can interact and change value of a property. 
     */
    public void showPropertyInGraphicalArea(IPropertyView property, IInspectorGraphicalPropertyEditor propertyEditor);
}
