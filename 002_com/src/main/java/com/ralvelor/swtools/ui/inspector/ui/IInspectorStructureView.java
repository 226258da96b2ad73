package com.ralvelor.swtools.ui.inspector.ui;

import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.ui.inspector.IComponentInspector;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 *
 * Interface supporting UI Component
 * 
 */
public interface IInspectorStructureView {

    /**
     * Title of a component.
     * @return Property's name.
     */
    public String getName();

    /**
     * Set inspector into component.
     * @param inspectorView interface providing parent view where component will
     *                      be added.
     */
    public void setInspectorView(IComponentInspector inspectorView);

    /**
     * UI component, if selected component is in use.
     * @param parent swt component.
     * @return top-most graphical component created.
     */
    public Control createControl(Composite parent);

    /**
     * 
     * @param component - selected component.
     * @return Flag if provided component can be managed by this core.
     */
    public boolean showFor(IComponent component);

    /**
     * 
     * @param component Interface method which provides UI core component.
     */
    public void setInput(IComponent component);

    /**
     * Free all allocated resources and unused Objects.
     */
    public void dispose();
    
    /**
     * Method to be called if component is updated.
     */
    public void componentUpdated();
}
