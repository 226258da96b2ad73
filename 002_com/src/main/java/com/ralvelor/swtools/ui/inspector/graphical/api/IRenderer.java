package com.ralvelor.swtools.ui.inspector.graphical.api;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.utils.PropertyProvider;

/**
 * Renderer interface.
 * 
 * 
 */
public interface IRenderer<T> {

    /**
     * Create single panel.
     * 
     * @param parent
     * @param prop
     * @return
     */
    public T createPanel(T parent, InspItem prop);

    /**
     * Create folder for tabs.
     * 
     * @param parent
     * @return
     */
    public T createFolder(T parent);

    /**
     * Create a tab in a folder.
     * 
     * @param parent
     * @param prop
     * @return
     */
    public T createTab(T parent, InspItem prop);

    /***
     * Asks for an editor instance. Custom renderer for properties can be supported by creating custom editors for own
     * properties.
     * 
     * @param parent
     *            parent control instance
     * @param prop
     *            The current property, for which an editor is requested
     * @param propertyProvider
     * 
     * @param propertyEditor
     *            The current editor instance for the given property (), or null
     *            if no editor was previosuly created for given property (Passed
     *            only in post-updateUIData variant- in this case, the passed
     *            editor is the one to update)
     * @return
     */
    public @Nullable IGraphicalPropertyEditor<T> createEditor(
            final T parent, 
            final InspItem prop, 
            final PropertyProvider propertyProvider,
            @Nullable final IGraphicalPropertyEditor<T> propertyEditor,
            @Nullable IBindingStrategy<T> bindingStrategy);

    /**
     * Dispose all renderer controls, data, etc.
     */
    public void dispose();
    
    
    /**
     * Takes no arguments, so it works only on what earlier createPanel, createFolder and createTab
     * calls produced. Call it after those, and not after dispose(), which releases the renderer's
     * controls.
     */
    public void layout();
}
