package com.ralvelor.swtools.ui.inspector.ui;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.ui.inspector.IComponentInspector;

import java.util.Collection;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Additional interface for custom page descriptor which provides advanced features like property focusing and custom page properties
 */
public interface IInspectorCustomPage2 {
    /**
     * Receives the inspector that hosts the page; must not be null.
     */
    void setInspectorView(@NonNull IComponentInspector inspectorView);

    /**
     * The property must not be null. Returns whether the page focused it.
     */
    boolean focusProperty(@NonNull InspItem property);

    boolean supportsFocusingProperty();

    /**
     * Never null; an empty collection means the page exposes no properties.
     */
    @NonNull
    Collection<InspItem> getAllPageProperties();

    /**
     * Sets the configuration element which initialized the page
     * @param element
     */
    void setConfigurationElement(IConfigurationElement element);

    /**
     * Sets focus to this page
     */
    void setFocus();
    
    /**
     * Validates if can try to focus given property.
     * @param property to be focused
     * @return true if the property can be focused
     */
    boolean canFocusProperty(@NonNull InspItem property);
}
