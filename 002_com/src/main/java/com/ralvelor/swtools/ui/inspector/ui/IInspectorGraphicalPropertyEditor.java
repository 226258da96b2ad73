package com.ralvelor.swtools.ui.inspector.ui;

import com.ralvelor.swtools.ui.inspector.IPropertyView;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 *
 * Interface which definite Property editor management.
 * 
 */

public interface IInspectorGraphicalPropertyEditor {

    /**
     * Creates a control to edit the property.
     *
     * @param composite the parent composite
     * @return control control to edit the property, or null if no control is
     *         provided
     */
    Control createControl(Composite composite);

    /**
     * Set input property to the editor.
     *
     * @param property property to edit
     */
    void setInput(IPropertyView property);

    /**
     * Refresh the property when it is changed from other source, e.g. used for
     * restore.
     */
    void refresh();

    /**
     * Free listeners and other resources etc. This method is called just before
     * the object is disposed itself.
     */
    void dispose();
}
