package com.ralvelor.swtools.ui.inspector.ui;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.ui.inspector.IComponentInspector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 *
 * This Interface should be used by SWT components which are intent to be shown
 * in Inspector core as a different Property page next to the original page.
 * 
 */
public interface IInspectorCustomPage {

    /**
     * Title of a Inspector page.
     * @return Property's name.
     */
    public String getName();

    /**
     * UI core, if selected component is in use.
     * @param parent swt component.
     * @return top-most graphical component core.
     */
    public Control createControl(Composite parent);

    /**
     *
     * @param component - selected component.
     * @return Flag if provided component can be managed by this core.
     */
    public boolean showFor(@NonNull IComponent component);

    /**
     * Interface method which provides UI core component.
     * @param component - selected component.
     */
    public void setInput(IComponent component);

    /**
     * Possibility how to know if there is an error in use of core.
     * @return status of the core.
     */
    public IStatus getStatus();

    /**
     * Free all allocated resources and unused Objects.
     */
    public void dispose();

    /**
     * Sets the inspector view for custom page
     * @param view
     */
    public void setInspectorView(IComponentInspector view);
}
