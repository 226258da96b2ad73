/*
 * Default base for inspector custom pages. It stores the inspector view and the configuration
 * element, and answers the optional page features with neutral results: no focus support, no
 * status, no page control and no page properties. Subclasses override only what they use.
 */
package com.ralvelor.swtools.ui.inspector.ui;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.ui.inspector.IComponentInspector;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.widgets.Composite;

public abstract class AbstractInspectorCustomPage implements IInspectorCustomPage, IInspectorCustomPage2 {

    /**
     * Set through setInspectorView and null until then.
     */
    protected IComponentInspector inspectorView;

    private IConfigurationElement configurationElement;

    /* (non-Javadoc)
     * @see com.ralvelor.swtools.ui.inspector.ui.IInspectorCustomPage#setInspectorView(com.ralvelor.swtools.ui.inspector.IComponentInspector)
     */
    @Override
    public void setInspectorView(IComponentInspector inspectorView) {
        this.inspectorView = inspectorView;
    }

    public @Nullable IComponentInspector getInspectorView() {
        return inspectorView;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralvelor.swtools.ui.inspector.ui.IInspectorCustomPage2#focusProperty (
     * com.ralvelor.swtools.core.items.InspItem)
     */
    @Override
    public boolean focusProperty(InspItem property) {
        return false;
    }

    @SuppressWarnings("null")
    @Override
    public IStatus getStatus() {
        // Subclasses that report errors override this, because the default status is null.
        return null;
    }

    @Override
    public void dispose() {
    }

    /**
     * Returns the composite holding the controls of the page. Pages that keep no such composite
     * return null.
     */
    public @Nullable Composite getPageControl() {
        return null;
    }

    @Override
    public boolean supportsFocusingProperty() {
        return false;
    }

    @Override
    public Collection<InspItem> getAllPageProperties() {
        // Returns the shared immutable empty list, so callers must not add to it.
        return Collections.emptyList();
    }

    
    /* (non-Javadoc)
     * @see com.ralvelor.swtools.ui.inspector.ui.IInspectorCustomPage2#setConfigurationElement(org.eclipse.core.runtime.IConfigurationElement)
     */
    @Override
    public void setConfigurationElement(IConfigurationElement element) {
        // Only a non-null stored element blocks a second call, so a first call with null still
        // allows a later one.
        if(this.configurationElement != null) {
            throw new IllegalStateException("Configuration element cannot be set twice");
        }
        configurationElement = element;
    }
    
    /**
     * Returns the configuration element specified for this page
     */
    IConfigurationElement getConfigurationElement() {
        // Null until setConfigurationElement has been called.
        return configurationElement;
    }
    
}
